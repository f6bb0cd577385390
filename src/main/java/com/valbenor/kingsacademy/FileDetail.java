/*
 * Carries one entry of the downloads screen between components as a Parcelable. The private
 * constructor must read the fields in the order writeToParcel writes them: name, path, type, size,
 * downloaded. Otherwise values land in the wrong fields.
 */
package com.valbenor.kingsacademy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file of the downloads screen: on the server (path is its URL) or downloaded (path is local).
 */
public class FileDetail implements Parcelable {
	private String name,path,type;
	private long size;
	private boolean downloaded;

	public FileDetail() {
	}

	private FileDetail(Parcel in) {
		name=in.readString();
		path=in.readString();
		type=in.readString();
		size=in.readLong();
		// downloaded travels as an int, with 1 for true and 0 for false.
		downloaded=in.readInt()==1;
	}

	public String getName() { return name; }
	public void setName(String name) { this.name=name; }
	public String getPath() { return path; }
	public void setPath(String path) { this.path=path; }
	public void setType(String type) { this.type=type; }
	public long getSize() { return size; }
	public void setSize(long size) { this.size=size; }
	public boolean isDownloaded() { return downloaded; }
	public void setDownloaded(boolean downloaded) { this.downloaded=downloaded; }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(path);
		dest.writeString(type);
		dest.writeLong(size);
		dest.writeInt(downloaded ? 1 : 0);
	}

	/**
	 * CREATOR is the static field the platform looks up to rebuild FileDetail objects and arrays
	 * from a parcel.
	 */
	public static final Parcelable.Creator<FileDetail> CREATOR=new Parcelable.Creator<FileDetail>() {
		public FileDetail createFromParcel(Parcel in) {
			return new FileDetail(in);
		}

		public FileDetail[] newArray(int size) {
			return new FileDetail[size];
		}
	};
}
