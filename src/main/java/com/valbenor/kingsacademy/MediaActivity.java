/*
 * Shows a student's course files in three swipeable tabs (all, new, downloaded) and either
 * downloads a tapped file or opens it in another app. On create it lists the files already in the
 * app folder, then a background task posts to the server for this student's files and matches each
 * entry by name against that folder. Files found locally count as downloaded; the rest go to the
 * new list as well as the all list. A download result updates the shared lists and refreshes the
 * tabs. A sliding filter panel holds menu buttons that open pages in MainActivity.
 */
package com.valbenor.kingsacademy;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.cordova.CordovaWebView;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class MediaActivity extends FragmentActivity implements View.OnClickListener {

	public static String centerValue = null;
	public static String sessionValue = null;
	/**
	 * Files for the "All" tab; after a connection or parse error it becomes the same list object
	 * as downloadedFileList.
	 */
	private ArrayList<FileDetail> allFileList = null;
	/**
	 * Server files that have no local copy yet; emptied on connection error.
	 */
	private ArrayList<FileDetail> newFileList = null;
	private ArrayList<FileDetail> downloadedFileList = null;
	public String fileServerUrl = null;

	private static final int POSITION_FILE_LIST_ALL_FRAGMENT = 0;
	private static final int POSITION_FILE_LIST_NEW_FRAGMENT = 1;
	private static final int POSITION_FILE_LIST_DOWNLOAD_FRAGMENT = 2;

	/**
	 * Kept in step with the selected tab and used by getCurrentVisibleList to pick which
	 * fragment's list a tapped row index refers to.
	 */
	private int positionCurrentFragment = POSITION_FILE_LIST_ALL_FRAGMENT;

	private MyPagerAdapter adapter;
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;

	/**
	 * Assigned only when MyPagerAdapter.getItem builds each tab, so these stay null until setTab
	 * has run.
	 */
	FileListAllFragment fileListAllFragment;
	FileListNewFragment fileListNewFragment;
	FileListDownloadedFragment fileListDownloadedFragment;

	/**
	 * Row index of the last tapped file, saved by onClick and read again in onActivityResult when
	 * the download returns.
	 */
	int index;

	public FilterAnimation filterAnimation;
	RelativeLayout mediaContainer;
	RelativeLayout filterLayout, findLayout;
	Button btFilter;
	Context ctx;
	CordovaWebView cwv;
	int studentId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate; the server task later puts it in the request URL.
		studentId = Constant.getStudentId(this);
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Android needs window features requested before setContentView, so this order must hold.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.media);

		allFileList = new ArrayList<FileDetail>();
		newFileList = new ArrayList<FileDetail>();
		downloadedFileList = new ArrayList<FileDetail>();

		// Runs before the server task so that onConnectionError has a local list to fall back on.
		initializeDownloadedFileList();
		// onPostExecute runs on the main thread only after onCreate returns, so the views looked
		// up below are set by the time it uses mediaContainer.
		new getFilesFromServerTask().execute();

		mediaContainer = (RelativeLayout) findViewById(R.id.mediaContainer);
		filterLayout = (RelativeLayout) findViewById(R.id.filter_layout);

		Log.e("mediaContainer", mediaContainer + " --- ");

		Log.e("filterLayout", filterLayout + " --- ");

		btFilter = (Button) findViewById(R.id.filterDoc);
		// The click switch handles this button by its id, so this String tag is never cast to an
		// Integer index in onClick.
		btFilter.setTag("filter");
		btFilter.setOnClickListener(this);

		filterAnimation = new FilterAnimation(this);

		findLayout = (RelativeLayout) findViewById(R.id.find_layout1);

		initializeAnimations();

	}

	/**
	 * Builds the pager only after the lists are filled, so the fragments made by getItem get the
	 * lists in their arguments.
	 */
	private void setTab() {

		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setTextSize(18);
		tabs.setTextColor(Color.parseColor("#000000"));

		pager = (ViewPager) findViewById(R.id.pager);
		adapter = new MyPagerAdapter(getSupportFragmentManager());

		pager.setAdapter(adapter);

		// Converts 4dp to pixels for the current screen, e.g. density 2.0 gives 8 px between
		// pages.
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		pager.setPageMargin(pageMargin);

		tabs.setViewPager(pager);

		// Registered through the tab strip; only the selected position is recorded, for onClick
		// and onActivityResult.
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				positionCurrentFragment = position;

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}
		});

	}

	/**
	 * Turns each file in the app directory into a downloaded FileDetail with its local path, size
	 * and type; a null or empty listing leaves the list empty.
	 */
	private void initializeDownloadedFileList() {

		File[] listFile = Constant.getListFiles(new File(Constant
				.getAppDirPath()));

		if (listFile == null || listFile.length == 0)
			return;

		for (int i = 0; i < listFile.length; i++) {
			FileDetail fileDetail = new FileDetail();

			File file = listFile[i];
			fileDetail.setName(file.getName());
			fileDetail.setPath(file.getPath());
			fileDetail.setDownloaded(true);

			downloadedFileList.add(fileDetail);

			fileDetail.setSize(file.length());
			fileDetail.setType(Constant.getType(file.getPath()));
		}
	}

	/**
	 * Falls back to showing only local files: after this, the all and downloaded lists are the
	 * same object, so any change to one shows in the other.
	 */
	private void onConnectionError() {
		allFileList = downloadedFileList;
		newFileList.clear();
	}

	/**
	 * Linear search by exact file name, returning the first matching array index or -1. For
	 * example, "a.pdf" against [b.pdf, a.pdf] returns 1. A null array throws inside the try and
	 * also yields -1.
	 */
	private int compare(String fileName, File[] listFile) {
		try {
			int size = listFile.length;
			for (int i = 0; i < size; i++)
				if (listFile[i].getName().equals(fileName))
					return i;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.media, menu);
		return true;
	}

	/**
	 * The filter button toggles the sliding panel; every other clickable view is taken to be a
	 * file row whose tag is its Integer position in the visible tab's list.
	 */
	@Override
	public void onClick(View v) {
		Log.e("indexxxxxx", "tttttttt");
		FileDetail fileDetail = null;
		ArrayList<FileDetail> fileList = null;
		int id = v.getId();
		switch (id) {
		case R.id.filterDoc:
			Log.e("id on click===", "OOOOOO");
			filterAnimation.toggleSliding();
			break;
		default:
			index = (Integer) v.getTag();
			fileList = getCurrentVisibleList();
			fileDetail = fileList.get(index);
			fileDetail.getName();
			boolean downloaded = fileDetail.isDownloaded();
			// A file not yet downloaded needs mounted external storage; its server URL, size and
			// name go to DownloadingTaskActivity, whose result arrives in onActivityResult.
			if (!downloaded) {
				Boolean isSDPresent = Environment
						.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED);
				if (isSDPresent) {

					String fileUrl = fileDetail.getPath();
					Intent in = new Intent(this, DownloadingTaskActivity.class);

					in.putExtra(DownloadingTaskActivity.FILE_URL, fileUrl);
					in.putExtra(DownloadingTaskActivity.FILE_SIZE,
							fileDetail.getSize());
					in.putExtra(DownloadingTaskActivity.FILE_NAME,
							fileDetail.getName());
					in.putExtra("index", index);
					startActivityForResult(in,
							DownloadingTaskActivity.REQUEST_CODE);

				} else {
					Toast.makeText(this, "Sdcard not available",
							Toast.LENGTH_LONG).show();
				}
			} else {
				// A downloaded file is opened by any app that handles its MIME type, which is
				// worked out from the path; if no app matches, a toast is shown instead of a
				// crash.
				String pathName = fileDetail.getPath();
				Constant.getExtention(pathName);
				String type = Constant.getMimeType(pathName);
				Intent newIntent = new Intent(android.content.Intent.ACTION_VIEW);
				File file = new File(pathName);
				newIntent.setDataAndType(Uri.fromFile(file), type);
				newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(newIntent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(this, "No App Found to Open this File.",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Returns the list of the tab recorded in positionCurrentFragment; it would be null before
	 * setTab has created the fragments.
	 */
	public ArrayList<FileDetail> getCurrentVisibleList() {
		ArrayList<FileDetail> fileList = null;
		if (positionCurrentFragment == POSITION_FILE_LIST_ALL_FRAGMENT)
			fileList = fileListAllFragment.getFileList();
		else if (positionCurrentFragment == POSITION_FILE_LIST_NEW_FRAGMENT)
			fileList = fileListNewFragment.getFileList();
		else if (positionCurrentFragment == POSITION_FILE_LIST_DOWNLOAD_FRAGMENT)
			fileList = fileListDownloadedFragment.getFileList();
		return fileList;
	}

	public void goToMenu(View v) {
		Constant.startMainActivityByClearTop(MediaActivity.this);
	}

	/**
	 * On a successful download, looks up the tapped entry again using the saved index and the
	 * current tab, so both must still match the tap. The entry is taken out of newFileList
	 * (ArrayList.remove matches by equals), marked downloaded with its local path, and added to
	 * downloadedFileList. Only the new and all tabs are refreshed here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode == RESULT_OK
				&& requestCode == DownloadingTaskActivity.REQUEST_CODE) {
			Bundle extras = data.getExtras();
			boolean flagSuccess = extras
					.getBoolean(DownloadingTaskActivity.SUCCESS);
			if (flagSuccess) {
				ArrayList<FileDetail> fileList = getCurrentVisibleList();
				FileDetail fileDetail = fileList.get(index);
				newFileList.remove(fileDetail);
				fileDetail.setDownloaded(true);
				fileDetail.setPath(extras
						.getString(DownloadingTaskActivity.DOWNLOADED_FILE_PATH));
				downloadedFileList.add(fileDetail);
				fileListNewFragment
						.refreshListAdapter(newFileList);
				fileListAllFragment.refreshListAdapter(allFileList);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Three fixed pages whose positions match the POSITION_ constants; each page gets its list in
	 * the "fileList" Parcelable argument and is also stored in the activity's fragment fields.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		private final String[] TITLES = { "All", "New", "Downloaded" };

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		/**
		 * FragmentPagerAdapter calls this only when a page has no fragment yet; any position other
		 * than 0 or 1 builds the downloaded tab.
		 */
		@Override
		public Fragment getItem(int position) {

			ListFragment listFragment;
			Bundle args;

			if (position == POSITION_FILE_LIST_ALL_FRAGMENT) {
				fileListAllFragment = new FileListAllFragment();
				args = new Bundle();
				args.putParcelableArrayList("fileList", allFileList);
				fileListAllFragment.setArguments(args);
				listFragment = fileListAllFragment;
			} else if (position == POSITION_FILE_LIST_NEW_FRAGMENT) {
				fileListNewFragment = new FileListNewFragment();
				args = new Bundle();
				args.putParcelableArrayList("fileList", newFileList);
				fileListNewFragment.setArguments(args);
				listFragment = fileListNewFragment;
			} else {
				fileListDownloadedFragment = new FileListDownloadedFragment();
				args = new Bundle();
				args.putParcelableArrayList("fileList", downloadedFileList);
				fileListDownloadedFragment.setArguments(args);
				listFragment = fileListDownloadedFragment;
			}

			return listFragment;
		}

	}

	/**
	 * Fetches the student's file list as JSON on a worker thread, then builds the lists and the
	 * tabs on the main thread.
	 */
	class getFilesFromServerTask extends AsyncTask<String, String, Void> {

		/**
		 * A non-cancelable "Loading..." dialog covers the screen until onPostExecute dismisses it.
		 */
		private ProgressDialog progressDialog = new ProgressDialog(
				MediaActivity.this);
		InputStream inputStream = null;
		String result = "";
		boolean errorFlag = false;

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage("Loading...");
			progressDialog.show();
			progressDialog.setCancelable(false);
		}

		/**
		 * The POST has an empty form body; the student id travels in the URL query. Any failure
		 * sets errorFlag instead of throwing.
		 */
		@Override
		protected Void doInBackground(String... params) {

			fileServerUrl = Constant.serverUrl;
			Log.e("studentId", studentId + " ");
			String url_select = fileServerUrl + "getFiles.php?studentId="
					+ studentId;
			Log.e("url_select", url_select);

			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url_select);

			ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();

			try {
				httpPost.setEntity(new UrlEncodedFormEntity(param));
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				inputStream = httpEntity.getContent();
			} catch (Exception e) {
				errorFlag = true;
			}

			// If the request failed, inputStream is still null, so this block throws too and
			// errorFlag stays set; otherwise the whole body is read into result line by line.
			try {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputStream));
				StringBuilder sb = new StringBuilder();
				String line = null;

				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				inputStream.close();
				result = sb.toString();

			} catch (Exception e) {
				errorFlag = true;
			}
			return null;
		}

		/**
		 * Each JSON object needs "name" and "path", plus "fileSize" when there is no local copy. A
		 * local file with the same name gives the entry its local path and size; otherwise the
		 * path is fileServerUrl plus "path". Any JSON error drops to onConnectionError, which
		 * replaces the partly built all list with the local list.
		 */
		@Override
		protected void onPostExecute(Void v) {
			if (errorFlag) {
				onConnectionError();
			} else {

				File[] listFile = Constant.getListFiles(new File(Constant
						.getAppDirPath()));
				JSONArray jsonArray = null;
				JSONObject jsonObject = null;
				try {
					jsonArray = new JSONArray(result);
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObject = jsonArray.getJSONObject(i);
						FileDetail fileDetail = new FileDetail();
						File file = null;

						String fileName = jsonObject.getString("name");
						fileDetail.setName(fileName);
						fileDetail.setType(Constant.getType(jsonObject
								.getString("path")));

						int index = compare(fileName, listFile);
						if (index != -1) {
							file = listFile[index];
							fileDetail.setPath(file.getPath());
							fileDetail.setDownloaded(true);
							fileDetail.setSize(file.length());
						} else {
							String path = fileServerUrl
									+ jsonObject.getString("path");
							fileDetail.setPath(path);
							fileDetail.setDownloaded(false);
							long size = jsonObject.getLong("fileSize");
							fileDetail.setSize(size);
							newFileList.add(fileDetail);
						}

						allFileList.add(fileDetail);
					}

				} catch (Exception e) {
					e.printStackTrace();
					onConnectionError();
				}
			}

			// The tabs are built whether or not loading worked, so the screen always appears and
			// the dialog closes.
			setTab();

			mediaContainer.setVisibility(View.VISIBLE);
			progressDialog.dismiss();
		}

	}

	/**
	 * Swaps a fixed substring of the link for another host before sharing it through any app that
	 * accepts plain text.
	 */
	public void more(String link) {
		String newline = System.getProperty("line.separator");
		link = link.replace("files.example/mobile/../tests",
				"portal.example");
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(
				Intent.EXTRA_TEXT,
				"Click below and Enjoy the Video.." + newline + " " + newline
						+ " " + link);
		sendIntent.setType("text/plain");
		startActivity(sendIntent);
	}

	/**
	 * Each panel button opens its page in MainActivity and then slides the panel back.
	 */
	public void dashboard(View view) {

		startMainActivity("dashboard");

		filterAnimation.toggleSliding();

	}

	public void profile(View view) {

		startMainActivity("myProfile");

		filterAnimation.toggleSliding();

	}

	public void packages(View view) {

		startMainActivity("package");

		filterAnimation.toggleSliding();

	}

	public void test(View view) {

		startMainActivity("practiceTest");

		filterAnimation.toggleSliding();

	}

	public void report(View view) {

		startMainActivity("reportTestList");

		filterAnimation.toggleSliding();

	}

	public void bookmark(View view) {

		startMainActivity("bookmark");

		filterAnimation.toggleSliding();

	}

	public void news(View view) {

		startMainActivity("news");

		filterAnimation.toggleSliding();

	}

	public void noti(View view) {

		startMainActivity("notification");

		filterAnimation.toggleSliding();

	}

	public void inboxButton(View view) {
		startMainActivity("inbox");
		filterAnimation.toggleSliding();

	}

	public void download(View view) {

		startMediaActivity();

		filterAnimation.toggleSliding();

	}

	public void setting(View view) {

		startMainActivity("setting");
	}

	public void abbrivation(View view) {
		Intent i = new Intent(this, AbbDialogActivity.class);
		startActivity(i);
	}

	public void logOut_Menu(View view) {

		logOut();

	}

	/**
	 * Toggles the panel only if FilterAnimation reports it slid out, so the home button does not
	 * open a closed panel.
	 */
	public void homeButtonMedia(View view) {

		startMainActivity("menu");

		if (filterAnimation.isOtherSlideOut()) {
			filterAnimation.toggleSliding();
		}

	}

	/**
	 * On Yes, the login status is set to 0 in the local database and MainActivity is restarted
	 * with clear top. An error opening the database is only logged, and the update is still tried.
	 */
	public void logOut() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Logout");
		builder.setMessage("Are you sure to logout?");
		builder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {

						SqliteHelper helper1 = new SqliteHelper(
								MediaActivity.this);
						try {
							helper1.openDBWrite();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						try {
							helper1.updateLoginStatus(0);
							Constant.startMainActivityByClearTop(MediaActivity.this);
						} catch (Exception e) {
							e.printStackTrace();
						}

						helper1.close();
					}
				}).setNegativeButton("No",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();

					}
				});

		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Removes the path recursively by running an rm -r command; an IOException from starting the
	 * command is ignored, and the command's outcome is not awaited.
	 */
	public static void deleteFiles(String path) {

		File file = new File(path);

		if (file.exists()) {
			String[] deleteCmd = { "rm", "-r", file.getAbsolutePath() };
			Runtime runtime = Runtime.getRuntime();
			try {
				runtime.exec(deleteCmd);
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Opens a new MediaActivity with "splashScreen" set to "No".
	 */
	public void startMediaActivity() {
		Intent intent = new Intent(this, MediaActivity.class);
		intent.putExtra("splashScreen", "No");
		startActivity(intent);
	}

	/**
	 * Appends ".html" to the page name, so "news" opens "news.html", and tells MainActivity to
	 * skip the splash screen.
	 */
	public void startMainActivity(String PageName) {
		String newpagename = PageName + ".html";
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("pageName", newpagename);
		intent.putExtra("splashScreen", "No");
		startActivity(intent);
	}

	/**
	 * Sizes the panels only after the first layout pass. Each listener removes itself at once, so
	 * it runs a single time.
	 */
	private void initializeAnimations() {
		Log.e("anim", " --- ");
		ViewTreeObserver vto = filterLayout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {

				filterLayout.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				DisplayMetrics displayMetrics = getResources()
						.getDisplayMetrics();
				int deviceWidth = displayMetrics.widthPixels;
				// The filter panel takes 80% of the screen width, e.g. 1080 px gives 864 px, at
				// full height.
				int filterLayoutWidth = (deviceWidth * 80) / 100;
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						filterLayoutWidth,
						ViewGroup.LayoutParams.MATCH_PARENT);
				int deviceType = Constant.getDeviceType(MediaActivity.this);
				// The top margin depends on the device type that Constant reports: 80 for type 4,
				// 60 for type 3, 40 for anything else.
				if (deviceType == 4) {
					params.topMargin = 80;
				} else if (deviceType == 3) {
					params.topMargin = 60;
				} else {
					params.topMargin = 40;
				}

				filterLayout.setLayoutParams(params);
				filterAnimation.initializeFilterAnimations(filterLayout);
			}
		});

		ViewTreeObserver vto1 = findLayout.getViewTreeObserver();
		vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {

				findLayout.getViewTreeObserver().removeGlobalOnLayoutListener(
						this);
				filterAnimation.initializeOtherAnimations(findLayout);
			}
		});

	}
}
