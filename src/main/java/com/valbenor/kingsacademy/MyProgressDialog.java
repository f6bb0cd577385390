/*
 * Progress dialog that always uses the NewDialog style.
 */
package com.valbenor.kingsacademy;

import android.app.ProgressDialog;
import android.content.Context;

public class MyProgressDialog extends ProgressDialog{
   
	public MyProgressDialog(Context context){
		super(context,R.style.NewDialog);
	}
	
}
