/*
 * Shows a splash layout while an interstitial ad loads, and after a fixed delay opens
 * TakePhotoActivity, shows the ad if it is ready, and closes itself.
 */
package com.welnevel.facedetectionswap.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.welnevel.facedetectionswap.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends Activity {
    InterstitialAd mInterstitial;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        mInterstitial = new InterstitialAd(SplashActivity.this);
        mInterstitial.setAdUnitId(getResources().getString(R.string.adUnitId_intersitial));
        mInterstitial.loadAd(new AdRequest.Builder().build());

        // After 8000 ms the photo screen starts before the ad is shown, so the ad appears over it.
        // If the ad has not loaded by then, it is skipped.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent startApp = new Intent(SplashActivity.this,
                        TakePhotoActivity.class);
                startActivity(startApp);

                if (mInterstitial.isLoaded())
                    mInterstitial.show();

                finish();
            }
        }, 8000);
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
