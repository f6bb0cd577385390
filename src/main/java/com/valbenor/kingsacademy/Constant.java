/*
 * Holds shared settings and helpers used across the app. It classifies files by MIME type and
 * finds the app's storage folder, and it validates email addresses. It also reads the logged-in
 * student id from the local database and checks network state. Its activity helpers jump back to
 * the main screen or the home screen, and it sorts devices by screen size and density. All members
 * are static, and the public static URL and name fields can be changed at run time.
 */
package com.valbenor.kingsacademy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Constant {
	
	/**
	 * getAppDirPath creates and returns this folder directly under external storage.
	 */
	public static final String LOCAL_DIR_NAME = "ExampleSchool";
	public static final String TYPE_TEXT = "Text";
	public static final String TYPE_PDF = "PDF";
	public static final String TYPE_VIDEO = "Video";
	public static final String TYPE_AUDIO = "Audio";
	public static final String TYPE_DOC = "Doc";
	public static final String TYPE_IMAGE = "Image";
	public static final String TYPE_ALL = "All";
	public static final String TYPE_XLS = "Xls";
	public static final String TYPE_UNKNOWN = "Unknown";
	
	
	/**
	 * Linear search for the first contact whose email-or-phone equals destination (null matches
	 * null). It returns that index, or -1 when nothing matches or the list is empty.
	 */
	public static int getIndex(ArrayList<ContactDetail> contactDetailList,
			String destination){
		int i=0,pos=-1;
		for(i=0;i<contactDetailList.size();i++)
		{
			String emailOrPhone=contactDetailList.get(i).getEmailOrPhone();
			if(emailOrPhone==null ? destination==null : emailOrPhone.equals(destination))
			{
				pos=i;
				break;
			}
		}
		return pos;
	}
	/**
	 * Returns File.listFiles as is, which is null when parentDir is not a readable directory.
	 */
	public static File[] getListFiles(File parentDir) 
	{ 
	    File[] files = parentDir.listFiles();     
	    return files;
	}

	/**
	 * mkdir returns false when the folder already exists, and the path is returned in either case.
	 */
	public static String getAppDirPath() {
		String storageDirectory = Environment.getExternalStorageDirectory()
				.toString();
		Log.i("StorageDirectory", storageDirectory + "");
		File appDir = new File(storageDirectory, LOCAL_DIR_NAME);
		boolean created = appDir.mkdir();
		Log.i("is created", created + "");
		Log.i("else Path", appDir.getPath());
		return appDir.getPath();
	}
	
	/**
	 * Maps a file path to one of the TYPE_ constants by its MIME type; the checks run in order and
	 * the first match wins. For example, "notes.pdf" gives "application/pdf" and then TYPE_PDF.
	 * Unlike getTypeAbsolute, this has no Excel case.
	 */
	public static String getType(String path) {
		String reType = "";
		String fileType = getMimeType(path);
		if (fileType == null) {
			reType = TYPE_UNKNOWN;
		} else if (fileType.toLowerCase().contains("video")) {
			reType = TYPE_VIDEO;
		} else if (fileType.toLowerCase().contains("pdf")) {
			reType = TYPE_PDF;
		} else if (fileType.toLowerCase().contains("audio")) {
			reType = TYPE_AUDIO;
		} else if (fileType.toLowerCase().contains("msword")) {
			reType = TYPE_DOC;
		} else if (fileType.toLowerCase().contains("image")) {
			reType = TYPE_IMAGE;
		}else if (fileType.toLowerCase().contains("text/plain")) {
			reType = TYPE_TEXT;
		} else {
			reType = TYPE_UNKNOWN;
		}
		return reType;
	}
	
	public static String getMimeType(String url) {
		// The MIME lookup is keyed only by the text after the last dot, as returned by
		// getExtention.
		String extension = getExtention(url);
		MimeTypeMap mime = MimeTypeMap.getSingleton();
		String type = mime.getMimeTypeFromExtension(extension);
		return type;
	}
	/**
	 * Returns the text after the last '.', e.g. "a.tar.gz" gives "gz". With no dot, lastIndexOf is
	 * -1, so the whole name is returned.
	 */
	public static String getExtention(String name) {
		String subs = name.substring(name.lastIndexOf(".") + 1,
				name.length());
		return subs;
	}
	
	/**
	 * Same ordered checks as getType, but it starts from a known MIME type and adds a "ms-excel"
	 * test for TYPE_XLS, e.g. "application/vnd.ms-excel" gives TYPE_XLS.
	 */
	public static String getTypeAbsolute(String mimeType) {
		String reType = "";
		Log.e("type ---", mimeType + "");
		if (mimeType == null) {
			reType = TYPE_UNKNOWN;
		} else if (mimeType.toLowerCase().contains("video")) {
			reType = TYPE_VIDEO;
		} else if (mimeType.toLowerCase().contains("pdf")) {
			reType = TYPE_PDF;
		} else if (mimeType.toLowerCase().contains("audio")) {
			reType = TYPE_AUDIO;
		} else if (mimeType.toLowerCase().contains("msword")) {
			reType = TYPE_DOC;
		} else if (mimeType.toLowerCase().contains("image")) {
			reType = TYPE_IMAGE;
		}else if (mimeType.toLowerCase().contains("text/plain")) {
			reType = TYPE_TEXT;
		}else if (mimeType.toLowerCase().contains("ms-excel")) {
			reType = TYPE_XLS;
		} else {
			reType = TYPE_UNKNOWN;
		}
		return reType;
	}
	
	public static boolean emailValidator(String email)
	{ 
	    Pattern pattern;
	    Matcher matcher;
	    final String EMAIL_PATTERN = "^[_A-Za-z0-9+-]+" +
            "(\\.[_A-Za-z0-9+-]+)*@" +  
            "[A-Za-z0-9-]+" + 
            "(\\.[A-Za-z0-9-]+)*" +   
            "(\\.[A-Za-z]{2,})$";   
	    pattern = Pattern.compile(EMAIL_PATTERN);
	    matcher = pattern.matcher(email);
	    return matcher.matches();
	    
	}
	
	/**
	 * Returns the STUDENT_ID of the first LOGIN_INFO row, or 0 when the table is empty or a
	 * database error is caught.
	 */
	public static int getStudentId(Context context){
		SqliteHelper helper1=new SqliteHelper(context);
		int studentId=0;
		try {
			helper1.openDBWrite();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Cursor curser1=helper1.selectQuery("SELECT STUDENT_ID FROM LOGIN_INFO");
			if(curser1.getCount()!=0){
				curser1.moveToFirst();
				studentId=curser1.getInt(curser1.getColumnIndex("STUDENT_ID"));
			}	
			curser1.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		helper1.close();
		return studentId;
	}
	
	public static boolean isNetworkAvailable(Activity context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// True only when there is an active network and it reports connected; no active network
		// gives false.
		return activeNetworkInfo != null
				&& activeNetworkInfo.isConnected();
	}
	
	  public static String currentPage=null;
	  public static String app_name="Example School";
	  public static String play_store="http://play.google.com/store/apps/details?id=com.valbenor.kingsacademy";
	  /**
	   * Endpoint names such as sendMailToAdmin.php and saveResponse.php are appended to this base,
	   * so it must end with '/'.
	   */
	  public static String serverUrl="https://exam.example/schoolWebservices/";
	  public static String GCM_SENDER_ID="YOUR_GCM_SENDER_ID";
	
		public static void startMainActivityByClearTop(Activity context){
			context.finish();
			// FLAG_ACTIVITY_CLEAR_TOP reuses an existing MainActivity in the task and closes the
			// activities above it. The "splashScreen" = "No" extra skips the splash, as in
			// ComposeMailActivity.inbox.
			Intent MainActivityIntent = new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			MainActivityIntent.putExtra("splashScreen", "No");
			context.startActivity(MainActivityIntent);
		}
		
		
		public static void exitFromApp(Activity context){
			context.finish();
			// Finishing the caller and starting the home screen sends the app to the background;
			// FLAG_ACTIVITY_NEW_TASK lets the home intent open outside this app's task.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			   intent.addCategory(Intent.CATEGORY_HOME);
			   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			   context.startActivity(intent);
		}
		
		/**
		 * True only for an XLARGE screen whose densityDpi is one of the five listed values. The
		 * context is cast to Activity, so passing any other Context throws ClassCastException.
		 */
		public static boolean isTabletDevice(Context activityContext) {
		    // Verifies if the Generalized Size of the device is XLARGE to be
		    // considered a Tablet
		    boolean xlarge = ((activityContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);

		    // If XLarge, checks the density against a list of common values
		    if (xlarge) {
		        DisplayMetrics metrics = new DisplayMetrics();
		        Activity activity = (Activity) activityContext;
		        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		        // MDPI=160, DEFAULT=160, DENSITY_HIGH=240, DENSITY_MEDIUM=160,
		        // DENSITY_TV=213, DENSITY_XHIGH=320
		        if (metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT
		                || metrics.densityDpi == DisplayMetrics.DENSITY_HIGH
		                || metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM
		                || metrics.densityDpi == DisplayMetrics.DENSITY_TV
		                || metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {

		            // Yes, this is a tablet!
		            return true;
		        }
		    }

		    // No, this is not a tablet!
		    return false;
		}
		
	
		public static boolean isTablet(Context context)
		{
		   // Screen size constants rise from small to xlarge, so ">= LARGE" counts both large and
		   // xlarge screens as tablets.
		   return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
		    >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		}

		/**
		 * Maps screen density to a code: low gives 1, medium 2, high 3, and any other density (for
		 * example xhigh or tv) gives 4.
		 */
		public static int getDeviceType(Activity act){
			DisplayMetrics dm = act.getResources().getDisplayMetrics();
			int density = dm.densityDpi;
				   	   
			int res = 0;
			switch(density)
			{
			case DisplayMetrics.DENSITY_HIGH:
				res = 3;
			    break;
			case DisplayMetrics.DENSITY_MEDIUM:
			    res = 2;
			    break;
			case DisplayMetrics.DENSITY_LOW:
				res = 1;
				break;
			default:
				res = 4;
				break;
			}
			return res;
		}

}
