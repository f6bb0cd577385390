/*
 * Robolectric tests of the checks MainActivity runs at start and of push handling. They cover the
 * version comparison against version.txt, the Play services check, push registration, and the
 * notifications GcmBroadcastReceiver posts for incoming messages. The installed version is 1.0.0.
 * Each test sees which dialog was shown last and follows the intent its button or the notification
 * starts.
 */
package com.valbenor.kingsacademy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UpdateAndPushTest extends AppTestSupport {

	/**
	 * Resets the dialog record first so an alert from an earlier call is not mistaken for this
	 * start's; returns null when the start shows no alert.
	 */
	String updateDialogTitleFor(String serverVersion) throws Exception {
		write("version.txt", serverVersion);
		ShadowAlertDialog.reset();
		startMain(noSplash(mainIntent()));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getTitle().toString();
	}

	@Test
	public void newerServerVersionAsksForUpdateWhoseOkOpensTheStore() throws Exception {
		// A higher patch than the installed 1.0.0 is enough to ask for an update; OK opens
		// Constant.play_store with a view intent.
		write("version.txt", "1.0.1");
		MainActivity activity = startMain(noSplash(mainIntent()));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Update Required", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Constant.play_store, store.getDataString());
	}

	@Test
	public void versionComparisonGoesByMajorThenMinorThenPatch() throws Exception {
		// Against 1.0.0, a higher major or minor asks for an update, while a lower, equal, empty
		// or non-numeric version shows no dialog and does not break the start.
		assertEquals("Update Required", updateDialogTitleFor("2.0.0"));
		assertEquals("Update Required", updateDialogTitleFor("1.1.0"));
		assertNull(updateDialogTitleFor("0.9.9"));
		assertNull(updateDialogTitleFor("1.0.0"));
		assertNull(updateDialogTitleFor(""));
		assertNull(updateDialogTitleFor("new"));
	}

	@Test
	public void upToDateRunsPlayServicesCheckOncePerProcess() throws Exception {
		// checkGooglePlay is a static flag; setting it true makes this start show the installer
		// dialog, and the second start must show none, so the check runs once per process.
		ReflectionHelpers.setStaticField(MainActivity.class, "checkGooglePlay", true);
		MainActivity activity = startMain(noSplash(mainIntent()));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof InstallerDialog);
		// Yes opens the Play services store page and dismisses the dialog.
		dialog.findViewById(R.id.btn_yes).performClick();
		assertEquals(InstallerDialog.PLAY_SERVICES_STORE_PAGE, shadowOf(activity).getNextStartedActivity().getDataString());
		assertFalse(dialog.isShowing());

		ShadowDialog.reset();
		startMain(noSplash(mainIntent()));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void disabledPlayServicesGiveAToast() throws Exception {
		// A Play services package that is installed but disabled must lead to a toast instead of
		// the installer dialog.
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		gms.applicationInfo = new ApplicationInfo();
		gms.applicationInfo.packageName = gms.packageName;
		gms.applicationInfo.enabled = false;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
		ReflectionHelpers.setStaticField(MainActivity.class, "checkGooglePlay", true);
		startMain(noSplash(mainIntent()));
		assertEquals("Please enable Google play service to get notification", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void resumeRegistersForPushOnce() {
		MainActivity activity = startMain(noSplash(mainIntent()));
		Context app = RuntimeEnvironment.getApplication();
		// The first start stores a non-empty registration id in SHARED_PREF, and a second start
		// must leave the same id.
		String id = app.getSharedPreferences(MainActivity.SHARED_PREF, Context.MODE_PRIVATE).getString("registration_id", "");
		assertNotEquals("", id);
		startMain(noSplash(mainIntent()));
		assertEquals(id, app.getSharedPreferences(MainActivity.SHARED_PREF, Context.MODE_PRIVATE).getString("registration_id", ""));
	}

	@Test
	public void pushMessagePostsNotificationThatOpensItsPage() {
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// A message of type send_error must post no notification.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message_type", "send_error")
				.putExtra("contentType", "News").putExtra("contentTitle", "Lost").putExtra("message", "Lost"));
		idle();
		assertEquals(0, shadowOf(manager).size());

		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("contentType", "News").putExtra("contentTitle", "Sports day").putExtra("message", "Sports day is on Friday."));
		idle();
		// Every push uses one notification id, so a later message replaces the earlier one; the
		// title is the app name, a dash, then contentTitle.
		Notification notification = shadowOf(manager).getNotification(GcmBroadcastReceiver.NOTIFICATION_ID);
		assertEquals("Example School - Sports day", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Sports day is on Friday.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		// contentType decides the page opened by the notification: News maps to news.html and
		// Result to report.html.
		assertEquals("news.html", open.getStringExtra("pageName"));

		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("contentType", "Result").putExtra("contentTitle", "Results").putExtra("message", "Term results are out."));
		idle();
		notification = shadowOf(manager).getNotification(GcmBroadcastReceiver.NOTIFICATION_ID);
		assertEquals("report.html", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("pageName"));
	}
}
