/*
 * Lists the service categories shown on the main screen, each with an id, a colour resource and
 * the facility type strings used to query facilities for it. The id is both the row position on
 * the main screen and the index into the name arrays built by getSpannableName, so declaration
 * order, ids and array order must agree. Names are rebuilt in English or Welsh on each call,
 * according to the current locale, and getName returns the same text without its styling.
 */
package com.gartador.ChooseWell;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

public enum Service {
	EMERGENCY_DEPT(0, R.color.service_ed, new String[]{Facility.TYPE_EMERGENCY_DEPARTMENT}),
	MIU(1, R.color.service_miu, new String[]{Facility.TYPE_MIU, Facility.TYPE_MIU_24}),
	GP(2, R.color.service_gp_ooh, new String[]{Facility.TYPE_GP}),
	OPTICIAN_DENTIST(3, R.color.service_opt_dent, new String[]{Facility.TYPE_OPTICIAN, Facility.TYPE_DENTIST}),
	PHARMACIST(4, R.color.service_pharma, new String[]{Facility.TYPE_PHARMACIST}),
	SEXUAL_HEALTH(5, R.color.service_sh, new String[]{Facility.TYPE_SEXUAL_HEALTH}),
	NHS_DIRECT(6, R.color.service_nhsdw, null),
	SELF_CARE(7, R.color.service_self_care, null),
	UNKNOWN (-1, 0, null);

	/**
	 * Index into the name arrays: 0 to 7 for the listed services, -1 for UNKNOWN.
	 */
	private int id;
	/**
	 * Colour resource id, resolved only when getColor is given a Context.
	 */
	private int color;
	/**
	 * Null for NHS_DIRECT, SELF_CARE and UNKNOWN, which have no facilities to look up.
	 */
	private String[] facilityTypes;
	
	private Service(int id, int color, String[] facilityTypes) {
		this.id = id;
		this.color = color;
		this.facilityTypes = facilityTypes;
	}
	
	public int getId() { return id; }
    public int getColor(Context context) { return context.getResources().getColor(color); }
    public String[] getFacilityTypes() { return facilityTypes; }
    
    public String getName() {
    	return getSpannableName().toString();
    }
    
    public SpannableString getSpannableName() {
        SpannableString serviceNames[];

        // Only the exact locale string "en" selects English; any other value, including "en_GB",
        // gets the Welsh names.
        if(ChooseWellActivity.getLocale().toString().equals("en")) {
        	SpannableString pharmacistsName = new SpannableString("Pharmacists\nand Flu Vaccine & Stop Smoking Services");
        	// Indices 12 to 51 cover the whole second line: "Pharmacists" plus the newline is 12
        	// characters and the string is 51 long, so the services line renders at 75% size.
        	pharmacistsName.setSpan(new RelativeSizeSpan(0.75f), 12, 51, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        	serviceNames = new SpannableString[]{
        			new SpannableString("Emergency Departments (A&E)"),
                    new SpannableString("Minor Injuries Services"),
                    new SpannableString("GP Surgeries & Out of Hours Services"),
                    new SpannableString("Eye Care or Dentists"),
                    pharmacistsName,
                    new SpannableString("Sexual Health Services"),
                    new SpannableString("NHS Direct Wales"),
                    new SpannableString("Self Care"),
                    new SpannableString("Stop Smoking Services")
            };
        } else {
        	SpannableString pharmacistsName = new SpannableString("Fferyllwyr\na Brechu Ffliw & Gwasanaethau Atal Smygu");
        	// Same split for Welsh: "Fferyllwyr" plus the newline is 11 characters and the text
        	// ends at 51, so the second line shrinks to 70%.
        	pharmacistsName.setSpan(new RelativeSizeSpan(0.7f), 11, 51, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        	serviceNames = new SpannableString[]{
        			new SpannableString("Adrannau Achosion Brys (A&E)"),
                    new SpannableString("Gwasanaethau M\u00e2n Anafiadau"),
                    new SpannableString("Meddygon Teulu a Gwasanaeth Tu Allan i Oriau"),
                    new SpannableString("Gofal Llygaid neu Ddeintydd"),
                    pharmacistsName,
                    new SpannableString("Gwasanaethau Iechyd Rhywiol"),
                    new SpannableString("Galw Iechyd Cymru"),
                    new SpannableString("Hunanofal"),
                    new SpannableString("Gwasanaethau Rhoi'r Gorau i Smygu")
            };
        }
        
        return serviceNames[id];
    }

    
}
