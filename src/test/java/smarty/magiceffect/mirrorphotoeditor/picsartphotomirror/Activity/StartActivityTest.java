/*
 * Robolectric tests of the launcher screen. The first test checks that the package's launch intent
 * resolves to StartActivity and that, once resumed, its four entry views are shown. The second
 * test clicks each entry while WRITE_EXTERNAL_STORAGE is missing and expects a permission request,
 * which the test answers itself. An answer, even a grant, starts nothing. Once storage is granted,
 * the first entry opens an image picker whose result leads to CropPicActivity, and the other three
 * entries open their own screens. A back press then starts MoreappActivity and finishes the home
 * screen.
 */
package smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.R;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * Extra key under which Android's permission request intent lists the requested permissions;
     * it is reused when building the simulated answer so the result names the same permission.
     */
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    @Test
    public void launcherOpensHomeWithItsFourEntries() {
        // Resolved from the manifest's launcher entry; null would mean no activity in the package
        // declares one.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launch);
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible in order, which is why
        // RESUMED is expected below.
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class, launch).setup();
        StartActivity activity = controller.get();
        assertTrue(activity.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED));
        for (int id : new int[]{R.id.relativeSlashStart, R.id.relativeSlashCreationCropd,
                R.id.relativeSlashCreationSaved, R.id.relativeSlashEcho}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void entriesWaitForStorageThenOpenTheirScreens() {
        String storage = "android.permission.WRITE_EXTERNAL_STORAGE";
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        int[] ids = {R.id.relativeSlashStart, R.id.relativeSlashCreationCropd,
                R.id.relativeSlashCreationSaved, R.id.relativeSlashEcho};
        // Rounds 0 to 2 are denied and round 3 is granted, so each of the four entries is seen
        // asking for storage before any grant.
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            // Robolectric records requestPermissions as a started activity with the
            // REQUEST_PERMISSIONS action, which is how the request is caught here.
            Intent ask = shadow.getNextStartedActivity();
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
            assertArrayEquals(new String[]{storage}, ask.getStringArrayExtra(PERMISSION_NAMES));
            // In the system's dialog the user denies the first three requests and allows the last.
            if (i == 3) {
                // Granting before delivering the result makes later permission checks pass; the
                // result codes 0 and -1 are PackageManager's PERMISSION_GRANTED and
                // PERMISSION_DENIED.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
            }
            // Passing the same request intent back lets Robolectric match it to its request code
            // and run the activity's result handling.
            shadow.receiveResult(ask, Activity.RESULT_OK, new Intent()
                    .putExtra(PERMISSION_NAMES, new String[]{storage})
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{i == 3 ? 0 : -1}));
            // Even the granted round starts nothing; only a later click opens an entry's screen.
            assertNull(shadow.getNextStartedActivity());
        }

        // With storage now granted, this click must skip the request and go straight to the
        // picker.
        activity.findViewById(R.id.relativeSlashStart).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        // 100 is the request code the picker's result comes back under; receiveResult below finds
        // it through the same intent.
        assertEquals(100, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        Intent crop = shadow.getNextStartedActivity();
        assertEquals(CropPicActivity.class.getName(), crop.getComponent().getClassName());
        // The crop screen gets the picture's URI as the string extra uri_img, not as the intent's
        // data.
        assertEquals(picture.toString(), crop.getStringExtra("uri_img"));

        Class<?>[] screens = {CreationCropActivity.class, CreationSaveActivity.class, SelectEffectActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // ids[i + 1] pairs the second, third and fourth entries with screens[0], screens[1]
            // and screens[2].
            activity.findViewById(ids[i + 1]).performClick();
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }

        // A full press, key down then key up, as the system delivers it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(MoreappActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
