/*
 * Builds a deduplicated list of contact values from the provider named by getContactsUri, shows
 * each with a checkbox, and keeps the ticked ones in selectedList. Row boxes and the select-all
 * box both edit selectedList, and rows redraw their tick from it. send turns the selection into
 * strings for getSendIntent; getLayoutId, getContactsUri and getSendIntent are the hooks
 * SmsActivity overrides.
 */
package com.valbenor.kingsacademy;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Lists the email addresses of the phone's contacts; the chosen ones get the invitation through
 * the phone's mail app. SmsActivity does the same with phone numbers.
 */
public class EmailActivity extends Activity {
	ArrayList<ContactDetail> contactDetailList=new ArrayList<ContactDetail>();
	ArrayList<ContactDetail> selectedList=new ArrayList<ContactDetail>();
	ArrayAdapter<ContactDetail> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		// Only DATA1 is requested, which holds the address for email rows and the number for phone
		// rows.
		Cursor cursor=getContentResolver().query(getContactsUri(), new String[]{ContactsContract.Data.DATA1}, null, null, null);
		if(cursor!=null) {
			// Constant.getIndex returns -1 when no entry has that value, so a value listed under
			// two contacts appears once.
			while(cursor.moveToNext())
				if(Constant.getIndex(contactDetailList, cursor.getString(0))==-1)
					contactDetailList.add(new ContactDetail(cursor.getString(0)));
			cursor.close();
		}
		adapter=new ArrayAdapter<ContactDetail>(this, R.layout.email_list_item, contactDetailList) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if(convertView==null)
					convertView=getLayoutInflater().inflate(R.layout.email_list_item, parent, false);
				final ContactDetail contact=getItem(position);
				((TextView)convertView.findViewById(R.id.emailOrPhone)).setText(contact.getEmailOrPhone());
				CheckBox checkBox=(CheckBox)convertView.findViewById(R.id.checkBox);
				// The tick is recomputed from selectedList on each bind, because a recycled row
				// view would otherwise keep the previous row's state.
				checkBox.setChecked(Constant.getIndex(selectedList, contact.getEmailOrPhone())!=-1);
				checkBox.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Looks the contact up by value, so a second click removes it whether it
						// came from this box or from select-all.
						int index=Constant.getIndex(selectedList, contact.getEmailOrPhone());
						if(index==-1)
							selectedList.add(contact);
						else
							selectedList.remove(index);
					}
				});
				return convertView;
			}
		};
		((ListView)findViewById(android.R.id.list)).setAdapter(adapter);
		findViewById(R.id.selectAll).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clearing first keeps select-all from adding duplicates, and unticking leaves
				// nothing selected; notifyDataSetChanged then redraws the visible boxes from
				// selectedList.
				selectedList.clear();
				if(((CheckBox)v).isChecked())
					selectedList.addAll(contactDetailList);
				adapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				send();
			}
		});
	}

	int getLayoutId() {
		return R.layout.activity_email;
	}

	Uri getContactsUri() {
		return ContactsContract.CommonDataKinds.Email.CONTENT_URI;
	}

	String getInvitation() {
		return "Join me on "+Constant.app_name+" and give online/offline tests on your Android device: "+Constant.play_store;
	}

	Intent getSendIntent(ArrayList<String> destinations) {
		// Addresses are joined with commas into one mailto URI, so two picks give mailto:a@x,b@y.
		Intent intent=new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"+TextUtils.join(",", destinations)));
		intent.putExtra(Intent.EXTRA_SUBJECT, Constant.app_name+" invitation");
		intent.putExtra(Intent.EXTRA_TEXT, getInvitation());
		return intent;
	}

	void send() {
		if(selectedList.isEmpty()) {
			Toast.makeText(this, "Select at least one contact.", Toast.LENGTH_LONG).show();
			return;
		}
		ArrayList<String> destinations=new ArrayList<String>();
		for(ContactDetail contact : selectedList)
			destinations.add(contact.getEmailOrPhone());
		try {
			startActivity(getSendIntent(destinations));
		} catch(ActivityNotFoundException e) {
			Toast.makeText(this, "No App Found to send the invitation.", Toast.LENGTH_LONG).show();
		}
	}
}
