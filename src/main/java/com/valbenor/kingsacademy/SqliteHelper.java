package com.valbenor.kingsacademy;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Opens the pages' own database, the one the web view keeps for file:// pages
 * (app_webview/databases/file__0/1 in the app's data folder), and creates LOGIN_INFO and
 * STUDENT_RESPONSE there when the pages have not made them yet.
 */
public class SqliteHelper {
	public SQLiteDatabase mySqliteDataBase=null;
	private final File dbFile;

	public SqliteHelper(Context context)
	{
		dbFile=new File(context.getApplicationInfo().dataDir,"app_webview/databases/file__0/1");
	}

	public void openDBWrite()
	{
		dbFile.getParentFile().mkdirs();
		mySqliteDataBase=SQLiteDatabase.openOrCreateDatabase(dbFile,null);
		mySqliteDataBase.execSQL("CREATE TABLE IF NOT EXISTS LOGIN_INFO (STUDENT_ID INTEGER, LOGIN_STATUS INTEGER)");
		mySqliteDataBase.execSQL("CREATE TABLE IF NOT EXISTS STUDENT_RESPONSE (TEST_ID INTEGER, TEST_TYPE INTEGER,"
				+ " STUDENT_ANSWER TEXT, RESPONSE_TIME TEXT, RIGHT_QUESTIONS INTEGER, WRONG_QUESTIONS INTEGER,"
				+ " LEFT_QUESTIONS INTEGER, NEGATIVE_MARKS INTEGER, CORRECT_MARKS INTEGER, LEFT_MARKS INTEGER,"
				+ " STATUS_STRING TEXT, ATTEMPT_NUMBER INTEGER, TEST_COMPLETE INTEGER)");
	}

	public Cursor selectQuery(String query)
	{
		return mySqliteDataBase.rawQuery(query,null);
	}

	public void updateLoginStatus(int loginStatus)
	{
		mySqliteDataBase.execSQL("UPDATE LOGIN_INFO SET LOGIN_STATUS=?",new Object[]{loginStatus});
	}

	public void close()
	{
		if(mySqliteDataBase!=null)
			mySqliteDataBase.close();
	}
}
