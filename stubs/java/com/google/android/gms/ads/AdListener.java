// Stand-in for the ad service's listener (play-services-ads is not served here). No ad is ever
// served, so onAdLoaded is never called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
