/*
 * Robolectric tests that drive the compose-mail screen, the auto-sync and gallery Cordova plugins,
 * and the news detail fragment through clicks, intents and the web chrome prompt bridge. Each test
 * then checks the resulting toasts, started intents, local SQLite rows and the requests recorded
 * by the test server. The compose and sync helpers bundle repeated steps, and
 * storeCompletedAnswers seeds the rows that storedAnswers counts afterwards. The tests share the
 * server, the data folder and static fields such as Constant.serverUrl and
 * AutoSyncPlugin.errorFlag, so the order of steps inside a test matters.
 */
package com.valbenor.kingsacademy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.EditText;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.apache.cordova.plugin.AutoSyncPlugin;
import org.apache.cordova.plugin.ForegroundGalleryLauncher;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MailSyncGalleryNewsTest extends AppTestSupport {

	/** What a page's call gets back. */
	static class PageCallback extends CallbackContext {
		/**
		 * Stays null until a result with OK status arrives; string messages are unwrapped with
		 * getStrMessage, and any other message type keeps getMessage's form.
		 */
		String answer;

		/**
		 * The id matches the callback id the sync prompt sends, and the web view is null because
		 * the overridden sendPluginResult keeps each result here.
		 */
		PageCallback() {
			super("page1", null);
		}

		@Override
		public void sendPluginResult(PluginResult result) {
			// Any non-OK status is ignored, so a cancelled pick leaves answer null, as
			// galleryPickReachesThePage checks.
			if (result.getStatus() == PluginResult.Status.OK.ordinal())
				answer = result.getMessageType() == PluginResult.MESSAGE_TYPE_STRING ? result.getStrMessage() : result.getMessage();
		}
	}

	/**
	 * MainActivity keeps its Cordova web view in a private field, so it is read by reflection, and
	 * the plugin is looked up by its registered name.
	 */
	static CordovaPlugin plugin(MainActivity activity, String name) {
		CordovaWebView appView = ReflectionHelpers.getField(activity, "appView");
		return appView.getPluginManager().getPlugin(name);
	}

	/**
	 * Starts a fresh compose screen for student 7 with no reply extras, fills the given address
	 * and a fixed subject, presses send and calls idle so the caller sees the outcome of the send.
	 */
	Activity compose(String address) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComposeMailActivity.class).putExtra("studentId", 7);
		Activity activity = Robolectric.buildActivity(ComposeMailActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.addressCompose)).setText(address);
		((EditText) activity.findViewById(R.id.subjectCompose)).setText("Fees");
		activity.findViewById(R.id.send).performClick();
		idle();
		return activity;
	}

	@Test
	public void composeMailRepliesChecksTheAddressAndSends() {
		// With reply extras, compose should prefill the sender as the address, prefix the subject
		// with "Re: " and quote the date and sender above the mail text with its HTML tags
		// stripped, so <b>Friday</b> becomes Friday.
		Intent reply = new Intent(RuntimeEnvironment.getApplication(), ComposeMailActivity.class).putExtra("studentId", 7)
				.putExtra("senderEmailId", "office@school.example").putExtra("subject", "Fees")
				.putExtra("mailText", "Pay by <b>Friday</b>").putExtra("date", "2026-12-01");
		Activity activity = Robolectric.buildActivity(ComposeMailActivity.class, reply).setup().get();
		assertEquals("office@school.example", ((EditText) activity.findViewById(R.id.addressCompose)).getText().toString());
		assertEquals("Re: Fees", ((EditText) activity.findViewById(R.id.subjectCompose)).getText().toString());
		assertEquals("On date 2026-12-01 office@school.example wrote:\nPay by Friday",
				((EditText) activity.findViewById(R.id.contentCompose)).getText().toString());
		// The inbox button hands the inbox page to the next activity through the pageName extra.
		activity.findViewById(R.id.inbox).performClick();
		assertEquals("inbox.html", shadowOf(activity).getNextStartedActivity().getStringExtra("pageName"));

		// Validation runs in this order: an empty address, a malformed address, and an address the
		// server does not know (the screen stays open). Only a known address finishes the screen
		// and records one mail on the server.
		compose("");
		assertEquals("Enter email id", ShadowToast.getTextOfLatestToast());
		compose("x@");
		assertEquals("Invalid email id", ShadowToast.getTextOfLatestToast());
		assertFalse(compose("nobody@school.example").isFinishing());
		assertEquals("Mail Id does not exist.", ShadowToast.getTextOfLatestToast());
		assertTrue(compose("office@school.example").isFinishing());
		assertEquals("Mail has been sent successfully.", ShadowToast.getTextOfLatestToast());
		assertEquals("Fees", server.mails.get(0).get("subject"));

		// With no active network the send must stop before reaching the server, so the recorded
		// mail count stays at 1.
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		compose("office@school.example");
		assertEquals("No internet connectivity detected. Please reconnect and try again.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.mails.size());
	}

	/**
	 * Logs in student 7 and writes two completed responses, test ids 1 and 2 with TEST_COMPLETE 1,
	 * straight into STUDENT_RESPONSE for the sync to upload.
	 */
	void storeCompletedAnswers() {
		login(7);
		SqliteHelper helper = new SqliteHelper(RuntimeEnvironment.getApplication());
		helper.openDBWrite();
		for (int test = 1; test <= 2; test++)
			helper.mySqliteDataBase.execSQL("INSERT INTO STUDENT_RESPONSE (TEST_ID, TEST_TYPE, STUDENT_ANSWER, RESPONSE_TIME, RIGHT_QUESTIONS,"
					+ " WRONG_QUESTIONS, LEFT_QUESTIONS, NEGATIVE_MARKS, CORRECT_MARKS, LEFT_MARKS, STATUS_STRING, ATTEMPT_NUMBER, TEST_COMPLETE)"
					+ " VALUES (?, 1, 'A,B', '30,40', 1, 1, 0, 1, 4, 0, 'done', 1, 1)", new Object[]{test});
		helper.close();
	}

	/**
	 * Counts every STUDENT_RESPONSE row; 0 after a sync means the uploaded rows were removed
	 * locally.
	 */
	int storedAnswers() {
		SqliteHelper helper = new SqliteHelper(RuntimeEnvironment.getApplication());
		helper.openDBWrite();
		int count = helper.selectQuery("SELECT * FROM STUDENT_RESPONSE").getCount();
		helper.close();
		return count;
	}

	/** Asks the web chrome client as a page's cordova.js does, from the page that MainActivity loaded. */
	static String prompt(MainActivity activity, String message, String defaultValue) {
		WebView webView = (WebView) activity.findViewById(R.id.tutorialView);
		// The confirm listener does nothing; only the string result the chrome client sets is read
		// back.
		JsPromptResult result = new JsPromptResult(answered -> { });
		shadowOf(webView).getWebChromeClient().onJsPrompt(webView, lastUrl(activity), message, defaultValue, result);
		return result.getStringResult();
	}

	/** Cordova's encoded answer to the page: length, OK without keeping the callback, then the value (f or t). */
	String sync(MainActivity activity) throws Exception {
		// The gap_init prompt returns the bridge secret that every following gap: call must carry.
		String secret = prompt(activity, "", "gap_init:0");
		// The message is the JSON argument array, which is empty here, and the default value
		// carries the secret, plugin name, action and callback id.
		String answer = prompt(activity, "[]", "gap:[" + secret + ",\"AutoSyncPlugin\",\"sync\",\"page1\"]");
		// The plugin only asks for ConnectivityService to start, and Robolectric just records
		// that, so the test creates the service and runs its start command itself.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(ConnectivityService.class, service).create().startCommand(0, 1);
		idle();
		return answer;
	}

	@Test
	public void autoSyncUploadsCompletedAnswersAndReportsFailure() throws Exception {
		storeCompletedAnswers();
		MainActivity activity = startMain(noSplash(mainIntent()));
		// Stopping the server after startup makes the first sync fail: the answer ends in f, both
		// rows stay and errorFlag is raised.
		server.stop();
		assertEquals("11 S01 page1 f", sync(activity));
		assertEquals(2, storedAnswers());
		assertTrue(AutoSyncPlugin.errorFlag);

		// A new server takes the stopped one's place, and serverUrl is pointed at it before the
		// next sync.
		server = new schoolserver.SchoolServer(data, 0);
		Constant.serverUrl = server.getUrl();
		// The second sync succeeds: the answer ends in t, the local rows are gone, and the server
		// got one response per row, the second carrying student 7 and test 2.
		assertEquals("11 S01 page1 t", sync(activity));
		assertEquals(0, storedAnswers());
		assertEquals(2, server.responses.size());
		assertEquals("7", server.responses.get(1).get("studentId"));
		assertEquals("2", server.responses.get(1).get("testId"));
		assertFalse(AutoSyncPlugin.errorFlag);
	}

	@Test
	public void galleryPickReachesThePage() throws Exception {
		MainActivity activity = startMain(noSplash(mainIntent()));
		PageCallback page = new PageCallback();
		CordovaPlugin launcher = plugin(activity, "ForegroundGalleryLauncher");
		// getPicture with no arguments must register this launcher on the activity as
		// gelleryLauncher, so the activity can route the pick result back to it.
		launcher.execute("getPicture", new JSONArray(), page);
		assertEquals(launcher, activity.gelleryLauncher);
		// The launcher starts a pick for a result, with its own request code, on the external
		// images URI.
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ForegroundGalleryLauncher.REQUEST_CODE, pick.requestCode);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
		// A cancelled pick gives the page no answer, while an OK pick passes the picked content
		// URI string through unchanged.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertEquals(null, page.answer);
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/3")));
		assertEquals("content://media/external/images/media/3", page.answer);
	}

	@Test
	public void newsDetailShowsHeadlineAndDetailOfItsItem() {
		// newsList is static, so it is cleared before seeding; index 1 selects the second item,
		// Exams.
		NewsFragment.newsList.clear();
		NewsFragment.newsList.add(new News("Sports day", "<p>Friday</p>"));
		NewsFragment.newsList.add(new News("Exams", "<p>Start on Monday</p>"));
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, NewsDetailFragment.create(1)).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		// The detail HTML must hold the bold headline directly before the item's own HTML, inside
		// the justified styled block.
		String html = shadowOf((WebView) host.findViewById(R.id.newsDetail)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("color:#6c6f70;line-height:16pt' align=\"justify\"><b style='color:#3B73B9;font-size:16px;'>Exams</b><p>Start on Monday</p>"));
	}
}
