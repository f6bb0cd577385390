/*
 * Runs as a started service that uploads completed test responses stored in the local database and
 * deletes each row once the server accepts it. Each start command launches BackgroundTask, unless
 * the static firstConnect flag shows a run is already going. The task opens one SqliteHelper for
 * the whole run, posts the rows one at a time through sendDataToServer and removes accepted rows
 * through deleteResponse on that same open helper. The first failed upload sets
 * AutoSyncPlugin.errorFlag and ends the run, so the rows left over are tried again on a later
 * start.
 */
package com.valbenor.kingsacademy;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.cordova.plugin.AutoSyncPlugin;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class ConnectivityService extends Service {
	/**
	 * Returned from onBind, so a client in the same process can reach this instance through
	 * MyBinder.getService.
	 */
	private final IBinder mBinder = new MyBinder();
	/**
	 * Set false in onPreExecute and back to true in onPostExecute, so a start command that arrives
	 * during a sync does not launch a second one.
	 */
	public static boolean firstConnect=true;
	/**
	 * Opened by getResponseFromDb and used by deleteResponse, so deleteResponse works only while
	 * that method holds it open.
	 */
	SqliteHelper helper1=null;
	
	//LIFE CYCLE OF A SERVICE STARTS

	@Override
	public void onCreate() {
		Log.i("type", "connectivityService on create");
		super.onCreate();
	}	

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		Log.i("type", "ConnectivityService start command");
		
		if(ConnectivityService.firstConnect){
			new BackgroundTask().execute();
		}
		
		// START_STICKY asks the system to re-create the service after it kills it, which calls
		// onStartCommand again and starts another sync.
		return START_STICKY;
	}

	private void getResponseFromDb() 
	{
		helper1=new SqliteHelper(this);
		try {
			helper1.openDBWrite();
		} catch (Exception e) {
			e.printStackTrace();
		}	

		try {
		
		// Only the first LOGIN_INFO row supplies the student id; with no rows the method closes
		// everything and returns without uploading.
		Cursor curser1=helper1.selectQuery("SELECT STUDENT_ID FROM LOGIN_INFO");
		if(curser1.getCount()==0){
			curser1.close();
			helper1.close();
			return;
		}
		else{
			curser1.moveToFirst();
			int studentId=curser1.getInt(curser1.getColumnIndex("STUDENT_ID"));
			curser1.close();
			// Only rows marked TEST_COMPLETE = 1 are uploaded; unfinished tests stay in the table.
			String  query="SELECT * FROM STUDENT_RESPONSE WHERE TEST_COMPLETE="+1;
			Cursor curser=helper1.selectQuery(query);
			if(curser.getCount()==0){
				curser.close();
				helper1.close();
				return;
			}

			else{
				 		curser.moveToFirst();
					 	Log.i("lenth", String.valueOf(curser.getCount()));
						boolean startWork=true;

						 while(startWork){
					 		int testId=curser.getInt(curser.getColumnIndex("TEST_ID"));
					 		int testType=curser.getInt(curser.getColumnIndex("TEST_TYPE"));
					 		String studentAnswer=curser.getString(curser.getColumnIndex("STUDENT_ANSWER"));
					 		String responseTime=curser.getString(curser.getColumnIndex("RESPONSE_TIME"));
					 		int rightQuestion=curser.getInt(curser.getColumnIndex("RIGHT_QUESTIONS"));
					 		int wrongQuestion=curser.getInt(curser.getColumnIndex("WRONG_QUESTIONS"));
					 		int leftQuestion=curser.getInt(curser.getColumnIndex("LEFT_QUESTIONS"));
					 		int negativeMarks=curser.getInt(curser.getColumnIndex("NEGATIVE_MARKS"));
					 		int correctMarks=curser.getInt(curser.getColumnIndex("CORRECT_MARKS"));
					 		int leftMarks=curser.getInt(curser.getColumnIndex("LEFT_MARKS"));
					 		String statusString=curser.getString(curser.getColumnIndex("STATUS_STRING"));
					 		int attemptNo=curser.getInt(curser.getColumnIndex("ATTEMPT_NUMBER"));
					 		
					 		// The order here must match the indexes that sendDataToServer reads (0
					 		// = student id ... 11 = status string). ATTEMPT_NUMBER is not sent; it
					 		// is only used to find the row to delete.
					 		String myTaskParams[]={String.valueOf(studentId),String.valueOf(testId),
					 								String.valueOf(testType),studentAnswer,responseTime,
					 								String.valueOf(rightQuestion),String.valueOf(wrongQuestion), 
					 								String.valueOf(leftQuestion),String.valueOf(negativeMarks),
					 								String.valueOf(correctMarks), String.valueOf(leftMarks),
					 								String.valueOf(statusString)};
					 		// This is a blocking network call, which works because the loop runs
					 		// inside BackgroundTask.doInBackground.
					 		String response=sendDataToServer(myTaskParams);
					 		
					 		if((response!=null)&&(response.equals("success"))){
					 			// A row is removed only after an exact "success" reply, so a
					 			// failed or unclear upload leaves it in place for the next run.
					 			deleteResponse(testId,attemptNo);
					 		}
					 		else{
					 			AutoSyncPlugin.errorFlag=true;
								Log.i("errorFlag3", String.valueOf(AutoSyncPlugin.errorFlag));
					 			// Stopping at the first failure keeps this row and every later one
					 			// for the next sync.
					 			break;
					 		}

					 		startWork=curser.moveToNext();
						 }
						 curser.close();
				
			}
		}

		} catch (Exception e) {
			// Any database or cursor error ends the loop here, and the helper is still closed
			// below.
			e.printStackTrace();
		}

		helper1.close();
		return;
	}


	//Sends one stored response to the server and returns the first line of its reply
	public String sendDataToServer(String... params) 
	{

	// Expects exactly 12 values in the order built in getResponseFromDb; fewer throw
	// ArrayIndexOutOfBoundsException.
	String studentId=params[0];
	String testId=params[1];
	String testType=params[2];
	String studentAnswerString=params[3];
	String responseTimeString=params[4];
	String rightQuestions=params[5];
	String wrongQuestions=params[6];
	String leftQuestions=params[7];
	String negativeMarks=params[8];
	String correctMarks=params[9];
	String leftMarks=params[10];
	String statusString=params[11];


	//connecting to server
	String url_select = Constant.serverUrl + "saveResponse.php";

	//forming post parameters to send to server
	HttpClient httpClient = new DefaultHttpClient();
	HttpPost httpPost = new HttpPost(url_select);
	ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
	param.add(new BasicNameValuePair("studentId",studentId));
	param.add(new BasicNameValuePair("testId",testId));
	param.add(new BasicNameValuePair("testType",testType));
	param.add(new BasicNameValuePair("studentAnswerString",studentAnswerString));
	param.add(new BasicNameValuePair("responseTimeString",responseTimeString));
	param.add(new BasicNameValuePair("rightQuestions",rightQuestions));
	param.add(new BasicNameValuePair("wrongQuestions",wrongQuestions));
	param.add(new BasicNameValuePair("leftQuestions",leftQuestions));
	param.add(new BasicNameValuePair("negativeMarks",negativeMarks));
	param.add(new BasicNameValuePair("correctMarks",correctMarks));
	param.add(new BasicNameValuePair("leftMarks",leftMarks));
	param.add(new BasicNameValuePair("statusString",statusString));


	InputStream inputStream=null;

	//sending server request to server and getting response from server


	try {

	httpPost.setEntity(new UrlEncodedFormEntity(param));
	HttpResponse response = httpClient.execute(httpPost);
	HttpEntity entity = response.getEntity();
	inputStream = entity.getContent();       
	}
	catch (Exception e) {
		
		// Returning null makes getResponseFromDb treat this as a failure and stop the run.
		AutoSyncPlugin.errorFlag=true;
		Log.e("log_tag", "Error in http connection ");
		return null;
	}

	//receiving response from server
	String result = null;
	try {
	BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
	// Only the first line of the reply is kept; getResponseFromDb compares it with "success".
	result = br.readLine();
	if(result!=null)
		Log.i("Response", result);
	inputStream.close();
	} catch (Exception e) {
	Log.e("log_tag", "Error converting result ");

	}

	return result;

	}

	private void deleteResponse(int testId, int attemptNo) 
	{
		Log.i("delete","test deleted "+ testId + "||" +attemptNo);
		// Matching both test id and attempt number deletes just this attempt; other attempts of
		// the same test stay stored.
		helper1.mySqliteDataBase.delete("STUDENT_RESPONSE", "TEST_ID="+testId+" and ATTEMPT_NUMBER="+attemptNo, null);
	}	

	@Override
	public IBinder onBind(Intent arg0) {
		Log.i("type", "ConnectivityService bind");	
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.i("type", "ConnectivityService unbind");
		return super.onUnbind(intent);
	}

	@Override
	public void onRebind(Intent intent) {
		Log.i("type", "ConnectivityService rebind");
		super.onRebind(intent);
	}

	@Override
	public void onDestroy() {
		Log.i("type", "ConnectivityService destroy");
		super.onDestroy();
	}	

	//ASYNCTASK TO GET DATA FROM DB
	public class BackgroundTask extends AsyncTask<String, String, Void>
	{  
		
		@Override
		protected void onPreExecute() {
			Log.i("type", "In");	
			// Runs on the main thread before doInBackground, so the guard is set before another
			// onStartCommand can check it.
			ConnectivityService.firstConnect=false;
		}

		@Override
		protected Void doInBackground(String... params) {

			getResponseFromDb();	
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			
			ConnectivityService.firstConnect=true;	
		}

	}

	//CLASS FOR LOCAL BINDING OF THE SERVICE
	public class MyBinder extends Binder {
		ConnectivityService getService() {
			return ConnectivityService.this;
		}
	}

}
