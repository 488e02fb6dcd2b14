/*
 * Stand-in for the ad listener of Google's ads SDK, which no registry here serves. The stand-in
 * InterstitialAd never calls it.
 */
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
