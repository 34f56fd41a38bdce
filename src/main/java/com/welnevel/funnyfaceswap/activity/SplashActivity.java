/*
 * Shows the splash layout and starts loading an interstitial ad. After eight seconds it opens
 * TakePhotoActivity, shows the ad if it has loaded by then, and closes itself.
 */
package com.welnevel.funnyfaceswap.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.welnevel.funnyfaceswap.R;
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

        // The delay doubles as the ad's loading window.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent startApp = new Intent(SplashActivity.this,TakePhotoActivity.class);
                startActivity(startApp);
                // An ad still loading at this point is not shown.
                if(mInterstitial.isLoaded()){
                    mInterstitial.show();
                }
                SplashActivity.this.finish();
            }
        },8000);
    }

    /**
     * Left empty so Back cannot leave the splash before the delayed start.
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
