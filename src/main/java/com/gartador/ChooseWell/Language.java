package com.gartador.ChooseWell;

import java.util.Locale;

public enum Language {
	ENGLISH,
	WELSH;
    
    /**
     * Return the corresponding locale
     */
    public Locale getLocale() {
		switch(this) {
		case ENGLISH:
			return new Locale("en");
		case WELSH:
			return new Locale("cy");
		default:
			return null;
		}
	}
    
    /**
     * Return the appropriate Language enum for given language code
     */
    public static Language languageWithCode(String code) {
    	// code must not be null. Matching is exact and case-sensitive, and any other code returns
    	// null.
    	if(code.equals("en")) {
    		return ENGLISH;
    	} else if(code.equals("cy")) {
    		return WELSH;
    	}
    	
    	return null;
    }
}
