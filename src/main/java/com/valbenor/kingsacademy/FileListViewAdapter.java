/*
 * Renders each FileDetail as a row with a type icon, a shortened name, a type label, a size in KB
 * and an action button whose label depends on whether the file has been downloaded. The host
 * Activity must be a MediaActivity, because the constructor casts to it and it receives clicks on
 * each row's action layout. The row position is stored as that layout's tag so the click handler
 * can tell which item was hit. upDateEntries swaps in a whole new list and redraws.
 */
package com.valbenor.kingsacademy;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class FileListViewAdapter extends BaseAdapter {

	public ArrayList<FileDetail> list;
	MediaActivity activity;
	public ArrayList<Integer> checkedItemIndexArray = null;
	public FileListViewAdapter(Activity activity, ArrayList<FileDetail> fileList, Fragment cf) {
		// Throws ClassCastException if the host is not a MediaActivity.
		this.activity=(MediaActivity)activity;
		list = fileList;
		checkedItemIndexArray = new ArrayList<Integer>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so items are identified by position, not by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("view", "getView1");
		ViewHolder holder;
		LayoutInflater inflater = activity.getLayoutInflater();		

		// A recycled row already has its views and listener, so that work is done only when a new
		// row is inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.file_list_item, null);
			holder = new ViewHolder();
			holder.imageType = (ImageView) convertView.findViewById(R.id.imageType);
			holder.name = (TextView) convertView.findViewById(R.id.text);
			holder.type =(TextView) convertView.findViewById(R.id.type);
			holder.size =(TextView) convertView.findViewById(R.id.size);
			holder.linearLayoutButton = (LinearLayout) convertView.findViewById(R.id.downlodLayout);
			// The same activity handles every row's button click. It tells rows apart by the
			// position tag set at the end of getView.
			holder.linearLayoutButton.setOnClickListener(activity);
			holder.imageDownload = (ImageView) convertView.findViewById(R.id.imageDownload);
			holder.textDownload = (TextView) convertView.findViewById(R.id.textDownload);
			convertView.setTag(holder);
			// Each child view is also tagged under its own id, so code holding only the row view
			// can fetch a child with getTag(id).
			convertView.setTag(R.id.imageType, holder.imageType);
			convertView.setTag(R.id.text, holder.name);
			convertView.setTag(R.id.type, holder.type);			
			convertView.setTag(R.id.size, holder.size);
			convertView.setTag(R.id.downlodLayout, holder.linearLayoutButton);					
			convertView.setTag(R.id.imageDownload,holder.imageDownload);
			convertView.setTag(R.id.textDownload, holder.textDownload);
			
			int height=80;
			
			// Converts 80 dp to pixels for the current screen. For example, a density of 2.0 gives
			// 160 px.
			int height_in_px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, activity.getResources().getDisplayMetrics());
			Log.i("height_in_px", ""+height_in_px);
		
			// Rows live inside a list view, so they need AbsListView.LayoutParams, here full width
			// with a fixed height.
			convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height_in_px));
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FileDetail fd = list.get(position);
		String name = fd.getName();
		// The type label comes from the MIME type guessed from the full name, before the extension
		// is cut off below.
		String type = Constant.getMimeType(name);
		type = Constant.getTypeAbsolute(type);
		// Cuts at the extension's dot: "notes.v2.pdf" shows as "notes.v2"; a name with no dot stays whole.
		if(name.lastIndexOf(".") != -1)
			name = name.substring(0, name.lastIndexOf("."));
		
		// Only phones get shortened names
		if(!Constant.isTablet(activity))
		{
			// On phones, long names are cut to 18 characters plus "...". For example,
			// "chapter_one_introduction" becomes "chapter_one_introd...".
			if(name.length() >  18){
				name = name.substring(0, 18)+"...";
			}
		}
		holder.name.setText(name);
		holder.type.setText(type);
		// Bytes are converted to KB and rounded to two decimals. For example, 1500 bytes gives
		// 1.4648 KB, which rounds as 146.48 to 146 and shows as "1.46 KB".
		float size = (float)fd.getSize()/1024;
		String sizeText = Math.round(size*100.0)/100.0+" KB";
		holder.size.setText(sizeText);
		// Any type other than the five listed clears the icon, so a recycled row does not keep the
		// previous item's image.
		if(type.equalsIgnoreCase("Video"))
			holder.imageType.setImageResource(R.drawable.video);
		else if(type.equalsIgnoreCase("Audio"))
			holder.imageType.setImageResource(R.drawable.audio);
		else if(type.equalsIgnoreCase("PDF"))
			holder.imageType.setImageResource(R.drawable.pdf);
		else if(type.equalsIgnoreCase("Doc"))
			holder.imageType.setImageResource(R.drawable.doc);
		else if(type.equalsIgnoreCase("Xls"))
			holder.imageType.setImageResource(R.drawable.xls);
		else
			holder.imageType.setImageDrawable(null);
		// Downloaded media shows "Play", other downloaded files show "Open", and files not yet
		// downloaded show "Download".
		if(fd.isDownloaded()){
			if(type.equalsIgnoreCase("Video") || type.equalsIgnoreCase("Audio"))
			{
				holder.textDownload.setText("Play");
				holder.imageDownload.setImageResource(R.drawable.play_blue);
			}
			else{
				holder.textDownload.setText("Open");
				holder.imageDownload.setImageResource(R.drawable.open);
			}
		}else{
			holder.textDownload.setText("Download");
			holder.imageDownload.setImageResource(R.drawable.download);
		}
				
		// The position is set on every bind because a recycled row can now be showing a different
		// item.
		holder.linearLayoutButton.setTag(Integer.valueOf(position));
		Log.i("view", "getView2");
		return convertView;
	}
	
	private View.OnClickListener clickShare(){    
	    Log.e("Clickeddd ====", "sharing button");
	    return null;
	}

	/**
	 * Caches a row's child views so that recycled rows skip findViewById.
	 */
	private class ViewHolder {
		ImageView imageType;
		TextView name;
		TextView type;
		TextView size;
		LinearLayout linearLayoutButton;
		ImageView imageDownload;
		TextView textDownload;
		TextView textShare;
		ImageView imageShare;
		LinearLayout linearLayoutButton2;
	}
	/**
	 * Replaces the list reference rather than copying it, then asks the list to redraw every row.
	 */
	public void upDateEntries(ArrayList<FileDetail> entries) {
		Log.i("update", "update");
		list = entries;
		notifyDataSetChanged();
		
	}
}
