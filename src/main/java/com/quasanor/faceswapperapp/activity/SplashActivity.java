/*
 * Shows the splash layout and starts loading an interstitial ad. After eight seconds it opens
 * TakePhotoActivity, shows the ad if it finished loading, and finishes itself.
 */
package com.quasanor.faceswapperapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.quasanor.faceswapperapp.R;

public class SplashActivity extends Activity {


    InterstitialAd mInterstitial;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        //load interstitial ads
        mInterstitial = new InterstitialAd(this);
        mInterstitial.setAdUnitId(getResources().getString(R.string.adUnitId_intersitial));
        mInterstitial.loadAd(new AdRequest.Builder().build());

        //delay 8secs
        handler.postDelayed(new Runnable() {

            @Override

            public void run() {

                Intent startApp = new Intent(SplashActivity.this, TakePhotoActivity.class);

                SplashActivity.this.startActivity(startApp);
                // If the ad is not ready when the delay ends, it is skipped.
                if(mInterstitial.isLoaded())
                    mInterstitial.show();
                SplashActivity.this.finish();

            }

        }, 8 * 1000);



    }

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
