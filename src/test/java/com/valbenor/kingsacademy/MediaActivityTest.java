/*
 * Robolectric tests of MediaActivity's downloads screen, which lists server files and files
 * already in the app directory across three tabs. Files are downloaded through
 * DownloadingTaskActivity and saved files are opened with a view intent. startMedia mounts
 * external storage, seeds a 3072-byte PDF and a 2048-byte MP4 under the test data's files folder,
 * and puts a copy of the MP4 in the app directory before starting the screen. row flattens a list
 * row into name|type|size|action, so one string compare checks a whole row.
 */
package com.valbenor.kingsacademy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MediaActivityTest extends AppTestSupport {

	MediaActivity startMedia() throws Exception {
		login(7);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The sizes drive the shown sizes, 3072 bytes as 3.0 KB and 2048 as 2.0 KB; the local copy
		// of talk.mp4 makes it count as downloaded, so its row shows Play.
		Files.write(new File(data, "files/notes.v2.pdf").toPath(), new byte[3072]);
		Files.write(new File(data, "files/talk.mp4").toPath(), new byte[2048]);
		Files.write(new File(Constant.getAppDirPath(), "talk.mp4").toPath(), new byte[2048]);
		MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
		idle();
		return activity;
	}

	static String row(ListAdapter adapter, int position) {
		// getView gets no convert view or parent, so each call builds a fresh row and reflects the
		// adapter's data at that moment.
		View row = adapter.getView(position, null, null);
		return text(row, R.id.text) + "|" + text(row, R.id.type) + "|" + text(row, R.id.size) + "|" + text(row, R.id.textDownload);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void listsServerAndDownloadedFilesInThreeTabs() throws Exception {
		MediaActivity activity = startMedia();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.mediaContainer).getVisibility());
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// Tab titles in order. The shown name drops only the last extension, so notes.v2.pdf
		// appears as notes.v2, and the extension decides the type.
		assertEquals("All New Downloaded", pager.getAdapter().getPageTitle(0) + " " + pager.getAdapter().getPageTitle(1) + " " + pager.getAdapter().getPageTitle(2));
		ListAdapter all = activity.fileListAllFragment.getListAdapter();
		assertEquals(2, all.getCount());
		assertEquals("notes.v2|PDF|3.0 KB|Download", row(all, 0));
		assertEquals("talk|Video|2.0 KB|Play", row(all, 1));
		// New lists only the file not yet downloaded, so its first row is the PDF.
		assertEquals("notes.v2|PDF|3.0 KB|Download", row(activity.fileListNewFragment.getListAdapter(), 0));
		// The Downloaded tab is selected before its fragment's adapter is read.
		pager.setCurrentItem(2);
		idle();
		ListAdapter downloaded = activity.fileListDownloadedFragment.getListAdapter();
		assertEquals(1, downloaded.getCount());
		assertEquals("talk|Video|2.0 KB|Play", row(downloaded, 0));
		pager.setCurrentItem(0);
		idle();
	}

	@Test
	public void downloadSavesTheFileAndTheRowOpensIt() throws Exception {
		MediaActivity activity = startMedia();
		ListAdapter all = activity.fileListAllFragment.getListAdapter();
		// Clicking a row that is not downloaded starts DownloadingTaskActivity for a result; the
		// test runs that activity and passes its result code and intent back by hand.
		all.getView(0, null, null).findViewById(R.id.downlodLayout).performClick();
		Intent download = shadowOf(activity).getNextStartedActivityForResult().intent;
		Activity task = Robolectric.buildActivity(DownloadingTaskActivity.class, download).setup().get();
		idle();
		assertTrue(task.isFinishing());
		assertEquals("100%", ((TextView) task.findViewById(R.id.percent)).getText().toString());
		shadowOf(activity).receiveResult(download, shadowOf(task).getResultCode(), shadowOf(task).getResultIntent());
		File saved = new File(Constant.getAppDirPath(), "notes.v2.pdf");
		// The saved copy has the server's 3072 bytes, the row's action turns to Open and
		// messageNew becomes visible.
		assertEquals(3072, saved.length());
		assertEquals("notes.v2|PDF|3.0 KB|Open", row(all, 0));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.messageNew).getVisibility());

		all.getView(0, null, null).findViewById(R.id.downlodLayout).performClick();
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("application/pdf", open.getType());
		assertEquals(saved.getPath(), open.getData().getPath());
		// With checkActivities on, Robolectric finds no activity for the view intent, so the same
		// click must fall back to the no-app toast.
		shadowOf(activity.getApplication()).checkActivities(true);
		all.getView(0, null, null).findViewById(R.id.downlodLayout).performClick();
		assertEquals("No App Found to Open this File.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unreachableServerListsDownloadedFiles() throws Exception {
		// With the server stopped, only local files are listed. A file with no extension shows
		// type Unknown and action Open, and the set compare leaves the row order open.
		server.stop();
		Files.write(new File(Constant.getAppDirPath(), "readme").toPath(), new byte[1024]);
		MediaActivity activity = startMedia();
		ListAdapter all = activity.fileListAllFragment.getListAdapter();
		assertEquals(2, all.getCount());
		assertEquals(new HashSet<String>(Arrays.asList("talk|Video|2.0 KB|Play", "readme|Unknown|1.0 KB|Open")),
				new HashSet<String>(Arrays.asList(row(all, 0), row(all, 1))));
	}

	@Test
	public void eachDownloadsScreenActsOnItsOwnLists() throws Exception {
		MediaActivity first = startMedia();
		// The first screen's side menu starts a second MediaActivity. After that one changes tab,
		// a click on the first screen's list must still start the download of notes.v2.pdf from
		// the first activity.
		first.findViewById(R.id.filterDoc).performClick();
		MainActivityTest.menuItem(first.findViewById(R.id.filter_layout), "Downloads").performClick();
		MediaActivity second = Robolectric.buildActivity(MediaActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
		idle();
		((ViewPager) second.findViewById(R.id.pager)).setCurrentItem(2);
		idle();
		ListAdapter all = first.fileListAllFragment.getListAdapter();
		all.getView(0, null, null).findViewById(R.id.downlodLayout).performClick();
		assertEquals("notes.v2.pdf", shadowOf(first).getNextStartedActivityForResult().intent.getStringExtra(DownloadingTaskActivity.FILE_NAME));
	}

	@Test
	public void sideMenuOpensMainActivityPagesAndLogsOut() throws Exception {
		MediaActivity activity = startMedia();
		View panel = activity.findViewById(R.id.filter_layout);
		// Home maps to menu.html and there is no Inbox entry; each item starts MainActivity with
		// the page name as an extra rather than a URL.
		String[][] items = {{"Home", "menu.html"}, {"Dashboard", "dashboard.html"}, {"My Profile", "myProfile.html"},
				{"Packages", "package.html"}, {"Practice Tests", "practiceTest.html"}, {"Reports", "reportTestList.html"},
				{"Bookmarks", "bookmark.html"}, {"Mail", "inbox.html"}, {"News", "news.html"},
				{"Notifications", "notification.html"}, {"Settings", "setting.html"}};
		for (String[] item : items) {
			activity.findViewById(R.id.filterDoc).performClick();
			MainActivityTest.menuItem(panel, item[0]).performClick();
			Intent page = shadowOf(activity).getNextStartedActivity();
			assertEquals(item[0], MainActivity.class.getName(), page.getComponent().getClassName());
			assertEquals(item[0], item[1], page.getStringExtra("pageName"));
		}
		// Logout's yes must start a MainActivity that lands on login.html.
		MainActivityTest.menuItem(panel, "Logout").performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(MainActivityTest.PAGES + "login.html", lastUrl(startMain(shadowOf(activity).getNextStartedActivity())));
	}
}
