/*
 * Shows the splash layout for eight seconds while an interstitial ad loads. It then starts
 * TakePhotoActivity, shows the ad if it finished loading, and closes itself.
 */
package com.valroria.faceswapphotoapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.valroria.faceswapphotoapp.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends Activity {
    
    /**
     * Loaded in onCreate and read only by the delayed Runnable.
     */
    InterstitialAd mInterstitial;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        mInterstitial = new InterstitialAd(this);
        mInterstitial.setAdUnitId(getResources().getString(R.string.adUnitId_intersitial));
        mInterstitial.loadAd(new AdRequest.Builder().build());

        // Keep the splash screen up for a while, then start the app
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent startApp =
                        new Intent(SplashActivity.this,
                                TakePhotoActivity.class);
                startActivity(startApp);
                // An ad that has not loaded within the 8000 ms delay is skipped, not waited for.
                if (mInterstitial.isLoaded()) {
                    mInterstitial.show();
                }
                finish();
            }
        },8000);
    }

    /**
     * Left empty so Back cannot leave the splash early; the delayed Runnable is the only way on.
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
