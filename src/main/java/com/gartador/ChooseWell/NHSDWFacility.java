/*
 * Models one facility from the NHSDW data feed: the public constructor fills shared and
 * NHSDW-specific fields from a CSV row by fixed column positions, and the getters map the type
 * string to a Service and build a name and addresses that ignore the requested locale. Writing to
 * and reading from a Parcel must keep the same field order, after the superclass part.
 */
package com.gartador.ChooseWell;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NHSDWFacility extends Facility {
	
	private static final String TAG = "NHSDWFacility";
	
	//NHSDW-specific data;
    public int id;
    public String fax;
    public String openingHours;
    public String contactName;
    public String ageRestrictions;
    /**
     * The CSV constructor leaves this list and the three strings above null; only the Parcel
     * constructor always creates the list.
     */
    public List<NHSDWProperty> properties;
    
    //Constructor using row of values from NHSDW-specific data CSV
    public NHSDWFacility(List<String> line) {
    	/*
    	 * Index - Property
    	 * 0   - id
    	 * 1   - type
    	 * 2   - name
    	 * 3   - address[0]
    	 * 4   - address[1]
    	 * 5   - address[2]
    	 * 6   - address[3]
    	 * 7   - address[4]
    	 * 8   - postcode
    	 * 9   - telephone
    	 * 10  - fax
    	 * 11  - url
    	 * 13  - lat
    	 * 14  - lng
    	 */
    	
    	super(line);
    	
    	// The row needs at least 15 columns, and column 0 must parse as an integer; column 12 is
    	// never read.
    	id = Integer.parseInt(line.get(0));
    	type = processString(line.get(1));
    	name = processString(line.get(2));
    	address = new ArrayList<String>();
    	// Columns 3 to 7 are stored unprocessed, so getLocalizedFullAddress filters them later and
    	// getLocalizedShortAddress returns the first one as is.
    	for(int i = 3; i < 8; i++) {
    		address.add(line.get(i));
    	}
    	postcode = processString(line.get(8));
    	telephone = processString(line.get(9));
    	fax = processString(line.get(10));
    	url = processString(line.get(11));
    	
    	//Get coordinates
    	double lat = processString(line.get(13)) != null ? Double.parseDouble(line.get(13)) : 0d;
		double lng = processString(line.get(14)) != null ? Double.parseDouble(line.get(14)) : 0d;
		// A blank coordinate becomes 0; when both are 0 the facility is only logged and still gets
		// a Location at 0,0.
		if(lat == 0d && lng == 0d) {
			//Provide a warning if coordinates are empty
			Log.w(TAG, "WARNING: NHSDW Facility " + id + " has no location!");
		}
		// The provider name is empty because these coordinates come from the row, not from a
		// location provider.
		location = new Location("");
		location.setLatitude(lat);
		location.setLongitude(lng);
    }
		
	@Override
	public Service getService() {
        // Only the two NHSDW type constants are recognised, and type must be non-null or equals
        // throws.
        if(type.equals(TYPE_SEXUAL_HEALTH)) {
            return Service.SEXUAL_HEALTH;
        } else if(type.equals(TYPE_PHARMACIST)) {
            return Service.PHARMACIST;
        }
		
		return Service.UNKNOWN;
	}
	
	@Override
	public String getLocalizedName(Locale locale) {
		return name;
	}

	@Override
	public String getLocalizedFullAddress(Locale locale) {
		List<String> adrComponents = new ArrayList<String>();
		for(String comp : address) {
			String addressLine = processString(comp);
			if(addressLine != null) {
				adrComponents.add(addressLine);
			}
		}
		if(postcode != null) {
			adrComponents.add(postcode);
		}
		
		return joinString(adrComponents, "\n");
	}
	
	@Override
	public String getLocalizedShortAddress(Locale locale) {
		return address.get(0);
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Superclass fields go first, and the order below must match the Parcel constructor
		// exactly.
		super.writeToParcel(out, flags);
		out.writeInt(id);
		out.writeString(fax);
		out.writeString(openingHours);
		out.writeString(contactName);
		out.writeString(ageRestrictions);
		out.writeList(properties);
	}
	
	public boolean hasProperty(int propId) {
		// Linear scan that returns true on the first property whose id matches, for example
		// PROPERTY_SCL3 (43).
		for(NHSDWProperty prop : properties) {
			if(prop.getId() == propId) {
				return true;
			}
		}
		
		return false;
	}
	
	public static final Parcelable.Creator<NHSDWFacility> CREATOR
    		= new Parcelable.Creator<NHSDWFacility>() {
		@Override
		public NHSDWFacility createFromParcel(Parcel in) {
			return new NHSDWFacility(in);
		}
	
		@Override
		public NHSDWFacility[] newArray(int size) {
			return new NHSDWFacility[size];
		}
	};

	private NHSDWFacility(Parcel in) {
		super(in);
		id = in.readInt();
		fax = in.readString();
		openingHours = in.readString();
		contactName = in.readString();
		ageRestrictions = in.readString();
		properties = new ArrayList<NHSDWProperty>();
		// The class loader lets readList rebuild each item through NHSDWProperty's CREATOR.
		in.readList(properties, NHSDWProperty.class.getClassLoader());
	}
}
