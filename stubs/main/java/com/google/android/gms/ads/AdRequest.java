/*
 * Stand-in for the ad service's ad request (not rebuilt here): an empty request that the
 * InterstitialAd stand-in takes and drops.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
