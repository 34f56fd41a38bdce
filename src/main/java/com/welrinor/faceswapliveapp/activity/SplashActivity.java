/*
 * Shows a splash layout while an interstitial ad loads, then after eight seconds opens the photo
 * screen, shows the ad if it has loaded, and closes itself.
 */
package com.welrinor.faceswapliveapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.welrinor.faceswapliveapp.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends Activity {

    /**
     * Loaded once in onCreate and checked only when the delay ends.
     */
    InterstitialAd mInterstitial;
    private final Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        mInterstitial = new InterstitialAd(SplashActivity.this);
        mInterstitial.setAdUnitId(getResources().getString(R.string.adUnitId_intersitial));
        mInterstitial.loadAd(new AdRequest.Builder().build());

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, TakePhotoActivity.class);
                startActivity(intent);

                // An ad that has not finished loading after 8000 ms is not shown.
                if(mInterstitial.isLoaded()){
                    mInterstitial.show();
                }

                finish();

            }
        }, 8000L);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the splash screen is shown
    }

    @Override
    protected void onDestroy() {
        // A splash destroyed before the delay ends, e.g. on rotation, starts no photo screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
