package com.evtero.faceswapphoto.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.evtero.faceswapphoto.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Splash screen that starts loading an interstitial ad, then moves on to TakePhotoActivity after a
 * fixed delay.
 */
public class SplashActivity extends Activity {
    InterstitialAd mInterstitial;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        mInterstitial = new InterstitialAd(this);
        mInterstitial.setAdUnitId(getResources().getString(R.string.adUnitId_intersitial));
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitial.loadAd(adRequest);

        // After 8000 ms TakePhotoActivity starts. The ad shows only if it finished loading by
        // then; otherwise it is skipped.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                /* Create an Intent that will start the photo-taking activity. */
                Intent startApp = new Intent(SplashActivity.this, TakePhotoActivity.class);
                startActivity(startApp);
                if (mInterstitial.isLoaded()) {
                    mInterstitial.show();
                }
                finish();
            }
        }, 8000);
    }

    @Override
    public void onBackPressed() {
        //this will make it so back button doesn't work. The user must wait for the splash delay before moving on to the next screen
    }

    @Override
    protected void onDestroy() {
        // A splash destroyed before the delay ends, e.g. on rotation, starts no photo screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
