/*
 * Shows the splash layout without a title bar and finishes itself after SPLASH_TIME.
 */
package com.valbenor.kingsacademy;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

/**
 * Shown over MainActivity on a start; closes itself after SPLASH_TIME milliseconds.
 */
public class SplashActivity extends Activity {
	static final long SPLASH_TIME=2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		// The handler belongs to the main thread's looper, since onCreate runs there, so finish
		// runs there 2000 ms later.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				finish();
			}
		}, SPLASH_TIME);
	}
}
