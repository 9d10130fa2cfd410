/*
 * Drives EchoActivity through Robolectric from the chooser's echo tile. It covers picking a
 * picture, choosing layouts and backgrounds, saving, zooming and panning, and cutting a gallery
 * picture into the background. Pictures come back through AppGlobals.selectedBitmap with a crop
 * result, and gallery bytes are served by a content URI registered on the shadow resolver. Every
 * open() installs the inline AsyncTask executor, and the looper is idled after actions whose
 * results are read.
 */
package smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.R;

@RunWith(RobolectricTestRunner.class)
public class EchoActivityTest {

    /** Opens the echo editor as the effect chooser does, with its views laid out. */
    private static EchoActivity open() {
        // AsyncTasks run inside execute(); their onPostExecute waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SelectEffectActivity chooser = Robolectric.buildActivity(SelectEffectActivity.class).setup().get();
        chooser.findViewById(R.id.ivEcho).performClick();
        Intent started = shadowOf(chooser).getNextStartedActivity();
        // The chooser must target EchoActivity, and its intent is used unchanged to build the
        // editor.
        assertEquals(EchoActivity.class.getName(), started.getComponent().getClassName());
        EchoActivity activity = Robolectric.buildActivity(EchoActivity.class, started).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps ibEchoCropImage and hands the picture back as CretionEchoActivity does. */
    private static void pick(EchoActivity activity, Bitmap picture) {
        activity.findViewById(R.id.ibEchoCropImage).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CretionEchoActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals("echo", crop.intent.getStringExtra("crop_type"));
        // Unlike the ditto helper, nothing here idles the looper. Callers that read drawn results
        // call idle() themselves.
        assertEquals(1009, crop.requestCode);
        AppGlobals.selectedBitmap = picture;
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent(activity, EchoActivity.class));
    }

    private static List<Integer> visibleLayouts(EchoActivity activity) {
        List<Integer> shown = new ArrayList<>();
        // Lists, in ascending order, which of the twelve numbered relativeEchoView layouts are
        // currently visible.
        for (int k = 1; k <= 12; k++) {
            int id = activity.getResources().getIdentifier("relativeEchoView" + k, "id", activity.getPackageName());
            if (activity.findViewById(id).getVisibility() == View.VISIBLE) {
                shown.add(k);
            }
        }
        return shown;
    }

    @Test
    public void pickedPictureOverChosenBackgroundIsSavedAndShared() throws Exception {
        EchoActivity activity = open();
        // What CretionEchoActivity hands back for the creation the user taps.
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        pick(activity, picture);

        // Layout 3 and background 5 are chosen before saving. The idle after the save tap lets the
        // save task's onPostExecute run.
        activity.findViewById(R.id.ibEchoMirrorType3).performClick();
        activity.findViewById(R.id.ibEchoBackground).performClick();
        activity.findViewById(R.id.ibEchoBackground5).performClick();
        activity.findViewById(R.id.ibEchoSave).performClick();
        idle();

        String app = activity.getString(R.string.app_name);
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/" + app + "/saved").listFiles();
        // Expects exactly one file, so the saved folder must start empty in each test.
        assertEquals(1, saved.length);
        // The file name is the app name, an underscore, digits and ".png". Pattern.quote makes any
        // special characters in the app name match literally.
        assertTrue(saved[0].getName(), saved[0].getName().matches(Pattern.quote(app) + "_\\d+\\.png"));
        Bitmap png;
        try (FileInputStream in = new FileInputStream(saved[0])) {
            png = BitmapFactory.decodeStream(in);
        }
        // The opaque background fills the capture, so the trim keeps all of it.
        assertEquals(activity.findViewById(R.id.relativeEcho1).getWidth(), png.getWidth());
        assertEquals(activity.findViewById(R.id.relativeEcho1).getHeight(), png.getHeight());
        int background = BitmapFactory.decodeResource(activity.getResources(), R.drawable.image_big_echo_5).getPixel(0, 0);
        // Layout 3 leaves the top left corner free; its first, opaque copy starts 85 dp down.
        assertEquals(background, png.getPixel(5, 5));
        // (20,160) lies inside the first copy of the green picture.
        assertEquals(Color.GREEN, png.getPixel(20, 160));
        assertEquals("Saving photo in your Creations", ShadowToast.getTextOfLatestToast());
        assertEquals(ShareImageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pinchZoomsAndADragPansOnlyWhileZoomed() {
        EchoActivity activity = open();
        Gestures.pinch(activity, 400, 800);
        assertTrue(activity.scaleFactor > 1f);
        Gestures.drag(activity, 100, 100, 30, 20);
        assertEquals(30f, activity.echoPreviewLayout.getTranslationX(), 0f);
        // A new picture starts unzoomed, and a drag then leaves it in place.
        pick(activity, Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        Gestures.drag(activity, 200, 200, 20, 20);
        assertEquals(0f, activity.echoPreviewLayout.getTranslationX(), 0f);
        Gestures.pinch(activity, 2000, 400);
        assertTrue(activity.scaleFactor > 0f);
    }

    @Test
    public void editorOpensWhenItsTempFolderCannotBeMade() throws Exception {
        // A plain file is created at dcim/Temp, so a folder cannot be made at that path. Opening
        // the editor must still not finish it.
        File temp = new File(Environment.getExternalStorageDirectory(), "dcim/Temp");
        assertTrue(temp.getParentFile().mkdirs() && temp.createNewFile());
        assertFalse(open().isFinishing());
    }

    @Test
    public void mirrorTypeShowsOnlyItsOwnLayout() {
        EchoActivity activity = open();
        assertEquals(Arrays.asList(1), visibleLayouts(activity));
        // ibEchoMirror opens the strip of layout buttons, and each type button must leave exactly
        // its own layout visible.
        activity.findViewById(R.id.ibEchoMirror).performClick();
        // Type 2 is handled after the switch, type 7 inside its nested default.
        activity.findViewById(R.id.ibEchoMirrorType2).performClick();
        assertEquals(Arrays.asList(2), visibleLayouts(activity));
        activity.findViewById(R.id.ibEchoMirrorType7).performClick();
        assertEquals(Arrays.asList(7), visibleLayouts(activity));
    }

    @Test
    public void galleryRotateThenCutPutsRotatedPictureBehind() throws Exception {
        EchoActivity activity = open();
        // A wide picture: red on the left half, blue on the right.
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        for (int x = 100; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                picture.setPixel(x, y, Color.BLUE);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The URI is registered with the shadow resolver, so opening it yields the PNG bytes of
        // the 200×100 picture.
        Uri uri = Uri.parse("content://media/external/images/media/42");
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));

        activity.findViewById(R.id.ibEchoBackground).performClick();
        // The gallery button is the first child of the strip inside hscCropImage.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.hscCropImage)).getChildAt(0);
        strip.getChildAt(0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // The idle loads the picked picture into activity.dialog before rotate and crop are
        // tapped.
        idle();
        activity.dialog.findViewById(R.id.buttonRotate).performClick();
        activity.dialog.findViewById(R.id.buttonCrop).performClick();
        idle();

        assertFalse(activity.dialog.isShowing());
        Bitmap behind = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imgEcho1)).getDrawable()).getBitmap();
        // Turned clockwise, the red half is on top and the blue half below, filling the height.
        int x = behind.getWidth() / 2;
        // Rotated, the 200×100 picture becomes 100 wide and 200 tall. Red fills the top half, read
        // at a quarter of the height, and blue the bottom half, read at three quarters.
        assertArrayEquals(new int[]{Color.RED, Color.BLUE},
                new int[]{behind.getPixel(x, behind.getHeight() / 4), behind.getPixel(x, behind.getHeight() * 3 / 4)});
    }
}
