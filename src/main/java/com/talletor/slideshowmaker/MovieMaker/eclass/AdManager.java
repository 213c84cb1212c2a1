/*
 * Holds one interstitial ad and the timing that limits how often it is shown. loadInterstitialAd
 * replaces the shared adHolder and starts loading, and showAd either shows at once when
 * timeGapEnabled is false or waits until adGap milliseconds have passed.
 */
package com.talletor.slideshowmaker.MovieMaker.eclass;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {
    public static int screenWidth;
    public static int screenHeight;
    public static boolean timeGapEnabled = true;
    public static long adGap = 60000L;
    public static long lastAdTime;
    public static long elapsedTime;
    public static AdManager adHolder;
    public InterstitialAd interstitialAd;

    public static void loadInterstitialAd(String adUnitId, Context context) {
        adHolder = new AdManager();
        adHolder.interstitialAd = new InterstitialAd(context);
        adHolder.interstitialAd.setAdUnitId(adUnitId);
        adHolder.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showAd() {
        if (!timeGapEnabled) {
            this.interstitialAd.show();
            elapsedTime = 0L;
        } else {
            long now = System.currentTimeMillis();
            // Show only when enough time has passed since the last ad
            if (now - lastAdTime - elapsedTime >= adGap) {
                this.interstitialAd.show();
                lastAdTime = now;
                elapsedTime = 0L;
            }
        }
    }
}
