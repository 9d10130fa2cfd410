/*
 * Drives the free-hand crop screen and its CroperView under Robolectric. A picture comes either
 * from a file URI in the intent or from the static StartActivity.sourceBitmap. Touch traces are
 * replayed onto the view, the screen's buttons are clicked, and each test checks what is shown,
 * toasted and written to the app's DCIM folder. Background saving runs on a paused executor, so a
 * test can see the loading dialog before the work finishes. The main looper is advanced by hand.
 */
package smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity.view.CroperView;
import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.R;

@RunWith(RobolectricTestRunner.class)
public class CropPicActivityTest {

    /**
     * Nothing submitted to this runs until runAll, so a test controls exactly when the save
     * happens.
     */
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void setUp() {
        // Both values are static and would otherwise carry over from an earlier test.
        CroperView.points = new ArrayList<>();
        StartActivity.sourceBitmap = null;
        // Sends AsyncTask work to the paused executor instead of running it on its own.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    /** A picture red on its left half and blue on its right half. */
    private static Bitmap picture(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        fill(bitmap, width / 2, 0, width, height, Color.BLUE);
        return bitmap;
    }

    private static void fill(Bitmap bitmap, int left, int top, int right, int bottom, int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        new Canvas(bitmap).drawRect(left, top, right, bottom, paint);
    }

    /**
     * The first pair of coordinates becomes DOWN, the last becomes UP and the rest become MOVE.
     * Each event is stamped one step later than the one before it.
     */
    private static void trace(View view, int... xy) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i, action, xy[i], xy[i + 1], 0));
        }
    }

    /**
     * Returns an empty array when the folder does not exist yet.
     */
    private static File[] savedFiles() {
        File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/"
                + RuntimeEnvironment.getApplication().getString(R.string.app_name));
        File[] files = folder.listFiles();
        return files == null ? new File[0] : files;
    }

    private static Bitmap read(File file) throws Exception {
        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Null means the crop preview has not been filled in.
     */
    private static Bitmap preview(CropPicActivity activity) {
        Drawable shown = ((ImageView) activity.findViewById(R.id.imgFreeCropMyImage)).getDrawable();
        return shown == null ? null : ((BitmapDrawable) shown).getBitmap();
    }

    /**
     * Advances the main looper's clock, running anything posted with a delay up to that point.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void tracedLoopIsSavedAsATrimmedPng() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture(150, 100).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropPicActivity.class)
                .putExtra("uri_img", Uri.fromFile(file).toString());
        CropPicActivity activity = Robolectric.buildActivity(CropPicActivity.class, intent).setup().get();
        // Tapping the help overlay hides it before the picture is traced.
        activity.findViewById(R.id.relFreeCropHelp).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.relFreeCropHelp).getVisibility());

        CroperView view = activity.croperView;
        int w = view.getWidth(), h = view.getHeight();
        int screen = activity.getResources().getDisplayMetrics().widthPixels;
        // The 150x100 picture is scaled to just under the screen's width, keeping its 3:2 shape.
        // That gives a height of about two thirds of the width, within 3 px.
        assertTrue(w >= screen - 21 && w < screen);
        assertEquals(w * 2 / 3, h, 3);

        // A finger's loop over all but the top-left corner, ending 20 px short of its start.
        trace(view, w - 6, 60, w - 6, h - 6, 5, h - 6, 5, 150, 150, 5, w - 6, 5, w - 6, 40);
        // Done must show the cut-out in the preview at once. The save then continues in the
        // background.
        activity.findViewById(R.id.freeCropLinDone).performClick();
        assertNotNull(preview(activity));
        // The loading dialog is checked only after the clock has moved on 100 ms.
        idle(100);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("Saving Photo...", ((TextView) loading.findViewById(R.id.txtProgress)).getText().toString());
        // runAll performs the save. Idling delivers the result on the main thread, which closes
        // the dialog, shows the toast and finishes the screen.
        background.runAll();
        idle(0);
        assertFalse(loading.isShowing());
        assertEquals("Saving photo in Crop Image", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        File[] saved = savedFiles();
        assertEquals(1, saved.length);
        Bitmap png = read(saved[0]);
        // The saved PNG must match the view's size. The untraced top-left corner, at (3,3), must
        // be fully transparent.
        assertEquals(w + "x" + h, png.getWidth() + "x" + png.getHeight());
        assertEquals(0, Color.alpha(png.getPixel(3, 3)));
        int red = png.getPixel(w / 4, h * 3 / 4), blue = png.getPixel(w * 3 / 4, h / 2);
        // Samples taken from the lower-left and right parts of the cut-out must keep the picture's
        // red and blue, within a small tolerance.
        assertTrue(Integer.toHexString(red), Color.alpha(red) > 200 && Color.red(red) > 240 && Color.blue(red) < 15);
        assertTrue(Integer.toHexString(blue), Color.alpha(blue) > 200 && Color.blue(blue) > 240 && Color.red(blue) < 15);
    }

    @Test
    public void editFromTheListRotatesAndResets() {
        // With no intent, the screen takes its picture from StartActivity.sourceBitmap.
        StartActivity.sourceBitmap = picture(150, 100);
        CropPicActivity activity = Robolectric.buildActivity(CropPicActivity.class).setup().get();
        activity.findViewById(R.id.relFreeCropHelp).performClick();
        int w = activity.croperView.getWidth(), h = activity.croperView.getHeight();
        activity.findViewById(R.id.freeCropLinRotate).performClick();
        idle(0);
        // Rotating by a quarter turn swaps the view's width and height.
        assertEquals(h + "x" + w, activity.croperView.getWidth() + "x" + activity.croperView.getHeight());
        // The picture's left half is now on top.
        assertEquals(Color.RED, activity.sourceBitmap.getPixel(h / 2, 10));
        assertEquals(Color.BLUE, activity.sourceBitmap.getPixel(h / 2, w - 10));

        View traced = activity.croperView;
        // The last point, (25,30), is 5 and 10 from the start, which is 125 squared and within
        // 900. The trace passed (150,150), so it counts as closed.
        trace(traced, 20, 20, 150, 150, 25, 30);
        activity.findViewById(R.id.freeCropLinDone).performClick();
        assertNotNull(preview(activity));
        // Reset must clear the preview and swap in a fresh CroperView, added as the layout's last
        // child.
        activity.findViewById(R.id.freeCropLinReset).performClick();
        assertNull(preview(activity));
        ViewGroup parent = activity.findViewById(R.id.relMainFreeCrop);
        assertNotSame(traced, activity.croperView);
        assertSame(activity.croperView, parent.getChildAt(parent.getChildCount() - 1));
    }

    @Test
    public void onlyATraceBackNearItsStartIsClosed() {
        CroperView view = new CroperView(RuntimeEnvironment.getApplication(), picture(200, 200));
        // The trace ends at (30,45), which is 725 squared from its start, so it is closed. The
        // second trace ends at (20,180), which is 25600 away, so it is not.
        trace(view, 20, 20, 180, 20, 180, 180, 20, 180, 30, 45);
        assertTrue(CroperView.isCropInside());
        trace(view, 20, 20, 180, 20, 180, 180, 20, 180);
        assertFalse(CroperView.isCropInside());
    }

    @Test
    public void cutOutIsTrimmedToItsOpaquePixels() throws Exception {
        StartActivity.sourceBitmap = picture(150, 100);
        CropPicActivity activity = Robolectric.buildActivity(CropPicActivity.class).setup().get();
        Bitmap cut = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        // Nothing opaque: kept whole.
        activity.SaveBitmap(cut);
        background.runAll();
        idle(0);
        // A bitmap with no opaque pixels is saved at its full 100 px width.
        assertEquals(100, read(savedFiles()[0]).getWidth());
        assertTrue(savedFiles()[0].delete());

        // The green block spans x 20 to 60 and y 30 to 50, so trimming must leave exactly 40x20
        // green pixels.
        fill(cut, 20, 30, 60, 50, Color.GREEN);
        activity.SaveBitmap(cut);
        background.runAll();
        idle(0);
        Bitmap png = read(savedFiles()[0]);
        assertEquals("40x20", png.getWidth() + "x" + png.getHeight());
        assertEquals(Color.GREEN, png.getPixel(0, 0));
        assertEquals(Color.GREEN, png.getPixel(39, 19));
    }

    @Test
    public void pictureJustUnderABoundDoesNotGrowPastIt() {
        DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        // Each bound is the screen size less a margin: the density in px across, and 60 times the
        // density in px down.
        int maxWidth = screen.widthPixels - (int) screen.density, maxHeight = screen.heightPixels - (int) (60 * screen.density);
        StartActivity.sourceBitmap = picture(maxWidth - 25, 20);
        // A picture 25 px under a bound is checked not to come out past that bound after scaling.
        assertTrue(Robolectric.buildActivity(CropPicActivity.class).setup().get().sourceBitmap.getWidth() <= maxWidth);
        StartActivity.sourceBitmap = picture(20, maxHeight - 25);
        assertTrue(Robolectric.buildActivity(CropPicActivity.class).setup().get().sourceBitmap.getHeight() <= maxHeight);
    }

    @Test
    public void pictureThatCannotBeDecodedClosesTheScreen() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("not a picture".getBytes("UTF-8"));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropPicActivity.class)
                .putExtra("uri_img", Uri.fromFile(file).toString());
        // A file that does not decode as an image must close the screen and show a toast.
        CropPicActivity activity = Robolectric.buildActivity(CropPicActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals("Could not open the picture", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doneWithoutATraceAsksForOne() {
        StartActivity.sourceBitmap = picture(150, 100);
        CropPicActivity activity = Robolectric.buildActivity(CropPicActivity.class).setup().get();
        // Done with no trace must leave everything unchanged. No dialog, preview, file or finish
        // may follow, even after time passes and background work runs.
        activity.findViewById(R.id.freeCropLinDone).performClick();
        idle(200);
        background.runAll();
        assertEquals("Please Crop it", ShadowToast.getTextOfLatestToast());
        assertNull(preview(activity));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, savedFiles().length);
        assertFalse(activity.isFinishing());
    }
}
