/*
 * Shows the about layout and fills its version line from the package manager's record for this
 * app.
 */
package com.valbenor.kingsacademy;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Dialog screen with the app's name and its version from the manifest.
 */
public class AboutUsDialogActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		TextView version=(TextView)findViewById(R.id.app_version);
		try {
			// If the lookup throws, the stack trace is printed and the version view keeps whatever
			// text the layout gave it.
			version.setText("Version "+getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
