/*
 * Runs one HTTP download in a background task started from onCreate, with the URL, file name and
 * expected size taken from the intent extras. The task streams the body into a file under
 * Constant.getAppDirPath() and posts percentages, which the main thread shows in the progress bar
 * and text. It ends with the file's path, or null on failure. onPostExecute turns that into the
 * result and finishes, so a caller gets RESULT_OK either way and must read SUCCESS.
 */
package com.valbenor.kingsacademy;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Downloads FILE_URL into the app folder under FILE_NAME, showing its progress, and returns
 * RESULT_OK with SUCCESS and DOWNLOADED_FILE_PATH.
 */
public class DownloadingTaskActivity extends Activity {
	public static final String FILE_URL="fileUrl";
	public static final String FILE_SIZE="fileSize";
	public static final String FILE_NAME="fileName";
	public static final String SUCCESS="success";
	public static final String DOWNLOADED_FILE_PATH="downloadedFilePath";
	public static final int REQUEST_CODE=101;

	ProgressBar progressBar;
	TextView percent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_downloading_task);
		// Touching outside the dialog window does not finish it, so the download is not cut off
		// that way.
		setFinishOnTouchOutside(false);
		progressBar=(ProgressBar)findViewById(R.id.progressBar);
		percent=(TextView)findViewById(R.id.percent);
		Bundle extras=getIntent().getExtras();
		// getLong gives 0 when FILE_SIZE is missing, which leaves the server's length as the only
		// source for the total.
		new DownloadTask(extras.getLong(FILE_SIZE)).execute(extras.getString(FILE_URL), extras.getString(FILE_NAME));
	}

	class DownloadTask extends AsyncTask<String, Integer, String> {
		private final long fileSize;

		DownloadTask(long fileSize) {
			this.fileSize=fileSize;
		}

		@Override
		protected String doInBackground(String... params) {
			File file=new File(Constant.getAppDirPath(), params[1]);
			try {
				HttpResponse response=new DefaultHttpClient().execute(new HttpGet(params[0]));
				// Any status but 200 yields null, so failure is reported before FileOutputStream
				// has created a file.
				if(response.getStatusLine().getStatusCode()!=200)
					return null;
				HttpEntity entity=response.getEntity();
				// Prefers Content-Length; when the server sends -1 or 0, the caller's size is
				// used, and if that is 0 too no progress is published. Example: 8192 of 16384
				// bytes gives 50.
				long total=entity.getContentLength()>0 ? entity.getContentLength() : fileSize;
				InputStream in=entity.getContent();
				OutputStream out=new FileOutputStream(file);
				byte[] buffer=new byte[8192];
				long done=0;
				int n;
				while((n=in.read(buffer))!=-1) {
					out.write(buffer, 0, n);
					done+=n;
					if(total>0)
						publishProgress((int)(done*100/total));
				}
				out.close();
				in.close();
				return file.getPath();
			} catch(Exception e) {
				// Removes the partly written file so a failed download leaves nothing under that
				// name.
				file.delete();
				return null;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			progressBar.setProgress(values[0]);
			percent.setText(values[0]+"%");
		}

		@Override
		protected void onPostExecute(String path) {
			Intent data=new Intent();
			data.putExtra(SUCCESS, path!=null);
			data.putExtra(DOWNLOADED_FILE_PATH, path);
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
