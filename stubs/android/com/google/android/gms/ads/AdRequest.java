/*
 * Stand-in for Google's mobile ads SDK, which no registry serves: only the members that the list
 * adapters call. It loads no ad.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /** The error code that a load which found no ad reports. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
