/*
 * A runner rather than a check: its one test method boots MainActivity in Robolectric and prints
 * what the screen shows. It points Constant.serverUrl at a SchoolServer on stubs/data and
 * optionally stores a login. It then lets the main looper run and fakes the web view's page start.
 * Finally it reads the title, buttons, started activity, dialog and toast.
 */
package com.valbenor.kingsacademy;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;

/**
 * Starts the app from its launcher activity in Robolectric, against the school server replacement
 * serving stubs/data, and prints what the screen shows (README: "Start the app").
 * -DstudentId=N starts logged in as that student; -DpageName=X.html asks for that page.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
	@Test
	public void start() throws Exception {
		SchoolServer server = new SchoolServer(new File("stubs/data"), 0);
		// Set before the activity is built, so requests made through Constant.serverUrl reach this
		// server.
		Constant.serverUrl = server.getUrl();
		if (System.getProperty("studentId") != null)
			AppTestSupport.login(Integer.parseInt(System.getProperty("studentId")));
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (System.getProperty("pageName") != null)
			launch.putExtra("pageName", System.getProperty("pageName"));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		// At most 50 rounds of 20 ms sleep and an idle, about a second, stopping early once any
		// dialog has been shown.
		for (int i = 0; i < 50 && ShadowDialog.getLatestDialog() == null; i++) {
			Thread.sleep(20);
			AppTestSupport.idle();
		}
		// Reports the last loaded URL to the web view client, as a real page start would, before
		// the screen is read.
		AppTestSupport.pageLoaded(activity);
		System.out.println("server:  " + server.getUrl());
		System.out.println("page:    " + AppTestSupport.lastUrl(activity) + " (current page " + Constant.currentPage + ")");
		System.out.println("title:   " + ((TextView) activity.findViewById(R.id.panel_name)).getText());
		for (int id : new int[]{R.id.filter, R.id.home, R.id.notificationNew})
			System.out.println("button " + ((TextView) activity.findViewById(id)).getText() + ": "
					+ (activity.findViewById(id).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
		// Takes the earliest activity start recorded by the shadow, or null when nothing was
		// started.
		Intent next = shadowOf(activity).getNextStartedActivity();
		System.out.println("started: " + (next == null ? "nothing" : next.getComponent().getShortClassName()));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Alert dialogs expose title and message through their shadow; any other dialog is read
		// through its txt_dia text view.
		if (dialog instanceof AlertDialog)
			System.out.println("dialog:  " + shadowOf((AlertDialog) dialog).getTitle() + ": " + shadowOf((AlertDialog) dialog).getMessage());
		else
			System.out.println("dialog:  " + (dialog == null ? "none" : ((TextView) dialog.findViewById(R.id.txt_dia)).getText()));
		System.out.println("toast:   " + (ShadowToast.getLatestToast() == null ? "none" : ShadowToast.getTextOfLatestToast()));
		server.stop();
	}
}
