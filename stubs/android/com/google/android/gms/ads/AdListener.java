/*
 * Stand-in for Google's mobile ads SDK, which no registry serves: only the members that the list
 * adapters call. It loads no ad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }
}
