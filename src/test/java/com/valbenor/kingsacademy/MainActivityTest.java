/*
 * Robolectric tests of MainActivity as a shell around asset web pages: which page it loads at
 * start, header button visibility, the sliding side menu, the options menu, the logout dialog and
 * the header helpers that fragments call. Each page is checked by the last URL loaded into the web
 * view under PAGES; when logged in, the student id is the query, as in menu.html?7. Tests log in
 * as needed and start MainActivity with or without noSplash, which stops later starts from
 * launching SplashActivity. optionsMenu and menuItem let this class and MediaActivityTest reach
 * menu entries by id or by visible label.
 */
package com.valbenor.kingsacademy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {
	/**
	 * Asset folder prefix of the expected page URLs, reused by MediaActivityTest.
	 */
	static final String PAGES = "file:///android_asset/www/html/";

	@Test
	public void loggedOutStartShowsSplashThenLoginPageWithHeaderButtonsHidden() {
		// Logged out, the start loads login.html with no student id, hides the header buttons and
		// leaves out the logout option.
		MainActivity activity = startMain(mainIntent());
		assertEquals(PAGES + "login.html", lastUrl(activity));
		assertNotEquals(WindowManager.LayoutParams.TYPE_KEYGUARD, activity.getWindow().getAttributes().type);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.filter).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.home).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.notificationNew).getVisibility());
		assertNull(optionsMenu(activity).findItem(R.id.action_logout));

		// The first start also launches SplashActivity, which must finish itself once SPLASH_TIME
		// has passed on the main looper.
		Intent splash = shadowOf(activity).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
		SplashActivity splashActivity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_TIME));
		assertTrue(splashActivity.isFinishing());
	}

	@Test
	public void loggedInStartShowsRequestedPageWithStudentId() {
		// Logged in, the default page is menu.html, a pageName extra picks another page, and
		// "News" maps to news.html; each time the id 7 is appended as the query.
		login(7);
		MainActivity activity = startMain(mainIntent());
		assertEquals(PAGES + "menu.html?7", lastUrl(activity));
		assertNotNull(optionsMenu(activity).findItem(R.id.action_logout));
		// Drains the splash launch from the first start, so the null check below sees only the
		// noSplash start.
		shadowOf(activity).getNextStartedActivity();

		activity = startMain(noSplash(mainIntent()).putExtra("pageName", "package.html"));
		assertEquals(PAGES + "package.html?7", lastUrl(activity));
		assertNull(shadowOf(activity).getNextStartedActivity());

		activity = startMain(noSplash(mainIntent()).putExtra("pageName", "News"));
		assertEquals(PAGES + "news.html?7", lastUrl(activity));
	}

	@Test
	public void filterButtonSlidesSideMenuAndEachItemLoadsItsPageAndClosesIt() {
		login(7);
		MainActivity activity = startMain(noSplash(mainIntent()));
		// Each click on the filter button toggles the panel; isOtherSlideOut reports whether it is
		// open.
		View panel = activity.findViewById(R.id.filter_layout);
		activity.findViewById(R.id.filter).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertTrue(activity.filterAnimation.isOtherSlideOut());
		activity.findViewById(R.id.filter).performClick();
		assertEquals(View.INVISIBLE, panel.getVisibility());

		String[][] items = {{"Dashboard", "dashboard.html"}, {"My Profile", "myProfile.html"}, {"Packages", "package.html"},
				{"Practice Tests", "practiceTest.html"}, {"Reports", "reportTestList.html"}, {"Bookmarks", "bookmark.html"},
				{"Inbox", "inbox.html"}, {"Mail", "inbox.html"}, {"News", "news.html"}, {"Notifications", "notification.html"},
				{"Settings", "setting.html"}};
		// Each item reopens the panel first, then must load its page with ?7 and leave the panel
		// closed; Inbox and Mail both load inbox.html.
		for (String[] item : items) {
			activity.findViewById(R.id.filter).performClick();
			menuItem(panel, item[0]).performClick();
			assertEquals(item[0], PAGES + item[1] + "?7", lastUrl(activity));
			assertFalse(item[0], activity.filterAnimation.isOtherSlideOut());
		}
		// Downloads starts MediaActivity instead of loading a page, and still closes the panel.
		activity.findViewById(R.id.filter).performClick();
		menuItem(panel, "Downloads").performClick();
		assertEquals(MediaActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertFalse(activity.filterAnimation.isOtherSlideOut());
		// The notification header button loads the notification page directly.
		activity.findViewById(R.id.notificationNew).performClick();
		assertEquals(PAGES + "notification.html?7", lastUrl(activity));
	}

	@Test
	public void optionsMenuOpensAbbreviationsAboutAndDashboard() {
		login(7);
		MainActivity activity = startMain(noSplash(mainIntent()));
		shadowOf(activity).clickMenuItem(R.id.action_abbr);
		assertEquals(AbbDialogActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(R.id.about_us);
		Intent about = shadowOf(activity).getNextStartedActivity();
		AboutUsDialogActivity aboutActivity = Robolectric.buildActivity(AboutUsDialogActivity.class, about).setup().get();
		assertEquals("Version 1.0.0", ((TextView) aboutActivity.findViewById(R.id.app_version)).getText().toString());

		// currentPage is static, so it is cleared and pageLoaded must set it from the loaded page,
		// here menu.html.
		Constant.currentPage = null;
		pageLoaded(activity);
		assertEquals("menu.html", Constant.currentPage);
		// The action_menu target depends on currentPage: on menu.html it reloads menu.html, and
		// once Bookmarks is current it loads dashboard.html.
		shadowOf(activity).clickMenuItem(R.id.action_menu);
		assertEquals(PAGES + "menu.html?7", lastUrl(activity));
		activity.findViewById(R.id.filter).performClick();
		menuItem(activity.findViewById(R.id.filter_layout), "Bookmarks").performClick();
		pageLoaded(activity);
		shadowOf(activity).clickMenuItem(R.id.action_menu);
		assertEquals(PAGES + "dashboard.html?7", lastUrl(activity));
	}

	@Test
	public void logoutAsksAndYesLeadsToLoginPage() {
		login(7);
		MainActivity activity = startMain(noSplash(mainIntent()));
		activity.logOut();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure to logout?", shadowOf(dialog).getMessage().toString());
		// The negative button only closes the dialog and starts nothing.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Logging out from the side menu and answering yes finishes this activity and starts one
		// that lands on login.html, so the login state was cleared.
		activity.findViewById(R.id.filter).performClick();
		menuItem(activity.findViewById(R.id.filter_layout), "Logout").performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent restart = shadowOf(activity).getNextStartedActivity();
		assertTrue(activity.isFinishing());
		assertEquals(PAGES + "login.html", lastUrl(startMain(restart)));
	}

	@Test
	public void headerCallsShowAndHideAsTheirCodeSays() {
		login(7);
		MainActivity activity = startMain(noSplash(mainIntent()));
		View menu = activity.findViewById(R.id.filter), home = activity.findViewById(R.id.home);
		View notification = activity.findViewById(R.id.notificationNew), container = activity.findViewById(R.id.fragment_container_main);

		// A fragment panel name shows the fragment container and the share button;
		// showHideShare(false) uses GONE, not INVISIBLE.
		activity.setPanelNameFromFragment("Invite Friend", true);
		assertEquals(View.VISIBLE, container.getVisibility());
		assertEquals(View.VISIBLE, activity.showShare.getVisibility());
		activity.showHideShare(false);
		assertEquals(View.GONE, activity.showShare.getVisibility());

		// With the app name as title the container is hidden and so is the menu button, and the
		// notification button shows except when currentPage is login.html.
		activity.setPanelName(Constant.app_name, true, true);
		assertEquals(View.GONE, container.getVisibility());
		assertEquals(View.INVISIBLE, menu.getVisibility());
		assertEquals(View.VISIBLE, notification.getVisibility());
		Constant.currentPage = "login.html";
		activity.setPanelName(Constant.app_name, true, true);
		assertEquals(View.INVISIBLE, notification.getVisibility());
		Constant.currentPage = "test.html";
		// On test.html home is hidden; on dashboard.html the title is set and both the menu and
		// home buttons show.
		activity.setPanelName("Test", true, true);
		assertEquals(View.INVISIBLE, home.getVisibility());
		Constant.currentPage = "dashboard.html";
		activity.setPanelName("Dashboard", true, true);
		assertEquals("Dashboard", ((TextView) activity.findViewById(R.id.panel_name)).getText().toString());
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertEquals(View.VISIBLE, home.getVisibility());

		// showHideHome and showHideMenu switch between VISIBLE and INVISIBLE, never GONE.
		activity.showHideHome(false);
		assertEquals(View.INVISIBLE, home.getVisibility());
		activity.showHideHome(true);
		assertEquals(View.VISIBLE, home.getVisibility());
		activity.showHideMenu(true);
		assertEquals(View.VISIBLE, menu.getVisibility());
		activity.showHideMenu(false);
		assertEquals(View.INVISIBLE, menu.getVisibility());

		// startMainActivity takes a bare name; the activity it starts loads that name with .html
		// and the student id added.
		activity.startMainActivity("bookmark");
		assertEquals(PAGES + "bookmark.html?7", lastUrl(startMain(shadowOf(activity).getNextStartedActivity())));
	}

	/**
	 * The activity inflates its options into an empty menu taken from a PopupMenu, so items can be
	 * looked up by id without a real action bar.
	 */
	static Menu optionsMenu(MainActivity activity) {
		Menu menu = new PopupMenu(activity, null).getMenu();
		activity.onCreateOptionsMenu(menu);
		return menu;
	}

	/**
	 * findViewsWithText matches substrings regardless of case, so each hit's label is compared
	 * exactly. Every hit is cast to Button, and a label that is not found fails the test.
	 */
	static Button menuItem(View panel, String text) {
		ArrayList<View> found = new ArrayList<View>();
		panel.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found)
			if (((Button) view).getText().toString().equals(text))
				return (Button) view;
		throw new AssertionError("no menu item " + text);
	}
}
