package org.apache.cordova.plugin;

import android.content.Intent;
import android.provider.MediaStore;

import com.valbenor.kingsacademy.MainActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;

/**
 * Called by the pages to pick an image: opens the gallery from MainActivity, which hands the
 * pick back through onActivityResult; the page gets the picked image's URI.
 */
public class ForegroundGalleryLauncher extends CordovaPlugin {
	public static final int REQUEST_CODE=102;
	private CallbackContext callbackContext;

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
		this.callbackContext=callbackContext;
		final MainActivity activity=(MainActivity)cordova.getActivity();
		activity.gelleryLauncher=this;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_CODE);
			}
		});
		PluginResult pending=new PluginResult(PluginResult.Status.NO_RESULT);
		pending.setKeepCallback(true);
		callbackContext.sendPluginResult(pending);
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		callbackContext.success(intent.getData().toString());
	}
}
