/*
 * Lets the user write a mail and post it to the server, often as a reply whose address, subject
 * and quoted text arrive as intent extras and pre-fill the three fields. The send button runs a
 * chain of checks: network, a non-empty address that is not the placeholder text, then the address
 * pattern. Only after all three pass does Task post the current field contents in the background.
 * The success toast and closing the screen depend on the server's reply text.
 */
package com.valbenor.kingsacademy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class ComposeMailActivity extends Activity{
	/**
	 * Task reads these three fields again when it builds the request, so what is sent is whatever
	 * they hold at that moment, not the values filled in here.
	 */
	EditText emailAddressView=null, emailSubjectView=null,emailContentView=null;
	int studentId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_compose_mail);
		// This only warns and the screen still opens; sendMailToAdmin checks the network again
		// before sending.
		if (!Constant.isNetworkAvailable(this)) {
			Toast.makeText(
					this,
					"No internet connectivity detected. Please reconnect and try again.",
					Toast.LENGTH_LONG).show();
		}
		Bundle bundleExtra = this.getIntent().getExtras();
		// Bundle.getInt returns 0 when the key is absent, so a caller that omits it sends
		// studentId 0.
		studentId = bundleExtra.getInt("studentId");
		emailAddressView = (EditText) findViewById(R.id.addressCompose);
		emailSubjectView = (EditText) findViewById(R.id.subjectCompose);
		emailContentView = (EditText) findViewById(R.id.contentCompose);
		String emailAddress = bundleExtra.getString("senderEmailId");
		String emailSubject = bundleExtra.getString("subject");
		String mailText = bundleExtra.getString("mailText");
		String mailDate = bundleExtra.getString("date");
		if(emailAddress!=null)
			emailAddressView.setText(emailAddress);
		if(emailSubject!=null)
			emailSubjectView.setText("Re: " + Html.fromHtml(emailSubject));
		if(mailText!=null)
			emailContentView.setText("On date "+mailDate+" "+emailAddress+" wrote:\n"+ Html.fromHtml(mailText));
	}

	public void goToMenuBack(View view) {
		onBackPressed();
	}

	public void goToMenu(View view) {
		Intent navigationIntent = new Intent(this, MainActivity.class);
		startActivity(navigationIntent);
	}

	public void inbox(View view) {
		Intent inboxIntent = new Intent(this, MainActivity.class);
		// The "pageName" and "splashScreen" extras make MainActivity open the inbox page without
		// its splash.
		inboxIntent.putExtra("pageName", "inbox.html");
		inboxIntent.putExtra("splashScreen", "No");
		startActivity(inboxIntent);
	}
	public void sendMailToAdmin(View view) {
		if (Constant.isNetworkAvailable(this)) {
			String emailAddress = emailAddressView.getText().toString();

			// "Type Email Address" is treated as empty, the same as a blank field.
			if (!emailAddress.equals("Type Email Address")
					&& emailAddress != null && !emailAddress.equals("")) {
				if (Constant.emailValidator(emailAddress)) {
					new Task().execute();
				} else {
					Toast.makeText(this, "Invalid email id", Toast.LENGTH_LONG)
							.show();
				}
			} else {
				Toast.makeText(this, "Enter email id", Toast.LENGTH_LONG)
						.show();
			}
		} else {
			Toast.makeText(
					this,
					"No internet connectivity detected. Please reconnect and try again.",
					Toast.LENGTH_LONG).show();
		}
	}

	class Task extends AsyncTask<String, String, Void> {

		/**
		 * The dialog belongs to the enclosing activity, so it must be created while that activity
		 * is showing.
		 */
		private ProgressDialog progressDialog = new MyProgressDialog(ComposeMailActivity.this);

		InputStream inputStream = null;
		String result = "";

		protected void onPreExecute() {

			progressDialog.setMessage("Sending...");
			progressDialog.show();

			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface arg0) {
					// Cancelling the task means AsyncTask skips onPostExecute, so neither result
					// toast appears after the user backs out.
					Task.this.cancel(true);
				}
			});
		}

		@Override
		protected Void doInBackground(String... params) {

			String url_select = Constant.serverUrl + "sendMailToAdmin.php";
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url_select);
			ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
			// The server expects these four form field names; studentId is sent as its decimal
			// text.
			param.add(new BasicNameValuePair("receiverEmailAddress",emailAddressView.getText().toString()));
			param.add(new BasicNameValuePair("mailText",emailContentView.getText().toString()));
			param.add(new BasicNameValuePair("subject",emailSubjectView.getText().toString()));
			param.add(new BasicNameValuePair("studentId",String.valueOf(studentId)));
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(param));
				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity entity = response.getEntity();
				inputStream = entity.getContent();

			} catch (Exception e) {

				Log.e("log_tag", "Error in http connection " + e.toString());
			}

			// If the request threw, inputStream is still null and this read fails too, leaving
			// result as "", which onPostExecute reports as a failure.
			try {
				BufferedReader br = new BufferedReader(
						new InputStreamReader(inputStream));
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = br.readLine()) != null) {
					// Lines are joined with no separator, so a reply of "success\n" still compares
					// equal to "success".
					sb.append(line);
				}
				inputStream.close();
				result = sb.toString();
			} catch (Exception e) {
				Log.e("log_tag", "Error converting result " + e.toString());
			}
			return null;
		}

		protected void onPostExecute(Void param) {
			progressDialog.dismiss();
			// Only the exact text "success" counts; any other reply, including an empty one, shows
			// the failure toast and keeps the screen open.
			if (result.equals("success")) {
				Toast.makeText(ComposeMailActivity.this,
						"Mail has been sent successfully.", Toast.LENGTH_LONG).show();
				ComposeMailActivity.this.finish();
			} else {
				Toast.makeText(ComposeMailActivity.this,
						"Mail Id does not exist.", Toast.LENGTH_LONG).show();
			}
		}
	}
}
