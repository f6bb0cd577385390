/*
 * Reuses EmailActivity's list and selection, swapping in the SMS layout, the phone-number provider
 * and an smsto intent.
 */
package com.valbenor.kingsacademy;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * EmailActivity for phone numbers: the invitation goes through the phone's SMS app.
 */
public class SmsActivity extends EmailActivity {
	@Override
	int getLayoutId() {
		return R.layout.activity_sms;
	}

	@Override
	Uri getContactsUri() {
		return ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
	}

	@Override
	Intent getSendIntent(ArrayList<String> destinations) {
		// Numbers are joined with semicolons, e.g. smsto:+15550001;+15550002, and the text goes in
		// the sms_body extra.
		Intent intent=new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+TextUtils.join(";", destinations)));
		intent.putExtra("sms_body", getInvitation());
		return intent;
	}
}
