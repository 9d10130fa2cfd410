// Stand-in for Google Mobile Ads (play-services-ads), which is not served here.
// No ad is ever served: loads stay pending and call nothing back.
package com.google.android.gms.ads;

public final class AdSize {

    /**
     * Carries no width or height, unlike the SDK's.
     */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
