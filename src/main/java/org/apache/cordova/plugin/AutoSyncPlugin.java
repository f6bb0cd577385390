package org.apache.cordova.plugin;

import android.app.Activity;
import android.content.Intent;

import com.valbenor.kingsacademy.ConnectivityService;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;

/**
 * Called by the pages to upload the stored answers: answers whether the last upload failed
 * (errorFlag, then cleared) and starts ConnectivityService for a new one.
 */
public class AutoSyncPlugin extends CordovaPlugin {
	public static boolean errorFlag=false;

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
		callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, errorFlag));
		errorFlag=false;
		Activity activity=cordova.getActivity();
		activity.startService(new Intent(activity, ConnectivityService.class));
		return true;
	}
}
