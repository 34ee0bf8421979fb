/*
 * Keeps one app-wide locale in a static field: each activity's onCreate reloads the stored
 * language code from the default shared preferences and applies it to the resources, and setLocale
 * stores a new choice and applies it at once. Because the field is static, a choice made in one
 * activity is what getLocale returns in every other one.
 */
package com.gartador.ChooseWell;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.android.maps.MapActivity;

import java.util.Locale;

/**
 * Base of every activity: holds the chosen language, which lasts across starts in the default
 * shared preferences, and applies it to the resources.
 */
public class ChooseWellActivity extends MapActivity {

	private static final String PREFS_KEY_LANGUAGE = "Language";

	private static Locale locale;

	/**
	 * Null until a language has been chosen.
	 */
	public static Locale getLocale() {
		return locale;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String code = PreferenceManager.getDefaultSharedPreferences(this).getString(PREFS_KEY_LANGUAGE, null);
		// Only the language part of the locale is stored, as setLocale writes it, so it is turned
		// back into a Locale through Language.
		locale = code == null ? null : Language.languageWithCode(code).getLocale();
		applyLocale();
	}

	public void setLocale(Locale newLocale) {
		locale = newLocale;
		PreferenceManager.getDefaultSharedPreferences(this).edit().putString(PREFS_KEY_LANGUAGE, newLocale.getLanguage()).commit();
		applyLocale();
	}

	private void applyLocale() {
		// Until a language is stored, the resources keep the device's own configuration.
		if (locale == null) return;
		Configuration config = getResources().getConfiguration();
		config.locale = locale;
		getResources().updateConfiguration(config, getResources().getDisplayMetrics());
	}
}
