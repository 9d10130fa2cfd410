// Stand-in for Google Mobile Ads (play-services-ads), which is not served here.
// No ad is ever served: loads stay pending and call nothing back.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    /**
     * One image asset of a native ad.
     */
    public abstract static class Image {

        /**
         * Lacks the SDK's getUri and getScale.
         */
        public abstract Drawable getDrawable();
    }
}
