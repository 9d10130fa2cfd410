// Stand-in for Google Mobile Ads (play-services-ads), which is not served here.
// No ad is ever served: loads stay pending and call nothing back.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Never loaded. After loadAd it stays loading, because its request is pending and never answered.
 */
public final class InterstitialAd {

    private String adUnitId;
    private boolean loading = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        loading = true;
    }

    /**
     * Fixed at false, unlike the SDK's, which turns true once an ad arrives.
     */
    public boolean isLoaded() {
        return false;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Does nothing: there is never an ad to show.
     */
    public void show() {
    }
}
