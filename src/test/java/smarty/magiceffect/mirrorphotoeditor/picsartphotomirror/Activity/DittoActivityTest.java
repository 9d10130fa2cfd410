/*
 * Drives DittoActivity through Robolectric the way a user does. It opens the editor from the ditto
 * tile on SelectEffectActivity, returns a picture through the crop result, then taps layout,
 * background, flip, save and gallery controls and checks pixels in view captures and saved PNGs.
 * The tests share the AppGlobals statics (selectedBitmap, fileName) and the paused main looper.
 * Each action that queues work is followed by idle(), so posted callbacks and AsyncTask
 * onPostExecute run before the assertions read anything.
 */
package smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.R;

@RunWith(RobolectricTestRunner.class)
public class DittoActivityTest {

    /**
     * Runs before every test, so each AsyncTask the editor starts has finished its background half
     * by the time execute() returns.
     */
    @Before
    public void runTasksInline() {
        // doInBackground runs inside execute(); onPostExecute still waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Drains every task queued on the paused main looper, including onPostExecute bodies and work
     * posted after layout.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reaches the editor only through the intent the chooser builds, so any extras it adds are
     * present. setup() takes the activity to resumed and visible, and the final idle lets
     * post-layout work run.
     */
    private static DittoActivity open() {
        SelectEffectActivity select = Robolectric.buildActivity(SelectEffectActivity.class).setup().get();
        select.findViewById(R.id.ivDitto).performClick();
        Intent started = shadowOf(select).getNextStartedActivity();
        DittoActivity a = Robolectric.buildActivity(DittoActivity.class, started).setup().get();
        idle();
        return a;
    }

    /** Left half red, right half blue, so a mirror shows. */
    private static Bitmap picture() {
        // A 40×40 picture with columns 0–19 red and 20–39 blue. A horizontal flip swaps the
        // halves, so a sample a quarter of the way across reads red before the flip and blue after
        // it.
        Bitmap pic = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        pic.eraseColor(Color.RED);
        for (int x = 20; x < 40; x++) {
            for (int y = 0; y < 40; y++) {
                pic.setPixel(x, y, Color.BLUE);
            }
        }
        return pic;
    }

    /** BitmapFactory.decodeFile needs java.io opened to Robolectric on Java 17, hence streams. */
    private static Bitmap decode(File file) throws Exception {
        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** Taps ibEchoCropImage and hands the picture back as CretionEchoActivity does. */
    private static void pick(DittoActivity a, Bitmap picked) {
        // The request code, target class and crop_type extra are asserted so that any change in
        // how the editor asks for a crop fails here first.
        a.findViewById(R.id.ibEchoCropImage).performClick();
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1008, request.requestCode);
        assertEquals(CretionEchoActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals("ditto", request.intent.getStringExtra("crop_type"));
        // The picture travels in AppGlobals.selectedBitmap, not in the result intent, so it must
        // be set before receiveResult delivers the result.
        AppGlobals.selectedBitmap = picked;
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, new Intent(a, DittoActivity.class));
        idle();
    }

    /**
     * Turns v's window position into coordinates inside root's capture and samples a quarter
     * across and halfway down. Example: root at (0,100) and an 80×60 view at (40,160) give the
     * sample point (40+20, 60+30) = (60,90).
     */
    private static int pixelAt(Bitmap b, View root, View v) {
        int[] r = new int[2], c = new int[2];
        root.getLocationInWindow(r);
        v.getLocationInWindow(c);
        return b.getPixel(c[0] - r[0] + v.getWidth() / 4, c[1] - r[1] + v.getHeight() / 2);
    }

    @Test
    public void pickedPictureInChosenLayoutOverChosenBackgroundIsSavedAndShared() throws Exception {
        DittoActivity a = open();
        pick(a, picture());
        // Chooses layout 6 and then background 2 from the background strip. The idle lets the
        // layout settle before relativeEcho1's size is read.
        a.findViewById(R.id.ibEchoMirrorType6).performClick();
        a.findViewById(R.id.ibEchoBackground).performClick();
        a.findViewById(R.id.ibEchoBackground2).performClick();
        idle();
        View echo = a.findViewById(R.id.relativeEcho1);
        assertTrue(echo.getWidth() > 0 && echo.getHeight() > 0);

        a.findViewById(R.id.ibEchoSave).performClick();
        idle();

        assertEquals("Saving photo in your Creations", ShadowToast.getTextOfLatestToast());
        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/"
                + a.getString(R.string.app_name) + "/saved/" + AppGlobals.fileName + ".png");
        assertTrue(saved.getPath(), saved.isFile());
        Bitmap out = decode(saved);
        // The opaque background fills the capture, so the trim keeps all of it.
        assertEquals(echo.getWidth(), out.getWidth());
        assertEquals(echo.getHeight(), out.getHeight());
        // The sample point two pixels in from the bottom-right corner must show the first pixel of
        // background drawable 2. This relies on layout 6 leaving that corner uncovered by copies.
        int background = BitmapFactory.decodeResource(a.getResources(), R.drawable.image_big_echo_2).getPixel(0, 0);
        assertEquals(background, out.getPixel(out.getWidth() - 2, out.getHeight() - 2));
        // Red a quarter of the way across copy frame1_4 shows that the picture appears there
        // unflipped.
        assertEquals(Color.RED, pixelAt(out, echo, a.findViewById(R.id.frame1_4)));
        // A save ends by starting the share screen.
        assertEquals(ShareImageActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savingUnderAnUnchangedNameReplacesTheFileAndAFailedOpenFails() throws Exception {
        DittoActivity a = open();
        AppGlobals.fileName = "same";
        Bitmap red = picture(), blue = picture();
        red.eraseColor(Color.RED);
        blue.eraseColor(Color.BLUE);
        assertTrue(a.saveImageFile("", 100, red));
        assertTrue(a.saveImageFile("", 100, blue));
        File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/" + a.getString(R.string.app_name) + "/saved");
        assertEquals(Color.BLUE, decode(new File(folder, "same.png")).getPixel(0, 0));
        // A folder in the file's place cannot be opened for writing.
        AppGlobals.fileName = "taken";
        assertTrue(new File(folder, "taken.png").mkdir());
        // A failed open is reported as false rather than thrown.
        assertFalse(a.saveImageFile("", 100, red));
    }

    @Test
    public void pinchZoomsAndADragPansOnlyWhileZoomed() {
        DittoActivity a = open();
        pick(a, picture());
        // The two fingers spread from 400 to 800 px apart, which must raise scale above 1.
        Gestures.pinch(a, 400, 800);
        assertTrue(a.scale > 1f);
        Gestures.drag(a, 100, 100, 30, 20);
        // While zoomed, a 30 px sideways drag moves echoLayout by exactly 30.
        assertEquals(30f, a.echoLayout.getTranslationX(), 0f);
        // A new picture starts unzoomed, and a drag then leaves it in place.
        pick(a, picture());
        Gestures.drag(a, 200, 200, 20, 20);
        assertEquals(0f, a.echoLayout.getTranslationX(), 0f);
        // Pinching from 2000 in to 400 shrinks the zoom, and scale must stay positive.
        Gestures.pinch(a, 2000, 400);
        assertTrue(a.scale > 0f);
    }

    @Test
    public void selectBgsLeavesOnlyTheFrameItsTypeNames() {
        DittoActivity a = open();
        // frames and types pair up by index, so types[i] must show only frames[i]. For example,
        // type 17 at index 15 shows frame11. There is no type 16.
        int[] frames = {R.id.First_17, R.id.First_18, R.id.First_19, R.id.First_20, R.id.First_21,
                R.id.frame1, R.id.frame2, R.id.frame3, R.id.frame4, R.id.frame5, R.id.frame6, R.id.frame7,
                R.id.frame8, R.id.frame9, R.id.frame10, R.id.frame11, R.id.frame12, R.id.frame13,
                R.id.frame14, R.id.frame15};
        int[] types = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 17, 18, 19, 20, 21};
        // Walking from last to first makes each click hide the frame the previous click showed,
        // not just the starting one.
        for (int i = types.length - 1; i >= 0; i--) {
            int button = a.getResources().getIdentifier("ibEchoMirrorType" + types[i], "id", a.getPackageName());
            a.findViewById(button).performClick();
            for (int j = 0; j < frames.length; j++) {
                assertEquals("type " + types[i] + ", frame " + j, i == j ? View.VISIBLE : View.INVISIBLE,
                        a.findViewById(frames[j]).getVisibility());
            }
        }
    }

    @Test
    public void flipMirrorsEveryCopyAndTwiceRestoresIt() {
        DittoActivity a = open();
        pick(a, picture());
        View echo = a.findViewById(R.id.relativeEcho1);
        // imagef17_6 is one copy of the picture, which is red a quarter of the way across before
        // any flip.
        View copy = a.findViewById(R.id.imagef17_6);
        Bitmap before = AppGlobals.captureView(echo);
        assertEquals(Color.RED, pixelAt(before, echo, copy));

        a.findViewById(R.id.ibEchoFlip).performClick();
        idle();
        Bitmap once = AppGlobals.captureView(echo);
        assertEquals(Color.BLUE, pixelAt(once, echo, copy));

        a.findViewById(R.id.ibEchoFlip).performClick();
        idle();
        // Two flips must give back a pixel-identical capture.
        assertTrue(before.sameAs(AppGlobals.captureView(echo)));
    }

    @Test
    public void galleryPictureCutInTheDialogBecomesTheBackground() throws Exception {
        DittoActivity a = open();
        a.findViewById(R.id.ibEchoBackground).performClick();
        // The gallery button is reached as the first child of the row that holds
        // ibEchoBackground1.
        View gallery = ((ViewGroup) a.findViewById(R.id.ibEchoBackground1).getParent()).getChildAt(0);
        gallery.performClick();
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(100, request.requestCode);
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, request.intent.getData());
        // The picture is written to the cache as a PNG and returned as a file URI, so the activity
        // loads it the same way it loads a gallery pick.
        File png = new File(a.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Crop stays disabled until the load queued on the looper finishes. Only after idle() is
        // it enabled and linearCropDialog gone.
        assertFalse(dialog.findViewById(R.id.buttonCrop).isEnabled());
        idle();
        assertTrue(dialog.findViewById(R.id.buttonCrop).isEnabled());
        assertEquals(View.GONE, dialog.findViewById(R.id.linearCropDialog).getVisibility());
        View crop = dialog.findViewById(R.id.relativeCropDialog);
        int w = crop.getWidth(), h = crop.getHeight();
        assertTrue(w > 0 && h > 0);
        Bitmap shown = AppGlobals.captureView(crop);
        // Unrotated, the dialog shows red on its left quarter and blue on its right.
        assertEquals(Color.RED, shown.getPixel(w / 4, h / 2));
        assertEquals(Color.BLUE, shown.getPixel(w * 3 / 4, h / 2));

        dialog.findViewById(R.id.buttonRotate).performClick();
        dialog.findViewById(R.id.buttonCrop).performClick();
        idle();
        assertFalse(dialog.isShowing());
        Bitmap background = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.imgEcho1)).getDrawable()).getBitmap();
        // After a clockwise rotation, red sits above blue. The samples assume the square picture
        // is scaled to width w and centred in height h. With w = 400, red is read at h/2 − 100 and
        // blue at h/2 + 100.
        assertEquals(w, background.getWidth());
        assertEquals(Color.RED, background.getPixel(w / 2, h / 2 - w / 4));
        assertEquals(Color.BLUE, background.getPixel(w / 2, h / 2 + w / 4));
    }
}
