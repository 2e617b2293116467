/*
 * Stand-in for Facebook's Audience Network SDK: only the members that the list adapters call. The
 * real SDK sends requests to the ad network's hosts as soon as it loads, even under tests; this one
 * loads no ad.
 */
package com.facebook.ads;

public class AdError {

    public static final AdError NO_FILL = new AdError();
}
