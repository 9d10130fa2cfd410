/*
 * Home screen: it records the screen size, density and app name in AppGlobals for later screens,
 * shows a native ad and wires four tiles. The start tile opens the system image picker with
 * request code 100, and onActivityResult passes the chosen image URI as the uri_img extra to
 * CropPicActivity. The other three tiles open CreationCropActivity, CreationSaveActivity and
 * SelectEffectActivity, each followed by an interstitial. Every tile first checks write-storage
 * permission; when it is missing the request is sent and the tap does nothing, so the user taps
 * again after granting. Each onResume reloads the interstitial.
 */
package smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity.Utils.UtilityAdClass;
import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.R;

public class StartActivity extends AppCompatActivity
{
    public AlertDialog.Builder builder;
    /**
     * Tiles from activity_start, each given a click listener in onCreate.
     */
    public RelativeLayout relativeSlashCreationCropd;
    public RelativeLayout relativeSlashCreationSaved;
    public RelativeLayout relativeSlashEcho;
    public RelativeLayout relativeSlashStart;


    /**
     * Application object holding the ad settings that onCreate passes on.
     */
    public MyApplication myApplication;
    /**
     * Created in onCreate; onResume skips ad loading while it is still null.
     */
    public UtilityAdClass utilityAdClass;

    public static Bitmap sourceBitmap = null;

    @SuppressLint({"NewApi"})
    public boolean checkStoragePermission() {
        // Below API 23, permissions are granted at install.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Request code 1; the answer arrives in onRequestPermissionsResult while the caller
        // returns false and does nothing.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code used for the gallery pick below.
        if (resultCode == RESULT_OK && requestCode == 100) {
            Intent intent = new Intent(this, CropPicActivity.class);
            // Reached only on RESULT_OK, when the picker returns an Intent whose data is the
            // chosen image URI.
            intent.putExtra("uri_img", data.getData().toString());
            startActivity(intent);
        }
    }

    @Override
    @SuppressLint({"InlinedApi"})
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), MoreappActivity.class);
        // Back goes to MoreappActivity and closes this screen instead of leaving the app.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Set before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);

        // The cast holds only if the manifest names MyApplication as the application class.
        myApplication = (MyApplication) getApplicationContext();

        utilityAdClass = new UtilityAdClass(this, myApplication.dittoEchoMirrorEffectAdclass.isGoogle, myApplication.dittoEchoMirrorEffectAdclass.isFirst);

        UtilityAdClass.loadNativeAd(this, findViewById(R.id.fl_adplaceholder));
        AppGlobals.appName = getResources().getString(R.string.app_name);
        // getSize gives the app's usable area in pixels, which can leave out system bars;
        // ImageAdapter sizes its grid tiles from this width.
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        AppGlobals.screenWidth = point.x;
        AppGlobals.screenHeight = point.y;
        // Scale from dp to px: at density 3.0, 16 dp is 48 px.
        AppGlobals.density = getResources().getDisplayMetrics().density;
        relativeSlashCreationCropd = findViewById(R.id.relativeSlashCreationCropd);
        relativeSlashCreationSaved = findViewById(R.id.relativeSlashCreationSaved);
        relativeSlashEcho = findViewById(R.id.relativeSlashEcho);
        relativeSlashStart = findViewById(R.id.relativeSlashStart);
        relativeSlashStart.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                try {
                    // A failed launch, such as no gallery app to pick with, is told to the user.
                    if (checkStoragePermission()) {
                        // The pick comes back through onActivityResult under request code 100.
                        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 100);
                    }
                } catch (Exception e) {
                    Toast.makeText(StartActivity.this, "No app can pick a picture", Toast.LENGTH_SHORT).show();
                }
            }
        });
        relativeSlashCreationCropd.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // Any exception here is swallowed and the tap does nothing.
                try {
                    if (checkStoragePermission()) {
                        startActivity(new Intent(StartActivity.this, CreationCropActivity.class));
                        // showInterstitial is called after startActivity, while this activity is
                        // still running.
                        utilityAdClass.showInterstitial();
                    }
                } catch (Exception e) {
                }
            }
        });
        relativeSlashCreationSaved.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                try {
                    if (checkStoragePermission()) {
                        startActivity(new Intent(StartActivity.this, CreationSaveActivity.class));
                        utilityAdClass.showInterstitial();
                    }
                } catch (Exception e) {
                }
            }
        });
        relativeSlashEcho.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                try {
                    if (checkStoragePermission()) {
                        startActivity(new Intent(StartActivity.this, SelectEffectActivity.class));
                        utilityAdClass.showInterstitial();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted permission request delivers empty results
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // Only grantResults[0] is checked because the request names one permission.
            onPermissionDenied();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // onCreate sets utilityAdClass before the first onResume, so this reloads the interstitial
        // each time the screen returns to the front.
        if (utilityAdClass != null) {
            setAd();
        }
    }

    private void onPermissionDenied() {
    }

    public void setAd() {
        // Both ad unit arguments come from R.string.gInterstitial.
        utilityAdClass.loadInterstitial(getResources().getString(R.string.gInterstitial), getResources().getString(R.string.gInterstitial));
    }
}
