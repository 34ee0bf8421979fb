/*
 * Abstract base for one healthcare location: a type code, a name, address lines, postcode,
 * telephone, url and a Location. Concrete subclasses provide the localized name, the full and
 * short addresses, and the Service offered. The class is Parcelable, and writeToParcel and the
 * Parcel constructor must keep exactly the same field order, or the fields read back will be
 * shifted. Helpers work out the distance and the map point from location and turn empty strings
 * into null.
 */
package com.gartador.ChooseWell;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.maps.GeoPoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Facility is a class which extends Parcelable so we can pass around
 * instances of it easily between activities. It represents a single
 * location, i.e. Hospital or dentists.
 */
public
abstract class Facility implements Parcelable {

    private final static String TAG = "Facility"; // ...for DDMS logging

    /**
     * Facility type values
     */
    public final static String TYPE_DENTIST = "Dentist";
    public final static String TYPE_EMERGENCY_DEPARTMENT = "ED";
    public final static String TYPE_GP = "GP";
    public final static String TYPE_MIU = "MIU";
    public final static String TYPE_MIU_24 = "MIU24";
    public final static String TYPE_OPTICIAN = "Optician";
    public final static String TYPE_PHARMACIST = "Pharmacy";
    public final static String TYPE_SEXUAL_HEALTH = "SexualHealth";

    public String type;

    public String name;

    public List<String> address;

    public String postcode;

    public String telephone;

    public String url;

    public Location location;

    /**
     * Returns metres from Location.distanceTo; location must be set first.
     */
    public float getDistanceFromLocation(Location usersLocation) {
        return this.location.distanceTo(usersLocation);
    }

    /**
     * Converts degrees to the integer microdegrees GeoPoint takes, truncating; for example,
     * latitude 51.4816 becomes 51481600.
     */
    public GeoPoint getGeoPoint() {
        return new GeoPoint((int) (location.getLatitude() * 1E6),
                (int) (location.getLongitude() * 1E6));
    }

    /** Returns null for a null or empty string, otherwise the string itself */
    protected String processString(String instr) {
        // Both null and "" come back as null; any other string is returned unchanged.
        if (instr == null) {
            return null;
        } else {
            if (instr.equals("")) {
                return null;
            } else {
                return instr;
            }
        }
    }

    /** Method which combines collection of strings into one string */
    public static String joinString(Collection<?> range, String delim) {

        // Example: ["a","b","c"] with ", " gives "a, b, c"; no separator follows the last element,
        // and an empty collection gives "".
        StringBuilder builder = new StringBuilder();
        Iterator<?> iter = range.iterator();
        while (iter.hasNext()) {
            builder.append(iter.next());
            if (iter.hasNext()) {
                builder.append(delim);
            }
        }
        return builder.toString();
    }// END joinString

    // Below we implement the Parcelable interface

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This order must match the reads in Facility(Parcel); location goes last, with flags 0.
        out.writeString(type);
        out.writeString(name);
        out.writeList(address);
        out.writeString(postcode);
        out.writeString(telephone);
        out.writeString(url);

        out.writeParcelable(location, 0);
    }// END writeToParcel

    /**
     * Reads the members written by writeToParcel, in the same order
     *
     * @param in
     */
    protected Facility(Parcel in) {
        type = in.readString();
        name = in.readString();
        // readList fills a list that already exists, so an empty one is created first; the null
        // class loader means the default loader.
        address = new ArrayList<>();
        in.readList(address, null);
        postcode = in.readString();
        telephone = in.readString();
        url = in.readString();
        // Read last, to match the final writeParcelable in writeToParcel.
        location = in.readParcelable(null);
    }// END protected Facility(Parcel in)

    public Facility(List<String> row) {
    }

    /**
     * Returns the full address of this facility localized to a given locale.
     *
     * @param locale The locale to whose rules the address ordering is ordered.
     *
     * @return The full address of this facility.
     */
    public abstract String getLocalizedFullAddress(Locale locale);

    /**
     * Returns the facility's name localized to a given locale.
     *
     * @param locale The locale to whose rules the facility's name is localized
     *        to.
     *
     * @return The facility's name.
     */
    public abstract String getLocalizedName(Locale locale);

    /**
     * Returns the short address of this facility localized to a given locale.
     * The short address is the part of this facility's address that should
     * uniquely identify it if printed. For example, on a list of facilities,
     * the short address may be used to provide a subtitle or description
     * beneath a facility's name.
     *
     * @param locale The locale to whose rules the address ordering is ordered.
     *
     * @return The short address of this facility.
     */
    public abstract String getLocalizedShortAddress(Locale locale);

    /** This method will return the Service that this facility is offering */
    public abstract Service getService();

}// END public class Facility
