package com.welrinor.weirdandwonderfulfaceswap.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.welrinor.weirdandwonderfulfaceswap.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends Activity{

	InterstitialAd mInterstitial;
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash);


		// Create the interstitial.
		mInterstitial= new InterstitialAd(this);
		mInterstitial.setAdUnitId(getResources().getString(R.string.adUnitId_intersitial));

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		mInterstitial.loadAd(adRequest);

		// After 8000 ms the photo screen starts and the interstitial shows only if it has loaded
		// by then; otherwise it is skipped.
		handler.postDelayed(new Runnable(){
			
			@Override
			public void run() {
				// This method will be executed once the timer is over
				// Start your app main activity
				Intent startApp = new Intent(SplashActivity.this, TakePhotoActivity.class);
				startActivity(startApp);

				if (mInterstitial.isLoaded()) {
					mInterstitial.show();
				}

				// Close this activity
				finish();
			}
		}, 8000);
	}

	/**
	 * Back is ignored, so the splash stays until the delayed runnable finishes it.
	 */
	@Override
	public void onBackPressed() {
		return;
	}

	@Override
	protected void onDestroy() {
		// A splash destroyed before the delay ends, e.g. on rotation, starts no photo screen.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
