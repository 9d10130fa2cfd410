/*
 * Holds values that the screens share through static fields, and turns a laid-out view into a
 * bitmap. The fields start unset, apart from moreAppsUrl, and are read and written directly by
 * whichever screen needs them.
 */
package smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity.Utils.Utils;

/**
 * Values shared between the screens, and the capture of a view into a bitmap.
 */
public class AppGlobals {
    public static String appName;
    public static int screenWidth, screenHeight;
    public static float density;
    /** Path of the picture that the share screens show and send. */
    public static String imagePath;
    /** Name, without extension, of the last picture an editor saved. */
    public static String fileName;
    public static String folderName;
    /** 1 when ShareImageActivity is to show imagePath. */
    public static int sourceMode;
    /**
     * Copied from Utils.BASE_URL once, when this class is first loaded.
     */
    public static String moreAppsUrl = Utils.BASE_URL;
    /** The picture that CretionEchoActivity hands back to the editors. */
    public static Bitmap selectedBitmap;

    /**
     * Draws the view at its laid-out size into a new ARGB_8888 bitmap.
     */
    public static Bitmap captureView(View view) {
        // The view must already be laid out: a width or height of 0 makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
