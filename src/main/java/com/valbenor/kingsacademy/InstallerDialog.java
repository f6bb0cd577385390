/*
 * A titleless dialog whose yes and no buttons both go to onClick. Yes opens the Play services
 * store page through the given activity, and either choice closes the dialog.
 */
package com.valbenor.kingsacademy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Asks to install Google Play services, which push notifications need. Yes opens its store page.
 */
public class InstallerDialog extends Dialog implements View.OnClickListener {
	static final String PLAY_SERVICES_STORE_PAGE="http://play.google.com/store/apps/details?id=com.google.android.gms";
	private final Activity activity;

	public InstallerDialog(Activity activity) {
		super(activity);
		// The activity is kept so the view intent is started from an activity context.
		this.activity=activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or the window refuses the
		// feature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.installer_dialog);
		findViewById(R.id.btn_yes).setOnClickListener(this);
		findViewById(R.id.btn_no).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_yes)
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_SERVICES_STORE_PAGE)));
		dismiss();
	}
}
