/*
 * Shows the splash layout while an interstitial ad loads. After a fixed delay it starts
 * TakePhotoActivity, shows the ad only if it has finished loading, and finishes itself.
 */
package com.valroria.bestfaceswapapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.valroria.bestfaceswapapp.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends Activity {
    InterstitialAd mInterstitial;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        mInterstitial = new InterstitialAd(this);
        mInterstitial.setAdUnitId(getResources().getString(R.string.adUnitId_intersitial));
        mInterstitial.loadAd(new AdRequest.Builder().build());

        // The 8000 ms delay is all the time the ad gets to load; an ad that loads later is not
        // shown.
        handler.postDelayed(new Runnable() {
            public void run() {
                Intent startApp = new Intent(SplashActivity.this, TakePhotoActivity.class);
                startActivity(startApp);
                if (mInterstitial.isLoaded()) {
                    mInterstitial.show();
                }
                finish();
            }
        }, 8000);
    }

    /**
     * Back does nothing, so the splash stays until the timer fires.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        // A splash destroyed before the delay ends, e.g. on rotation, starts no photo screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
