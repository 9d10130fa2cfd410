/*
 * Covers the share screens that follow an editor save or a picture chosen from the creations list.
 * Editor saves are started directly as DittoSaveTask or EchoSaveTask, and settle() then polls with
 * short sleeps and looper idles until work from other threads shows up. The tests check the shown
 * bitmap by its width, that the send intents stream the saved file's exact bytes, and delete
 * confirmation through an alert dialog. Files live under DCIM/<app name>/saved on shadow external
 * storage.
 */
package smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.R;

@RunWith(RobolectricTestRunner.class)
public class ShareScreensTest {

    private static File saved(String name) {
        return new File(Environment.getExternalStorageDirectory(), "DCIM/"
                + RuntimeEnvironment.getApplication().getString(R.string.app_name) + "/saved/" + name);
    }

    /**
     * Writes a blank 6×4 PNG, creating the folder first, so the screen showing it can be
     * recognised by its width of 6.
     */
    private static File savedFile(String name) throws Exception {
        File f = saved(name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Idles the main looper until the work of other threads meets the condition. */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void assertShows(ImageView view, int width) throws InterruptedException {
        // The bitmap loads asynchronously, so the check waits until a BitmapDrawable of the
        // expected width is set.
        settle(() -> view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == width);
        assertEquals(width, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    }

    private static void press(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the activity started by the tap, or null if none started.
     */
    private static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Reads the EXTRA_STREAM URI through the content resolver and compares the bytes with the
     * file. The share text must end with id= followed by the app's package name.
     */
    private static void assertSends(Intent sent, String pkg, File file) throws Exception {
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/*", sent.getType());
        assertEquals(pkg, sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + RuntimeEnvironment.getApplication().getPackageName()));
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver()
                .openInputStream(sent.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void shareScreenAfterAnEditorSaveShowsAndSendsTheSavedFile() throws Exception {
        for (Class<? extends Activity> editor : new Class[]{DittoActivity.class, EchoActivity.class}) {
            // sourceMode 0 is the path that follows an editor save. The no-app test sets 1
            // together with imagePath.
            AppGlobals.sourceMode = 0;
            Activity activity = open(editor, null);
            Bitmap picture = Bitmap.createBitmap(9, 4, Bitmap.Config.ARGB_8888);
            (activity instanceof DittoActivity ? new DittoSaveTask((DittoActivity) activity, activity, picture)
                    : new EchoSaveTask((EchoActivity) activity, activity, picture)).execute();
            settle(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(ShareImageActivity.class.getName(), next.getComponent().getClassName());
            // The save stores its name in AppGlobals.fileName, which locates the file the share
            // intents must stream.
            File saved = saved(AppGlobals.fileName + ".png");
            ShareImageActivity share = open(ShareImageActivity.class, next);
            assertShows(share.shareImageView, 9);
            // The first row targets one messaging app's package, and linearShareAll sets no
            // package.
            assertSends(tap(share, R.id.linearShareWhatsapp), "com.whatsapp", saved);
            assertSends(tap(share, R.id.linearShareAll), null, saved);
            assertEquals(Uri.parse(AppGlobals.moreAppsUrl), tap(share, R.id.linearShareMoreApps).getData());
            share.onBackPressed();
            assertTrue(share.isFinishing());
        }
    }

    @Test
    public void withNoAppToTakeTheShareTheScreenSaysTryAgain() throws Exception {
        AppGlobals.sourceMode = 1;
        AppGlobals.imagePath = savedFile("a.png").getAbsolutePath();
        ShareImageActivity share = open(ShareImageActivity.class, null);
        // With activity checking on, starting an intent no activity resolves fails. The tap then
        // starts nothing and a "Please try again..." toast appears.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(tap(share, R.id.linearShareWhatsapp));
        assertEquals("Please try again...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedPictureScreenSharesAndDeletesItsFile() throws Exception {
        File file = savedFile("b.png");
        ShareDeleteImageActivity activity = open(ShareDeleteImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareDeleteImageActivity.class).putExtra("imgPath", file.getAbsolutePath()));
        // The picture screen takes the file from the imgPath extra, and its share row hands that
        // same file to ShareImageActivity.
        assertShows(activity.findViewById(R.id.ivShare), 6);
        Intent next = tap(activity, R.id.linearShare);
        assertEquals(ShareImageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(file, open(ShareImageActivity.class, next).imageFile);

        tap(activity, R.id.linearDelete);
        assertEquals("Are you sure want to Delete ?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Cancelling the delete prompt keeps the file and the screen. Confirming it deletes the
        // file, shows a toast and finishes.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(file.exists());
        assertFalse(activity.isFinishing());
        tap(activity, R.id.linearDelete);
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(file.exists());
        assertEquals("Creation deleted.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
