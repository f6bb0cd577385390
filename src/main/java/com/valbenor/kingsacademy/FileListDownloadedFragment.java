/*
 * Shows the downloaded-files list passed in through the "fileList" argument and switches between
 * that list and an empty message. onStart applies the argument each time the fragment starts.
 * refreshListAdapter can later replace the items, and getFileList returns the last list applied.
 */
package com.valbenor.kingsacademy;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class FileListDownloadedFragment extends ListFragment {
	
	FileListViewAdapter adapter;
	ArrayList<FileDetail> fileList = null;
	Activity parentActivity = null;
	TextView messageTextView = null;
	LinearLayout linearLayout = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parentActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_list_file_downloaded, container, false);
		return v;
	}
	
	@Override
	public void onStart() {
		// These ids belong to the host activity's layout and are separate from the other file-list
		// fragments, so each tab controls only its own message and container.
		messageTextView = (TextView) parentActivity.findViewById(R.id.messageDownloaded);
		linearLayout = (LinearLayout) parentActivity.findViewById(R.id.listContainerDownloaded);
		
		ArrayList<FileDetail> fileList = getArguments().getParcelableArrayList("fileList");
		refreshListAdapter(fileList);
		
		super.onStart();
	}
	
@SuppressWarnings("unused")
public void refreshListAdapter(ArrayList<FileDetail> fileList){
	// The first call creates and attaches the adapter. Later calls reuse it and just replace its
	// data.
	if(adapter==null){
		adapter = new FileListViewAdapter(parentActivity, fileList, getParentFragment());
		setListAdapter(adapter);
	}
	else{
		adapter.upDateEntries(fileList);
	}
	// With zero items the message is shown and the list container is hidden. Otherwise the reverse
	// applies.
	if(fileList.size() != 0){
		messageTextView.setVisibility(View.GONE);
		linearLayout.setVisibility(View.VISIBLE);
	}
	 else{
		linearLayout.setVisibility(View.GONE);
		messageTextView.setVisibility(View.VISIBLE);
	}
	// getFileList returns this reference.
	this.fileList=fileList;
	
}

public ArrayList<FileDetail> getFileList(){
	return fileList;
}

}
