package com.valbenor.kingsacademy;

import android.app.Activity;
import android.os.Bundle;

/**
 * Dialog screen that lists the abbreviations the test pages use.
 */
public class AbbDialogActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abbreviation_view);
	}
}
