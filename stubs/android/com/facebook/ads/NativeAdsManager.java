/*
 * Stand-in for Facebook's Audience Network SDK: only the members that the list adapters call. The
 * real SDK sends requests to the ad network's hosts as soon as it loads, even under tests; this one
 * loads no ad.
 */
package com.facebook.ads;

import android.content.Context;

public class NativeAdsManager {

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }

    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int count) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Serves no ad: every load reports "no fill" to the listener. */
    public void loadAds() {
        // Calls back within this call; the SDK calls back later.
        if (listener != null) {
            listener.onAdError(AdError.NO_FILL);
        }
    }

    public NativeAd nextNativeAd() {
        return null;
    }
}
