/*
 * Loads and displays ads from Google Mobile Ads and Facebook Audience Network. Banners are added
 * to a caller-supplied RelativeLayout, interstitials are kept in instance fields, and native ads
 * are inflated into a FrameLayout. Instance flags decide whether anything runs and which network
 * is used, and every instance load or show first checks isOnline. Interstitials follow a
 * load-then-show order: a load method creates and requests an ad, and the show methods display it
 * only once the SDK reports it loaded. The static native loaders share one static nativeAd and one
 * static failure counter, and retry after every failure.
 */
package smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity.Utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;

import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.R;

public class UtilityAdClass {

    /**
     * Log tag for the native-ad listeners; the interstitial code logs under its own literal tags
     * instead.
     */
    public static String TAG = "Ads_aa";
    /**
     * Static failure counter that is read only in log output and shared by both native loaders. On
     * successive failures it steps 1 to 2 to 0 and back to 1, and a successful load returns it to
     * 1.
     */
    public static int miAdNumber = 1;
    /**
     * The single live native ad for the whole process. Each newly loaded native ad destroys the
     * previous one before taking its place, whichever screen that ad was shown on.
     */
    public static UnifiedNativeAd nativeAd;
    public LinearLayout nativeLayout;
    /**
     * Request carrying the test device id from R.string.gTest. It is built once per instance and
     * reused by the interstitial loads, while banners and native loads build their own.
     */
    public AdRequest mAdRequest = null;
    /**
     * adsEnabled gates interstitials and bannerEnabled gates banners. fullScreenEnabled must also
     * hold before any interstitial is loaded or shown. Every constructor sets adsEnabled to true.
     */
    public boolean adsEnabled = true;
    public boolean bannerEnabled = true;
    public boolean fullScreenEnabled = true;
    /**
     * When true, the Google interstitial and banner paths are used; when false, the Facebook ones.
     * No method falls back to the other network when the chosen one has no ad.
     */
    public boolean googleFirst = true;
    public InterstitialAd interstitialAd = null;
    public com.facebook.ads.InterstitialAd finterstitialAd = null;
    public com.google.android.gms.ads.AdView googleBannerAd;
    public com.facebook.ads.AdView fbBannerAd;
    public LinearLayout llNativeAdContainer;
    public RelativeLayout bannerContainer;
    public Context context;

    /**
     * Only this constructor stores a banner container, which showBanner, showGoogleBanner and
     * showFBBanner add their views to; nativeAdContainer is not stored.
     */
    public UtilityAdClass(Context context, boolean googleFirst, boolean fullScreenEnabled, RelativeLayout bannerContainer, RelativeLayout nativeAdContainer) {
        this.context = context;
        this.googleFirst = googleFirst;
        this.fullScreenEnabled = fullScreenEnabled;
        this.bannerContainer = bannerContainer;
        this.bannerEnabled = true;
        this.adsEnabled = true;
        mAdRequest = new AdRequest.Builder()
                .addTestDevice(context.getString(R.string.gTest))
                .build();
    }

    /**
     * Uses Google first with full-screen ads enabled and leaves bannerContainer null.
     */
    public UtilityAdClass(Context context) {
        this.context = context;
        this.googleFirst = true;
        this.fullScreenEnabled = true;
        this.adsEnabled = true;
        mAdRequest = new AdRequest.Builder()
                .addTestDevice(context.getString(R.string.gTest))
                .build();
    }


    /**
     * Same as the five-argument form but without a banner container, so this instance suits
     * interstitials rather than banners.
     */
    public UtilityAdClass(Context context, boolean googleFirst, boolean fullScreenEnabled) {
        this.context = context;
        this.googleFirst = googleFirst;
        this.fullScreenEnabled = fullScreenEnabled;
        this.adsEnabled = true;
        mAdRequest = new AdRequest.Builder()
                .addTestDevice(context.getString(R.string.gTest))
                .build();
    }


    /**
     * Populates a {@link UnifiedNativeAdView} object with data from a given
     * {@link UnifiedNativeAd}.
     *
     * @param nativeAd              the object containing the ad's assets
     * @param unifiedNativeAdView   the view to be populated
     */
    public static void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView unifiedNativeAdView) {
        // Set the media view.
        MediaView mediaView = unifiedNativeAdView.findViewById(R.id.ad_media);
        // The layout holds both a MediaView and an ImageView. Exactly one of them is registered
        // with the ad view and the other is hidden, depending on whether the ad has video.
        ImageView mainImageView = unifiedNativeAdView.findViewById(R.id.ad_image);
        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        // With video, the MediaView plays it; otherwise the first image is shown. An empty image
        // list leaves the ImageView registered but showing whatever drawable the layout gave it.
        if (vc.hasVideoContent()) {
            unifiedNativeAdView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            unifiedNativeAdView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            List<NativeAd.Image> images = nativeAd.getImages();
            if (images.size() != 0)
                mainImageView.setImageDrawable(images.get(0).getDrawable());
        }
        // Set other ad assets.
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        // Each asset view is looked up by id in the inflated layout. Any layout used here must
        // therefore contain ad_headline, ad_body, ad_call_to_action, ad_app_icon, ad_media and
        // ad_image, with the headline and body as TextView and the call to action as a Button.
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));

        // The headline is guaranteed to be in every UnifiedNativeAd.
        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((TextView) unifiedNativeAdView.getBodyView()).setText(nativeAd.getBody());
        ((Button) unifiedNativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // The icon is optional in a native ad. When it is absent the icon view is hidden; when
        // present it is set visible explicitly, whatever visibility the view had before.
        if (nativeAd.getIcon() == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad. The SDK will populate the adChoices icon and the
        // "Ad" badge.

        unifiedNativeAdView.setNativeAd(nativeAd);

    }

    /**
     * Delegates unchanged to populateUnifiedNativeAdView; both native loaders fill their views
     * through this name.
     */
    public static void fillNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView unifiedNativeAdView) {
        populateUnifiedNativeAdView(nativeAd, unifiedNativeAdView);
    }

    /**
     * Requests one native ad for the R.string.gNative unit and, once it arrives, shows it inside
     * the given frame in place of the frame's children. The context is cast to Activity to get an
     * inflater, so callers must pass an Activity or the cast throws ClassCastException.
     */
    public static void loadNativeAd(final Context context, final FrameLayout unifiedNativeAdView) {
        AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.gNative));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Destroying the old static ad before overwriting the reference releases it, so
                // only one native ad is alive at a time.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = unifiedNativeAd;
                UnifiedNativeAdView adView = (UnifiedNativeAdView) ((Activity) context).getLayoutInflater().inflate(R.layout.layout_nativead, null);
                fillNativeAdView(nativeAd, adView);
                // Clearing the frame before adding keeps it showing a single ad however many loads
                // complete into it.
                unifiedNativeAdView.removeAllViews();
                unifiedNativeAdView.addView(adView);

            }
        });

        // On failure the counter advances and the same load starts again at once, so each failure
        // starts another request; on success the counter resets. Example: failures with the
        // counter at 1, then 2, then 0 set it to 2, then 0, then 1.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                Log.i(TAG, "on Native AdFailedToLoad: " + miAdNumber + "  errorCode: " + i);
                if (miAdNumber == 1) {
                    miAdNumber++;
                } else if (miAdNumber != 2) {
                    miAdNumber = 1;
                } else
                    miAdNumber = 0;

                loadNativeAd(context, unifiedNativeAdView);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i(TAG, "on Native AdLoaded: " + miAdNumber);
                miAdNumber = 1;
            }
        };

        // Builds its own request with the Google test device instead of using mAdRequest, because
        // this method is static and has no instance.
        builder.withAdListener(adListener)
                .build()
                .loadAd(new AdRequest.Builder()
                        .addTestDevice(context.getString(R.string.gTest))
                        .build());

    }

    /**
     * Same flow as loadNativeAd, but it inflates the banner-sized layout
     * view_banner_size_native_ad and takes an Activity directly, so no cast is needed. It shares
     * nativeAd and miAdNumber with loadNativeAd, so a load here destroys an ad loaded there.
     */
    public static void loadNativeBannerSmall(final Activity activity, final FrameLayout unifiedNativeAdView) {
        AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getString(R.string.gNative));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = unifiedNativeAd;
                UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.view_banner_size_native_ad, null);
                fillNativeAdView(nativeAd, adView);
                unifiedNativeAdView.removeAllViews();
                unifiedNativeAdView.addView(adView);

            }
        });

        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                Log.i(TAG, "on Native AdFailedToLoad: " + miAdNumber + "  errorCode: " + i);
                if (miAdNumber == 1) {
                    miAdNumber++;
                } else if (miAdNumber != 2) {
                    miAdNumber = 1;
                } else
                    miAdNumber = 0;

                // Retries this same loader, not loadNativeAd, so the frame keeps getting the
                // banner-sized layout.
                loadNativeBannerSmall(activity, unifiedNativeAdView);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i(TAG, "on Native AdLoaded: " + miAdNumber);
                miAdNumber = 1;
            }
        };

        builder.withAdListener(adListener)
                .build()
                .loadAd(new AdRequest.Builder()
                        .addTestDevice(activity.getString(R.string.gTest))
                        .build());

    }

    /**
     * Replaces any earlier Google interstitial in the field, without checking its state, and
     * starts a load. Display it later with showGoogleInterstitial, which waits for isLoaded.
     */
    public void loadGoogleInterstitial(String gInterstitial) {
        if (this.adsEnabled && isOnline()) {
            this.interstitialAd = new InterstitialAd(this.context);
            this.interstitialAd.setAdUnitId(gInterstitial);
            this.interstitialAd.loadAd(this.mAdRequest);
        }
    }

    /**
     * Facebook counterpart, with the placement id passed to the constructor. The empty
     * AbstractAdListener ignores every callback, so unlike in loadInterstitial the ad is not
     * destroyed on dismissal.
     */
    public void loadFBInterstitial(String fInterstitial) {
        if (this.adsEnabled && isOnline()) {
            this.finterstitialAd = new com.facebook.ads.InterstitialAd(this.context, fInterstitial);
            this.finterstitialAd.setAdListener(new AbstractAdListener() {
            });
            this.finterstitialAd.loadAd();
        }
    }


    /**
     * Each call creates a new smart-banner AdView and appends it to bannerContainer, so calling
     * twice leaves two banners in the layout. It ignores googleFirst and needs the container from
     * the five-argument constructor.
     */
    public void showGoogleBanner(String gBanner) {
        if (this.bannerEnabled && isOnline()) {
            RelativeLayout relativeLayout = this.bannerContainer;
            this.googleBannerAd = new com.google.android.gms.ads.AdView(this.context);
            this.googleBannerAd.setAdSize(AdSize.SMART_BANNER);
            this.googleBannerAd.setAdUnitId(gBanner);
            relativeLayout.addView(this.googleBannerAd);
            this.googleBannerAd.loadAd(new AdRequest.Builder()
                    .addTestDevice(this.context.getString(R.string.gTest))
                    .build());

        }
    }


    /**
     * Creates a new interstitial for the chosen network, starts its load and calls show in the
     * same step, replacing whatever ad the field held before. Nothing happens when full-screen ads
     * are disabled.
     */
    public void fullDisplayInterstitial(String gInterstitial, String fInterstitial) {
        if (this.adsEnabled && isOnline()) {
            if (this.googleFirst && this.fullScreenEnabled) {
                this.interstitialAd = new InterstitialAd(this.context);
                this.interstitialAd.setAdUnitId(gInterstitial);
                this.interstitialAd.loadAd(this.mAdRequest);
                this.interstitialAd.show();
            } else if (this.fullScreenEnabled) {
                this.finterstitialAd = new com.facebook.ads.InterstitialAd(this.context, fInterstitial);
                this.finterstitialAd.setAdListener(new AbstractAdListener() {
                });

                this.finterstitialAd.loadAd();
                this.finterstitialAd.show();
            }
        }
    }

    public void showInterstitial() {
        if (this.adsEnabled && isOnline()) {
            if (this.googleFirst && this.fullScreenEnabled) {
                // A Google ad that is not created or not loaded yet is skipped, without falling
                // back to Facebook.
                if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
                    this.interstitialAd.show();
                    return;
                }
                return;
            }
            // Reached when googleFirst is false, or when full-screen ads are off, in which case
            // this check fails too.
            if (this.fullScreenEnabled && this.finterstitialAd != null && this.finterstitialAd.isAdLoaded()) {
                this.finterstitialAd.show();
            }
        }
    }

    /**
     * Starts a load only when there is no usable ad, so repeated calls do not stack requests.
     * logTag and logMessage exist only for the log line at the end.
     */
    public void loadInterstitial(String gInterstitial, String fInterstitial) {
        if (this.adsEnabled && isOnline()) {
            String logTag = "FullLoaded: ";
            String logMessage;
            // Google branch: a null field gets a new ad, and a loaded or still-loading ad is left
            // alone. An ad that is neither loaded nor loading is replaced by a new one and a new
            // load starts.
            if (this.googleFirst && this.fullScreenEnabled) {
                if (this.interstitialAd == null) {
                    this.interstitialAd = new InterstitialAd(this.context);
                    this.interstitialAd.setAdUnitId(gInterstitial);
                    this.interstitialAd.loadAd(this.mAdRequest);
                    logTag = "FullLoad: ";
                    logMessage = "else G";
                } else if (this.interstitialAd.isLoaded() || this.interstitialAd.isLoading()) {
                    return;
                } else {
                    this.interstitialAd = new InterstitialAd(this.context);
                    this.interstitialAd.setAdUnitId(gInterstitial);
                    this.interstitialAd.loadAd(this.mAdRequest);
                    logMessage = "else G";
                }
            } else if (this.fullScreenEnabled) {
                // Facebook branch: only isAdLoaded is checked, so an ad whose load is still in
                // progress is replaced by a fresh request. The R.string.fTest id is registered
                // through AdSettings as a test device before each load.
                if (this.finterstitialAd == null) {
                    this.finterstitialAd = new com.facebook.ads.InterstitialAd(this.context, fInterstitial);
                    this.finterstitialAd.setAdListener(new InterstitialAdListener() {
                        public void onError(Ad ad, AdError adError) {
                            Log.d("FB: ", adError.toString() + " = adError");
                        }

                        public void onAdLoaded(Ad ad) {
                            Log.d("FB: ", "onAdLoaded");
                        }

                        public void onAdClicked(Ad ad) {
                            Log.d("FB: ", "onAdClicked");
                        }

                        public void onInterstitialDisplayed(Ad ad) {
                            Log.d("FB:  ", "onInterstitialDisplayed");
                        }

                        // On dismissal, both the passed ad and the ad held in the field are
                        // destroyed. The field itself is not set to null, so the next
                        // loadInterstitial takes the non-null path.
                        public void onInterstitialDismissed(Ad ad) {
                            ad.destroy();
                            UtilityAdClass.this.finterstitialAd.destroy();
                            Log.d("FB: ", "onInterstitialDismissed");
                        }

                        public void onLoggingImpression(Ad ad) {
                            Log.d("FB: ", "onLoggingImpression");
                        }
                    });
                    AdSettings.addTestDevice(this.context.getResources().getString(R.string.fTest));
                    this.finterstitialAd.loadAd();
                    logTag = "FB: FullLoad";
                    logMessage = "else F";
                } else if (this.finterstitialAd.isAdLoaded()) {
                    return;
                } else {
                    this.finterstitialAd = new com.facebook.ads.InterstitialAd(this.context, fInterstitial);
                    this.finterstitialAd.setAdListener(new InterstitialAdListener() {
                        public void onError(Ad ad, AdError adError) {
                            Log.d("FB: ", adError.toString() + " = adError");
                        }

                        public void onAdLoaded(Ad ad) {
                            Log.d("FB: ", "onAdLoaded");
                        }

                        public void onAdClicked(Ad ad) {
                            Log.d("FB: ", "onAdClicked");
                        }

                        public void onInterstitialDisplayed(Ad ad) {
                            Log.d("FB: ", "onInterstitialDisplayed");
                        }

                        public void onInterstitialDismissed(Ad ad) {
                            ad.destroy();
                            UtilityAdClass.this.finterstitialAd.destroy();
                            Log.d("FB: ", "onInterstitialDismissed");
                        }

                        public void onLoggingImpression(Ad ad) {
                            Log.d("FB: ", "onLoggingImpression");
                        }
                    });
                    AdSettings.addTestDevice(this.context.getResources().getString(R.string.fTest));
                    this.finterstitialAd.loadAd();
                    logTag = "FB: FullLoaded";
                    logMessage = "else F";
                }
            } else {
                // With full-screen ads disabled, nothing is loaded or logged.
                return;
            }
            Log.d(logTag, logMessage);
        }
    }

    /**
     * Picks the banner network by googleFirst: the Google banner is a smart banner, while the
     * Facebook one has a fixed 50dp height. Like showGoogleBanner, each call appends a new view to
     * bannerContainer.
     */
    public void showBanner(String gBanner, String bannerPlacement) {
        if (this.bannerEnabled && isOnline()) {
            if (this.googleFirst) {
                RelativeLayout relativeLayout = this.bannerContainer;
                this.googleBannerAd = new com.google.android.gms.ads.AdView(this.context);
                this.googleBannerAd.setAdSize(AdSize.SMART_BANNER);
                this.googleBannerAd.setAdUnitId(gBanner);
                relativeLayout.addView(this.googleBannerAd);
                this.googleBannerAd.loadAd(new AdRequest.Builder()
                        .addTestDevice(this.context.getString(R.string.gTest))
                        .build());
            } else {
                this.fbBannerAd = new AdView(this.context, bannerPlacement, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                this.bannerContainer.addView(this.fbBannerAd);
                AdSettings.addTestDevice(this.context.getString(R.string.gTest));
                this.fbBannerAd.loadAd();
            }
        }
    }


    /**
     * Facebook-only banner regardless of googleFirst. It registers the R.string.fTest id as a test
     * device before loading.
     */
    public void showFBBanner(String bannerPlacement) {
        if (this.bannerEnabled && isOnline()) {
            this.fbBannerAd = new AdView(this.context, bannerPlacement, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            this.bannerContainer.addView(this.fbBannerAd);
            AdSettings.addTestDevice(this.context.getString(R.string.fTest));
            this.fbBannerAd.loadAd();
        }
    }


    public void showGoogleInterstitial() {
        // Short-circuit order means isLoaded() is only called when ads are enabled, the device is
        // online and an interstitial has been created.
        if (this.adsEnabled && isOnline() && this.interstitialAd != null && this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        }
    }

    /**
     * Same guard order as showGoogleInterstitial, using the Facebook isAdLoaded check.
     */
    public void showFBInterstitial() {
        if (this.adsEnabled && isOnline() && this.finterstitialAd != null && this.finterstitialAd.isAdLoaded()) {
            this.finterstitialAd.show();
        }
    }

    /**
     * Reads the active network from ConnectivityManager, and no active network gives false. A
     * network that is still connecting counts as online, so a request can start before the
     * connection is usable.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Destroys the Facebook interstitial if one exists, leaving the destroyed object in the field.
     * A NullPointerException thrown inside is printed and swallowed.
     */
    public void dismissFacebookAd() {
        try {
            if (this.finterstitialAd != null) {
                finterstitialAd.destroy();
            }

        } catch (NullPointerException d) {
            d.printStackTrace();
        }
    }


}
