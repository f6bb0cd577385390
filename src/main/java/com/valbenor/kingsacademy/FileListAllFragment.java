/*
 * Shows the whole file list passed in through the "fileList" argument, switching between the list
 * container and an empty-list message depending on whether there are any items. The list is
 * applied again on every onStart. refreshListAdapter can also be called from outside to replace
 * the items, and getFileList returns the last list applied.
 */
package com.valbenor.kingsacademy;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class FileListAllFragment extends ListFragment {
	
	FileListViewAdapter adapter;
	private ArrayList<FileDetail> fileList; 
	Activity parentActivity=null;
	TextView messageTextView = null;
	LinearLayout linearLayout = null;
	boolean activated = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parentActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list_file_all, container, false);
		return view;
	}
	
	
	@Override
	public void onStart() {
		// Both views are looked up in the host activity's layout, not the fragment's, so they must
		// exist there under these ids.
		messageTextView = (TextView) parentActivity.findViewById(R.id.message);
		linearLayout = (LinearLayout) parentActivity.findViewById(R.id.listContainer);
		
		ArrayList<FileDetail> fileList = getArguments().getParcelableArrayList("fileList");
		refreshListAdapter(fileList);
		Log.i("all", "onStart");
		super.onStart();
	}
	
	@Override
	public void onResume() {
		Log.i("all", "onResume");
		super.onResume();
	}
	
@SuppressWarnings("unused")
public void refreshListAdapter(ArrayList<FileDetail> fileList){
	// The adapter is created once and attached to the list. Later calls only swap its entries,
	// which keeps the list's adapter in place.
	if(adapter==null){
		adapter = new FileListViewAdapter(parentActivity, fileList, getParentFragment());
		setListAdapter(adapter);
	}
	else
		adapter.upDateEntries(fileList);
	
		// An empty list hides the container and shows the message view instead. Any non-empty list
		// reverses that.
		if(fileList.size() != 0 ){
		System.out.println("if");
		messageTextView.setVisibility(View.GONE);
		linearLayout.setVisibility(View.VISIBLE);
	}
	 else{
			System.out.println("else");
			linearLayout.setVisibility(View.GONE);
			messageTextView.setVisibility(View.VISIBLE);
		}
	// Stored last, so getFileList reports the list that is now on screen.
	this.fileList=fileList;
}

public ArrayList<FileDetail> getFileList(){
	return fileList;
}

}
