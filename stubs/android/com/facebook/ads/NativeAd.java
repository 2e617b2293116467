/*
 * Stand-in for Facebook's Audience Network SDK: only the members that the list adapters call. The
 * real SDK sends requests to the ad network's hosts as soon as it loads, even under tests; this one
 * loads no ad.
 */
package com.facebook.ads;

import android.view.View;

import java.util.List;

/**
 * Abstract here; the SDK's NativeAd is a concrete class.
 */
public abstract class NativeAd {

    public abstract String getAdvertiserName();

    public abstract String getAdBodyText();

    public abstract String getAdSocialContext();

    public abstract String getSponsoredTranslation();

    public abstract String getAdCallToAction();

    public abstract boolean hasCallToAction();

    public abstract void registerViewForInteraction(View view, MediaView mediaView, AdIconView iconView, List<View> clickableViews);
}
