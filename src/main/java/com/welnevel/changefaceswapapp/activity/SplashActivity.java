package com.welnevel.changefaceswapapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.welnevel.changefaceswapapp.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends Activity {
    InterstitialAd mInterstitial;
    private final Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mInterstitial = new InterstitialAd( this );
        mInterstitial.setAdUnitId( getResources().getString( R.string.adUnitId_intersitial ));

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        mInterstitial.loadAd(adRequest);

      /* New Handler to start the Menu-Activity
       * and close this Splash-Screen after some seconds.*/
        handler.postDelayed(new Runnable(){
            // After 8 seconds opens TakePhotoActivity, showing the interstitial only if it has
            // already loaded.
            @Override
            public void run() {

                Intent startApp = new Intent(SplashActivity.this,
                        TakePhotoActivity.class);
                startActivity(startApp);

                if( mInterstitial.isLoaded()) {
                    mInterstitial.show();
                }
                finish();
            }
        }, 8000);
    }

    /**
     * Empty override ignores Back, so the splash cannot be left before the timer fires.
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
