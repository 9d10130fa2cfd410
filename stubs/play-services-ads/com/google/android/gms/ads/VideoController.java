// Stand-in for Google Mobile Ads (play-services-ads), which is not served here.
// No ad is ever served: loads stay pending and call nothing back.
package com.google.android.gms.ads;

/**
 * A native ad's video controller. This one has no video content.
 */
public class VideoController {

    private VideoLifecycleCallbacks callbacks;

    public VideoController() {
    }

    /**
     * Never calls these; the SDK calls onVideoEnd when a video ends.
     */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public boolean hasVideoContent() {
        return false;
    }

    public abstract static class VideoLifecycleCallbacks {

        public void onVideoEnd() {
        }
    }
}
