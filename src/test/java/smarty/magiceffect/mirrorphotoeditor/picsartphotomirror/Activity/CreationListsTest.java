/*
 * Runs the creation screens against real PNG files in shared storage, under Robolectric. The tests
 * check which files each list shows and in what order, what tapping an item leads to, and how each
 * screen responds to deleting, adding and going back. Each test writes its own files through png,
 * opens the screen with open or picker, and drives the grid and dialog buttons, idling the main
 * looper after every step.
 */
package smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;

import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.R;

@RunWith(RobolectricTestRunner.class)
public class CreationListsTest {

    /**
     * Modification times in milliseconds; NEW is later, so files stamped with it must be listed
     * first.
     */
    private static final long OLD = 1500000000000L, NEW = 1600000000000L;

    /**
     * Writes a PNG three pixels tall into the app's DCIM folder, or a subfolder of it. The width
     * is unique per file, so a test can tell which file was decoded. The timestamp is set after
     * writing, so it decides the list order.
     */
    private static File png(String sub, String name, int width, long time) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), "DCIM/"
                + RuntimeEnvironment.getApplication().getString(R.string.app_name) + sub + "/" + name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(width, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        f.setLastModified(time);
        return f;
    }

    /**
     * setup takes the activity through create, start and resume. Idling then runs any work posted
     * to the main thread during those steps.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Opens the picker; the crop_type extra decides whether a tapped picture is handed back or
     * offered for editing.
     */
    private static CretionEchoActivity picker(String cropType) {
        return open(CretionEchoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CretionEchoActivity.class).putExtra("crop_type", cropType));
    }

    /**
     * Class name of the next activity that this screen started.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Checks the grid against the given files, in order, and taps the first item. */
    private static void showsAndTapsFirst(Activity activity, File... files) {
        // One grid and message view are shared by every list screen. A filled list shows the grid
        // and hides the message.
        GridView grid = activity.findViewById(R.id.gvCropImage);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.txtCropImageMessage).getVisibility());
        assertEquals(files.length, grid.getAdapter().getCount());
        for (int i = 0; i < files.length; i++) {
            assertEquals(files[i].getAbsolutePath(), ((CreationItem) grid.getAdapter().getItem(i)).getPath());
            View row = grid.getAdapter().getView(i, null, grid);
            // Each row's label must be the file's modification time in this exact format.
            assertEquals(new SimpleDateFormat("MMM dd hh:mm aaa").format(files[i].lastModified()),
                    ((TextView) row.findViewById(R.id.txtGridItem)).getText().toString());
        }
        // Idling after the tap lets the click's dialog or started activity take effect.
        grid.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void press(int which) {
        // Clicks a button on the most recent dialog, which is the one opened by the item tap.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cropCreationsListNewestFirstEditAndAddOpenTheCropper() throws Exception {
        // Only PNG files directly in the folder are listed. The extension match ignores case, so
        // b.PNG counts. The jpg file and the saved subfolder's file must be left out.
        File older = png("", "a.png", 5, OLD);
        File newer = png("", "b.PNG", 7, NEW);
        png("", "c.jpg", 2, NEW);
        png("/saved", "s.png", 2, NEW);
        CreationCropActivity activity = open(CreationCropActivity.class, null);
        showsAndTapsFirst(activity, newer, older);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(CropPicActivity.class.getName(), started(activity));
        // A width of 7 shows that the newer file, the first item, was decoded into sourceBitmap.
        assertEquals(7, StartActivity.sourceBitmap.getWidth());

        // The permission is granted here, so the add button goes straight to the gallery picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.imgAdd).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked content URI is passed on unchanged, as the uri_img extra, to the cropper.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/9")));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropPicActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals("content://media/9", crop.getStringExtra("uri_img"));
    }

    @Test
    public void deletingTheLastCropCreationShowsTheEmptyMessage() throws Exception {
        // With a single file, deleting it must switch the screen from the grid to the empty
        // message.
        File only = png("", "only.png", 4, OLD);
        CreationCropActivity activity = open(CreationCropActivity.class, null);
        showsAndTapsFirst(activity, only);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(only.exists());
        assertEquals("Creation deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.gvCropImage).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtCropImageMessage).getVisibility());
    }

    @Test
    public void listsWhoseFolderCannotBeListedShowTheEmptyMessage() throws Exception {
        File app = new File(Environment.getExternalStorageDirectory(), "DCIM/"
                + RuntimeEnvironment.getApplication().getString(R.string.app_name));
        // A file where the folder should be: it exists, but listFiles returns null.
        assertTrue(app.mkdirs() && new File(app, "saved").createNewFile());
        Activity saved = open(CreationSaveActivity.class, null);
        assertEquals(View.VISIBLE, saved.findViewById(R.id.txtCropImageMessage).getVisibility());
        // The app folder itself is then replaced by a plain file, so the crop list cannot list it
        // either.
        assertTrue(new File(app, "saved").delete() && app.delete() && app.createNewFile());
        Activity crops = open(CreationCropActivity.class, null);
        assertEquals(View.VISIBLE, crops.findViewById(R.id.txtCropImageMessage).getVisibility());
    }

    @Test
    public void savedCreationsListReloadsOnResumeAndOpensTheTappedFile() throws Exception {
        ActivityController<CreationSaveActivity> controller = Robolectric.buildActivity(CreationSaveActivity.class).setup();
        CreationSaveActivity activity = controller.get();
        // The list starts empty, because the files below are written only after the screen is up.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtCropImageMessage).getVisibility());
        File older = png("/saved", "x.png", 3, OLD);
        File newer = png("/saved", "y.png", 3, NEW);
        png("", "crop.png", 3, NEW);
        // Pausing and resuming must re-read the folder. Otherwise the files added after creation
        // would not appear.
        controller.pause().resume();
        showsAndTapsFirst(activity, newer, older);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Saved creations open straight in the share screen, with no dialog, and pass the file's
        // path as imgPath.
        assertEquals(ShareDeleteImageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(newer.getAbsolutePath(), next.getStringExtra("imgPath"));
    }

    @Test
    public void pickerHandsThePictureBackToEitherEditor() throws Exception {
        png("", "old.png", 5, OLD);
        png("", "new.png", 8, NEW);
        // Both editor types must behave the same way.
        for (String type : new String[]{"ditto", "echo"}) {
            AppGlobals.selectedBitmap = null;
            CretionEchoActivity activity = picker(type);
            ((GridView) activity.findViewById(R.id.gvCropImage)).performItemClick(null, 0, 0);
            assertEquals(8, AppGlobals.selectedBitmap.getWidth());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertTrue(activity.isFinishing());
        }
        CretionEchoActivity back = picker("echo");
        back.onBackPressed();
        assertTrue(back.isFinishing());
        // Back from an editor's picker only finishes it; it does not start another screen.
        assertNull(shadowOf(back).getNextStartedActivity());
    }

    @Test
    public void pickerOpenedElsewhereOffersReEditOrDeleteAndBackGoesHome() throws Exception {
        File newer = png("", "new.png", 8, NEW);
        File older = png("", "old.png", 5, OLD);
        // Any other crop_type turns the tap into a choice between re-editing and deleting.
        CretionEchoActivity activity = picker("crop");
        showsAndTapsFirst(activity, newer, older);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(newer.exists());
        // After deleting, this picker goes to the start screen instead of staying on the list.
        assertEquals(StartActivity.class.getName(), started(activity));
        CretionEchoActivity again = picker("crop");
        again.onBackPressed();
        assertEquals(StartActivity.class.getName(), started(again));
    }
}
