/*
 * Shows the splash layout and starts loading an interstitial ad at once, then eight seconds later
 * opens TakePhotoActivity, shows the ad only if it has finished loading, and finishes. Back
 * presses are ignored, so the splash stays for the full delay.
 */
package com.welnevel.faceswapphoto.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.welnevel.faceswapphoto.R;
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

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitial.loadAd(adRequest);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //This method will be executed once the timer is over
                Intent startApp = new Intent(SplashActivity.this, TakePhotoActivity.class);
                startActivity(startApp);

                // An ad still loading at the deadline is skipped rather than waited for; the photo
                // screen starts either way.
                if (mInterstitial.isLoaded()) {
                    mInterstitial.show();
                }

                finish();
            }
        }, 8000);
    }

    @Override
    public void onBackPressed() {
        //Disable back button
    }

    @Override
    protected void onDestroy() {
        // A splash destroyed before the delay ends, e.g. on rotation, starts no photo screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
