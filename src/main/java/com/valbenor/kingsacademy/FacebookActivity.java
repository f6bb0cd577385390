/*
 * Puts FacebookMainFragment into the window's content view on first creation.
 */
package com.valbenor.kingsacademy;

import android.app.Activity;
import android.os.Bundle;

/**
 * Hosts FacebookMainFragment, which brings its own layout.
 */
public class FacebookActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After a recreation the fragment manager restores the fragment itself, so adding it again
		// would stack a second copy.
		if(savedInstanceState==null)
			getFragmentManager().beginTransaction().add(android.R.id.content, new FacebookMainFragment()).commit();
	}
}
