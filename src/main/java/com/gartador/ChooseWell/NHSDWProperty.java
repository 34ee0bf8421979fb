/*
 * Holds one attribute of an NHSDW facility: an id, a name, an availability flag and info text.
 * These are fixed at construction, and the class is parcelable so each attribute can travel inside
 * a facility's property list.
 */
package com.gartador.ChooseWell;

import android.os.Parcel;
import android.os.Parcelable;

public class NHSDWProperty implements Parcelable {
	
	private int id;
	private String name;
	private boolean available;
	private String info;
	
	/**
	 * Known property ids, matched against getId(), for example by NHSDWFacility.hasProperty.
	 */
	public static final int PROPERTY_NORMAL_OPENING_HOURS = 3;
    public static final int PROPERTY_CONTACT_NAME = 10;
    public static final int PROPERTY_AGE_RESTRICTIONS = 24;
    public static final int PROPERTY_SEASONAL_FLU_VACCINE = 50;
    public static final int PROPERTY_SCL3 = 43;
	
	public NHSDWProperty(int id, String name, boolean available, String info) {
		this.id = id;
		this.name = name;
		this.available = available;
		this.info = info;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(id);
		out.writeString(name);
		// The flag is written as one byte, 1 or 0, and is read back as true only when the byte
		// equals 1.
		out.writeByte((byte) (available ? 1 : 0));
		out.writeString(info);
	}
	
	public static final Parcelable.Creator<NHSDWProperty> CREATOR
    		= new Parcelable.Creator<NHSDWProperty>() {
		@Override
		public NHSDWProperty createFromParcel(Parcel in) {
			return new NHSDWProperty(in);
		}
	
		@Override
		public NHSDWProperty[] newArray(int size) {
			return new NHSDWProperty[size];
		}
	};
	
	private NHSDWProperty(Parcel in) {
		// Reads fields in exactly the order writeToParcel writes them; changing one side alone
		// shifts every later value.
		id = in.readInt();
		name = in.readString();
		available = in.readByte() == 1;
		info = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	public int getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	
	public boolean isAvailable() {
		return available;
	}
	
	public String getInfo() {
		return info;
	}
}
