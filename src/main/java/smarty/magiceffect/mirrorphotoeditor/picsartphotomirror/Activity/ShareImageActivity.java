/*
 * Displays the image about to be shared and offers three actions: share to one fixed package,
 * share to any app that accepts an image, and open the more-apps link. AppGlobals.sourceMode
 * selects the displayed file. Mode 1 uses AppGlobals.imagePath, and any other value builds a path
 * from the app name and AppGlobals.fileName. Universal Image Loader draws that file with a
 * placeholder while loading, for an empty URI or on failure. Both share handlers turn
 * AppGlobals.imagePath into a content URI through the package's ".fileprovider" authority and show
 * a toast on any error. Back press shows an interstitial after leaving.
 */
package smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity.Utils.UtilityAdClass;
import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.R;

public class ShareImageActivity extends AppCompatActivity {
    public ImageView shareImageView;
    public Bitmap imageBitmap;
    public File imageFile;
    public ImageLoader imageLoader;
    /**
     * Built in onCreate. RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, halving memory
     * for opaque images. considerExifParams applies the file's EXIF orientation.
     */
    public DisplayImageOptions displayOptions;
    public LinearLayout llShareAll, llmoreapp, llwhatsappshare;
    /**
     * Assigned only inside the share handlers, so it is still null when logged right after the
     * branch below.
     */
    public Uri shareUri;
    public String spacer = " ";
    public static String placeholderName = "robin";
    /**
     * Holds this activity and serves as the Context for the share-all handler's FileProvider call.
     */
    public ShareImageActivity contextActivity;

    public UtilityAdClass utilityAdClass;
    public MyApplication myApplication;

    @Override
    public void onBackPressed() {
        // super finishes the activity first, and the interstitial is then shown as the screen
        // leaves.
        super.onBackPressed();
        utilityAdClass.showInterstitial();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_activities__share_image);
        // Must be assigned before setAd, which reads the application's ad config through this
        // field.
        myApplication = (MyApplication) getApplicationContext();
        contextActivity = this;

        RelativeLayout adlayout = findViewById(R.id.adlayout);
        RelativeLayout adContainer = findViewById(R.id.adViewContainer);
        setAd();

        shareImageView = findViewById(R.id.ivShareImage);
        imageLoader = ImageLoader.getInstance();
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.image_loader_1).showImageForEmptyUri(R.drawable.image_loader_1).showImageOnFail(R.drawable.image_loader_1).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565);
        this.displayOptions = builder.build();
        this.llwhatsappshare = findViewById(R.id.linearShareWhatsapp);
        this.llShareAll = findViewById(R.id.linearShareAll);
        this.llmoreapp = findViewById(R.id.linearShareMoreApps);
        // In mode 1 the path comes from ShareDeleteImageActivity. Otherwise it is built as
        // <external storage>/DCIM/<app_name>/saved/<fileName>.png.
        if (AppGlobals.sourceMode == 1) {
            this.imageFile = new File(AppGlobals.imagePath);
            this.imageLoader.displayImage("file://" + this.imageFile, this.shareImageView, this.displayOptions);
            this.imageBitmap = BitmapFactory.decodeFile(AppGlobals.imagePath);
            Log.d("uriForFile", "uriForFile1==" + this.imageBitmap);
        } else {
            // Example: with AppGlobals.fileName "photo_12" the file is <external
            // storage>/DCIM/<app_name>/saved/photo_12.png.
            this.imageFile = new File(new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().toString())).append("/DCIM/").append(getApplicationContext().getResources().getString(R.string.app_name)).append("/").append("saved").append("/").append(AppGlobals.fileName).append(".png").toString());
            this.imageLoader.displayImage("file://" + this.imageFile, this.shareImageView, this.displayOptions);
            // Decodes the same path a second time. In this file imageBitmap is only logged, and
            // display goes through the image loader.
            this.imageBitmap = BitmapFactory.decodeFile(new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().toString())).append("/DCIM/").append(getApplicationContext().getResources().getString(R.string.app_name)).append("/").append("saved").append("/").append(AppGlobals.fileName).append(".png").toString());
            Log.d("uriForFile", "uriForFile2==" + this.imageBitmap);
        }
        Log.d("uriForFile", "uriForFile" + this.shareUri);
        this.llwhatsappshare.setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"WrongConstant"})
            public void onClick(View v) {
                try {
                    File file = new File(AppGlobals.imagePath);
                    String filePath = file.getAbsolutePath();
                    // The authority is the package name plus ".fileprovider", e.g. package "a.b"
                    // gives "a.b.fileprovider". getUriForFile throws IllegalArgumentException for
                    // a file outside the provider's configured paths, and the catch below turns
                    // that into a toast.
                    ShareImageActivity.this.shareUri = FileProvider.getUriForFile(ShareImageActivity.this, new StringBuilder(String.valueOf(ShareImageActivity.this.getPackageName())).append(".fileprovider").toString(), file);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.setType("image/*");
                    // The text extra carries a promotional line and a store listing link built
                    // from this app's package name.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Here's an amazing free app for ECHO Effect and DITTO Effect Image. \n" + "https://play.google.com/store/apps/details?id=" + ShareImageActivity.this.getPackageName());
                    if (filePath != null) {
                        shareIntent.putExtra(Intent.EXTRA_STREAM, ShareImageActivity.this.shareUri);
                        // setPackage limits delivery to that single package. If it is not
                        // installed, startActivity throws ActivityNotFoundException, which the
                        // generic catch reports as a toast.
                        shareIntent.setPackage("com.whatsapp");
                        ShareImageActivity.this.startActivity(shareIntent);
                    }
                } catch (Exception e) {
                    Toast toast = Toast.makeText(ShareImageActivity.this, "Please try again...", Toast.LENGTH_LONG);
                    // Centers the toast and halves its default x and y offsets.
                    toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                    toast.show();
                }
            }
        });
        this.llShareAll.setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"WrongConstant"})
            public void onClick(View v) {
                try {
                    File file = new File(AppGlobals.imagePath);
                    String filePath = file.getAbsolutePath();
                    // Same URI construction as the single-package share, but using contextActivity
                    // as the Context.
                    ShareImageActivity.this.shareUri = FileProvider.getUriForFile(ShareImageActivity.this.contextActivity, new StringBuilder(String.valueOf(ShareImageActivity.this.getPackageName())).append(".fileprovider").toString(), file);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Here's an amazing free app for ECHO Effect and DITTO Effect Image. \n" + "https://play.google.com/store/apps/details?id=" + ShareImageActivity.this.getPackageName());
                    if (filePath != null) {
                        shareIntent.putExtra(Intent.EXTRA_STREAM, ShareImageActivity.this.shareUri);
                        ShareImageActivity.this.startActivity(shareIntent);
                    }
                } catch (Exception e) {
                    Toast toast = Toast.makeText(ShareImageActivity.this, "Please try again...", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                    toast.show();
                }
            }
        });
        this.llmoreapp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Opens AppGlobals.moreAppsUrl with ACTION_VIEW. Only a missing handler is
                    // caught; it is reported with a long toast.
                    ShareImageActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppGlobals.moreAppsUrl)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ShareImageActivity.this, "You don't have Google Play installed OR Internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });


    }

    /**
     * Relies on myApplication having been assigned in onCreate and uses the config's isThird flag.
     * The native ad is loaded into fl_adplaceholder.
     */
    public void setAd() {

        utilityAdClass = new UtilityAdClass(this, myApplication.dittoEchoMirrorEffectAdclass.isGoogle, myApplication.dittoEchoMirrorEffectAdclass.isThird);
        utilityAdClass.loadInterstitial(getResources().getString(R.string.gInterstitial), getResources().getString(R.string.gInterstitial));

        UtilityAdClass.loadNativeAd(this, findViewById(R.id.fl_adplaceholder));

    }
}
