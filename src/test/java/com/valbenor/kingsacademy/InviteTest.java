/*
 * Drives the invitation paths through real activities in Robolectric. It covers the Invite Friend
 * menu entry and its buttons, and the share icons. It runs the Facebook screen through the static
 * hooks Session.signInUser and WebDialog.shown. It also runs the email and SMS lists fed by a fake
 * contacts provider. Started activities are read back one intent per check, so clicks and checks
 * must alternate.
 */
package com.valbenor.kingsacademy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InviteTest extends AppTestSupport {

	/** The phone's contacts: two with an email address, two with a phone number. */
	public static class Contacts extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Columns come from the caller's projection, so the single DATA1 column EmailActivity
			// asks for gets one value per row.
			MatrixCursor cursor = new MatrixCursor(projection);
			// A path ending in "emails", as the Email content URI's does, gets addresses; any
			// other path gets phone numbers.
			boolean emails = uri.getPath().endsWith("emails");
			cursor.addRow(new Object[]{emails ? "asha@example.com" : "+15550001"});
			cursor.addRow(new Object[]{emails ? "ben@example.com" : "+15550002"});
			return cursor;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	static String started(Activity activity) {
		// Throws NullPointerException when nothing was started, so each call must follow a click
		// that starts an activity.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void inviteShowsFragmentWhoseChoicesOpenTheirScreensAndBackRestarts() {
		login(7);
		MainActivity activity = startMain(noSplash(mainIntent()));
		// Opens the side menu with the filter button, then clicks its Invite Friend entry; the
		// idle lets the fragment transaction run.
		activity.findViewById(R.id.filter).performClick();
		MainActivityTest.menuItem(activity.findViewById(R.id.filter_layout), "Invite Friend").performClick();
		idle();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container_main) instanceof InviteFriendFragment);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_container_main).getVisibility());
		assertEquals("Invite Friend", ((TextView) activity.findViewById(R.id.panel_name)).getText().toString());
		activity.findViewById(R.id.byPhoneContact).performClick();
		// Each button's start is checked right after its click, so the queue holds just that
		// intent.
		assertEquals(SmsActivity.class.getName(), started(activity));
		activity.findViewById(R.id.byEmail).performClick();
		assertEquals(EmailActivity.class.getName(), started(activity));
		activity.findViewById(R.id.byFacebook).performClick();
		assertEquals(FacebookActivity.class.getName(), started(activity));

		// showShare toggles the share icons and the static isShareShown flag; the second click
		// further down hides them again.
		activity.showShare.performClick();
		assertTrue(MainActivity.isShareShown);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.imageShare4).getVisibility());
		activity.findViewById(R.id.imageShare2).performClick();
		assertEquals(EmailActivity.class.getName(), started(activity));
		activity.findViewById(R.id.imageShare4).performClick();
		// The fourth share icon starts a plain ACTION_SEND intent rather than one of the app's
		// screens.
		assertEquals(Intent.ACTION_SEND, shadowOf(activity).getNextStartedActivity().getAction());
		activity.showShare.performClick();
		assertFalse(MainActivity.isShareShown);

		// Back finishes MainActivity, and the intent it starts in its place carries splashScreen
		// "No".
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertEquals("No", shadowOf(activity).getNextStartedActivity().getStringExtra("splashScreen"));
	}

	@Test
	public void facebookLogsInInvitesAndPublishesTheTestResult() {
		Activity activity = Robolectric.buildActivity(FacebookActivity.class).setup().get();
		TextView top = (TextView) activity.findViewById(R.id.fbTopMessage);
		assertEquals("Log in to use your facebook account", top.getText().toString());
		activity.findViewById(R.id.authButton).performClick();
		// With no user set in Session.signInUser, log-in fails and shows the connection toast.
		assertEquals("Problem in Login , Please check your Internet Connection.", ShadowToast.getTextOfLatestToast());

		// Setting a user makes the next log-in succeed: the top text reads Welcome at once and the
		// user's name only after the main looper idles.
		Session.signInUser = new GraphUser() {
			public String getId() { return "42"; }
			public String getName() { return "Asha Rao"; }
		};
		activity.findViewById(R.id.authButton).performClick();
		assertEquals("Welcome", top.getText().toString());
		idle();
		assertEquals("Asha Rao", top.getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.sendRequestButton).getVisibility());
		activity.findViewById(R.id.sendRequestButton).performClick();
		Bundle sent = new Bundle();
		sent.putString("request", "r1");
		// complete plays back the result of the last dialog opened: a bundle with a request id
		// counts as sent, a cancel exception as cancelled.
		WebDialog.shown.complete(sent, null);
		assertEquals("Request sent", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.sendRequestButton).performClick();
		WebDialog.shown.complete(null, new FacebookOperationCanceledException("closed"));
		assertEquals("Request cancelled", ShadowToast.getTextOfLatestToast());

		Intent fromTest = new Intent(activity, FacebookActivity.class).putExtra("testId", 5).putExtra("testName", "Unit%20Test");
		Activity publishing = Robolectric.buildActivity(FacebookActivity.class, fromTest).setup().get();
		// Started with testId and testName, the screen hides the request button and publishes
		// instead.
		assertEquals(View.INVISIBLE, publishing.findViewById(R.id.sendRequestButton).getVisibility());
		publishing.findViewById(R.id.publishButton).performClick();
		Bundle posted = new Bundle();
		posted.putString("post_id", "p1");
		WebDialog.shown.complete(posted, null);
		assertEquals("Published successfully.", ShadowToast.getTextOfLatestToast());
		// A successful post finishes the screen and starts an activity whose intent carries
		// facebookPost 1 and the same testId.
		assertTrue(publishing.isFinishing());
		Intent back = shadowOf(publishing).getNextStartedActivity();
		assertEquals(1, back.getIntExtra("facebookPost", 0));
		assertEquals(5, back.getIntExtra("testId", 0));

		// Clicking the auth button while logged in logs out and brings back the log-in prompt.
		activity.findViewById(R.id.authButton).performClick();
		assertEquals("Log in to use your facebook account", top.getText().toString());
	}

	@Test
	public void emailAndSmsSendTheInvitationToTheChosenContacts() {
		// Registers the fake provider under the contacts authority, so both activities' queries
		// reach it.
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		Activity email = Robolectric.buildActivity(EmailActivity.class).setup().get();
		ListView list = (ListView) email.findViewById(android.R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		// With no recycled view, getView inflates a fresh row for position 1, the second contact.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("ben@example.com", ((TextView) row.findViewById(R.id.emailOrPhone)).getText().toString());
		// Ticking only this row makes the mailto URI hold just that one address.
		row.findViewById(R.id.checkBox).performClick();
		email.findViewById(R.id.send).performClick();
		Intent mail = shadowOf(email).getNextStartedActivity();
		assertEquals("mailto:ben@example.com", mail.getDataString());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(Constant.play_store));

		Activity sms = Robolectric.buildActivity(SmsActivity.class).setup().get();
		// Select-all picks both numbers, which come out joined with ";" in list order.
		sms.findViewById(R.id.selectAll).performClick();
		sms.findViewById(R.id.send).performClick();
		Intent text = shadowOf(sms).getNextStartedActivity();
		assertEquals("smsto:+15550001;+15550002", text.getDataString());
		assertTrue(text.getStringExtra("sms_body").contains(Constant.play_store));
	}
}
