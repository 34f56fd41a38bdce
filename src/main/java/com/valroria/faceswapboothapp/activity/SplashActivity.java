/*
 * Shows the splash layout while an interstitial ad loads, then after 8 seconds opens
 * TakePhotoActivity, shows the ad if it has loaded, and closes itself.
 */
package com.valroria.faceswapboothapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.valroria.faceswapboothapp.R;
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
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitial.loadAd(adRequest);

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent startApp = new Intent(SplashActivity.this,
						TakePhotoActivity.class);
				startActivity(startApp);
				// The ad appears only if it finished loading within the delay; otherwise the app
				// moves on without it.
				if (mInterstitial.isLoaded()) {
					mInterstitial.show();
				}
				finish();
			}	
		}, 8000);
	}

	/**
	 * Back is ignored so the splash cannot be left before the delay ends.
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
