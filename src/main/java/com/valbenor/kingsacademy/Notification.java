/*
 * Constructing the object is all a caller does. It checks the shared preferences for a stored
 * registration id and, when there is none, starts RegisterTask. The task asks the messaging
 * service for an id off the main thread. Back on the main thread it saves a non-null id, so later
 * constructions skip registering.
 */
package com.valbenor.kingsacademy;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Registers the device for push messages with Constant.GCM_SENDER_ID, in the background, unless
 * MainActivity.SHARED_PREF already holds a registration id, and keeps the id there.
 */
public class Notification {
	static final String PROPERTY_REG_ID="registration_id";
	private final Context context;

	public Notification(Context context) {
		// The application context is kept, so the object and its task hold no activity.
		this.context=context.getApplicationContext();
		if(getPreferences().getString(PROPERTY_REG_ID, "").length()==0)
			new RegisterTask().execute();
	}

	private SharedPreferences getPreferences() {
		return context.getSharedPreferences(MainActivity.SHARED_PREF, Context.MODE_PRIVATE);
	}

	class RegisterTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			try {
				return GoogleCloudMessaging.getInstance(context).register(Constant.GCM_SENDER_ID);
			} catch (Exception e) {
				Log.e("Notification", "Registration failed "+e);
				// Failure is only logged; nothing is stored, so the next construction tries again.
				return null;
			}
		}

		@Override
		protected void onPostExecute(String registrationId) {
			if(registrationId!=null)
				getPreferences().edit().putString(PROPERTY_REG_ID, registrationId).commit();
		}
	}
}
