/*
 * Runs MoreappActivity against a catalogue served from a local HTTP server. The test writes the
 * JSON to a temp file, serves it on a free loopback port and sets the JVM http proxy properties,
 * so the activity's catalogue request goes there. open() then waits for the OkHttp calls to end,
 * idles the main looper and lays out the RecyclerView by hand so its rows exist. setUp keeps the
 * earlier proxy properties and tearDown puts them back and stops the server.
 */
package smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import catalogue.CatalogueServer;

import java.nio.file.Files;
import java.nio.file.Path;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.R;

@RunWith(RobolectricTestRunner.class)
public class MoreappActivityTest {

    /**
     * The most recent server. A test may open several screens, and each open() replaces the
     * server.
     */
    private HttpServer server;
    /**
     * Proxy properties as they were before the test, where null means unset.
     */
    private String oldHost, oldPort;

    @Before
    public void setUp() {
        // Android creates the manifest's providers at start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class);
        oldHost = System.getProperty("http.proxyHost");
        oldPort = System.getProperty("http.proxyPort");
    }

    @After
    public void tearDown() {
        if (server != null) server.stop(0);
        restore("http.proxyHost", oldHost);
        restore("http.proxyPort", oldPort);
    }

    private static void restore(String key, String value) {
        // System.setProperty throws on a null value, so a property that was unset is cleared
        // instead.
        if (value == null) System.clearProperty(key); else System.setProperty(key, value);
    }

    /** Serves json from the stand-in on loopback, proxies the app's URL to it and opens the screen. */
    private MoreappActivity open(String json) throws Exception {
        Path file = Files.createTempFile("catalogue", ".json");
        Files.write(file, json.getBytes("UTF-8"));
        file.toFile().deleteOnExit();
        if (server != null) server.stop(0);
        // Port 0 lets the system pick a free port, which is then read back for the proxy setting.
        server = CatalogueServer.start(file, 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        MoreappActivity activity = Robolectric.buildActivity(MoreappActivity.class).setup().get();
        // Polls every 25 ms, for up to 5 s, while the activity's OkHttp dispatcher has calls in
        // flight. It skips the wait when retrofit was never built, as happens offline.
        for (int i = 0; i < 200 && activity.retrofit != null
                && ((OkHttpClient) activity.retrofit.callFactory()).dispatcher().runningCallsCount() > 0; i++) {
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.rvApp);
        // Measures and lays out at 1080×1920, so the RecyclerView creates a child view for each
        // row. getChildCount counts those rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return activity;
    }

    private String entry(String name, String link) {
        return "{\"logo\":\"http://127.0.0.1:1/" + name + ".png\",\"name\":\"" + name
                + "\",\"description\":\"About " + name + "\",\"store_link\":\"" + link + "\"}";
    }

    @Test
    public void listsEachCatalogueEntryAndATapOpensItsStoreLink() throws Exception {
        MoreappActivity activity = open("[" + entry("Alpha", "market://details?id=a.alpha") + ","
                + entry("Beta", "market://details?id=b.beta") + "]");
        RecyclerView list = activity.findViewById(R.id.rvApp);
        // With a network, the container is visible and each entry yields a row with its name and
        // description.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_adplaceholder).getVisibility());
        assertEquals(2, list.getChildCount());
        String[] names = {"Alpha", "Beta"};
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.tvName)).getText().toString());
            assertEquals("About " + names[i], ((TextView) row.findViewById(R.id.tvDescription)).getText().toString());
        }
        list.getChildAt(1).findViewById(R.id.cardview).performClick();
        // Tapping the second card opens ACTION_VIEW on that entry's store_link.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=b.beta", view.getDataString());
    }

    @Test
    public void bodyThatIsNotAnArrayLeavesTheListEmpty() throws Exception {
        // A JSON object instead of an array must leave the list empty without failing.
        MoreappActivity activity = open("{\"name\":\"Alpha\"}");
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rvApp)).getChildCount());
        assertTrue(activity.appList.isEmpty());
    }

    @Test
    public void offlineHidesTheContainerAndFetchesNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline. The container is hidden, retrofit is never
        // built and nothing is fetched.
        shadowOf(cm).setActiveNetworkInfo(null);
        MoreappActivity activity = open("[" + entry("Alpha", "market://details?id=a.alpha") + "]");
        assertEquals(View.GONE, activity.findViewById(R.id.fl_adplaceholder).getVisibility());
        assertNull(activity.retrofit);
        assertTrue(activity.appList.isEmpty());
    }

    @Test
    public void backAsksBeforeExitingAndTheButtonsLeave() throws Exception {
        MoreappActivity activity = open("[]");
        // Back shows an "Exit!" dialog. The negative button only dismisses it, and the positive
        // button finishes the screen.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Exit!", shadowOf(dialog).getTitle().toString());
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getView() instanceof FrameLayout);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        MoreappActivity other = open("[]");
        // cancel goes to StartActivity, and exit sends an ACTION_CLOSE broadcast and finishes.
        other.findViewById(R.id.cancel).performClick();
        assertEquals(StartActivity.class.getName(),
                shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        MoreappActivity last = open("[]");
        last.findViewById(R.id.exit).performClick();
        assertEquals("ACTION_CLOSE", shadowOf(RuntimeEnvironment.getApplication())
                .getBroadcastIntents().get(0).getAction());
        assertTrue(last.isFinishing());
    }
}
