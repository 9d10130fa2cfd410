// Stand-in for Google Mobile Ads (play-services-ads), which is not served here.
// No ad is ever served: loads stay pending and call nothing back.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * An empty frame, unlike the SDK's media display.
 */
public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
