/*
 * Tests of UtilityAdClass's ads under Robolectric, where the ad classes on the classpath never
 * answer a load on their own. The AdService shadow takes over AdLoader.Builder.forUnifiedNativeAd
 * and keeps the listener that a native load registers in a static field. Tests then hand that
 * listener a fake ad built by ad() and image(), and check where its texts and drawables land. The
 * listener holds only the latest load's callback, so a test must deliver the ad right after the
 * load it means to answer. The other tests check the banner each screen adds, and when
 * interstitials are created, reloaded or left null.
 */
package smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity.CreationCropActivity;
import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity.CreationSaveActivity;
import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity.CropPicActivity;
import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity.StartActivity;
import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.R;

/**
 * instrumentedPackages makes Robolectric instrument com.google.android.gms.ads classes, which it
 * does not do by default, so the AdService shadow can apply to them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UtilityAdClassTest.AdService.class, instrumentedPackages = "com.google.android.gms.ads")
public class UtilityAdClassTest {

    /** Plays the ad service: keeps the listener a native load registers, to deliver an ad to it. */
    @Implements(AdLoader.Builder.class)
    public static class AdService {
        /**
         * Static so a test can reach the listener registered during an activity's setup; each
         * native load overwrites it.
         */
        static UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;
        /**
         * The real builder, returned so the rest of the builder chain keeps working.
         */
        @RealObject AdLoader.Builder real;

        /**
         * Records the listener in place of the builder's own method, so a test can later call it.
         */
        @Implementation
        protected AdLoader.Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener l) {
            listener = l;
            return real;
        }
    }

    /**
     * Wraps a drawable as an ad image asset, so a test can assert that this very instance reaches
     * an ImageView.
     */
    private static NativeAd.Image image(final Drawable drawable) {
        return new NativeAd.Image() {
            @Override
            public Drawable getDrawable() {
                return drawable;
            }
        };
    }

    /**
     * Fake loaded ad with fixed texts; icon may be null to model an ad without one, and the image
     * list always holds exactly the one picture.
     */
    private static UnifiedNativeAd ad(final NativeAd.Image icon, final NativeAd.Image picture) {
        return new UnifiedNativeAd() {
            public String getHeadline() { return "Headline"; }
            public String getBody() { return "Body"; }
            public String getCallToAction() { return "Install"; }
            public NativeAd.Image getIcon() { return icon; }
            public List<NativeAd.Image> getImages() { return Collections.singletonList(picture); }
            // A new controller on each call; this controller reports no video content.
            public VideoController getVideoController() { return new VideoController(); }
            public void destroy() { }
        };
    }

    /**
     * Reads the text of a TextView by id; it throws if the id is absent or the view is not a
     * TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void nativeAdFromTheServiceFillsTheScreensSlot() {
        // Setting up StartActivity runs its native load, which fills AdService.listener; without
        // that the next line would throw a NullPointerException.
        Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        Drawable icon = new ColorDrawable(Color.RED), picture = new ColorDrawable(Color.BLUE);
        AdService.listener.onUnifiedNativeAdLoaded(ad(image(icon), image(picture)));
        FrameLayout slot = activity.findViewById(R.id.fl_adplaceholder);
        // Exactly one child: the single ad view built for the delivered ad.
        assertEquals(1, slot.getChildCount());
        UnifiedNativeAdView view = (UnifiedNativeAdView) slot.getChildAt(0);
        assertEquals("Headline", text(view, R.id.ad_headline));
        assertEquals("Body", text(view, R.id.ad_body));
        assertEquals("Install", ((Button) view.findViewById(R.id.ad_call_to_action)).getText().toString());
        // assertSame requires the very drawable instance passed in, not an equal copy.
        assertSame(picture, ((ImageView) view.findViewById(R.id.ad_image)).getDrawable());
        assertSame(icon, ((ImageView) view.findViewById(R.id.ad_app_icon)).getDrawable());
        // Visible because this ad supplies an icon; the next test gives none and expects the view
        // gone.
        assertEquals(View.VISIBLE, view.findViewById(R.id.ad_app_icon).getVisibility());
        // Checked alongside ad_image holding the picture: for this ad, which has no video, the
        // image view is used and the media view is gone.
        assertEquals(View.GONE, view.findViewById(R.id.ad_media).getVisibility());
    }

    @Test
    public void bannerSizedNativeAdHidesAMissingIcon() {
        Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // A fresh, detached slot, so only loadNativeBannerSmall's output can land in it.
        FrameLayout slot = new FrameLayout(activity);
        // This load replaces the listener stored by StartActivity's setup, so the ad delivered
        // below goes to this small slot.
        UtilityAdClass.loadNativeBannerSmall(activity, slot);
        Drawable picture = new ColorDrawable(Color.BLUE);
        AdService.listener.onUnifiedNativeAdLoaded(ad(null, image(picture)));
        UnifiedNativeAdView view = (UnifiedNativeAdView) slot.getChildAt(0);
        assertEquals("Headline", text(view, R.id.ad_headline));
        assertSame(picture, ((ImageView) view.findViewById(R.id.ad_image)).getDrawable());
        assertEquals(View.GONE, view.findViewById(R.id.ad_app_icon).getVisibility());
    }

    @Test
    public void screensWithABannerContainerGetTheGoogleBanner() {
        // The crop screen falls back to this picture when its intent names none.
        StartActivity.sourceBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // Each screen must end up with exactly one child in adViewContainer, a banner AdView; the
        // screen's name is the failure message.
        for (Class<? extends Activity> screen : List.of(CreationCropActivity.class, CreationSaveActivity.class, CropPicActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            RelativeLayout container = activity.findViewById(R.id.adViewContainer);
            assertEquals(screen.getName(), 1, container.getChildCount());
            assertTrue(container.getChildAt(0) instanceof AdView);
        }
        // Reset because the field is static and would otherwise carry into later tests.
        StartActivity.sourceBitmap = null;
    }

    @Test
    public void interstitialLoadsOnlyOnlineWithFullScreenAndOnlyWhenNoneIsPending() {
        Context context = RuntimeEnvironment.getApplication();
        // With both flags true the loads below create interstitials; the off case further down
        // shows that the second flag false leaves them null.
        UtilityAdClass ads = new UtilityAdClass(context, true, true);
        ads.loadInterstitial("g", "f");
        InterstitialAd first = ads.interstitialAd;
        // A second load while the first is still loading keeps the same object, because the ad
        // classes here leave a load pending forever.
        ads.loadInterstitial("g", "f");
        assertSame(first, ads.interstitialAd);
        // This interstitial never had loadAd called, so it is neither loaded nor loading; the next
        // load must replace it with a new one that is loading.
        InterstitialAd idle = new InterstitialAd(context);
        ads.interstitialAd = idle;
        ads.loadInterstitial("g", "f");
        assertNotSame(idle, ads.interstitialAd);
        assertTrue(ads.interstitialAd.isLoading());

        // Second flag false: neither load nor show creates either interstitial, so both fields
        // stay null.
        UtilityAdClass off = new UtilityAdClass(context, true, false);
        off.loadInterstitial("g", "f");
        off.showInterstitial();
        assertNull(off.interstitialAd);
        assertNull(off.finterstitialAd);

        UtilityAdClass unloaded = new UtilityAdClass(context, true, true);
        // Showing with nothing loaded must neither create an interstitial nor throw.
        unloaded.showInterstitial();
        unloaded.showGoogleInterstitial();
        assertNull(unloaded.interstitialAd);

        // With no active network the device reads as offline; this state lasts for the rest of the
        // test.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        UtilityAdClass offline = new UtilityAdClass(context, true, true);
        // Built and loaded while offline, so no interstitial is ever created.
        offline.loadInterstitial("g", "f");
        offline.showInterstitial();
        assertNull(offline.interstitialAd);
    }
}
