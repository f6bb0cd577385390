/*
 * Hosts a Cordova web view that shows HTML pages bundled under android_asset/www/html, and wraps
 * it in a native header bar, a sliding menu driven by FilterAnimation, a fragment container for
 * native screens and a fan of four share icons. onCreate reads optional extras for the splash flag
 * and start page, then reads LOGIN_STATUS through SqliteHelper to load either the login page or
 * the requested page, with the student id as query string. Each onResume starts Task, which
 * fetches a version string from the server and compares it with the installed versionName; it then
 * either blocks with an update dialog or, once per process, checks Google Play services. Menu and
 * drawer handlers load pages into the same web view. setPanelName (web pages) and
 * setPanelNameFromFragment (native fragments) switch the header and container visibility. The
 * static isShareShown flag is shared by showShare, onTouchEvent, onPause and
 * onOptionsItemSelected, so any of them can collapse an open fan.
 */
package com.valbenor.kingsacademy;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.LOG;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.apache.cordova.plugin.ForegroundGalleryLauncher;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class MainActivity extends CordovaActivity implements View.OnClickListener
{
	/**
	 * onCreate rebuilds both values by API level; from API 19 the name becomes "1", so these
	 * initial values only survive below 19.
	 */
	String DB_PATH=null,DB_NAME="0000000000000001.db";
	/**
	 * Set from Constant.getStudentId only when logged in; otherwise it stays 0 and any page loaded
	 * through the drawer handlers gets "?0".
	 */
	int studentId=0; 
	RelativeLayout filterLayout,findLayout;
	Button btFilter;
	private ListView DrawerList;
	Intent i=null;
	TextView panelTextView=null;
	
	public static Object SPLASH_LOCK = new Object();
	/**
	 * Static fields outlive a single instance; several MainActivity instances can exist because
	 * homeButton and startMainActivity start new ones.
	 */
	public static boolean startUpFlag=true;
	static String SHARED_PREF="shared_pref";	
	/**
	 * Static, so the Play services check in Task.onPostExecute runs at most once per process, and
	 * only after an up-to-date result.
	 */
	private static boolean checkGooglePlay=true;
	public static boolean isShareShown=false;
	public FilterAnimation filterAnimation;
	FrameLayout fragmentContainerMain;
	ImageView imageShare1,imageShare2,imageShare3,imageShare4;
	public ImageView showShare;
	ImageView imageHome;
	int checkTab;
	
	/**
	 * Replaced by the "pageName" extra in onCreate; if that extra is absent, onCreate restores
	 * this default.
	 */
	String pageName="menu.html";
	MainFragment mainFragment=null;
	
	 private final ExecutorService threadPool = Executors.newCachedThreadPool();
	/**
	 * This class never assigns it; onActivityResult forwards to it only when it is non-null.
	 */
	public ForegroundGalleryLauncher gelleryLauncher=null;
	 
 long userInteractionTime=0;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// super.init() must come after setContentView, because Cordova's init calls makeWebView,
		// which looks up R.id.tutorialView in the inflated layout.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);// method call from super class
		super.init();
		Log.i("state", "oncreate");
		// Both layouts must be looked up before initializeAnimations runs, because it attaches
		// layout listeners to them.
		filterLayout =(RelativeLayout)findViewById(R.id.filter_layout);
		findLayout=(RelativeLayout)findViewById(R.id.find_layout);
		String newFolder="/myfile.txt";
		String extStorageDirectory=Environment.getExternalStorageDirectory().getAbsolutePath();
		File f = new File(extStorageDirectory+"/Android/data/com.valbenor.thinkexam"+newFolder);
		if(f.exists())
		{
		}
		
		fragmentContainerMain=(FrameLayout)findViewById(R.id.fragment_container_main);

		panelTextView= (TextView)findViewById(R.id.panel_name);
		showShare=(ImageView)findViewById(R.id.showShare);
		imageShare1=(ImageView)findViewById(R.id.imageShare1);
		imageShare2=(ImageView)findViewById(R.id.imageShare2);
		imageShare3=(ImageView)findViewById(R.id.imageShare3);
		imageShare4=(ImageView)findViewById(R.id.imageShare4);
		/*
		 * Initialize the animations for sliding view using Filter class
		 */
		
		filterAnimation=new FilterAnimation(this);
		
		checkTab=0;
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	
		String showSplashScreen=null;
		try
		{
			// With no extras, getExtras returns null and getString throws; the catch leaves
			// showSplashScreen null and pageName at "menu.html".
			Bundle b=getIntent().getExtras();
			showSplashScreen=b.getString("splashScreen");
			pageName=b.getString("pageName");
			}
		catch(Exception e)
		{
			
		}
		if(pageName==null)
			pageName="menu.html";
		
		initializeAnimations();
		// The splash screen is skipped only for the exact extra "No", which startMainActivity,
		// homeButton and startMediaActivity pass; a null or any other value starts SplashActivity
		// on top.
		if (showSplashScreen==null || !showSplashScreen.equals("No"))
		{
		    Intent i = new Intent(this,SplashActivity.class);
		    this.startActivity(i);
		}
		// Below API 19 the path uses app_database and keeps DB_NAME; from 19 it uses
		// app_webview/databases with the name "1".
		if (android.os.Build.VERSION.SDK_INT < 19) 
		{
			DB_PATH="/data/data/"+getPackageName()+"/app_database/file__0/";
		}
		else 
		{
			DB_PATH="/data/data/"+getPackageName()+"/app_webview/databases/file__0/";
			DB_NAME="1";
		}
		String absolutePathOfDb=DB_PATH+DB_NAME;
	File f1 =new File(absolutePathOfDb);
	
		// getLoginStatus returns 1 only when the stored row holds 1; an empty table or any
		// database error gives 0 and the login branch.
		if ( getLoginStatus()==1)
		{
			try
			{
				Bundle b=getIntent().getExtras();
				b.getInt("testId");
		 		b.getString("testName");

				b.getInt("testMarks");

				b.getInt("testDuration");

				b.getInt("testType");
				int from_facebook_post=b.getInt("facebookPost");
				
			}
			catch(Exception e){
				
			}
			 studentId=Constant.getStudentId(this)	;
			
			if(pageName.equals("News"))
				news(null);
			else
			loadUrl("file:///android_asset/www/html/"+pageName+"?"+studentId);
		}
		else
		{
			// Logged-out users get the login page, with the menu, home and notification buttons
			// hidden so they cannot leave it from the header.
			loadUrl("file:///android_asset/www/html/login.html");
			
			Button menu=(Button)findViewById(R.id.filter);
			menu.setVisibility(View.INVISIBLE);
			Button home=(Button)findViewById(R.id.home);
			home.setVisibility(View.INVISIBLE);
			Button notification=(Button)findViewById(R.id.notificationNew);
			notification.setVisibility(View.INVISIBLE);
			
		}
		// Same view as R.id.filter; clicks reach onClick below, which toggles the sliding panel.
		btFilter=(Button)findViewById(R.id.filter);
		btFilter.setOnClickListener(this);
	}
	
	/**
	 * Cordova calls this from init; it binds the engine to the SystemWebView declared in
	 * activity_main rather than creating a new view.
	 */
	@Override
	protected CordovaWebView makeWebView() {
	    SystemWebView webView = (SystemWebView)findViewById(R.id.tutorialView);
	    return new CordovaWebViewImpl(new SystemWebViewEngine(webView));
	}
	/**
	 * The layout is already set in onCreate, so this override installs no content view; it only
	 * applies the BackgroundColor preference (black if unreadable) and gives the web view focus.
	 */
	@Override
	protected void createViews() {
	    if (preferences.contains("BackgroundColor")) {
	      int backgroundColor = preferences.getInteger("BackgroundColor", Color.BLACK);
	      // Background of activity:
	      appView.getView().setBackgroundColor(backgroundColor);
	    }

	    appView.getView().requestFocusFromTouch();
	  }

	@Override
    public Object   onMessage(String   id, Object   data)    {
    	// Cordova reports each page that the web view starts to load.
    	if("onPageStarted".equals(id))
    		Constant.currentPage=Uri.parse((String)data).getLastPathSegment();
    	return null;
    }
    
	/**
	 * Reads LOGIN_STATUS from the first row of LOGIN_INFO and returns 0 when the table is empty or
	 * any step throws.
	 */
	private int getLoginStatus()
	{
		
		int loginStatus=0;
		SqliteHelper helper1 =new SqliteHelper(this);
		try 
		{
			// An open failure is only logged; the query below then fails too, and its catch keeps
			// the result at 0.
			helper1.openDBWrite();	
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	
		try
		{
			Cursor cur=helper1.selectQuery("SELECT LOGIN_STATUS FROM LOGIN_INFO");
			if(cur.getCount()!=0)
			{
				cur.moveToFirst();
				loginStatus=cur.getInt(cur.getColumnIndex("LOGIN_STATUS"));
			}
			cur.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Reached on both success and failure, because both try blocks catch everything.
		helper1.close();
		return loginStatus;
	}
	
	private void restartActivity()
	{
		// The launcher intent of this package; CLEAR_TOP with NEW_TASK restarts from that entry
		// and removes activities stacked above an existing instance.
		Intent i = getApplicationContext().getPackageManager().getLaunchIntentForPackage( getApplicationContext().getPackageName() );
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}
	/**
	 * Queries the database each time the menu is built, so logging in or out changes which menu
	 * resource is inflated.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		if ( getLoginStatus()==1)
			getMenuInflater().inflate(R.menu.activity_main, menu);
		else
			getMenuInflater().inflate(R.menu.activity_main_login, menu);
		return true;
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
		// Collapses an open share fan before any menu action runs.
		if(isShareShown)
			showShare(null);
        // Handle item selection
		boolean flag=true;
        switch (item.getItemId()) 
        {
          	case R.id.action_menu:
          		// Away from menu.html this loads the dashboard and toggles the panel; on menu.html
          		// the item does nothing.
          		if(!Constant.currentPage.equals("menu.html"))
	          	{	loadUrl("file:///android_asset/www/html/dashboard.html?"+Constant.getStudentId(this));
	          	}
          		if(!Constant.currentPage.equals("menu.html"))
          			filterAnimation.toggleSliding();
             break;
          	case R.id.action_abbr:
             	 startActivity(new Intent(this,AbbDialogActivity.class));
             	break; 
          	
          	case R.id.action_logout:
          		logOut();
          		break;
          	case R.id.about_us:
          		startActivity(new Intent(this,AboutUsDialogActivity.class));
          		break; 
          	case R.id.action_exit:
          		// Ends the whole process at once, without the normal activity shutdown.
          		System.exit(0);
            	 break; 
	          default:
	             // Ids not listed go to Cordova's handler; all listed items return true.
	             flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }
    

   @Override
    protected void onResume() 
   {
	   // To check if there is any update available
	   Task task= new Task();
	   // A new Task runs on every resume, so returning from the store link repeats the version
	   // check.
	   task.execute();
	    // The Notification instance is not kept; only its constructor runs.
	    Notification notification = new Notification (MainActivity.this);
	    super.onResume();
   }
   /**
    * doInBackground posts an empty form to checkUpdateConstant.php and stores the body in result;
    * onPostExecute, on the UI thread, compares it with the installed versionName.
    */
   class Task extends AsyncTask<Void, Void, Void> {
		 
		private ProgressDialog progressDialog = new MyProgressDialog(MainActivity.this);
		InputStream inputStream = null;
		/**
		 * Stays "" if the request or read fails; onPostExecute then gets a one-element split,
		 * serverVersion[1] throws, and the catch skips both the dialog and the Play services
		 * check.
		 */
		String result = ""; 
		String[] systemVersion;
	 
	 
		// Call after onPreExecute method
		protected Void doInBackground(Void... params) {	
 
		
			/************ Make Post Call To Web Server ***********/
			
			try 
		    {
				String url_select = Constant.serverUrl+"checkUpdateConstant.php";
	            // Set up HTTP post
	            // HttpClient is more then less deprecated. Need to change to URLConnection
	            HttpClient httpClient = new DefaultHttpClient();
	            HttpPost httpPost = new HttpPost(url_select);
	    	    List<NameValuePair> param = new ArrayList<NameValuePair>();
	    	   
	            // Execute HTTP Post Request
	            httpPost.setEntity(new UrlEncodedFormEntity(param));
	            HttpResponse response = httpClient.execute(httpPost);
	            HttpEntity entity = response.getEntity();
	            
	            inputStream = entity.getContent();
	             
	        } 
		    catch (Exception e)
		    {
		        Log.e("log_tag", "Error in http connection "+e.toString());
		    }
		    // Convert response to string using String Builder
		    try 
		    {
		        BufferedReader bReader = new BufferedReader(new InputStreamReader(inputStream));
		        StringBuilder sBuilder = new StringBuilder();
		 
		        String line = null;
		        // readLine strips line breaks, so a body such as "2.1.0" followed by a newline
		        // becomes "2.1.0".
		        while ((line = bReader.readLine()) != null) {
		                sBuilder.append(line);
		        }
		         
		        inputStream.close();
		        result = sBuilder.toString();
		 
		    } 
		    catch (Exception e) 
		    {
		        Log.e("log_tag", "Error converting result "+e.toString());
		    }
			
			return null;
		}


		protected void onPostExecute(Void response) 
	   {
		   //get current version from server
		try
	   {
		   Log.i("result", result);
		   // Splits on a literal dot; both server and installed versions need at least three
		   // numeric parts, otherwise an index or NumberFormatException reaches the final catch.
		   String[] serverVersion = result.split("\\.");
			Log.i("serverVersion", serverVersion[0]);
			Log.i("serverVersion", serverVersion[1]);
			Log.i("serverVersion", serverVersion[2]);
			
	   //get current version from application
			PackageInfo pInfo=getPackageManager().getPackageInfo(getPackageName(), 0);
			String currentVersion=pInfo.versionName;
			systemVersion=pInfo.versionName.split("\\.");
			Log.i("version11", systemVersion[0]);
			Log.i("version11", systemVersion[1]);
			Log.i("version11", systemVersion[2]);
			//if current version is less than server version,show message and take user to play store for update 
			boolean isUpToDate;
			// Compares major, then minor, then patch, and only the last step accepts equality;
			// e.g. installed 1.4.2 against server 1.5.0 gives 4 > 5 false, so the update dialog
			// appears, while 2.0.0 against 1.9.9 passes on the major part.
			if(Integer.parseInt(systemVersion[0])!=Integer.parseInt(serverVersion[0]))
				isUpToDate=Integer.parseInt(systemVersion[0])>Integer.parseInt(serverVersion[0]);
			else if(Integer.parseInt(systemVersion[1])!=Integer.parseInt(serverVersion[1]))
				isUpToDate=Integer.parseInt(systemVersion[1])>Integer.parseInt(serverVersion[1]);
			else
				isUpToDate=Integer.parseInt(systemVersion[2])>=Integer.parseInt(serverVersion[2]);
			if(!isUpToDate)
			{
				
			   AlertDialog.Builder builder =new AlertDialog.Builder(MainActivity.this);
					 builder.setTitle("Update Required");
					 builder.setMessage("You are using an outdated version of App,Please get update from Google Play.");
				   
					 // Not cancelable, so back and outside taps cannot close it; only OK dismisses
					 // it and opens the store link.
					 builder.setCancelable(false);
					 	builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					     public void onClick(DialogInterface dialog, int id) {
					    	 goToGooglePlay();
					     }
					 });
					 builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

							@Override
							public boolean onKey(DialogInterface dialog,
									int keyCode, KeyEvent event) {
								// Only the first Search key press is consumed; repeats and all
								// other keys return false and get default handling.
								if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
									// swallow the search key so it cannot dismiss the dialog
									return true;
								} else {
									return false;
								}
							}
					 	});
			 	
					 AlertDialog alert = builder.create();
					 alert.show();
				
		}
			else
			{
				// The flag is cleared before the check, so the check never runs again in this
				// process, even if it shows a dialog.
				if(checkGooglePlay)
				{
					checkGooglePlay=false;
					checkGooglePlayService();
				}
					
			}
	   }
		catch(Exception e)
		{
			e.printStackTrace();
		}
	   }
		
	}

   private void goToGooglePlay()
   {
      // Opens Constant.play_store with ACTION_VIEW, so whichever app handles that URI receives it.
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.play_store));
      startActivity(intent);
   }
    
   
//method to check whether Google Play Service is installed on device or not
private void checkGooglePlayService() 
   {
	   // A missing service or one needing an update both show InstallerDialog, and a disabled one
	   // shows a long toast. Any other status, including success, does nothing.
	   int statusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
	   if(statusCode == ConnectionResult.SERVICE_MISSING ) 
	   {	// Show the message if no Google play service on user s device
		   // Missing and outdated services both show the same InstallerDialog.
		   InstallerDialog installerDialog=new InstallerDialog(this);
			installerDialog.show();
	   } 
	   else if ( statusCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED ) 
	   {	InstallerDialog installerDialog=new InstallerDialog(this);
		installerDialog.show();
	   } 
	   else if ( statusCode == ConnectionResult.SERVICE_DISABLED ) 
		 {	// when the Google service is disabled
		   Toast.makeText(this, "Please enable Google play service to get notification", Toast.LENGTH_LONG).show();
		 }
   }
   

   /**
    * Sizes are set from the first global layout of each panel, and each listener removes itself,
    * so each block runs once per activity instance.
    */
   private void initializeAnimations()
  {
	  
	  ViewTreeObserver filterObserver=filterLayout.getViewTreeObserver();
	  filterObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() 
	  {
		     @Override
		     public void onGlobalLayout() 
		     { 
		    	 //Clean all the observers.
		    	 filterLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		    	 DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
		    	 int deviceWidth=displaymetrics.widthPixels;
		    	 // The panel gets 80% of the screen width with integer math, e.g. 1080 px gives
		    	 // 1080*80/100 = 864 px.
		    	 int filterLayoutWidth=deviceWidth*80/100;
		    	 RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(filterLayoutWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
		    	 //set disciple top margin at run time according to device type
		    	 int deviceType=Constant.getDeviceType(MainActivity.this);
		    	 // Top margins are raw pixels chosen by Constant.getDeviceType: 80 for type 4, 60
		    	 // for type 3, 40 for any other value.
		    	 if(deviceType==4)
		    		 params.topMargin=80;
		    	 else if(deviceType==3)
		    		 params.topMargin=60;
		    	 else
		    		 params.topMargin=40;
		    	 filterLayout.setLayoutParams(params);
		    	 // Called after the new layout params are applied, so FilterAnimation receives the
		    	 // resized panel.
		    	 filterAnimation.initializeFilterAnimations(filterLayout);
		     }
	  });
	  
	  ViewTreeObserver findObserver=findLayout.getViewTreeObserver();
	  findObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() 
	  {
		     @Override
		     public void onGlobalLayout() 
		     { 
		    	 //Clean all the observers.
		    	 findLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		    	
		    	 // No resizing here; findLayout is handed over as laid out.
		    	 filterAnimation.initializeOtherAnimations(findLayout);
		     }
	  });
   }
 
   @Override
	public void onClick(View v) 
	{
		int id= v.getId();
		switch (id)
		{
			// Only the R.id.filter button registers this activity as its listener in onCreate;
			// other ids fall through.
			case R.id.filter: filterAnimation.toggleSliding();break;
			
			
	
		}
	}

	@Deprecated
	public void cancelLoadUrl() {
	}

	@Deprecated
	public Context getContext() {
		return null;
	}
	
	
	/**
	 * Like most drawer handlers, this loads a page into the same web view with the student id as
	 * query and then toggles the sliding panel.
	 */
	public void dashboard(View view)
	{
		
		loadUrl("file:///android_asset/www/html/dashboard.html?"+studentId);
		filterAnimation.toggleSliding();
		
		
	}
	public  void startMainActivity(String PageName)
	{
		// Starts a new instance with splash suppressed, e.g. "inbox" opens inbox.html through
		// onCreate's pageName branch.
		Intent intent =new Intent(this,MainActivity.class);
		intent.putExtra("pageName", PageName+".html");
		intent.putExtra("splashScreen", "No");
		startActivity(intent);
	}
	public void profile(View view)
	{
		loadUrl("file:///android_asset/www/html/myProfile.html?"+studentId);
		filterAnimation.toggleSliding();
		
	}
	public void packages(View view)
	{
		
		loadUrl("file:///android_asset/www/html/package.html?"+studentId);
		filterAnimation.toggleSliding();
		
	}
	public void test(View view)
	{
		loadUrl("file:///android_asset/www/html/practiceTest.html?"+studentId);
		filterAnimation.toggleSliding();
		
	}
	public void notifi(View view)
	{
		// Unlike noti, this does not toggle the sliding panel.
		loadUrl("file:///android_asset/www/html/notification.html?"+studentId);
	}
	
	public void report(View view)
	{
		loadUrl("file:///android_asset/www/html/reportTestList.html?"+studentId);
		filterAnimation.toggleSliding();
		
	}
	public void bookmark(View view)
	{
		loadUrl("file:///android_asset/www/html/bookmark.html?"+studentId);
		filterAnimation.toggleSliding();
	}
	public void inbox(View view)
	{
		loadUrl("file:///android_asset/www/html/inbox.html?"+studentId);
		filterAnimation.toggleSliding();
	}
	public void news(View view)
	{
		loadUrl("file:///android_asset/www/html/news.html?"+studentId);
		filterAnimation.toggleSliding();
	}
	public void inboxButton(View view)
	{
		loadUrl("file:///android_asset/www/html/inbox.html?"+studentId);
		filterAnimation.toggleSliding();
	}
	public void noti(View view)
	{
		loadUrl("file:///android_asset/www/html/notification.html?"+studentId);
		filterAnimation.toggleSliding();
	}
	
	public void homeButton(View view)
	{
		// Without a pageName extra, the new instance falls back to menu.html; the panel is toggled
		// only if FilterAnimation reports the other slide as out.
		Intent intent =new Intent(this,MainActivity.class);
		intent.putExtra("splashScreen", "No");
		startActivity(intent);
		if(filterAnimation.isOtherSlideOut())
			filterAnimation.toggleSliding();
	}
	public void invite(View view)
	{
		// The web view is blanked, and InviteFriendFragment, given this activity's extras, fills
		// the fragment container.
		loadUrl("file:///android_asset/www/html/blankPage.html");
		if(filterAnimation.isOtherSlideOut())
			filterAnimation.toggleSliding();
		InviteFriendFragment fragment=new InviteFriendFragment();
		// Kept so onBackPressed can ask this fragment whether it handled the press.
		mainFragment=fragment;
		mainFragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_main, fragment).commit();
			
		panelTextView.setText("Invite Friend");
	}
	public void setting(View view)
	{
		loadUrl("file:///android_asset/www/html/setting.html?"+studentId);
		filterAnimation.toggleSliding();
	}
	public void abbrivation(View view)
	{
		startActivity(new Intent(this,AbbDialogActivity.class));
	}
	public void download(View view)
	{
		startMediaActivity();
		filterAnimation.toggleSliding();
	}
	/**
	 * MediaActivity receives the same "No" splash extra that onCreate reads.
	 */
	public void startMediaActivity()
	{
		Intent intent =new Intent(this,MediaActivity.class);
		intent.putExtra("splashScreen", "No");
		startActivity(intent);
	}
	public void logOut_Menu(View view)
	{
		logOut();

	}
	public void logOut()
	{
		// The stored status changes only on "Yes"; "No" cancels the dialog with nothing written.
		AlertDialog.Builder builder =new AlertDialog.Builder(this);
		  builder.setTitle("Logout");
		  builder.setMessage("Are you sure to logout?");
		  builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			     public void onClick(DialogInterface dialog, int id) 
			     {
			    	 SqliteHelper helper1 =new SqliteHelper(MainActivity.this);
			  		try 
			  		{
			  			helper1.openDBWrite();	
			  		}
			  		catch (Exception e)
			  		{
			  			e.printStackTrace();
			  		}
			  		try
			  		{
			  			// Writing 0 before restarting means the fresh onCreate reads a logged-out
			  			// status and loads login.html; if the write throws, the restart in the
			  			// same try is skipped.
			  			helper1.updateLoginStatus(0);
			  		Constant.startMainActivityByClearTop( MainActivity.this);
			  		}
			  		catch(Exception e)
			  		{
			  			e.printStackTrace();
			  		}
			  		helper1.close();
			     }
			 });
		  builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			     public void onClick(DialogInterface dialog, int id) {
			        dialog.cancel();
			     }
			 });

		  AlertDialog alert = builder.create();
		  alert.show();
	
	}
   @Override
    public void onBackPressed()
   {
	   // Back is handled only while the fragment container is visible; otherwise the press does
	   // nothing, because super is never called.
	   if(fragmentContainerMain.getVisibility()==View.VISIBLE)
	   {
		   if(filterAnimation.isOtherSlideOut())
		   {
			   filterAnimation.toggleSliding();
		   }
		   else
		   {
			   try
			   { 
				   // false means the fragment did not consume the press, so the activity restarts
				   // through Constant; a null mainFragment throws here and the catch restarts it
				   // as well.
				   if(!mainFragment.onBackPressed())
				   {
					   Constant.startMainActivityByClearTop(MainActivity.this);
				   }
			   }
			   catch(Exception e)
			   {
				   e.printStackTrace();
				   Constant.startMainActivityByClearTop(MainActivity.this);
				   
			   }
		   }
	   
		  
	   }
       }
   
   /**
    * Sets the header for web pages: it hides the fragment container, then chooses which buttons
    * show from panelName and Constant.currentPage. The two boolean parameters are not read.
    */
   public void setPanelName(final String panelName,boolean showHomeIconFlag,boolean showMenuIconFlag)
  {
		final TextView panelTextView=(TextView)findViewById(R.id.panel_name);
        final ImageView panelImage=(ImageView)findViewById(R.id.panel_image);
        
        
		// View changes must run on the UI thread, so the work is posted there; callers may run on
		// other threads.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

		panelTextView.setText(panelName);
		fragmentContainerMain.setVisibility(View.GONE);
		
		Button menuButton=(Button)findViewById(R.id.filter);
		menuButton.setVisibility(View.VISIBLE);
		Button homeButton=(Button)findViewById(R.id.home);
		homeButton.setVisibility(View.VISIBLE);
		 Button notification=(Button)findViewById(R.id.notificationNew);
   	  notification.setVisibility(View.INVISIBLE);
   
   // App-name title: the panel image, menu and home are hidden and the text title is shown.
   if(panelName.equals(Constant.app_name))
   {
 	  panelImage.setVisibility(View.GONE);
	      panelTextView.setVisibility(View.VISIBLE);
	      TextView name=(TextView)findViewById(R.id.panel_name);
	      name.setVisibility(View.VISIBLE);
	      Button menu=(Button)findViewById(R.id.filter);
	      menu.setVisibility(View.INVISIBLE);
	      Button home=(Button)findViewById(R.id.home);
	      home.setVisibility(View.INVISIBLE);
   // Within this branch the first condition always holds, so only the page matters: the
   // notification button shows everywhere except login.html.
   if(panelName.equals(Constant.app_name) && !Constant.currentPage.equals("login.html"))
   {
 	  
 	  notification=(Button)findViewById(R.id.notificationNew);
 	  notification.setVisibility(View.VISIBLE);
 	  }
   else
   {

 	  notification=(Button)findViewById(R.id.notificationNew);
 	  notification.setVisibility(View.INVISIBLE);
   }
   }
   else
   {
	   // On test.html every header button is hidden, leaving only the title.
	   if(Constant.currentPage.equals("test.html"))
	   {
		TextView name=(TextView)findViewById(R.id.panel_name);
		   name.setVisibility(View.VISIBLE);
	   Button menu=(Button)findViewById(R.id.filter);
	   menu.setVisibility(View.INVISIBLE);
	   Button home=(Button)findViewById(R.id.home);
	   home.setVisibility(View.INVISIBLE);
	   
	   notification=(Button)findViewById(R.id.notificationNew);
 	  notification.setVisibility(View.INVISIBLE);
	   }
		else
		{
			// Any other page shows the title, menu and home, and hides the notification button.
			TextView name=(TextView)findViewById(R.id.panel_name);
			name.setVisibility(View.VISIBLE);
			panelImage.setVisibility(View.GONE);
			panelTextView.setVisibility(View.VISIBLE);
	   
		Button menu=(Button)findViewById(R.id.filter);
	   menu.setVisibility(View.VISIBLE);
	   Button home=(Button)findViewById(R.id.home);
	   home.setVisibility(View.VISIBLE);
	   
	   notification=(Button)findViewById(R.id.notificationNew);
 	  notification.setVisibility(View.INVISIBLE);
   }
   }
			}
		});
     
   }
   
   /**
    * Counterpart of setPanelName for native fragments: it shows the container and header buttons
    * and sets the share icon. It does not post to the UI thread, so callers must already be on it.
    */
   public void setPanelNameFromFragment(String panelName,boolean showShareFlag)
   
	{

		panelTextView.setText(panelName);
		FrameLayout fragmentContainerMain=(FrameLayout)findViewById(R.id.fragment_container_main);
		fragmentContainerMain.setVisibility(View.VISIBLE);
	  Button menu=(Button)findViewById(R.id.filter);
	    menu.setVisibility(View.VISIBLE);
	     Button home=(Button)findViewById(R.id.home);
	     home.setVisibility(View.VISIBLE);
	      TextView name=(TextView)findViewById(R.id.panel_name);
        name.setVisibility(View.VISIBLE);
       showHideShare(showShareFlag);
        
	}
   
   public void showHideShare(boolean showShareFlag)
   {
	 
	   // GONE frees the icon's layout space; VISIBLE restores it.
	   if(showShareFlag)
	   showShare.setVisibility(View.VISIBLE);
	   else
		   showShare.setVisibility(View.GONE);
   }
   public void showHideHome(boolean showFlag)
   {
	   if(showFlag)
	   {
		   Button home=(Button)findViewById(R.id.home);
		   home.setVisibility(View.VISIBLE);
	   }
	   else
	   {
		   Button home=(Button)findViewById(R.id.home);
		   // INVISIBLE hides home but keeps its space, so the header layout does not shift.
		   home.setVisibility(View.INVISIBLE);
	   }
   }
   public void showHideMenu(boolean showFlag)
   {
	   // Only hides; passing true leaves the menu button as it is.
	   if(!showFlag)
	   {
		   Button menu=(Button)findViewById(R.id.filter);
		   menu.setVisibility(View.INVISIBLE);
	   }
	   
   }
   
   // Forward gallery picker results to the gallery launcher
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent intent) 
   {
	   // Only successful results for ForegroundGalleryLauncher.REQUEST_CODE are forwarded;
	   // cancelled results and other request codes are dropped, and super is not called.
	   if(resultCode == RESULT_OK && requestCode == ForegroundGalleryLauncher.REQUEST_CODE)
       {
           if(gelleryLauncher != null)
           {
               gelleryLauncher.onActivityResult(requestCode, resultCode, intent);
           }

       }
   }
   
   
   
   @Override
   public void finish() {
	   Log.i("MainActivity", "finish");
	   super.finish();
   }

   @Override
   protected void onPause() {
	   // Collapses the share fan so it is not open when the activity returns.
	   if(isShareShown)
		   showShare(null);
	    Log.i("MainActivity", "pause");
	   super.onPause();
   }
   
   @Override
   protected void onStop() {
	   Log.i("MainActivity", "stop");
	   super.onStop();
   }
   
   @Override
   public void onAttachedToWindow() 
   {
      super.onAttachedToWindow();
      // From Android 4.0 a window's type can't change once it is added.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
         this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
   }
   
   
   @Override
   public boolean onKeyDown( int keyCode, KeyEvent event ) {
       // Starts the home screen, then finishes this activity only while a native fragment is
       // showing; the key is still passed to super.
       if( keyCode == KeyEvent.KEYCODE_HOME ) {
           Log.i("keyCode", keyCode+"");
           Intent homeIntent= new Intent(Intent.ACTION_MAIN);
           homeIntent.addCategory(Intent.CATEGORY_HOME);
           homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
           startActivity(homeIntent);
           if(fragmentContainerMain.getVisibility()==View.VISIBLE){
           finish();}
       }
       return super.onKeyDown( keyCode, event );
    }
   
   @Override
	public void onDestroy() 
	{
	   LOG.i("Destroying the View", "onDestroy");
		super.onDestroy();
	}
  
   
   /**
    * Toggles the four share icons, using the static isShareShown to pick the direction, with
    * offsets scaled by screen density.
    */
   public void showShare(View view)
   {
	   TranslateAnimation TranslateAnimation1;
	   TranslateAnimation TranslateAnimation2;
	   TranslateAnimation TranslateAnimation3;
	   TranslateAnimation TranslateAnimation4;
	   
	   DisplayMetrics metrics= getResources().getDisplayMetrics();
	   float factor = 1;
	      // Density factors: high 1.5, medium 1, low 0.75, and 2.0 for any other density bucket.
	      switch( metrics.densityDpi )
	      {
	        case DisplayMetrics.DENSITY_HIGH:
	          factor = 1.5f;
	          break;
	        case DisplayMetrics.DENSITY_MEDIUM:
	          factor = 1;
	          break;
	        case DisplayMetrics.DENSITY_LOW:
	          factor = 0.75f;
	          break;
	        default:
	        	factor = 2.0f;

	      }
	   
	   
	   int duration1=0,duration2=0,duration3=0,duration4=0;
	   int fromYShare1,fromYShare2,fromYShare3,fromYShare4,toYShare1=0,toYShare2=0,toYShare3=0,toYShare4=0;
	   int fromXShare1,fromXShare2,fromXShare3,fromXShare4,toXShare1=0,toXShare2=0,toXShare3=0,toXShare4=0;
	 
	   
	   // Opening moves icon 1 up, icon 4 right and icons 2 and 3 along the arc between them, with
	   // durations 100 to 400 ms so they fan out in order; e.g. at high density icon 3 goes to x =
	   // (int)(107*1.5) = 160, y = (int)(-60*1.5) = -90.
	   if(!isShareShown)
	   {
		
		   fromXShare1=0;
		   toXShare1=0;
		   toYShare1=	(int)(-133*factor);
		     fromYShare1=0;
			 fromXShare1=Math.abs(toXShare1);
	         fromYShare1=Math.abs (toYShare1);
	         duration1=100;
		   
		   fromXShare2=0;
		   toXShare2=(int)(60*factor);
		   
		   toYShare2=(int)(-107*factor);
		  		     fromYShare2=0;
			 fromXShare2=Math.abs(toXShare2);
	         fromYShare2=Math.abs (toYShare2);
	         duration2=200;
		   
		   fromXShare3=0;
		   toXShare3=(int)(107*factor);
		   toYShare3=(int)(-60*factor);
		   	     fromYShare3=0;
			 fromXShare3=Math.abs(toXShare3);
	         fromYShare3=Math.abs (toYShare3);
	         duration3=300;
		  
		   fromXShare4=0;
		   toXShare4=(int)(133*factor);
		   toYShare4=0;
		   fromYShare4=0;
		 fromXShare4=Math.abs(toXShare4);
         fromYShare4=Math.abs (toYShare4);
         duration4=400;
		   
		   imageShare1.setVisibility(View.VISIBLE);
		   imageShare2.setVisibility(View.VISIBLE);
		   imageShare3.setVisibility(View.VISIBLE);
		   imageShare4.setVisibility(View.VISIBLE);
		   
		   isShareShown=true;
	   }
	   else
	   {
		   // Closing uses the opposite offsets with durations reversed, from 400 down to 100 ms;
		   // the icons' visibility is not changed here.
		   toXShare1=0;
		   toYShare1=	(int)(133*factor);
	         duration1=400;
		   
		   toXShare2=(int)(-60*factor);
		   toYShare2=(int)(107*factor);
		   duration2=300;
		   
		   toXShare3=(int)(-107*factor);
		   toYShare3=(int)(60*factor);
		   duration3=200;
		   toXShare4=(int)(-133*factor);
		   toYShare4=0;
		   duration4=100;
		   
		   isShareShown=false;
	   }
	   
	    // Each animation runs from its current spot to the to-offsets; with no fill-after set,
	    // each icon is drawn at its layout position again when its animation ends.
	    TranslateAnimation1 = new TranslateAnimation(0, toXShare1,0, toYShare1);
	            TranslateAnimation1.setDuration(duration1);
	    imageShare1.startAnimation(TranslateAnimation1);
	    
	    TranslateAnimation2 = new TranslateAnimation(0, toXShare2,0, toYShare2);
        TranslateAnimation2.setDuration(duration2);
      imageShare2.startAnimation(TranslateAnimation2);
      
      TranslateAnimation3 = new TranslateAnimation(0, toXShare3,0, toYShare3);
      TranslateAnimation3.setDuration(duration3);
      imageShare3.startAnimation(TranslateAnimation3);
    
      TranslateAnimation4 = new TranslateAnimation(0, toXShare4,0, toYShare4);
      TranslateAnimation4.setDuration(duration4);
    imageShare4.startAnimation(TranslateAnimation4);
       
   }
   
  
   public void facebook(View view)
   {
	   // Each share icon handler starts its own activity with no extras.
	   startActivity(new Intent(this,FacebookActivity.class));
   }
   public void gmail(View view )
   {
	   startActivity(new Intent(this,EmailActivity.class));
   }
   public void sms(View view)
   {
	   startActivity(new Intent(this,SmsActivity.class));
   }

   public void more(View view)
   {
	   // A plain-text ACTION_SEND with no EXTRA_TEXT and no chooser; the system resolves which app
	   // receives it.
	   Intent sendIntent = new Intent();
       sendIntent.setAction(Intent.ACTION_SEND);
       sendIntent.setType("text/plain");
       startActivity(sendIntent);
   }
   
   @Override
   public boolean onTouchEvent(MotionEvent event)
   {
	   // An activity's onTouchEvent receives only touches that no view consumed, so tapping empty
	   // space collapses an open fan.
	   if(isShareShown)
		   showShare(null);

	   return super.onTouchEvent(event);
   }
   
   }
