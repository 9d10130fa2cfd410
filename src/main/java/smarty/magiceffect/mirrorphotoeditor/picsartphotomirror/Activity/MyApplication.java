/*
 * Sets up the image loader once for the whole process and owns one ad object for the app's
 * lifetime.
 */
package smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: holds the ad switches and sets up the image loader that the grids and the
 * share screen use.
 */
public class MyApplication extends Application {

    public DittoEchoMirrorEffectAdclass dittoEchoMirrorEffectAdclass = new DittoEchoMirrorEffectAdclass();

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any activity is created, so the loader is ready before a grid or screen asks
        // for it.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
