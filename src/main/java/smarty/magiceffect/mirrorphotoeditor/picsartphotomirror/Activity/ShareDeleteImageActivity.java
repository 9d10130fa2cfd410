/*
 * Shows one saved image and lets the user delete it or go on to share it. onCreate sets up the ads
 * first, then copies the "imgPath" extra into AppGlobals.imagePath, which ShareImageActivity reads
 * later, and decodes that file into the bitmap shown. Delete asks for confirmation, removes the
 * file, notifies the media scanner and closes the screen. Share sets AppGlobals.sourceMode to 1
 * and opens ShareImageActivity. onDestroy frees the decoded bitmap.
 */
package smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity.Utils.UtilityAdClass;
import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.R;

public class ShareDeleteImageActivity extends AppCompatActivity {
    /**
     * Full-size decoded image owned by this activity and recycled in onDestroy.
     */
    public Bitmap bitmap;
    public ImageView ivShareImage;
    public LinearLayout llDelete, llShare;
    public AlertDialog.Builder alertDialogBuilder;
    public UtilityAdClass utilityAdClass;
    public MyApplication myApplication;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_activities__share_delete);

        setAd();

        ivShareImage = findViewById(R.id.ivShare);
        llDelete = findViewById(R.id.linearDelete);
        llShare = findViewById(R.id.linearShare);

        // The global is overwritten on every launch, so whichever screen opened last decides the
        // path the share screen uses.
        AppGlobals.imagePath = getIntent().getStringExtra("imgPath");

        bitmap = BitmapFactory.decodeFile(AppGlobals.imagePath);
        ivShareImage.setImageBitmap(bitmap);
        ivShareImage.invalidate();
        llDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialogBuilder = new AlertDialog.Builder(ShareDeleteImageActivity.this);
                alertDialogBuilder.setMessage("Are you sure want to Delete ?");
                alertDialogBuilder.setCancelable(true);
                alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        try {
                            // Only an existing regular file that is really deleted is announced
                            // and followed by an interstitial. In either case the screen then
                            // finishes, unless an exception is thrown first.
                            if (new File(AppGlobals.imagePath).isFile() && new File(AppGlobals.imagePath).delete()) {
                                // let the media store drop the deleted file
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    // On API 19 and up only the deleted file's own URI is sent to
                                    // the media scanner so its entry can be dropped.
                                    ShareDeleteImageActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(AppGlobals.imagePath))));
                                }
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                    // Before API 19 the whole external storage root is announced
                                    // as mounted instead of scanning a single file.
                                    ShareDeleteImageActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                                }
                                Toast.makeText(ShareDeleteImageActivity.this, "Creation deleted.", Toast.LENGTH_SHORT).show();

                                utilityAdClass.showInterstitial();
                            }
                            ShareDeleteImageActivity.this.finish();
                            dialog.cancel();
                        } catch (Exception e) {
                        }
                    }
                });
                alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                alertDialogBuilder.create().show();
            }
        });
        llShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Mode 1 tells ShareImageActivity to take its file from AppGlobals.imagePath
                    // rather than building a path from AppGlobals.fileName.
                    AppGlobals.sourceMode = 1;
                    Intent i = new Intent(ShareDeleteImageActivity.this, ShareImageActivity.class);
                    startActivity(i);

                    utilityAdClass.showInterstitial();

                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Recycling frees the pixel memory while the activity is being torn down. Nulling the
        // field keeps a second call from recycling the same bitmap again.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        System.gc();
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs before the views are looked up and uses the config's isThird flag. It loads the
     * interstitial without the online check that MoreappActivity makes.
     */
    public void setAd() {
        myApplication = (MyApplication) getApplication();
        utilityAdClass = new UtilityAdClass(this, myApplication.dittoEchoMirrorEffectAdclass.isGoogle, myApplication.dittoEchoMirrorEffectAdclass.isThird);
        utilityAdClass.loadInterstitial(getResources().getString(R.string.gInterstitial), getResources().getString(R.string.gInterstitial));

        UtilityAdClass.loadNativeAd(this, findViewById(R.id.fl_adplaceholder));

    }

}
