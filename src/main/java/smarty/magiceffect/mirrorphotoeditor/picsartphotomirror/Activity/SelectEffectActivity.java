/*
 * Presents a menu with two image buttons, each opening an effect editor (DittoActivity or
 * EchoActivity) and then showing an interstitial ad over it. onCreate builds the ad helper from
 * the application's ad config with its isGoogle and isSix flags and loads a native ad into the
 * placeholder. Each onResume, including the first, reloads the interstitial, so one is requested
 * again after the user returns from an editor.
 */
package smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity.Utils.UtilityAdClass;
import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.R;

public class SelectEffectActivity extends AppCompatActivity {

    public ImageView dittoImageView, echoImageView;
    public static int SPLASH_TIME_OUT = 6000;
    public SharedPreferences appPreferences;
    public UtilityAdClass utilityAdClass;
    public MyApplication myApplication;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_select_effect);

        myApplication = (MyApplication) getApplication();
        utilityAdClass = new UtilityAdClass(this, myApplication.dittoEchoMirrorEffectAdclass.isGoogle, myApplication.dittoEchoMirrorEffectAdclass.isSix);

        UtilityAdClass.loadNativeAd(this, findViewById(R.id.fl_adplaceholder));

        dittoImageView = findViewById(R.id.ivDitto);
        echoImageView = findViewById(R.id.ivEcho);

        dittoImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(SelectEffectActivity.this, DittoActivity.class));
                getUtilityAdClass(SelectEffectActivity.this).showInterstitial();
            }
        });
        echoImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(SelectEffectActivity.this, EchoActivity.class));
                getUtilityAdClass(SelectEffectActivity.this).showInterstitial();
            }
        });
    }

    /**
     * Static accessor used by the click listeners. It returns the activity's field as it stands,
     * which is null until onCreate has assigned it.
     */
    public static UtilityAdClass getUtilityAdClass(SelectEffectActivity selectEffectActivity) {
        return selectEffectActivity.utilityAdClass;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Guards against the helper not yet being built. In the normal lifecycle onCreate has
        // already set it before the first onResume.
        if (utilityAdClass != null) {
            setFullAd();
        }
    }

    /**
     * Both the interstitial ids passed are the same gInterstitial string. Illegal-state and
     * null-pointer failures are printed and swallowed, so a failed ad load does not stop the
     * screen from resuming.
     */
    public void setFullAd() {
        try {
            utilityAdClass.loadInterstitial(getResources().getString(R.string.gInterstitial), getResources().getString(R.string.gInterstitial));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
