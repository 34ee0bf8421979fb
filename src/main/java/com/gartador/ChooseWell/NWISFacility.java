/*
 * Models one facility from the NWIS data feed, with English and Welsh names, addresses and URLs
 * plus opening hours for each day. The public constructor reads a CSV row by fixed column
 * positions and folds each day's six from/to columns into one multi-line string. The getters
 * choose Welsh or English text by locale, with fallbacks, and map the type string to a Service.
 * Writing to and reading from a Parcel must keep the same field order, after the superclass part.
 */
package com.gartador.ChooseWell;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NWISFacility extends Facility {
	
	private static final String TAG = "NWISFacility";
	
	//NWIS-specific data
    public String welsh_name;
    public List<String> welsh_address;
    public String welsh_url;
    public String disabled_access;
    public String openinghours_mon;
    public String openinghours_tue;
    public String openinghours_wed;
    public String openinghours_thu;
    public String openinghours_fri;
    public String openinghours_sat;
    public String openinghours_sun;
    /**
     * Never filled from the CSV row; only a Parcel restores it.
     */
    public String opening_comments;
    
    //Constructor using row of values from NWIS-specific data CSV
    public NWISFacility(List<String> line) {
    	/*
    	 * Index - Property
    	 * 0   - orgType
    	 * 1   - name (Eng)
    	 * 2   - name (Cym)
    	 * 3   - address[0] (Eng)
    	 * 4   - address[1] (Eng)
    	 * 5   - address[2] (Eng)
    	 * 6   - address[3] (Eng)
    	 * 7   - address[4] (Eng)
    	 * 8   - address[0] (Cym)
    	 * 9   - address[1] (Cym)
    	 * 10  - address[2] (Cym)
    	 * 11  - address[3] (Cym)
    	 * 12  - address[4] (Cym)
    	 * 13  - postcode
    	 * 14  - telephone
    	 * 15  - url
    	 * 16  - url (Cym)
    	 * 17  - disabledAccess
    	 * 18  - OH mon: P1 from
    	 * 19  - OH mon: P1 to
    	 * 20  - OH mon: P2 from
    	 * 21  - OH mon: P2 to
    	 * 22  - OH mon: P3 from
    	 * 23  - OH mon: P3 to
    	 * 24  - OH tue: P1 from
    	 * ...
    	 * 42  - OH fri: P1 from
    	 * ...
    	 * 48  - OH sat: P1 from
    	 * ...
    	 * 54  - OH sun: P1 from
    	 * ...
    	 * 61  - lat
    	 * 62  - lng
    	 */
    	
    	super(line);
    	
    	// The row must have at least 63 columns, up to the longitude at index 62.
    	type = processString(line.get(0));
    	name = processString(line.get(1));
    	welsh_name = processString(line.get(2));
    	address = new ArrayList<String>();
    	for(int i = 3; i < 8; i++) {
    		address.add(line.get(i));
    	}
    	// Columns 8 to 12 hold the Welsh lines, and index i in both lists is the same address
    	// line, which getLocalizedFullAddress relies on.
    	welsh_address = new ArrayList<String>();
    	for(int i = 8; i < 13; i++) {
    		welsh_address.add(line.get(i));
    	}
    	postcode = processString(line.get(13));
    	telephone = processString(line.get(14));
    	url = processString(line.get(15));
    	welsh_url = processString(line.get(16));
    	disabled_access = processString(line.get(17));
    	// Seven blocks of six columns, three from/to pairs per day, at offsets 18, 24, ... 54 for
    	// Monday to Sunday; the loop ends before 60, so column 60 is never read.
    	for(int offset = 18; offset < 60; offset += 6) {
    		List<String> components = new ArrayList<String>();
    		for(int i = offset; i < (offset+6); i++) {
    			components.add(line.get(i));
    		}
    		String openingHours = processOpeningHours(components);
    		
    		// Each offset sets exactly one day, and a day with no times gets null.
    		if(offset == 18) {
    			openinghours_mon = openingHours;
    		} else if(offset == 24) {
    			openinghours_tue = openingHours;
    		} else if(offset == 30) {
    			openinghours_wed = openingHours;
    		} else if(offset == 36) {
    			openinghours_thu = openingHours;
    		} else if(offset == 42) {
    			openinghours_fri = openingHours;
    		} else if(offset == 48) {
    			openinghours_sat = openingHours;
    		} else if(offset == 54) {
    			openinghours_sun = openingHours;
    		}
    	}
    	
    	//Get coordinates
		double lat = processString(line.get(61)) != null ? Double.parseDouble(line.get(61)) : 0d;
		double lng = processString(line.get(62)) != null ? Double.parseDouble(line.get(62)) : 0d;
		// A blank coordinate becomes 0; when both are 0 the facility is logged by name and still
		// gets a Location at 0,0.
		if(lat == 0d && lng == 0d) {
			//Provide a warning if coordinates are empty
			Log.w(TAG, "WARNING: NWIS Facility " + name + " has no location!");
		}
		location = new Location("");
		location.setLatitude(lat);
		location.setLongitude(lng);
    }
    
    /**
     * Makes one entry for each pair where either side is present, printing a missing side as
     * empty. For example, processed values 09:00/13:00 and 14:00/none give "09:00 - 13:00" and
     * "14:00 - ", which are joined with a newline.
     */
    private String processOpeningHours(List<String> component) {
    	List<String> ohStrings = new ArrayList<String>();
    	for(int i = 0; i < 6; i += 2) {
    		String from = processString(component.get(i));
    		String to = processString(component.get(i+1));
    		if(from != null || to != null) {
    			String ohString = (from != null ? from : "") + " - " + (to != null ? to : "");
    			ohStrings.add(ohString);
    		}
    	}
    	
    	// A day with no pairs at all yields null rather than an empty string.
    	if(ohStrings.size() == 0) {
    		return null;
    	} else {
    		return joinString(ohStrings, "\n");
    	}
    }
	
	@Override
	public Service getService() {
		// type must be non-null; both MIU constants give MIU, and opticians and dentists share one
		// service.
		if(type.equals(TYPE_EMERGENCY_DEPARTMENT)) {
			return Service.EMERGENCY_DEPT;
		} else if(type.equals(TYPE_MIU) || type.equals(TYPE_MIU_24)) {
			return Service.MIU;
		} else if(type.equals(TYPE_GP)) {
			return Service.GP;
		} else if(type.equals(TYPE_OPTICIAN) || type.equals(TYPE_DENTIST)) {
			return Service.OPTICIAN_DENTIST;
		}
		
		return Service.UNKNOWN;
	}
	
	@Override
	public String getLocalizedName(Locale locale) {
		// Only an exact Locale("en") counts as English, so en_GB, for example, gets the Welsh
		// name; with no Welsh name the English one is returned, even if null.
		if((locale.equals(new Locale("en")) && name != null) || welsh_name == null) {
			return name;
		} else {
			return welsh_name;
		}
	}
	
	@Override
	public String getLocalizedShortAddress(Locale locale) {
		// Falls back to the English first line when the raw Welsh one is the empty string; neither
		// value is processed here.
		if(locale.equals(new Locale("en")) || welsh_address.get(0).equals("")) {
			return address.get(0);
		} else {
			return welsh_address.get(0);
		}
	}
	
	@Override
	public String getLocalizedFullAddress(Locale locale) {
		List<String> adrComponents = new ArrayList<String>();
		for(int i = 0; i < 5; i++) {
			String englishLine = processString(address.get(i));
			String welshLine = processString(welsh_address.get(i));
			// Picks each line separately: Welsh for non-English locales when present, otherwise
			// English, so gaps in the Welsh address are filled from English; lines that are null
			// in both are skipped.
			if(!locale.equals(new Locale("en")) && welshLine != null) {
				adrComponents.add(welshLine); 
			} else if(englishLine != null) {
				adrComponents.add(englishLine);
			}
		}
		if(postcode != null) {
			adrComponents.add(postcode);
		}
		
		return joinString(adrComponents, "\n");
	}
	
	@Override
	public String toString() {
		//Default toString() method - return English facility name
		return getLocalizedName(new Locale("en"));
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Superclass fields go first, and this order must match the Parcel constructor exactly.
		super.writeToParcel(out, flags);
		out.writeString(welsh_name);
		out.writeList(welsh_address);
		out.writeString(welsh_url);
		out.writeString(disabled_access);
		out.writeString(openinghours_mon);
		out.writeString(openinghours_tue);
		out.writeString(openinghours_wed);
		out.writeString(openinghours_thu);
		out.writeString(openinghours_fri);
		out.writeString(openinghours_sat);
		out.writeString(openinghours_sun);
		out.writeString(opening_comments);
	}

	private NWISFacility(Parcel in) {
		super(in);
		welsh_name = in.readString();
		welsh_address = new ArrayList<String>();
		// The list holds only Strings, so no class loader is needed.
		in.readList(welsh_address, null);
		welsh_url = in.readString();
		disabled_access = in.readString();
		openinghours_mon = in.readString();
		openinghours_tue = in.readString();
		openinghours_wed = in.readString();
		openinghours_thu = in.readString();
		openinghours_fri = in.readString();
		openinghours_sat = in.readString();
		openinghours_sun = in.readString();
		opening_comments = in.readString();
	}
	
	public static final Parcelable.Creator<NWISFacility> CREATOR
    		= new Parcelable.Creator<NWISFacility>() {
		@Override
		public NWISFacility createFromParcel(Parcel in) {
			return new NWISFacility(in);
		}
	
		@Override
		public NWISFacility[] newArray(int size) {
			return new NWISFacility[size];
		}
	};
}
