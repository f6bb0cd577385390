/*
 * Base class for the Robolectric tests. Before each test it makes a fresh server folder with
 * version.txt, addresses.txt and an empty files directory, starts SchoolServer on it and resets
 * statics. After each test it stops the server. The static helpers store a login through
 * SqliteHelper, build MainActivity, drive the main looper and read the web view.
 */
package com.valbenor.kingsacademy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import schoolserver.SchoolServer;

/** Starts the school server replacement for each test and points Constant.serverUrl at it. */
public abstract class AppTestSupport {
	/**
	 * The rule gives each test its own folder, so files one test writes do not reach the next.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	SchoolServer server;
	File data;

	@Before
	public void startServer() throws Exception {
		data = tmp.newFolder("server");
		new File(data, "files").mkdir();
		write("version.txt", "1.0.0");
		write("addresses.txt", "office@school.example\n");
		server = new SchoolServer(data, 0);
		Constant.serverUrl = server.getUrl();
		// Static fields survive between tests in one JVM, so each is reset here; checkGooglePlay
		// is set through reflection.
		Constant.currentPage = "menu.html";
		MainActivity.isShareShown = false;
		ReflectionHelpers.setStaticField(MainActivity.class, "checkGooglePlay", false);
		// Background tasks run at once; their results reach the main thread when it idles.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	void write(String name, String text) throws Exception {
		Files.write(new File(data, name).toPath(), text.getBytes());
	}

	static void login(int studentId) {
		SqliteHelper helper = new SqliteHelper(RuntimeEnvironment.getApplication());
		helper.openDBWrite();
		// openDBWrite creates LOGIN_INFO when missing, so this insert works on a fresh database.
		helper.mySqliteDataBase.execSQL("INSERT INTO LOGIN_INFO (STUDENT_ID, LOGIN_STATUS) VALUES (?, 1)", new Object[]{studentId});
		helper.close();
	}

	static MainActivity startMain(Intent intent) {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// setup drives the activity to resumed; the idle then runs what it posted to the main
		// looper.
		idle();
		return activity;
	}

	static Intent mainIntent() {
		return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
	}

	static String lastUrl(MainActivity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.tutorialView)).getLastLoadedUrl();
	}

	/** The web view reports the page that it starts to load, as a real one does. */
	static void pageLoaded(MainActivity activity) {
		WebView webView = (WebView) activity.findViewById(R.id.tutorialView);
		shadowOf(webView).getWebViewClient().onPageStarted(webView, lastUrl(activity), null);
	}

	static Intent noSplash(Intent intent) {
		// Adds the same splashScreen "No" extra that InviteTest finds on the intent MainActivity
		// restarts itself with.
		return intent.putExtra("splashScreen", "No");
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets background tasks finish and their results reach the main thread. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 500 times with 10 ms sleeps, about five seconds, idling before each check;
		// fails the test if the condition never holds.
		for (int i = 0; i < 500; i++) {
			idle();
			if (condition.getAsBoolean())
				return;
			Thread.sleep(10);
		}
		fail("condition not met in time");
	}
}
