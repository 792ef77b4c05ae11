/*
 * Holds one album photo's width, height, size as text, selection flag, local name and picture
 * path, and passes between Android components as a Parcelable through writeToParcel, the Parcel
 * constructor and CREATOR. The picture path drives two opposite views. A path ending in one of the
 * listed image extensions gets a fixed media base prefixed in getUrl and getUrlLittle. Any other
 * non-empty path is returned unchanged and makes isAdd true. Size and dimension helpers report
 * whether the parsed size passes a threshold, and give a width and height halved until each is at
 * most 1280.
 */
package com.jalvaza.hpatient.bean.comm_album;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import lib.quasar.widget.photo.PhotoModel;

public class AlbumPhotoBean implements PhotoModel, Parcelable {

	private int width;
	private int height;
	private String size;
	/**
	 * Selection flag, parcelled as a single byte of 1 or 0.
	 */
	private boolean check = false;
	private String local_name = "";
	private String picture = "";

	public AlbumPhotoBean() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; reordering either side without
	 * the other shifts every later value.
	 */
	protected AlbumPhotoBean(Parcel in) {
		width = in.readInt();
		height = in.readInt();
		size = in.readString();
		check = in.readByte() != 0;
		local_name = in.readString();
		picture = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeString(size);
		dest.writeByte((byte) (check ? 1 : 0));
		dest.writeString(local_name);
		dest.writeString(picture);
	}

	/**
	 * Constant; no field affects it.
	 */
	public int getRatio() {
		return 100;
	}

	/**
	 * Rebuilds instances through the Parcel constructor; newArray only allocates an array of
	 * nulls.
	 */
	public static final Creator<AlbumPhotoBean> CREATOR = new Creator<AlbumPhotoBean>() {
		@Override
		public AlbumPhotoBean createFromParcel(Parcel in) {
			return new AlbumPhotoBean(in);
		}

		@Override
		public AlbumPhotoBean[] newArray(int size) {
			return new AlbumPhotoBean[size];
		}
	};

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	/**
	 * Stores the number as decimal text, so 2048 becomes "2048" and getSizeNum can parse it back.
	 */
	public void setSize(long size) {
		this.size = size + "";
	}

	/**
	 * A null or empty size counts as 0; any other text must be a plain decimal long, or
	 * Long.parseLong throws NumberFormatException.
	 */
	public long getSizeNum() {
		if (TextUtils.isEmpty(size)) {
			return 0;
		}
		return Long.parseLong(size);
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public String getLocal_name() {
		return local_name;
	}

	public void setLocal_name(String local_name) {
		this.local_name = local_name;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	/**
	 * True only when the parsed size exceeds 1024 * 1024 = 1,048,576: exactly 1048576 returns
	 * false, 2000000 returns true.
	 */
	public boolean needCompress() {
		if (getSizeNum() > 1024 * 1024) {
			return true;
		}
		return false;
	}

	/**
	 * Halves with integer division until the value is at most 1280: 4000 gives 2000 then 1000, and
	 * 1281 gives 640; values at or below 1280, including zero, come back unchanged.
	 */
	public int calcuWidth() {
		int w = width;
		while (w > 1280) {
			w /= 2;
		}
		return w;
	}

	/**
	 * Same halving as calcuWidth, applied to height independently, so 3000 by 1000 becomes 750 by
	 * 1000.
	 */
	public int calcuHeight() {
		int h = height;
		while (h > 1280) {
			h /= 2;
		}
		return h;
	}

	/*********************************** 与服务器交互的段 ************************************/

	@Override
	public String getUrl() {
		// The extension check matches only these six exact spellings, so "a.Jpg" or "a.gif" is
		// returned raw; a null or empty picture is returned as is.
		if (!TextUtils.isEmpty(picture)
				&& (picture.endsWith(".jpg") || picture.endsWith(".JPG")
						|| picture.endsWith(".jpeg") || picture.endsWith(".JPEG")
						|| picture.endsWith(".png") || picture.endsWith(".PNG"))) {
			return "https://media.example/" + picture;
		} else {
			return picture;
		}
	}

	/**
	 * Builds the same address as getUrl; there is no separate smaller variant here.
	 */
	@Override
	public String getUrlLittle() {
		if (!TextUtils.isEmpty(picture)
				&& (picture.endsWith(".jpg") || picture.endsWith(".JPG")
						|| picture.endsWith(".jpeg") || picture.endsWith(".JPEG")
						|| picture.endsWith(".png") || picture.endsWith(".PNG"))) {
			return "https://media.example/" + picture;
		} else {
			return picture;
		}
	}

	/**
	 * Exact complement of the getUrl prefix test for non-empty paths: "x.png" gives false,
	 * "content/x" gives true, and an empty picture gives false.
	 */
	public boolean isAdd() {
		return !TextUtils.isEmpty(picture)
				&& (!picture.endsWith(".jpg") && !picture.endsWith(".JPG")
						&& !picture.endsWith(".jpeg") && !picture.endsWith(".JPEG")
						&& !picture.endsWith(".png") && !picture.endsWith(".PNG"));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		return "AlbumPhotoBean{" + "width=" + width + ", height=" + height
				+ ", size=" + size + ", check=" + check
				+ ", local_name='" + local_name + '\'' + ", picture='"
				+ picture + '\'' + '}';
	}
}
