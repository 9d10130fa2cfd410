/*
 * Lets the user trace a freehand outline over a picture and saves the traced region as a PNG in
 * the gallery. onCreate loads the picture named by the "uri_img" extra, or else the shared
 * StartActivity.sourceBitmap, fits it to the screen in 10% steps and lays a fresh CroperView over
 * it. Done reads the static CroperView.points, previews the cut in imageView, then after a 100 ms
 * delay masks again into StartActivity.sourceBitmap and hands that to SaveBitmapTask. The task
 * trims transparent borders off the thread, writes the file, closes the screen and shows an
 * interstitial. Reset and Rotate rebuild the CroperView over the current sourceBitmap.
 */
package smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Random;

import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity.Utils.UtilityAdClass;
import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity.view.CroperView;
import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.R;

public class CropPicActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The help overlay and the layout that holds the CroperView; cropLayout's size sets the size
     * of the bitmap that is saved.
     */
    public RelativeLayout rlHelp, cropLayout, rl_mainparent;
    public ImageView ivReset, ivRotate, ivDone;
    public ImageView ivClose;
    public LinearLayout llCropLinReset, llCropLinRotate, llCropLinDone;
    public TextView txtReset, txtDone, rotateTextView;
    /**
     * The fitted, and possibly rotated, picture that is cut and that the CroperView is built on;
     * Rotate replaces it.
     */
    public Bitmap sourceBitmap;
    public CroperView croperView;
    public Uri imageUri;
    public ImageView imageView, visibleImageView;
    public ProgressDialog progressDialog;

    /**
     * Full screen size in pixels, used as the bounds for fitting and as the canvas size in
     * ImageCrop.
     */
    public int width, height;
    public int rotationAngle = 0;
    /**
     * The picture's size after the 10% fitting steps in onCreate.
     */
    public int scaledImageWidth;
    public int scaledImageHeight;

    /**
     * Runs the masking on the main thread 100 ms after the dialog appears, then cancels the dialog
     * before the work starts. Any exception in the runnable is dropped, including the one that
     * CroperView.points.get(0) throws on an empty list; onClick returns before this point when no
     * points exist.
     */
    private void SaveImage() {
        this.progressDialog = ProgressDialog.show(this, "Please Wait...", "Image saving & ads loading");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    // Sizes the saved image to cropLayout, which onClick has just made visible.
                    StartActivity.sourceBitmap = createMaskedBitmap(cropLayout);
                    Log.d("bitmpafirst", "bit---" + StartActivity.sourceBitmap);
                    if (StartActivity.sourceBitmap != null) {
                        SaveBitmap(StartActivity.sourceBitmap);
                    } else {
                        Toast.makeText(CropPicActivity.this, "Please crop some image first !!!",
                                Toast.LENGTH_LONG).show();
                    }
                    // Clears the preview and gives a fresh crop view while the background save is
                    // still running.
                    imageView.setImageBitmap(null);
                    refreshCropView();
                } catch (Exception localException) {
                }
            }
        }, 100);
    }

    /**
     * Binds the views and makes this activity the click handler for Reset, Done, Rotate and the
     * help overlay. It must run before resetButtonColors and refreshCropView, which use these
     * fields.
     */
    private void initview() {
        rl_mainparent = findViewById(R.id.relMainFreeCrop);
        llCropLinReset = findViewById(R.id.freeCropLinReset);
        llCropLinReset.setOnClickListener(this);
        llCropLinDone = findViewById(R.id.freeCropLinDone);
        llCropLinDone.setOnClickListener(this);
        rlHelp = findViewById(R.id.relFreeCropHelp);
        rlHelp.setOnClickListener(this);
        ivClose = findViewById(R.id.imgCLoseLoop);
        visibleImageView = findViewById(R.id.imgVisibleImage);
        imageView = findViewById(R.id.imgFreeCropMyImage);
        llCropLinRotate = findViewById(R.id.freeCropLinRotate);
        llCropLinRotate.setOnClickListener(this);
        cropLayout = findViewById(R.id.relFreeCrop1);
        cropLayout.setVisibility(View.INVISIBLE);
        txtReset = findViewById(R.id.freeCropTextReset);
        ivReset = findViewById(R.id.freeCropImgReset);
        txtDone = findViewById(R.id.freeCropTextDone);
        ivDone = findViewById(R.id.freeCropImgDone);
        rotateTextView = findViewById(R.id.freeCropTextRotate);
        ivRotate = findViewById(R.id.freeCropImgRotate);
        resetButtonColors();
    }

    /**
     * Returns a new bitmap turned about the origin, with filtering for smooth edges. A quarter
     * turn swaps the sides, so 1069x854 becomes 854x1069.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Gives the icons and labels of all three buttons the slowwhite tint.
     */
    private void resetButtonColors() {
        ivReset.setColorFilter(getResources().getColor(R.color.slowwhite));
        txtReset.setTextColor(getResources().getColor(R.color.slowwhite));
        ivRotate.setColorFilter(getResources().getColor(R.color.slowwhite));
        rotateTextView.setTextColor(getResources().getColor(R.color.slowwhite));
        ivDone.setColorFilter(getResources().getColor(R.color.slowwhite));
        txtDone.setTextColor(getResources().getColor(R.color.slowwhite));
    }

    /**
     * Opens StartActivity again rather than going back through the task stack, and closes this
     * screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, StartActivity.class));
        finish();
    }

    @Override
    @SuppressLint({"ShowToast"})
    public void onClick(View view) {
        // Done needs at least one traced point. isCropInside decides whether ImageCrop keeps the
        // inside or the outside of the outline, and the save then follows.
        switch (view.getId()) {
            case R.id.freeCropLinDone:
                resetButtonColors();
                ivDone.setColorFilter(getResources().getColor(R.color.slowwhite));
                txtDone.setTextColor(getResources().getColor(R.color.slowwhite));
                cropLayout.setVisibility(View.VISIBLE);
                if (CroperView.points.size() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Crop it", Toast.LENGTH_SHORT).show();
                    return;
                }
                boolean cutImage = CroperView.isCropInside();
                System.out.println("boolean_value" + cutImage);
                ImageCrop(cutImage);
                SaveImage();
                return;
            case R.id.freeCropLinReset:
                resetButtonColors();
                ivReset.setColorFilter(getResources().getColor(R.color.slowwhite));
                txtReset.setTextColor(getResources().getColor(R.color.slowwhite));
                imageView.setImageBitmap(null);
                refreshCropView();
                return;
            case R.id.freeCropLinRotate:
                resetButtonColors();
                ivRotate.setColorFilter(getResources().getColor(R.color.slowwhite));
                rotateTextView.setTextColor(getResources().getColor(R.color.slowwhite));
                // The rotated result replaces sourceBitmap, so each tap adds one more quarter
                // turn; four taps bring the picture back to its start.
                rotationAngle =90;
                sourceBitmap = rotateBitmap(sourceBitmap, rotationAngle);
                imageView.setImageBitmap(null);
                // The picture is not fitted again after turning, so refreshCropView sizes the
                // parent to the swapped width and height.
                refreshCropView();
                return;
            case R.id.relFreeCropHelp:
                rlHelp.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    public MyApplication application;
    public UtilityAdClass adHelper;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity__croppic);
        application = (MyApplication) getApplicationContext();
        // Runs right after setContentView, because the ad helper looks up its containers in the
        // layout that was just set.
        setAd();

        try {
            if (getIntent() != null) {
                // A missing extra makes Uri.parse throw, and the catch below falls back to the
                // shared bitmap.
                imageUri = Uri.parse(getIntent().getStringExtra("uri_img"));
                // If opening fails, the exception is dropped and the bitmap already held in
                // StartActivity.sourceBitmap is used instead.
                try (InputStream inputStream = getContentResolver().openInputStream(imageUri)) {
                    StartActivity.sourceBitmap = BitmapFactory.decodeStream(inputStream);
                }
            }
        } catch (Exception e) {

        }
        sourceBitmap = StartActivity.sourceBitmap;
        // With no picture to crop, the screen closes instead of crashing.
        if (sourceBitmap == null) {
            Toast.makeText(this, "Could not open the picture", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        initview();
        // Fitting starts from the decoded size; the steps below change only these two fields until
        // a single scaled copy is made.
        this.scaledImageWidth = this.sourceBitmap.getWidth();
        this.scaledImageHeight = this.sourceBitmap.getHeight();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        this.width = displayMetrics.widthPixels;
        this.height = displayMetrics.heightPixels;

        // Grow or shrink the image in steps until it fits the screen
        float density = getResources().getDisplayMetrics().density;
        // The width bound is the screen width minus one dp; the height bound leaves 60 dp for the
        // toolbar. On a 1080-wide screen at density 3, maxWidth is 1077.
        int maxWidth = width - ((int) density);
        int maxHeight = this.height - ((int) (60.0f * density));
        // An image smaller than both bounds grows by 10% per step. It stops once its width reaches
        // maxWidth - 20 or its height reaches maxHeight, or before a step would pass either bound.
        // A 500x400 image with maxWidth = 1077 passes 550, 605, 665, 731, 804, 884 and 972, then
        // stops at 1069x854.
        if (scaledImageWidth < maxWidth && scaledImageHeight < maxHeight) {
            while (true) {
                if (this.scaledImageWidth >= maxWidth - 20 || (int) (this.scaledImageWidth * 1.1d) > maxWidth) {
                    break;
                } else if (this.scaledImageHeight >= maxHeight || (int) (this.scaledImageHeight * 1.1d) > maxHeight) {
                    break;
                } else {
                    this.scaledImageWidth = (int) (this.scaledImageWidth * 1.1d);
                    this.scaledImageHeight = (int) (this.scaledImageHeight * 1.1d);
                    System.out.println("mImageWidth" + this.scaledImageWidth + "mImageHeight" + this.scaledImageHeight);
                }
            }
            // The copy is made even when no step was taken, so sourceBitmap is then a same-size
            // copy.
            this.sourceBitmap = Bitmap.createScaledBitmap(this.sourceBitmap, this.scaledImageWidth, this.scaledImageHeight, true);
            System.out.println("mImageWidth" + this.scaledImageWidth + "mImageHeight" + this.scaledImageHeight);
        } else {
            // Otherwise the image shrinks by 10% per step until neither side exceeds its bound. A
            // 1200-wide image with maxWidth = 1077 goes to 1080, which is still too wide, then to
            // 972.
            while (true) {
                if (this.scaledImageWidth > maxWidth || this.scaledImageHeight > maxHeight) {
                    this.scaledImageWidth = (int) (this.scaledImageWidth * 0.9d);
                    this.scaledImageHeight = (int) (this.scaledImageHeight * 0.9d);
                    System.out.println("mImageWidth" + this.scaledImageWidth + "mImageHeight" + this.scaledImageHeight);
                } else {
                    break;
                }
            }
            this.sourceBitmap = Bitmap.createScaledBitmap(this.sourceBitmap, this.scaledImageWidth, this.scaledImageHeight, true);
            System.out.println("mImageWidth" + this.scaledImageWidth + "mImageHeight" + this.scaledImageHeight);
        }
        // The crop view is built on the fitted bitmap, so the traced points are in the fitted
        // bitmap's pixels.
        refreshCropView();
    }


    /**
     * Runs on the SaveBitmapTask background thread. The file goes to DCIM/<app name>/ on external
     * storage under a random name from Image-0 to Image-9999 that is not taken yet. The PNG is
     * first encoded fully in memory, then written in one go.
     */
    public boolean saveCroppedBitmap(String imageName, int quality, Bitmap bitmap) {
        FileOutputStream fOutputStream;
        // The folder is the app's name under DCIM on the root of external storage.
        String folderPath = Environment.getExternalStorageDirectory().toString() + "/DCIM/" + getApplicationContext().getResources().getString(R.string.app_name) + "/";
        Log.d("picfolderpath", "path==" + folderPath);

        try {

            File directory = new File(folderPath);
            if (!directory.exists()) {
                directory.mkdirs();
            }
            ByteArrayOutputStream croppedImageStream = new ByteArrayOutputStream();
            // The scan broadcast and the scanFile call after the write both ask the media scanner
            // to index the new file, so it shows in the gallery.
            Intent croppedImageIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File newFile = new File(folderPath, "Image-" + new Random().nextInt(10000) + ".png");
            // A name already taken is drawn again, so no earlier picture is written over.
            while (newFile.exists()) {
                newFile = new File(folderPath, "Image-" + new Random().nextInt(10000) + ".png");
            }
            Log.d("picfolderpath", "file2==" + newFile);
            croppedImageIntent.setData(Uri.fromFile(newFile));
            newFile.createNewFile();
            // The file was just created and is empty, so append mode writes from the start.
            fOutputStream = new FileOutputStream(newFile, true);
            try {
                // PNG keeps the alpha channel, so the area outside the outline stays transparent
                // in the file.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, croppedImageStream);
                fOutputStream.write(croppedImageStream.toByteArray());
            } finally {
                // Closing in finally frees the file handle even when the write throws; that
                // IOException is caught below and turns into false.
                fOutputStream.close();
            }
            sendBroadcast(croppedImageIntent);

            MediaScannerConnection.scanFile(this, new String[]{newFile.toString()}, new String[]{"image/png"}, null);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            Log.e("picfolderpath", "file2==" + e.getMessage());
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Fills the traced path with a 40 px blur on a canvas the size of the screen, then draws the
     * picture at (0,0) through it. SRC_IN keeps the pixels under the filled path and SRC_OUT keeps
     * those outside it, with the blur softening the edge. The points are used directly as picture
     * pixel coordinates. The result is only shown in imageView; the saved image comes from
     * createMaskedBitmap.
     */
    public void ImageCrop(boolean keepInside) {
        System.out.println("ImageCrop=-=-=-=-=-");
        // The canvas takes the picture's pixel config, and the parts outside the screen area are
        // cut off.
        Bitmap createBitmap = Bitmap.createBitmap(width, height, sourceBitmap.getConfig());
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint();
        paint.setMaskFilter(new BlurMaskFilter(40.0f, BlurMaskFilter.Blur.NORMAL));
        paint.setAntiAlias(true);
        Path path = new Path();

        // The path starts at the first traced point.
        path.moveTo(CroperView.points.get(0).x, CroperView.points.get(0).y);
        for (int i = 0; i < CroperView.points.size(); i++) {
            path.lineTo(CroperView.points.get(i).x, CroperView.points.get(i).y);
        }
        System.out.println("points" + CroperView.points.size());
        canvas.drawPath(path, paint);
        if (keepInside) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        }
        // The transfer mode is set only after the path is drawn, so the path is painted normally
        // and forms the mask the picture is blended against.
        canvas.drawBitmap(sourceBitmap, 0.0f, 0.0f, paint);
        imageView.setImageBitmap(createBitmap);

    }

    /**
     * The activity is passed both as the task's owner and as its Context.
     */
    public void SaveBitmap(Bitmap bmp) {
        new SaveBitmapTask(this, this, bmp).execute();
    }

    /**
     * Builds the same blurred mask as ImageCrop on an ARGB_8888 canvas the size of the given view.
     * Outside the path stays transparent for trimBitmap to cut away. It always uses SRC_IN, so the
     * saved image keeps the inside of the outline whatever isCropInside returns.
     */
    public Bitmap createMaskedBitmap(View imageView) {
        Bitmap createBitmap = Bitmap.createBitmap(imageView.getWidth(), imageView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint();
        paint.setMaskFilter(new BlurMaskFilter(40.0f, BlurMaskFilter.Blur.NORMAL));
        paint.setAntiAlias(true);
        Path path = new Path();
        path.moveTo(CroperView.points.get(0).x, CroperView.points.get(0).y);
        for (int i = 0; i < CroperView.points.size(); i++) {
            path.lineTo(CroperView.points.get(i).x, CroperView.points.get(i).y);
        }
        canvas.drawPath(path, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(sourceBitmap, 0.0f, 0.0f, paint);
        return createBitmap;
    }

    /**
     * Sizes the parent to the bitmap, so the crop view's coordinates match the bitmap pixels one
     * to one. The parent's layout params must be RelativeLayout.LayoutParams, or the cast throws.
     */
    public void refreshCropView() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_mainparent.getLayoutParams();
        layoutParams.height = this.sourceBitmap.getHeight();
        layoutParams.width = this.sourceBitmap.getWidth();
        rl_mainparent.setLayoutParams(layoutParams);
        // The previous crop view goes, so only the new one shows and takes touches.
        rl_mainparent.removeView(this.croperView);
        this.croperView = new CroperView(this, this.sourceBitmap);
        rl_mainparent.addView(this.croperView);
    }

    /**
     * onPreExecute shows the loading dialog on the main thread, and doInBackground trims and
     * writes the file on a worker thread. onPostExecute then dismisses the dialog, reports the
     * result, and on success closes the activity and shows the interstitial loaded in setAd.
     */
    public class SaveBitmapTask extends AsyncTask<Object, Integer, Void> {
        public final CropPicActivity activity;
        public Bitmap bitmap;
        public LoadingDialog progressHelper;
        public Context context;
        public int bitmapHeight;
        public int bitmapWidth;
        /**
         * Stays false unless saveCroppedBitmap reports success, so a skipped or failed save shows
         * "Saving Failed".
         */
        public boolean saved;
        public String fileName = "";


        public SaveBitmapTask(CropPicActivity activity, Context context, Bitmap bmp) {
            this.activity = activity;
            this.context = context;
            this.bitmapWidth = bmp.getWidth();
            this.bitmapHeight = bmp.getHeight();
            this.bitmap = bmp;
        }

        @Override
        public Void doInBackground(Object[] objects) {
            // A bitmap with a zero side is not saved, and saved keeps its false value.
            if (this.bitmapWidth != 0 && this.bitmapHeight != 0) {
                this.bitmap = trimBitmap(this.bitmap);
                this.fileName = this.context.getString(R.string.app_name) + "_" + Calendar.getInstance().getTimeInMillis();
                saved = activity.saveCroppedBitmap("", 100, bitmap);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void param) {
            if (progressHelper != null) {
                progressHelper.dismiss();
            }
            if (saved) {
                Toast.makeText(context, "Saving photo in Crop Image", Toast.LENGTH_SHORT).show();
                activity.finish();
                CropPicActivity.this.adHelper.showInterstitial();
            } else {
                Toast.makeText(context, "Saving Failed", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(param);
        }

        @Override
        public void onPreExecute() {
            progressHelper = new LoadingDialog(context);
            progressHelper.setMessage("Saving Photo...");
            progressHelper.show();
            super.onPreExecute();
        }

        /**
         * Looks at every pixel with getPixel and treats any value other than 0 as content, so a
         * pixel with zero alpha but colour bits still counts. Despite their names, imgHeight and
         * imgWidth end as the smallest y and x with content, and smallY and smallX end as the
         * largest. For content spanning x 10..59 and y 5..24, the result is the 50x20 region
         * starting at (10,5).
         */
        private Bitmap trimBitmap(Bitmap bmp) {
            int imgHeight = bmp.getHeight();
            int imgWidth = bmp.getWidth();
            int smallX = 0, smallY = 0;
            for (int y = 0; y < bmp.getHeight(); y++) {
                for (int x = 0; x < bmp.getWidth(); x++) {
                    if (bmp.getPixel(x, y) != 0) {
                        //Set new smallest y val
                        if (imgHeight > y) {
                            imgHeight = y;
                        }

                        //Set new biggest y, smallest x and biggest x vals
                        if (smallY < y) {
                            smallY = y;
                        }
                        if (imgWidth > x) {
                            imgWidth = x;
                        }
                        if (smallX < x) {
                            smallX = x;
                        }
                    }
                }
            }

            //Check parameters
            int newWidth = (smallX - imgWidth + 1);
            int newHeight = (smallY - imgHeight + 1);
            // If no pixel is opaque, the minima stay at full size and the sizes are not positive,
            // so the bitmap is returned unchanged.
            if (newWidth > 0 && newHeight > 0) {
                //Create trimmed bitmap
                return Bitmap.createBitmap(bmp, imgWidth, imgHeight, newWidth, newHeight);
            } else {
                //Not trimming
                return bmp;
            }
        }
    }

    /**
     * Builds the ad helper from the isGoogle and isSecond switches held by the application, with
     * the banner and ad containers from this layout. It loads the interstitial that SaveBitmapTask
     * shows after a good save. The same string resource is passed for both ids of each ad.
     */
    public void setAd() {
        this.adHelper = new UtilityAdClass(this, this.application.dittoEchoMirrorEffectAdclass.isGoogle, this.application.dittoEchoMirrorEffectAdclass.isSecond, findViewById(R.id.adViewContainer), findViewById(R.id.adlayout));
        this.adHelper.loadInterstitial(getResources().getString(R.string.gInterstitial), getResources().getString(R.string.gInterstitial));
        this.adHelper.showBanner(getResources().getString(R.string.gBanner), getResources().getString(R.string.gBanner));
    }
}
