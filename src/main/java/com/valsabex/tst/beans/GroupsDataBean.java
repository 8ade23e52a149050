/*
 * Holds a named group of LabelValueSelectBean items and lets it pass between Android components as
 * a Parcelable. It writes the name and then the list, with a one-byte flag ahead of the list so
 * that a null list stays distinct from an empty one.
 */
package com.valsabex.tst.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GroupsDataBean implements Cloneable, Parcelable {

	private static final long serialVersionUID = 1L;

	private String name;
	List<LabelValueSelectBean> items;

	/**
	 * Leaves items null, so writeToParcel writes the 0x00 flag and a copy read back also has a
	 * null list.
	 */
	public GroupsDataBean(String name) {
		this.name = name;
	}

	public GroupsDataBean(String name, List<LabelValueSelectBean> items) {
		super();
		this.name = name;
		this.items = items;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<LabelValueSelectBean> getItems() {
		return items;
	}
	public void setItems(List<LabelValueSelectBean> items) {
		this.items = items;
	}

	@Override
	public String toString() {
		return "GroupsDataBean [name=" + name + ", items=" + String.valueOf(items)
				+ "]";
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		GroupsDataBean dataBean = (GroupsDataBean) super.clone();
		dataBean.setItems(dataBean.getItems());
		return dataBean;
	}

	protected GroupsDataBean(Parcel in) {
		name = in.readString();
		// Reads in the order writeToParcel wrote: the name, then the flag byte, then the list only
		// when the flag is 0x01.
		if (in.readByte() == 0x01) {
			items = new ArrayList<>();
			in.readList(items, LabelValueSelectBean.class.getClassLoader());
		} else {
			items = null;
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		if (items == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(items);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android calls createFromParcel to rebuild an instance through the protected Parcel
	 * constructor.
	 */
	public static final Creator<GroupsDataBean> CREATOR = new Creator<GroupsDataBean>() {
		@Override
		public GroupsDataBean createFromParcel(Parcel in) {
			return new GroupsDataBean(in);
		}

		@Override
		public GroupsDataBean[] newArray(int size) {
			return new GroupsDataBean[size];
		}
	};
}
