/*
 * Builds a photo echo screen: one picture is repeated across many stacked image views, some at
 * reduced opacity, inside twelve layout variants of which one is visible at a time, over a chosen
 * background image. onCreate calls initview, which finds the views, decodes the starting picture
 * and makes its 90% copy. It then calls initviewaction, which makes the mirrored copy, fills the
 * image views and attaches the listeners, so the two must run in that order. A picture returned by
 * the crop screen through AppGlobals.selectedBitmap goes through the same sourceBitmap,
 * scaledBitmap and flippedBitmap chain before the views are refilled. Pinch and drag on the
 * activity set scaleFactor, the pivot and touchOffset of echoPreviewLayout, with pinchInProgress
 * and pinchEnded shared between the gesture listener and onTouchEvent.
 */
package smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity.view.Views_TouchImageViews;
import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity.view.ZoomableView;
import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.R;

/**
 * The activity is its own click listener, but only for the thirty-four background buttons; every
 * other button gets an anonymous listener in initviewaction. Saving draws the relativeEcho1 layout
 * into a bitmap and hands it to EchoSaveTask. A gallery pick opens a crop dialog whose picture
 * LoadImageTask decodes off the UI thread, and a tap on its crop button can make that picture the
 * background.
 */
public class EchoActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * ibEchoBackground1 to ibEchoBackground34 are looked up and registered in initviewaction, and
     * each one selects the background drawable with the same number. The unnumbered
     * ibEchoBackground only shows or hides the background panel, and ibEchoFlip, ibEchoMirror,
     * ibEchoSave and ibEchoCropImage are looked up in initview.
     */
    public ImageButton ibEchoBackground, ibEchoBackground1, ibEchoBackground2, ibEchoBackground3, ibEchoBackground4, ibEchoBackground5, ibEchoBackground6,
            ibEchoBackground7, ibEchoBackground8, ibEchoBackground9, ibEchoBackground10, ibEchoBackground11, ibEchoBackground12, ibEchoBackground13, ibEchoBackground14,
            ibEchoBackground15, ibEchoBackground16, ibEchoBackground17, ibEchoBackground18, ibEchoBackground19, ibEchoBackground20, ibEchoBackground21, ibEchoBackground22,
            ibEchoBackground23, ibEchoBackground24, ibEchoBackground25, ibEchoBackground26, ibEchoBackground27, ibEchoBackground28, ibEchoBackground29, ibEchoBackground30,
            ibEchoBackground31, ibEchoBackground32, ibEchoBackground33, ibEchoBackground34, ibEchoFlip, ibEchoMirror, ibEchoSave, ibEchoCropImage;
    /**
     * The suffix before the underscore names the layout group, from 1 to 12, that holds the view,
     * and the suffix after it names the copy within that group. initviewsetbitmap gives every one
     * of them either scaledBitmap or flippedBitmap, so they must all be found before it runs.
     */
    public ImageView imageViewEchoView1_1, imageViewEchoView1_2, imageViewEchoView1_3, imageViewEchoView1_4, imageViewEchoView1_5, imageViewEchoView1_6, imageViewEchoView2_1, imageViewEchoView2_2, imageViewEchoView2_3, imageViewEchoView2_4, imageViewEchoView2_5, imageViewEchoView2_6, imageViewEchoView3_1, imageViewEchoView3_2, imageViewEchoView3_3, imageViewEchoView3_4, imageViewEchoView3_5, imageViewEchoView4_1, imageViewEchoView4_2, imageViewEchoView4_3, imageViewEchoView4_4, imageViewEchoView4_5, imageViewEchoView5_1, imageViewEchoView5_2, imageViewEchoView5_3, imageViewEchoView5_4, imageViewEchoView5_5, imageViewEchoView5_6, imageViewEchoView5_7, imageViewEchoView5_8, imageViewEchoView5_9, imageViewEchoView6_1, imageViewEchoView6_2, imageViewEchoView6_3, imageViewEchoView7_1, imageViewEchoView7_2, imageViewEchoView7_3, imageViewEchoView8_1, imageViewEchoView8_2, imageViewEchoView8_3, imageViewEchoView8_4, imageViewEchoView8_5, imageViewEchoView8_6, imageViewEchoView8_7, imageViewEchoView8_8, imageViewEchoView8_9, imageViewEchoView9_1, imageViewEchoView9_2, imageViewEchoView9_3, imageViewEchoView9_4, imageViewEchoView9_5, imageViewEchoView9_6, imageViewEchoView10_1, imageViewEchoView10_2, imageViewEchoView10_3, imageViewEchoView10_4, imageViewEchoView10_5, imageViewEchoView10_6, imageViewEchoView11_1, imageViewEchoView11_2, imageViewEchoView11_3, imageViewEchoView11_4, imageViewEchoView11_5, imageViewEchoView11_6, imageViewEchoView11_7, imageViewEchoView11_8, imageViewEchoView11_9, imageViewEchoView12_1, imageViewEchoView12_2, imageViewEchoView12_3, imageViewEchoView12_4, imageViewEchoView12_5, imageViewEchoView12_6, imageViewEchoView12_7, imageViewEchoView12_8, imageViewEchoView12_9;
    /**
     * Found in the crop dialog by showCropDialog and given croppedBitmap by
     * LoadImageTask.onPostExecute and by the rotate button. It is replaced each time a new dialog
     * is shown.
     */
    public Views_TouchImageViews viewsTouchImageViews;
    /**
     * echoPreviewLayout is the view that pinch zoom and drag scale and move. relativeEchoView1 to
     * relativeEchoView12 are the twelve echo variants, and selectBgs keeps exactly one of them
     * visible.
     */
    public RelativeLayout echoPreviewLayout, relativeEchoView1, relativeEchoView2, relativeEchoView3, relativeEchoView4, relativeEchoView5, relativeEchoView6, relativeEchoView7, relativeEchoView8, relativeEchoView9, relativeEchoView10, relativeEchoView11, relativeEchoView12;
    /**
     * backgroundScrollView holds the background buttons and mirrorScrollView holds the mirror type
     * buttons. Both start INVISIBLE, and the two toggle listeners keep at most one of them open.
     */
    public HorizontalScrollView backgroundScrollView, mirrorScrollView;
    /**
     * Shows the background behind the echoes. SetBackground puts a drawable here and the crop
     * dialog's crop button puts a captured bitmap here, and each replaces whatever was shown
     * before.
     */
    public ImageView previewImage;
    /**
     * sourceBitmap is the full-size picture, either the demo image or the crop screen's result.
     * scaledBitmap is its 90% copy shown in the echo views. croppedBitmap holds the gallery
     * picture inside the crop dialog and is changed by the rotate button.
     */
    public Bitmap scaledBitmap, sourceBitmap, croppedBitmap;
    /**
     * Kept as the horizontal mirror of scaledBitmap. The flip button flips both bitmaps together,
     * so they stay mirror images of each other.
     */
    public Bitmap flippedBitmap;
    /**
     * Width and height of sourceBitmap, read by createScaledBitmap. They must be updated whenever
     * sourceBitmap changes, or the 90% copy is built at the old size.
     */
    public int imageWidth, imageHeight;
    public LoadingDialog savingDialog;
    /**
     * True from the start of a pinch until the ACTION_POINTER_UP that follows its end. While it is
     * true, onTouchEvent neither records a drag start nor moves the layout.
     */
    public boolean pinchInProgress;
    public ImageButton helpButton;
    /**
     * Current scale of echoPreviewLayout. Exactly 1.0 counts as not zoomed and turns off dragging
     * in onTouchEvent, and resetTransform puts it back to 1.0.
     */
    public float scaleFactor = 1.0f;
    /**
     * Created in initviewaction and fed every event by onTouchEvent, so initviewaction must have
     * run before the first touch.
     */
    public ScaleGestureDetector scaleGestureDetector;
    /**
     * Set when a pinch ends. Together with pinchInProgress, it lets the next ACTION_POINTER_UP
     * clear the pinch state.
     */
    public boolean pinchEnded;
    /**
     * Translation given to echoPreviewLayout, in pixels. resetTransform replaces it with a new
     * zero point, and during a drag its x and y are overwritten in place.
     */
    public PointF touchOffset;
    /**
     * Raw screen point of the ACTION_DOWN that began the current drag. It stays null until a
     * touch-down happens while zoomed, and drag moves are ignored until then.
     */
    public PointF touchStart;

    /**
     * Preferences file "myshare", opened in private mode in onCreate along with its editor.
     */
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;
    /**
     * The crop dialog that is currently shown. LoadImageTask.onPreExecute replaces it, and the
     * crop button dismisses whatever dialog this field holds when it is tapped.
     */
    public Dialog dialog;
    /**
     * The framed area of the crop dialog. The crop button draws it into a bitmap with
     * AppGlobals.captureView, so what it shows at that moment becomes the new background.
     */
    public RelativeLayout rlCropDialog;
    /**
     * Both buttons start disabled in showCropDialog and are enabled in
     * LoadImageTask.onPostExecute, once croppedBitmap has been given to the touch image view.
     */
    public Button btnCrop, btnrotate;
    /**
     * Picked picture from the gallery result with request code 100. LoadImageTask.doInBackground
     * reads it on a worker thread.
     */
    public Uri imageUri;

    /**
     * These static helpers let the listener classes reach fields and private methods.
     * setScaleFactor and setPinchEnded return the value they stored.
     */
    public static float setScaleFactor(EchoActivity echoActivity, float scaleFactor) {

        echoActivity.scaleFactor = scaleFactor;
        return scaleFactor;
    }
    /**
     * The help button uses this to tap the crop button in code, which starts the crop screen.
     */
    public static ImageButton getCropImageButton(EchoActivity echoActivity) {
        return echoActivity.ibEchoCropImage;
    }
    /**
     * onScaleBegin passes the pinch focus point here, so the zoom that follows grows or shrinks
     * around that point.
     */
    public static void setPivotOf(EchoActivity echoActivity, float x, float y) {
        echoActivity.applyPivot(x, y);
    }
    /**
     * Used by the save button after it has captured the layout.
     */
    public static void saveBitmapOf(EchoActivity echoActivity, Bitmap bitmap) {
        echoActivity.savebitmap(bitmap);
    }
    public static boolean setPinchEnded(EchoActivity echoActivity, boolean pinchEnded) {
        echoActivity.pinchEnded = pinchEnded;
        return pinchEnded;
    }
    /**
     * Each call draws the layout into a new bitmap.
     */
    public static Bitmap captureEchoLayout(EchoActivity echoActivity) {
        return echoActivity.captureLayout();
    }
    public static float getScaleFactor(EchoActivity echoActivity) {
        return echoActivity.scaleFactor;
    }

    /**
     * Applies whatever scaleFactor holds at the moment, so callers store the new factor first.
     */
    public static void applyScaleOf(EchoActivity echoActivity) {
        echoActivity.applyScale();
    }

    /**
     * This is read when the crop button is tapped, not when the dialog is built, so it returns the
     * layout of the dialog that showCropDialog set up most recently.
     */
    public static RelativeLayout getCropDialogLayout(EchoActivity echoActivity) {
        return echoActivity.rlCropDialog;
    }

    /**
     * Pivot values are in the layout's own pixel coordinates, and later scaling grows or shrinks
     * around that point. The annotation turns off lint's API level check for these View property
     * setters, as it does on the next two methods.
     */
    @SuppressLint("NewApi")
    private void applyPivot(float x, float y) {
        this.echoPreviewLayout.setPivotX(x);
        this.echoPreviewLayout.setPivotY(y);
    }

    /**
     * X and Y use the same factor, so the preview keeps its proportions while it is zoomed.
     */
    @SuppressLint("NewApi")
    private void applyScale() {
        this.echoPreviewLayout.setScaleX(this.scaleFactor);
        this.echoPreviewLayout.setScaleY(this.scaleFactor);
    }

    /**
     * Reads touchOffset, so touchOffset must not be null. resetTransform creates it in
     * initviewaction before any touch can arrive.
     */
    @SuppressLint("NewApi")
    private void applyTranslation() {
        this.echoPreviewLayout.setTranslationX(this.touchOffset.x);
        this.echoPreviewLayout.setTranslationY(this.touchOffset.y);
    }

    /**
     * Order matters: touchOffset is replaced before applyTranslation reads it. Clearing
     * pinchInProgress lets a pan start be recorded again once zoomed.
     */
    private void resetTransform() {
        applyPivot(0.0f, 0.0f);
        this.scaleFactor = 1.0f;
        applyScale();
        this.touchOffset = new PointF(0.0f, 0.0f);
        applyTranslation();
        this.pinchInProgress = false;
    }

    /**
     * Draws relativeEcho1 at its current laid-out size into a new ARGB_8888 bitmap, which keeps
     * transparency. A layout that has not been measured yet has zero width or height, and
     * Bitmap.createBitmap throws for that size, which the save listener's catch absorbs.
     */
    private Bitmap captureLayout() {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativeEcho1);
        Bitmap createBitmap = Bitmap.createBitmap(relativeLayout.getWidth(), relativeLayout.getHeight(), Bitmap.Config.ARGB_8888);
        relativeLayout.draw(new Canvas(createBitmap));
        return createBitmap;
    }

    /**
     * Stretches the whole of sourceBitmap into a bitmap 90% of its size. Casting to int drops the
     * fraction: a 1000 x 801 picture gives 900 x 720, because 801 x 0.9 = 720.9. imageWidth and
     * imageHeight must already describe sourceBitmap.
     */
    private Bitmap createScaledBitmap() {
        Bitmap createBitmap = Bitmap.createBitmap((int) (imageWidth * 0.9), (int) (imageHeight * 0.9), Bitmap.Config.ARGB_8888);
        new Canvas(createBitmap).drawBitmap(sourceBitmap, null, new Rect(0, 0, (int) (imageWidth * 0.9), (int) (imageHeight * 0.9)), new Paint());
        return createBitmap;
    }

    /**
     * execute() starts the task and returns at once, so saving carries on after the click handler
     * has finished.
     */
    private void savebitmap(Bitmap bitmap) {
        new EchoSaveTask(this, this, bitmap).execute();
    }

    /**
     * Maps each of the thirty-four background button ids to the drawable with the same number, so
     * ibEchoBackground17 shows image_big_echo_17. The target is always previewImage, and an id
     * outside the list returns without changing anything.
     */
    public void SetBackground(View view) {
        ImageView imageView;
        int resId;
        int id = view.getId();
        if (id == R.id.ibEchoBackground1) {
            imageView = this.previewImage;
            resId = R.drawable.image_big_echo_1;
        } else if (id == R.id.ibEchoBackground10) {
            imageView = this.previewImage;
            resId = R.drawable.image_big_echo_10;
        } else if (id == R.id.ibEchoBackground11) {
            imageView = this.previewImage;
            resId = R.drawable.image_big_echo_11;
        } else if (id == R.id.ibEchoBackground12) {
            imageView = this.previewImage;
            resId = R.drawable.image_big_echo_12;
        } else if (id == R.id.ibEchoBackground13) {
            imageView = this.previewImage;
            resId = R.drawable.image_big_echo_13;
        } else if (id == R.id.ibEchoBackground14) {
            imageView = this.previewImage;
            resId = R.drawable.image_big_echo_14;
        } else if (id == R.id.ibEchoBackground15) {
            imageView = this.previewImage;
            resId = R.drawable.image_big_echo_15;
        } else if (id == R.id.ibEchoBackground16) {
            imageView = this.previewImage;
            resId = R.drawable.image_big_echo_16;
        } else if (id == R.id.ibEchoBackground17) {
            imageView = this.previewImage;
            resId = R.drawable.image_big_echo_17;
        } else if (id == R.id.ibEchoBackground18) {
            imageView = this.previewImage;
            resId = R.drawable.image_big_echo_18;
        } else if (id == R.id.ibEchoBackground19) {
            imageView = this.previewImage;
            resId = R.drawable.image_big_echo_19;
        } else if (id == R.id.ibEchoBackground2) {
            imageView = this.previewImage;
            resId = R.drawable.image_big_echo_2;
        } else if (id == R.id.ibEchoBackground20) {
            imageView = this.previewImage;
            resId = R.drawable.image_big_echo_20;
        } else if (id == R.id.ibEchoBackground21) {
            imageView = this.previewImage;
            resId = R.drawable.image_big_echo_21;
        } else if (id == R.id.ibEchoBackground22) {
            imageView = this.previewImage;
            resId = R.drawable.image_big_echo_22;
        } else if (id == R.id.ibEchoBackground23) {
            imageView = this.previewImage;
            resId = R.drawable.image_big_echo_23;
        } else if (id == R.id.ibEchoBackground24) {
            imageView = this.previewImage;
            resId = R.drawable.image_big_echo_24;
        } else if (id == R.id.ibEchoBackground25) {
            imageView = this.previewImage;
            resId = R.drawable.image_big_echo_25;
        } else if (id == R.id.ibEchoBackground26) {
            imageView = this.previewImage;
            resId = R.drawable.image_big_echo_26;
        } else if (id == R.id.ibEchoBackground27) {
            imageView = this.previewImage;
            resId = R.drawable.image_big_echo_27;
        } else if (id == R.id.ibEchoBackground28) {
            imageView = this.previewImage;
            resId = R.drawable.image_big_echo_28;
        } else if (id == R.id.ibEchoBackground29) {
            imageView = this.previewImage;
            resId = R.drawable.image_big_echo_29;
        } else if (id == R.id.ibEchoBackground3) {
            imageView = this.previewImage;
            resId = R.drawable.image_big_echo_3;
        } else if (id == R.id.ibEchoBackground30) {
            imageView = this.previewImage;
            resId = R.drawable.image_big_echo_30;
        } else if (id == R.id.ibEchoBackground31) {
            imageView = this.previewImage;
            resId = R.drawable.image_big_echo_31;
        } else if (id == R.id.ibEchoBackground32) {
            imageView = this.previewImage;
            resId = R.drawable.image_big_echo_32;
        } else if (id == R.id.ibEchoBackground33) {
            imageView = this.previewImage;
            resId = R.drawable.image_big_echo_33;
        } else if (id == R.id.ibEchoBackground34) {
            imageView = this.previewImage;
            resId = R.drawable.image_big_echo_34;
        } else if (id == R.id.ibEchoBackground4) {
            imageView = this.previewImage;
            resId = R.drawable.image_big_echo_4;
        } else if (id == R.id.ibEchoBackground5) {
            imageView = this.previewImage;
            resId = R.drawable.image_big_echo_5;
        } else if (id == R.id.ibEchoBackground6) {
            imageView = this.previewImage;
            resId = R.drawable.image_big_echo_6;
        } else if (id == R.id.ibEchoBackground7) {
            imageView = this.previewImage;
            resId = R.drawable.image_big_echo_7;
        } else if (id == R.id.ibEchoBackground8) {
            imageView = this.previewImage;
            resId = R.drawable.image_big_echo_8;
        } else if (id != R.id.ibEchoBackground9) {
            return;
        } else {
            imageView = this.previewImage;
            resId = R.drawable.image_big_echo_9;
        }
        // A drawable set here also replaces a picture that the crop dialog put into previewImage.
        imageView.setImageResource(resId);
    }

    /**
     * Must run after setContentView, because every lookup here searches the content view. It also
     * decodes the starting picture, builds its 90% copy and writes that copy to temporary storage.
     */
    public void initview() {
        this.relativeEchoView1 =  this.findViewById(R.id.relativeEchoView1);
        this.relativeEchoView2 =  this.findViewById(R.id.relativeEchoView2);
        this.relativeEchoView3 =  this.findViewById(R.id.relativeEchoView3);
        this.relativeEchoView4 =  this.findViewById(R.id.relativeEchoView4);
        this.relativeEchoView5 =  this.findViewById(R.id.relativeEchoView5);
        this.relativeEchoView6 =  this.findViewById(R.id.relativeEchoView6);
        this.relativeEchoView7 =  this.findViewById(R.id.relativeEchoView7);
        this.relativeEchoView8 =  this.findViewById(R.id.relativeEchoView8);
        this.relativeEchoView9 =  this.findViewById(R.id.relativeEchoView9);
        this.relativeEchoView10 =  this.findViewById(R.id.relativeEchoView10);
        this.relativeEchoView11 =  this.findViewById(R.id.relativeEchoView11);
        this.relativeEchoView12 =  this.findViewById(R.id.relativeEchoView12);
        // Starts on variant 1, the same state that the first mirror type button sets in selectBgs.
        this.relativeEchoView1.setVisibility(View.VISIBLE);
        this.relativeEchoView2.setVisibility(View.INVISIBLE);
        this.relativeEchoView3.setVisibility(View.INVISIBLE);
        this.relativeEchoView4.setVisibility(View.INVISIBLE);
        this.relativeEchoView5.setVisibility(View.INVISIBLE);
        this.relativeEchoView6.setVisibility(View.INVISIBLE);
        this.relativeEchoView7.setVisibility(View.INVISIBLE);
        this.relativeEchoView8.setVisibility(View.INVISIBLE);
        this.relativeEchoView9.setVisibility(View.INVISIBLE);
        this.relativeEchoView10.setVisibility(View.INVISIBLE);
        this.relativeEchoView11.setVisibility(View.INVISIBLE);
        this.relativeEchoView12.setVisibility(View.INVISIBLE);

        // The first background is shown from the start, so the preview is never empty.
        this.previewImage =  this.findViewById(R.id.imgEcho1);
        this.previewImage.setImageResource(R.drawable.image_big_echo_1);
        this.imageViewEchoView1_1 =  findViewById(R.id.imageViewEchoView1_1);
        this.imageViewEchoView1_2 =  findViewById(R.id.imageViewEchoView1_2);
        this.imageViewEchoView1_3 =  findViewById(R.id.imageViewEchoView1_3);
        this.imageViewEchoView1_4 =  findViewById(R.id.imageViewEchoView1_4);
        this.imageViewEchoView1_5 =  findViewById(R.id.imageViewEchoView1_5);
        this.imageViewEchoView1_6 =  findViewById(R.id.imageViewEchoView1_6);
        this.imageViewEchoView2_1 =  findViewById(R.id.imageViewEchoView2_1);
        this.imageViewEchoView2_2 =  findViewById(R.id.imageViewEchoView2_2);
        this.imageViewEchoView2_3 =  findViewById(R.id.imageViewEchoView2_3);
        this.imageViewEchoView2_4 =  findViewById(R.id.imageViewEchoView2_4);
        this.imageViewEchoView2_5 =  findViewById(R.id.imageViewEchoView2_5);
        this.imageViewEchoView2_6 =  findViewById(R.id.imageViewEchoView2_6);
        this.imageViewEchoView3_1 =  findViewById(R.id.imageViewEchoView3_1);
        this.imageViewEchoView3_2 =  findViewById(R.id.imageViewEchoView3_2);
        this.imageViewEchoView3_3 =  findViewById(R.id.imageViewEchoView3_3);
        this.imageViewEchoView3_4 =  findViewById(R.id.imageViewEchoView3_4);
        this.imageViewEchoView3_5 =  findViewById(R.id.imageViewEchoView3_5);
        this.imageViewEchoView4_1 =  findViewById(R.id.imageViewEchoView4_1);
        this.imageViewEchoView4_2 =  findViewById(R.id.imageViewEchoView4_2);
        this.imageViewEchoView4_3 =  findViewById(R.id.imageViewEchoView4_3);
        this.imageViewEchoView4_4 =  findViewById(R.id.imageViewEchoView4_4);
        this.imageViewEchoView4_5 =  findViewById(R.id.imageViewEchoView4_5);
        this.imageViewEchoView5_1 =  findViewById(R.id.imageViewEchoView5_1);
        this.imageViewEchoView5_2 =  findViewById(R.id.imageViewEchoView5_2);
        this.imageViewEchoView5_3 =  findViewById(R.id.imageViewEchoView5_3);
        this.imageViewEchoView5_4 =  findViewById(R.id.imageViewEchoView5_4);
        this.imageViewEchoView5_5 =  findViewById(R.id.imageViewEchoView5_5);
        this.imageViewEchoView5_6 =  findViewById(R.id.imageViewEchoView5_6);
        this.imageViewEchoView5_7 =  findViewById(R.id.imageViewEchoView5_7);
        this.imageViewEchoView5_8 =  findViewById(R.id.imageViewEchoView5_8);
        this.imageViewEchoView5_9 =  findViewById(R.id.imageViewEchoView5_9);
        this.imageViewEchoView6_1 =  findViewById(R.id.imageViewEchoView6_1);
        this.imageViewEchoView6_2 =  findViewById(R.id.imageViewEchoView6_2);
        this.imageViewEchoView6_3 =  findViewById(R.id.imageViewEchoView6_3);
        this.imageViewEchoView7_1 =  findViewById(R.id.imageViewEchoView7_1);
        this.imageViewEchoView7_2 =  findViewById(R.id.imageViewEchoView7_2);
        this.imageViewEchoView7_3 =  findViewById(R.id.imageViewEchoView7_3);
        this.imageViewEchoView8_1 =  findViewById(R.id.imageViewEchoView8_1);
        this.imageViewEchoView8_2 =  findViewById(R.id.imageViewEchoView8_2);
        this.imageViewEchoView8_3 =  findViewById(R.id.imageViewEchoView8_3);
        this.imageViewEchoView8_4 =  findViewById(R.id.imageViewEchoView8_4);
        this.imageViewEchoView8_5 =  findViewById(R.id.imageViewEchoView8_5);
        this.imageViewEchoView8_6 =  findViewById(R.id.imageViewEchoView8_6);
        this.imageViewEchoView8_7 =  findViewById(R.id.imageViewEchoView8_7);
        this.imageViewEchoView8_8 =  findViewById(R.id.imageViewEchoView8_8);
        this.imageViewEchoView8_9 =  findViewById(R.id.imageViewEchoView8_9);
        this.imageViewEchoView9_1 =  findViewById(R.id.imageViewEchoView9_1);
        this.imageViewEchoView9_2 =  findViewById(R.id.imageViewEchoView9_2);
        this.imageViewEchoView9_3 =  findViewById(R.id.imageViewEchoView9_3);
        this.imageViewEchoView9_4 =  findViewById(R.id.imageViewEchoView9_4);
        this.imageViewEchoView9_5 =  findViewById(R.id.imageViewEchoView9_5);
        this.imageViewEchoView9_6 =  findViewById(R.id.imageViewEchoView9_6);
        this.imageViewEchoView10_1 =  findViewById(R.id.imageViewEchoView10_1);
        this.imageViewEchoView10_2 =  findViewById(R.id.imageViewEchoView10_2);
        this.imageViewEchoView10_3 =  findViewById(R.id.imageViewEchoView10_3);
        this.imageViewEchoView10_4 =  findViewById(R.id.imageViewEchoView10_4);
        this.imageViewEchoView10_5 =  findViewById(R.id.imageViewEchoView10_5);
        this.imageViewEchoView10_6 =  findViewById(R.id.imageViewEchoView10_6);
        this.imageViewEchoView11_1 =  findViewById(R.id.imageViewEchoView11_1);
        this.imageViewEchoView11_2 =  findViewById(R.id.imageViewEchoView11_2);
        this.imageViewEchoView11_3 =  findViewById(R.id.imageViewEchoView11_3);
        this.imageViewEchoView11_4 =  findViewById(R.id.imageViewEchoView11_4);
        this.imageViewEchoView11_5 =  findViewById(R.id.imageViewEchoView11_5);
        this.imageViewEchoView11_6 =  findViewById(R.id.imageViewEchoView11_6);
        this.imageViewEchoView11_7 =  findViewById(R.id.imageViewEchoView11_7);
        this.imageViewEchoView11_8 =  findViewById(R.id.imageViewEchoView11_8);
        this.imageViewEchoView11_9 =  findViewById(R.id.imageViewEchoView11_9);
        this.imageViewEchoView12_1 =  findViewById(R.id.imageViewEchoView12_1);
        this.imageViewEchoView12_2 =  findViewById(R.id.imageViewEchoView12_2);
        this.imageViewEchoView12_3 =  findViewById(R.id.imageViewEchoView12_3);
        this.imageViewEchoView12_4 =  findViewById(R.id.imageViewEchoView12_4);
        this.imageViewEchoView12_5 =  findViewById(R.id.imageViewEchoView12_5);
        this.imageViewEchoView12_6 =  findViewById(R.id.imageViewEchoView12_6);
        this.imageViewEchoView12_7 =  findViewById(R.id.imageViewEchoView12_7);
        this.imageViewEchoView12_8 =  findViewById(R.id.imageViewEchoView12_8);
        this.imageViewEchoView12_9 =  findViewById(R.id.imageViewEchoView12_9);
        // Despite its id, hscCropImage is the background panel that the ibEchoBackground button
        // toggles.
        this.backgroundScrollView =  findViewById(R.id.hscCropImage);
        this.backgroundScrollView.setVisibility(View.INVISIBLE);
        // The demo drawable is the picture until the crop screen returns another one. Its size is
        // read before createScaledBitmap, which depends on it.
        this.sourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.demo_image);
        this.imageWidth = this.sourceBitmap.getWidth();
        this.imageHeight = this.sourceBitmap.getHeight();
        this.scaledBitmap = createScaledBitmap();
        // Writes the 90% copy to a fixed temporary PNG each time the activity starts.
        saveTempBitmap(this.scaledBitmap);
        this.ibEchoSave = findViewById(R.id.ibEchoSave);
        this.ibEchoCropImage = (ImageButton) findViewById(R.id.ibEchoCropImage);
        this.ibEchoFlip = (ImageButton) findViewById(R.id.ibEchoFlip);
        this.ibEchoMirror = (ImageButton) findViewById(R.id.ibEchoMirror);
        this.ibEchoBackground = (ImageButton) findViewById(R.id.ibEchoBackground);
        // The zoomed and dragged layout is relativeEcho2, while saving draws relativeEcho1.
        this.echoPreviewLayout = (RelativeLayout) findViewById(R.id.relativeEcho2);
        this.helpButton = (ImageButton) findViewById(R.id.ibEchoHelp);
    }

    /**
     * Relies on initview having set scaledBitmap and the image views, and on onCreate having found
     * mirrorScrollView, which the panel toggles use.
     */
    public void initviewaction() {
        // Hides itself and then taps the crop button in code, so the first tap on help also opens
        // the crop screen.
        this.helpButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EchoActivity.this.helpButton.setVisibility(View.INVISIBLE);
                EchoActivity.getCropImageButton(EchoActivity.this).performClick();
            }
        });
        // Made before initviewsetbitmap, because layout groups 9 and 10 show the mirrored copy.
        this.flippedBitmap = flipBitmap(this.scaledBitmap);
        initviewsetbitmap();
        // captureEchoLayout is called twice, so the layout is drawn into two separate bitmaps and
        // only the second is saved. Any exception is caught and the tap then does nothing visible.
        this.ibEchoSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    if (EchoActivity.captureEchoLayout(EchoActivity.this) != null) {
                        EchoActivity.saveBitmapOf(EchoActivity.this, EchoActivity.captureEchoLayout(EchoActivity.this));
                    } else {
                        Toast.makeText(EchoActivity.this.getApplicationContext(), "Please try again...", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
        });
        this.ibEchoMirror.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EchoActivity.this.backgroundScrollView.setVisibility(View.INVISIBLE);
                // The mirror and background panels are exclusive: opening one hides the other. A
                // panel in View.GONE takes the else branch and stays hidden.
                if (EchoActivity.this.mirrorScrollView.getVisibility() == View.INVISIBLE) {
                    EchoActivity.this.mirrorScrollView.setVisibility(View.VISIBLE);
                } else {
                    EchoActivity.this.mirrorScrollView.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Works like the mirror toggle but the other way round: it hides the mirror panel first
        // and then shows or hides the background panel.
        this.ibEchoBackground.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EchoActivity.this.mirrorScrollView.setVisibility(View.INVISIBLE);
                if (EchoActivity.this.backgroundScrollView.getVisibility() == View.INVISIBLE) {
                    EchoActivity.this.backgroundScrollView.setVisibility(View.VISIBLE);
                } else {
                    EchoActivity.this.backgroundScrollView.setVisibility(View.INVISIBLE);
                }
            }
        });
        // flipBitmap returns new bitmaps, so both fields are replaced and the views must be
        // refilled. Two taps bring back the starting orientation, and groups 9 and 10 always show
        // the two orientations side by side.
        this.ibEchoFlip.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EchoActivity.this.scaledBitmap = EchoActivity.this.flipBitmap(EchoActivity.this.scaledBitmap);
                EchoActivity.this.flippedBitmap = EchoActivity.this.flipBitmap(EchoActivity.this.flippedBitmap);
                EchoActivity.this.initviewsetbitmap();
            }
        });
        // While a pinch is under way, pinchInProgress is true and pinchEnded false, which blocks
        // recording a new pan start. onScaleEnd sets pinchEnded, and the next
        // ACTION_POINTER_UP in onTouchEvent clears both.
        this.scaleGestureDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.OnScaleGestureListener() {
            // Both flags are set on every callback, so the pinch counts as in progress even if
            // this arrives before onScaleBegin has run. Returning true marks the event as handled,
            // so the detector measures the next factor from this event.
            @Override
            public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
                EchoActivity.this.pinchInProgress = true;
                EchoActivity.setPinchEnded(EchoActivity.this, false);
                // The step is fixed at 0.02 per callback, whatever the size of the gesture, and
                // shrinking stops at 0.1 so the preview never vanishes or turns over. From 1.0,
                // ten shrinking callbacks give 0.8. A detector factor of exactly 1.0 leaves it
                // unchanged.
                if (scaleGestureDetector.getScaleFactor() < 1.0f) {
                    EchoActivity.setScaleFactor(EchoActivity.this, Math.max(EchoActivity.getScaleFactor(EchoActivity.this) - 0.02f, 0.1f));
                } else if (scaleGestureDetector.getScaleFactor() > 1.0f) {
                    EchoActivity.setScaleFactor(EchoActivity.this, EchoActivity.getScaleFactor(EchoActivity.this) + 0.02f);
                }
                EchoActivity.applyScaleOf(EchoActivity.this);
                return true;
            }

            // Returning true lets the detector go on with the gesture, and the focus becomes the
            // pivot before the first onScale changes the scale.
            @Override
            public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
                EchoActivity.setPivotOf(EchoActivity.this, scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());
                EchoActivity.this.pinchInProgress = true;
                EchoActivity.setPinchEnded(EchoActivity.this, false);
                return true;
            }

            // Only pinchEnded is set here. pinchInProgress stays true until onTouchEvent sees the
            // next ACTION_POINTER_UP, so dragging stays blocked while fingers are still down.
            @Override
            public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
                EchoActivity.setPinchEnded(EchoActivity.this, true);
            }
        });
        // Creates touchOffset and sets scale 1.0 before any touch, which applyTranslation and
        // onTouchEvent depend on.
        resetTransform();
        // Starts the crop screen with request code 1009. Its result is read in onActivityResult
        // from AppGlobals.selectedBitmap, not from the returned intent.
        this.ibEchoCropImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(EchoActivity.this, CretionEchoActivity.class);
                intent.putExtra("crop_type", "echo");
                EchoActivity.this.startActivityForResult(intent, 1009);
            }
        });
        // The activity itself is the listener, and onClick forwards each of these ids to
        // SetBackground.
        this.ibEchoBackground1 =  this.findViewById(R.id.ibEchoBackground1);
        this.ibEchoBackground1.setOnClickListener(this);
        this.ibEchoBackground2 =  this.findViewById(R.id.ibEchoBackground2);
        this.ibEchoBackground2.setOnClickListener(this);
        this.ibEchoBackground3 =  this.findViewById(R.id.ibEchoBackground3);
        this.ibEchoBackground3.setOnClickListener(this);
        this.ibEchoBackground4 =  this.findViewById(R.id.ibEchoBackground4);
        this.ibEchoBackground4.setOnClickListener(this);
        this.ibEchoBackground5 =  this.findViewById(R.id.ibEchoBackground5);
        this.ibEchoBackground5.setOnClickListener(this);
        this.ibEchoBackground6 =  this.findViewById(R.id.ibEchoBackground6);
        this.ibEchoBackground6.setOnClickListener(this);
        this.ibEchoBackground7 =  this.findViewById(R.id.ibEchoBackground7);
        this.ibEchoBackground7.setOnClickListener(this);
        this.ibEchoBackground8 =  this.findViewById(R.id.ibEchoBackground8);
        this.ibEchoBackground8.setOnClickListener(this);
        this.ibEchoBackground9 =  this.findViewById(R.id.ibEchoBackground9);
        this.ibEchoBackground9.setOnClickListener(this);
        this.ibEchoBackground10 = (ImageButton) findViewById(R.id.ibEchoBackground10);
        this.ibEchoBackground10.setOnClickListener(this);
        this.ibEchoBackground11 = (ImageButton) findViewById(R.id.ibEchoBackground11);
        this.ibEchoBackground11.setOnClickListener(this);
        this.ibEchoBackground12 = (ImageButton) findViewById(R.id.ibEchoBackground12);
        this.ibEchoBackground12.setOnClickListener(this);
        this.ibEchoBackground13 = (ImageButton) findViewById(R.id.ibEchoBackground13);
        this.ibEchoBackground13.setOnClickListener(this);
        this.ibEchoBackground14 = (ImageButton) findViewById(R.id.ibEchoBackground14);
        this.ibEchoBackground14.setOnClickListener(this);
        this.ibEchoBackground15 = (ImageButton) findViewById(R.id.ibEchoBackground15);
        this.ibEchoBackground15.setOnClickListener(this);
        this.ibEchoBackground16 = (ImageButton) findViewById(R.id.ibEchoBackground16);
        this.ibEchoBackground16.setOnClickListener(this);
        this.ibEchoBackground17 = (ImageButton) findViewById(R.id.ibEchoBackground17);
        this.ibEchoBackground17.setOnClickListener(this);
        this.ibEchoBackground18 = (ImageButton) findViewById(R.id.ibEchoBackground18);
        this.ibEchoBackground18.setOnClickListener(this);
        this.ibEchoBackground19 = (ImageButton) findViewById(R.id.ibEchoBackground19);
        this.ibEchoBackground19.setOnClickListener(this);
        this.ibEchoBackground20 = (ImageButton) findViewById(R.id.ibEchoBackground20);
        this.ibEchoBackground20.setOnClickListener(this);
        this.ibEchoBackground21 = (ImageButton) findViewById(R.id.ibEchoBackground21);
        this.ibEchoBackground21.setOnClickListener(this);
        this.ibEchoBackground22 = (ImageButton) findViewById(R.id.ibEchoBackground22);
        this.ibEchoBackground22.setOnClickListener(this);
        this.ibEchoBackground23 = (ImageButton) findViewById(R.id.ibEchoBackground23);
        this.ibEchoBackground23.setOnClickListener(this);
        this.ibEchoBackground24 = (ImageButton) findViewById(R.id.ibEchoBackground24);
        this.ibEchoBackground24.setOnClickListener(this);
        this.ibEchoBackground25 = (ImageButton) findViewById(R.id.ibEchoBackground25);
        this.ibEchoBackground25.setOnClickListener(this);
        this.ibEchoBackground26 = (ImageButton) findViewById(R.id.ibEchoBackground26);
        this.ibEchoBackground26.setOnClickListener(this);
        this.ibEchoBackground27 = (ImageButton) findViewById(R.id.ibEchoBackground27);
        this.ibEchoBackground27.setOnClickListener(this);
        this.ibEchoBackground28 = (ImageButton) findViewById(R.id.ibEchoBackground28);
        this.ibEchoBackground28.setOnClickListener(this);
        this.ibEchoBackground29 = (ImageButton) findViewById(R.id.ibEchoBackground29);
        this.ibEchoBackground29.setOnClickListener(this);
        this.ibEchoBackground30 = (ImageButton) findViewById(R.id.ibEchoBackground30);
        this.ibEchoBackground30.setOnClickListener(this);
        this.ibEchoBackground31 = (ImageButton) findViewById(R.id.ibEchoBackground31);
        this.ibEchoBackground31.setOnClickListener(this);
        this.ibEchoBackground32 = (ImageButton) findViewById(R.id.ibEchoBackground32);
        this.ibEchoBackground32.setOnClickListener(this);
        this.ibEchoBackground33 = (ImageButton) findViewById(R.id.ibEchoBackground33);
        this.ibEchoBackground33.setOnClickListener(this);
        this.ibEchoBackground34 = (ImageButton) findViewById(R.id.ibEchoBackground34);
        this.ibEchoBackground34.setOnClickListener(this);
    }

    /**
     * Gives every echo view the current bitmaps and then sets image alpha on a 0 to 255 scale, so
     * 240 is about 94% opaque, 127 about half and 100 about 39%. The values are fixed, so calling
     * this again after a flip or a new picture gives the same fades. Views whose alpha is not set
     * here keep what the layout gives them.
     */
    public void initviewsetbitmap() {
        this.imageViewEchoView1_1.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView1_2.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView1_3.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView1_4.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView1_5.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView1_6.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView2_1.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView2_2.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView2_3.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView2_4.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView2_5.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView2_6.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView3_1.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView3_2.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView3_3.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView3_4.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView3_5.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView4_1.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView4_2.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView4_3.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView4_4.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView4_5.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView5_1.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView5_2.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView5_3.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView5_4.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView5_5.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView5_6.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView5_7.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView5_8.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView5_9.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView6_1.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView6_2.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView6_3.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView7_1.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView7_2.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView7_3.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView8_1.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView8_2.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView8_3.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView8_4.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView8_5.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView8_6.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView8_7.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView8_8.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView8_9.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView9_1.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView9_2.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView9_3.setImageBitmap(this.scaledBitmap);
        // In groups 9 and 10 the first three copies show scaledBitmap and the last three show
        // flippedBitmap, so those variants pair the picture with its mirror.
        this.imageViewEchoView9_4.setImageBitmap(this.flippedBitmap);
        this.imageViewEchoView9_5.setImageBitmap(this.flippedBitmap);
        this.imageViewEchoView9_6.setImageBitmap(this.flippedBitmap);
        this.imageViewEchoView10_1.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView10_2.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView10_3.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView10_4.setImageBitmap(this.flippedBitmap);
        this.imageViewEchoView10_5.setImageBitmap(this.flippedBitmap);
        this.imageViewEchoView10_6.setImageBitmap(this.flippedBitmap);
        this.imageViewEchoView11_1.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView11_2.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView11_3.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView11_4.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView11_5.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView11_6.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView11_7.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView11_8.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView11_9.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView12_1.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView12_2.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView12_3.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView12_4.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView12_5.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView12_6.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView12_7.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView12_8.setImageBitmap(this.scaledBitmap);
        this.imageViewEchoView12_9.setImageBitmap(this.scaledBitmap);
        // Within a group the opacity falls with the copy number: group 1 goes 240, 210, 167, 127,
        // 100, while group 5 rises from 127 to 240 over copies 1 to 7.
        this.imageViewEchoView1_2.setAlpha(240);
        this.imageViewEchoView1_3.setAlpha(210);
        this.imageViewEchoView1_4.setAlpha(167);
        this.imageViewEchoView1_5.setAlpha(127);
        this.imageViewEchoView1_6.setAlpha(100);
        this.imageViewEchoView2_2.setAlpha(240);
        this.imageViewEchoView2_3.setAlpha(210);
        this.imageViewEchoView2_4.setAlpha(167);
        this.imageViewEchoView2_5.setAlpha(127);
        this.imageViewEchoView2_6.setAlpha(127);
        this.imageViewEchoView3_2.setAlpha(240);
        this.imageViewEchoView3_3.setAlpha(210);
        this.imageViewEchoView3_4.setAlpha(127);
        this.imageViewEchoView3_5.setAlpha(100);
        this.imageViewEchoView4_2.setAlpha(240);
        this.imageViewEchoView4_3.setAlpha(210);
        this.imageViewEchoView4_4.setAlpha(127);
        this.imageViewEchoView4_5.setAlpha(100);
        this.imageViewEchoView5_1.setAlpha(127);
        this.imageViewEchoView5_2.setAlpha(180);
        this.imageViewEchoView5_3.setAlpha(180);
        this.imageViewEchoView5_4.setAlpha(210);
        this.imageViewEchoView5_5.setAlpha(210);
        this.imageViewEchoView5_6.setAlpha(240);
        this.imageViewEchoView5_7.setAlpha(240);
        this.imageViewEchoView8_4.setAlpha(220);
        this.imageViewEchoView8_5.setAlpha(220);
        this.imageViewEchoView8_6.setAlpha(180);
        this.imageViewEchoView8_7.setAlpha(180);
        this.imageViewEchoView8_8.setAlpha(127);
        this.imageViewEchoView8_9.setAlpha(127);
    }

    /**
     * Does nothing for a null or recycled bitmap. Otherwise it overwrites Temp/abc.png under
     * external storage; java.io.File folds the doubled slash into one. If the folders cannot be
     * made, opening the stream fails and the IOException is absorbed.
     */
    public void saveTempBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            File file = new File(Environment.getExternalStorageDirectory() + "/dcim//Temp");
            if (!file.exists()) {
                file.mkdirs();
            }
            File file2 = new File(file, "abc.png");
            // A file that cannot be opened is skipped; the stream is closed once written.
            try (FileOutputStream outputStream = new FileOutputStream(file2)) {
                // PNG is lossless, so the quality value of 100 makes no difference to the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            } catch (IOException ignored) {
            }
            Uri.fromFile(file2.getAbsoluteFile());
        }
    }

    /**
     * Writes the bitmap as PNG to DCIM/<app name>/saved/ under external storage, named from
     * AppGlobals.fileName. Returns true once the file is written and the scan broadcast is sent,
     * and false after an IOException, which is printed.
     */
    public boolean saveBitmapToGallery(String folderName, int quality, Bitmap bitmap) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(Environment.getExternalStorageDirectory().toString());
        stringBuilder.append("/DCIM/");
        stringBuilder.append(getApplicationContext().getResources().getString(R.string.app_name));
        stringBuilder.append("/");
        stringBuilder.append("saved");
        stringBuilder.append("/");
        String folderPath = stringBuilder.toString();
        try {
            File file = new File(folderPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // The scan intent carries the file's URI so that the media scanner can add the new
            // picture to the gallery.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file2 = new File(folderPath, AppGlobals.fileName + ".png");
            intent.setData(Uri.fromFile(file2));
            // createNewFile returns false without throwing when the file already exists, so an
            // existing name is reused.
            file2.createNewFile();
            // If a file with that name already exists, the new PNG replaces its old content.
            try (FileOutputStream fileOutputStream = new FileOutputStream(file2)) {
                // The bitmap is first compressed in memory and then written in one call, so the
                // whole PNG exists in memory before the file receives it.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                fileOutputStream.write(byteArrayOutputStream.toByteArray());
            }
            // The media scan is asked for once the file is written.
            sendBroadcast(intent);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Mirrors the bitmap across its vertical centre line into a new bitmap of the same size: with
     * width w, pixel (x, y) moves to (w - 1 - x, y). The input is left unchanged. Filtering is off
     * because a pure mirror needs no resampling, and the density is set to the default of 160 dpi.
     */
    public Bitmap flipBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        return bitmap;
    }

    /**
     * Runs after a gallery pick, with imageUri already set. The dialog cannot be cancelled by the
     * back key, and its buttons stay disabled until LoadImageTask has handed the decoded picture
     * to the touch image view.
     */
    public void showCropDialog() {
        this.dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.dialog.setCancelable(false);
        this.dialog.setContentView(R.layout.dialog_image_crop);
        try {
            // execute() runs LoadImageTask.onPreExecute on this thread before it returns, and that
            // replaces this.dialog with a new Dialog. From here on, dialog, the views found below
            // and the dialog shown at the end all belong to the task's dialog, which is set up the
            // same way.
            new LoadImageTask().execute("abcd");
        } catch (Exception ignored) {
        }
        // These lookups search this.dialog, which by now is the task's dialog, so the buttons and
        // touch view belong to the dialog that is shown below.
        this.rlCropDialog = (RelativeLayout) this.dialog.findViewById(R.id.relativeCropDialog);
        this.viewsTouchImageViews = (Views_TouchImageViews) this.dialog.findViewById(R.id.touchImageCropDialog);
        this.btnCrop = (Button) this.dialog.findViewById(R.id.buttonCrop);
        this.btnrotate = (Button) this.dialog.findViewById(R.id.buttonRotate);
        // Kept off so that crop and rotate cannot act before croppedBitmap has been decoded.
        this.btnCrop.setEnabled(false);
        this.btnrotate.setEnabled(false);
        // Captures the framed dialog area, showing the picture as the user placed it, puts the
        // capture into previewImage and closes the dialog. On an exception the dialog stays open.
        this.btnCrop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    EchoActivity.this.croppedBitmap = AppGlobals.captureView(EchoActivity.getCropDialogLayout(EchoActivity.this));
                    EchoActivity.this.previewImage.setImageBitmap(EchoActivity.this.croppedBitmap);
                    EchoActivity.this.dialog.dismiss();
                } catch (Exception e) {
                }
            }
        });
        // In Android's y-down coordinates a positive 90 degrees turns the picture clockwise, and
        // width and height swap: 800 x 600 becomes 600 x 800. Each tap builds on the last, so four
        // taps bring back the starting orientation, and filtering smooths the result.
        this.btnrotate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(90.0f);
                    EchoActivity.this.croppedBitmap = Bitmap.createBitmap(EchoActivity.this.croppedBitmap, 0, 0, EchoActivity.this.croppedBitmap.getWidth(), EchoActivity.this.croppedBitmap.getHeight(), matrix, true);
                    EchoActivity.this.viewsTouchImageViews.setImageBitmap(EchoActivity.this.croppedBitmap);
                } catch (Exception e) {
                }
            }
        });
        // Shown at once, while the loading area inside it stays visible until the task finishes
        // decoding.
        this.dialog.show();
    }

    /**
     * Request 100 needs RESULT_OK. Request 1009 does not check the result code; it needs a
     * non-null AppGlobals.selectedBitmap and a non-null data intent, and anything else is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 comes from openGallery, and the picked uri reaches
        // LoadImageTask through imageUri.
        if (resultCode == RESULT_OK && requestCode == 100) {
            this.imageUri = data.getData();
            showCropDialog();
        } else if (requestCode == 1009) {
            // The crop screen passes its picture through this shared field, because
            // onActivityResult reads nothing else from the returned intent.
            Bitmap bitmap = AppGlobals.selectedBitmap;
            if (bitmap != null && data != null) {
                try {
                    // The order matters: the size is read before createScaledBitmap, the mirrored
                    // copy comes from the new scaled copy, and both exist before initviewsetbitmap
                    // fills the views.
                    this.sourceBitmap = bitmap;
                    this.imageWidth = this.sourceBitmap.getWidth();
                    this.imageHeight = this.sourceBitmap.getHeight();
                    this.scaledBitmap = createScaledBitmap();
                    this.flippedBitmap = flipBitmap(this.scaledBitmap);
                    // Runs the mirror listener at once: it hides the background panel and opens
                    // the mirror panel if it was hidden, but closes the mirror panel if it was
                    // already open.
                    this.ibEchoMirror.performClick();
                    initviewsetbitmap();
                    // Zoom and drag go back to their start so the new picture appears unscaled and
                    // in place.
                    resetTransform();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each of the thirty-four background ids goes to SetBackground, and any other id is ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibEchoBackground1:
                SetBackground(view);
                return;
            case R.id.ibEchoBackground10:
                SetBackground(view);
                return;
            case R.id.ibEchoBackground11:
                SetBackground(view);
                return;
            case R.id.ibEchoBackground12:
                SetBackground(view);
                return;
            case R.id.ibEchoBackground13:
                SetBackground(view);
                return;
            case R.id.ibEchoBackground14:
                SetBackground(view);
                return;
            case R.id.ibEchoBackground15:
                SetBackground(view);
                return;
            case R.id.ibEchoBackground16:
                SetBackground(view);
                return;
            case R.id.ibEchoBackground17:
                SetBackground(view);
                return;
            case R.id.ibEchoBackground18:
                SetBackground(view);
                return;
            case R.id.ibEchoBackground19:
                SetBackground(view);
                return;
            case R.id.ibEchoBackground2:
                SetBackground(view);
                return;
            case R.id.ibEchoBackground20:
                SetBackground(view);
                return;
            case R.id.ibEchoBackground21:
                SetBackground(view);
                return;
            case R.id.ibEchoBackground22:
                SetBackground(view);
                return;
            case R.id.ibEchoBackground23:
                SetBackground(view);
                return;
            case R.id.ibEchoBackground24:
                SetBackground(view);
                return;
            case R.id.ibEchoBackground25:
                SetBackground(view);
                return;
            case R.id.ibEchoBackground26:
                SetBackground(view);
                return;
            case R.id.ibEchoBackground27:
                SetBackground(view);
                return;
            case R.id.ibEchoBackground28:
                SetBackground(view);
                return;
            case R.id.ibEchoBackground29:
                SetBackground(view);
                return;
            case R.id.ibEchoBackground3:
                SetBackground(view);
                return;
            case R.id.ibEchoBackground30:
                SetBackground(view);
                return;
            case R.id.ibEchoBackground31:
                SetBackground(view);
                return;
            case R.id.ibEchoBackground32:
                SetBackground(view);
                return;
            case R.id.ibEchoBackground33:
                SetBackground(view);
                return;
            case R.id.ibEchoBackground34:
                SetBackground(view);
                return;
            case R.id.ibEchoBackground4:
                SetBackground(view);
                return;
            case R.id.ibEchoBackground5:
                SetBackground(view);
                return;
            case R.id.ibEchoBackground6:
                SetBackground(view);
                return;
            case R.id.ibEchoBackground7:
                SetBackground(view);
                return;
            case R.id.ibEchoBackground8:
                SetBackground(view);
                return;
            case R.id.ibEchoBackground9:
                SetBackground(view);
                return;
            default:
                return;
        }
    }

    /**
     * The fullscreen flag is set before setContentView. mirrorScrollView is found here, before
     * initviewaction attaches the panel toggles that use it.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // With the flag set, the window draws over the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_activities__echo);
        this.sharedPreferences = getSharedPreferences("myshare", Context.MODE_PRIVATE);
        this.editor = this.sharedPreferences.edit();
        new ZoomableView(getApplicationContext());
        this.mirrorScrollView =  findViewById(R.id.hscEchoView);
        this.mirrorScrollView.setVisibility(View.INVISIBLE);
        initview();
        initviewaction();
    }

    /**
     * Activity.onTouchEvent receives touches that no view under the finger has handled. Returning
     * true consumes each of them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The detector sees every event first, so its callbacks set pinchInProgress and pinchEnded
        // before the checks below read them. scaleGestureDetector is created in initviewaction,
        // which onCreate runs before any touch can arrive.
        this.scaleGestureDetector.onTouchEvent(motionEvent);
        // Raw coordinates are screen based, so the layout's own scale and translation do not
        // change them and the offset equals the finger's travel. A touch-down at (300, 500) and a
        // move to (340, 470) give an offset of (40, -30).
        float rawX = motionEvent.getRawX();
        float rawY = motionEvent.getRawY();
        // touchStart is recorded only while zoomed (scale not 1.0) and with no pinch under way, so
        // panning cannot start until the first zoom.
        if (this.scaleFactor != 1.0f && !this.pinchInProgress) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // Each new touch-down starts a new origin, and the offset from it replaces the
                // earlier offset instead of being added to it.
                this.touchStart = new PointF(rawX, rawY);
            } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE && this.touchStart != null) {
                this.touchOffset.x = rawX - this.touchStart.x;
                this.touchOffset.y = rawY - this.touchStart.y;
                applyTranslation();
            }
        }
        // This runs on every zoomed ACTION_MOVE outside a pinch once a start point exists, and
        // repeats the assignment of the branch above.
        if (this.scaleFactor != 1.0f && !this.pinchInProgress && motionEvent.getAction() == MotionEvent.ACTION_MOVE && this.touchStart != null) {
            this.touchOffset.x = rawX - this.touchStart.x;
            this.touchOffset.y = rawY - this.touchStart.y;
            applyTranslation();
        }
        // The masked action is ACTION_POINTER_UP whichever finger lifts.
        if (this.pinchInProgress && this.pinchEnded && motionEvent.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            // Clearing both here lets the next single-finger touch-down start a drag.
            this.pinchEnded = false;
            this.pinchInProgress = false;
        }
        return true;
    }

    /**
     * Opens the picture picker on external images. The result returns with request code 100, and
     * onActivityResult stores its URI and opens the crop dialog.
     */
    public void openGallery(View view) {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 100);
    }

    /**
     * Keeps exactly one of the twelve echo variants visible, the one numbered like the mirror type
     * button: ibEchoMirrorType7 shows relativeEchoView7. Ids outside the twelve return without
     * change.
     */
    public void selectBgs(View view) {
        int id = view.getId();
        // ibEchoMirrorType2 skips both switches and is handled by the code after them.
        if (id != R.id.ibEchoMirrorType2) {
            switch (id) {
                case R.id.ibEchoMirrorType1:
                    this.relativeEchoView1.setVisibility(View.VISIBLE);
                    this.relativeEchoView2.setVisibility(View.INVISIBLE);
                    this.relativeEchoView3.setVisibility(View.INVISIBLE);
                    this.relativeEchoView4.setVisibility(View.INVISIBLE);
                    this.relativeEchoView5.setVisibility(View.INVISIBLE);
                    this.relativeEchoView6.setVisibility(View.INVISIBLE);
                    this.relativeEchoView7.setVisibility(View.INVISIBLE);
                    this.relativeEchoView8.setVisibility(View.INVISIBLE);
                    this.relativeEchoView9.setVisibility(View.INVISIBLE);
                    this.relativeEchoView10.setVisibility(View.INVISIBLE);
                    this.relativeEchoView11.setVisibility(View.INVISIBLE);
                    this.relativeEchoView12.setVisibility(View.INVISIBLE);
                    return;
                case R.id.ibEchoMirrorType10:
                    this.relativeEchoView1.setVisibility(View.INVISIBLE);
                    this.relativeEchoView2.setVisibility(View.INVISIBLE);
                    this.relativeEchoView3.setVisibility(View.INVISIBLE);
                    this.relativeEchoView4.setVisibility(View.INVISIBLE);
                    this.relativeEchoView5.setVisibility(View.INVISIBLE);
                    this.relativeEchoView6.setVisibility(View.INVISIBLE);
                    this.relativeEchoView7.setVisibility(View.INVISIBLE);
                    this.relativeEchoView8.setVisibility(View.INVISIBLE);
                    this.relativeEchoView9.setVisibility(View.INVISIBLE);
                    this.relativeEchoView10.setVisibility(View.VISIBLE);
                    this.relativeEchoView11.setVisibility(View.INVISIBLE);
                    this.relativeEchoView12.setVisibility(View.INVISIBLE);
                    return;
                case R.id.ibEchoMirrorType11:
                    this.relativeEchoView1.setVisibility(View.INVISIBLE);
                    this.relativeEchoView2.setVisibility(View.INVISIBLE);
                    this.relativeEchoView3.setVisibility(View.INVISIBLE);
                    this.relativeEchoView4.setVisibility(View.INVISIBLE);
                    this.relativeEchoView5.setVisibility(View.INVISIBLE);
                    this.relativeEchoView6.setVisibility(View.INVISIBLE);
                    this.relativeEchoView7.setVisibility(View.INVISIBLE);
                    this.relativeEchoView8.setVisibility(View.INVISIBLE);
                    this.relativeEchoView9.setVisibility(View.INVISIBLE);
                    this.relativeEchoView10.setVisibility(View.INVISIBLE);
                    this.relativeEchoView11.setVisibility(View.VISIBLE);
                    this.relativeEchoView12.setVisibility(View.INVISIBLE);
                    return;
                case R.id.ibEchoMirrorType12:
                    this.relativeEchoView1.setVisibility(View.INVISIBLE);
                    this.relativeEchoView2.setVisibility(View.INVISIBLE);
                    this.relativeEchoView3.setVisibility(View.INVISIBLE);
                    this.relativeEchoView4.setVisibility(View.INVISIBLE);
                    this.relativeEchoView5.setVisibility(View.INVISIBLE);
                    this.relativeEchoView6.setVisibility(View.INVISIBLE);
                    this.relativeEchoView7.setVisibility(View.INVISIBLE);
                    this.relativeEchoView8.setVisibility(View.INVISIBLE);
                    this.relativeEchoView9.setVisibility(View.INVISIBLE);
                    this.relativeEchoView10.setVisibility(View.INVISIBLE);
                    this.relativeEchoView11.setVisibility(View.INVISIBLE);
                    this.relativeEchoView12.setVisibility(View.VISIBLE);
                    return;
                default:
                    // The inner switch handles types 3 to 9, and its default returns for any id
                    // that is not a mirror type button.
                    switch (id) {
                        case R.id.ibEchoMirrorType3:
                            this.relativeEchoView1.setVisibility(View.INVISIBLE);
                            this.relativeEchoView2.setVisibility(View.INVISIBLE);
                            this.relativeEchoView3.setVisibility(View.VISIBLE);
                            this.relativeEchoView4.setVisibility(View.INVISIBLE);
                            this.relativeEchoView5.setVisibility(View.INVISIBLE);
                            this.relativeEchoView6.setVisibility(View.INVISIBLE);
                            this.relativeEchoView7.setVisibility(View.INVISIBLE);
                            this.relativeEchoView8.setVisibility(View.INVISIBLE);
                            this.relativeEchoView9.setVisibility(View.INVISIBLE);
                            this.relativeEchoView10.setVisibility(View.INVISIBLE);
                            this.relativeEchoView11.setVisibility(View.INVISIBLE);
                            this.relativeEchoView12.setVisibility(View.INVISIBLE);
                            return;
                        case R.id.ibEchoMirrorType4:
                            this.relativeEchoView1.setVisibility(View.INVISIBLE);
                            this.relativeEchoView2.setVisibility(View.INVISIBLE);
                            this.relativeEchoView3.setVisibility(View.INVISIBLE);
                            this.relativeEchoView4.setVisibility(View.VISIBLE);
                            this.relativeEchoView5.setVisibility(View.INVISIBLE);
                            this.relativeEchoView6.setVisibility(View.INVISIBLE);
                            this.relativeEchoView7.setVisibility(View.INVISIBLE);
                            this.relativeEchoView8.setVisibility(View.INVISIBLE);
                            this.relativeEchoView9.setVisibility(View.INVISIBLE);
                            this.relativeEchoView10.setVisibility(View.INVISIBLE);
                            this.relativeEchoView11.setVisibility(View.INVISIBLE);
                            this.relativeEchoView12.setVisibility(View.INVISIBLE);
                            return;
                        case R.id.ibEchoMirrorType5:
                            this.relativeEchoView1.setVisibility(View.INVISIBLE);
                            this.relativeEchoView2.setVisibility(View.INVISIBLE);
                            this.relativeEchoView3.setVisibility(View.INVISIBLE);
                            this.relativeEchoView4.setVisibility(View.INVISIBLE);
                            this.relativeEchoView5.setVisibility(View.VISIBLE);
                            this.relativeEchoView6.setVisibility(View.INVISIBLE);
                            this.relativeEchoView7.setVisibility(View.INVISIBLE);
                            this.relativeEchoView8.setVisibility(View.INVISIBLE);
                            this.relativeEchoView9.setVisibility(View.INVISIBLE);
                            this.relativeEchoView10.setVisibility(View.INVISIBLE);
                            this.relativeEchoView11.setVisibility(View.INVISIBLE);
                            this.relativeEchoView12.setVisibility(View.INVISIBLE);
                            return;
                        case R.id.ibEchoMirrorType6:
                            this.relativeEchoView1.setVisibility(View.INVISIBLE);
                            this.relativeEchoView2.setVisibility(View.INVISIBLE);
                            this.relativeEchoView3.setVisibility(View.INVISIBLE);
                            this.relativeEchoView4.setVisibility(View.INVISIBLE);
                            this.relativeEchoView5.setVisibility(View.INVISIBLE);
                            this.relativeEchoView6.setVisibility(View.VISIBLE);
                            this.relativeEchoView7.setVisibility(View.INVISIBLE);
                            this.relativeEchoView8.setVisibility(View.INVISIBLE);
                            this.relativeEchoView9.setVisibility(View.INVISIBLE);
                            this.relativeEchoView10.setVisibility(View.INVISIBLE);
                            this.relativeEchoView11.setVisibility(View.INVISIBLE);
                            this.relativeEchoView12.setVisibility(View.INVISIBLE);
                            return;
                        case R.id.ibEchoMirrorType7:
                            this.relativeEchoView1.setVisibility(View.INVISIBLE);
                            this.relativeEchoView2.setVisibility(View.INVISIBLE);
                            this.relativeEchoView3.setVisibility(View.INVISIBLE);
                            this.relativeEchoView4.setVisibility(View.INVISIBLE);
                            this.relativeEchoView5.setVisibility(View.INVISIBLE);
                            this.relativeEchoView6.setVisibility(View.INVISIBLE);
                            this.relativeEchoView7.setVisibility(View.VISIBLE);
                            this.relativeEchoView8.setVisibility(View.INVISIBLE);
                            this.relativeEchoView9.setVisibility(View.INVISIBLE);
                            this.relativeEchoView10.setVisibility(View.INVISIBLE);
                            this.relativeEchoView11.setVisibility(View.INVISIBLE);
                            this.relativeEchoView12.setVisibility(View.INVISIBLE);
                            return;
                        case R.id.ibEchoMirrorType8:
                            this.relativeEchoView1.setVisibility(View.INVISIBLE);
                            this.relativeEchoView2.setVisibility(View.INVISIBLE);
                            this.relativeEchoView3.setVisibility(View.INVISIBLE);
                            this.relativeEchoView4.setVisibility(View.INVISIBLE);
                            this.relativeEchoView5.setVisibility(View.INVISIBLE);
                            this.relativeEchoView6.setVisibility(View.INVISIBLE);
                            this.relativeEchoView7.setVisibility(View.INVISIBLE);
                            this.relativeEchoView8.setVisibility(View.VISIBLE);
                            this.relativeEchoView9.setVisibility(View.INVISIBLE);
                            this.relativeEchoView10.setVisibility(View.INVISIBLE);
                            this.relativeEchoView11.setVisibility(View.INVISIBLE);
                            this.relativeEchoView12.setVisibility(View.INVISIBLE);
                            return;
                        case R.id.ibEchoMirrorType9:
                            this.relativeEchoView1.setVisibility(View.INVISIBLE);
                            this.relativeEchoView2.setVisibility(View.INVISIBLE);
                            this.relativeEchoView3.setVisibility(View.INVISIBLE);
                            this.relativeEchoView4.setVisibility(View.INVISIBLE);
                            this.relativeEchoView5.setVisibility(View.INVISIBLE);
                            this.relativeEchoView6.setVisibility(View.INVISIBLE);
                            this.relativeEchoView7.setVisibility(View.INVISIBLE);
                            this.relativeEchoView8.setVisibility(View.INVISIBLE);
                            this.relativeEchoView9.setVisibility(View.VISIBLE);
                            this.relativeEchoView10.setVisibility(View.INVISIBLE);
                            this.relativeEchoView11.setVisibility(View.INVISIBLE);
                            this.relativeEchoView12.setVisibility(View.INVISIBLE);
                            return;
                        default:
                            return;
                    }
            }
        }
        // Reached only for ibEchoMirrorType2, which shows variant 2 alone.
        this.relativeEchoView1.setVisibility(View.INVISIBLE);
        this.relativeEchoView2.setVisibility(View.VISIBLE);
        this.relativeEchoView3.setVisibility(View.INVISIBLE);
        this.relativeEchoView4.setVisibility(View.INVISIBLE);
        this.relativeEchoView5.setVisibility(View.INVISIBLE);
        this.relativeEchoView6.setVisibility(View.INVISIBLE);
        this.relativeEchoView7.setVisibility(View.INVISIBLE);
        this.relativeEchoView8.setVisibility(View.INVISIBLE);
        this.relativeEchoView9.setVisibility(View.INVISIBLE);
        this.relativeEchoView10.setVisibility(View.INVISIBLE);
        this.relativeEchoView11.setVisibility(View.INVISIBLE);
        this.relativeEchoView12.setVisibility(View.INVISIBLE);
    }

    /**
     * Decodes the gallery picture off the UI thread. onPreExecute builds the dialog and shows its
     * loading area, doInBackground writes croppedBitmap directly, and onPostExecute reads that
     * field rather than its argument.
     */
    public class LoadImageTask extends AsyncTask<String, String, Bitmap> {

        /**
         * The loading area of the task's own dialog, shown while decoding and set to GONE when
         * decoding is done.
         */
        public LinearLayout loadingLayout;

        @Override
        public Bitmap doInBackground(String... strArr) {
            try {
                // A URI that cannot be opened throws FileNotFoundException, a kind of IOException,
                // so croppedBitmap keeps its earlier value. Data that is not an image makes
                // decodeStream return null, which is then stored.
                try (InputStream inputStream = EchoActivity.this.getContentResolver().openInputStream(EchoActivity.this.imageUri)) {
                    EchoActivity.this.croppedBitmap = BitmapFactory.decodeStream(inputStream);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            // Runs on the UI thread after doInBackground. The buttons are enabled even if decoding
            // failed, and rotate's catch then absorbs the null bitmap.
            EchoActivity.this.viewsTouchImageViews.setImageBitmap(EchoActivity.this.croppedBitmap);
            EchoActivity.this.btnCrop.setEnabled(true);
            EchoActivity.this.btnrotate.setEnabled(true);
            this.loadingLayout.setVisibility(View.GONE);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Built here because loadingLayout must be looked up in this dialog before decoding
            // starts. Its setup is the same as in showCropDialog.
            EchoActivity.this.dialog = new Dialog(EchoActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            EchoActivity.this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            EchoActivity.this.dialog.setCancelable(false);
            EchoActivity.this.dialog.setContentView(R.layout.dialog_image_crop);
            this.loadingLayout =  EchoActivity.this.dialog.findViewById(R.id.linearCropDialog);
            this.loadingLayout.setVisibility(View.VISIBLE);
        }
    }
}
