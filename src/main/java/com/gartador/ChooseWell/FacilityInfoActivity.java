/*
 * Builds a facility's detail screen from the Facility parcel in the starting intent by appending
 * rows to one vertical layout. The rows come in this order: address and directions, phone and call
 * button, then either NWIS per-day hours or NHSDW fax, hours and services, and the web link last.
 * Each add helper inflates a row without attaching it, fills it and appends it, so the screen
 * order is the call order. The buttons and the web row hand off to the maps, dialler or browser
 * app through intents.
 */
package com.gartador.ChooseWell;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * A facility's details: address, phone, fax, web, opening hours and the services it offers.
 */
public class FacilityInfoActivity extends ChooseWellActivity {

	private Facility facility;
	private LinearLayout layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facility_info);
		layout = (LinearLayout) findViewById(R.id.layout);

		// The key "facility" must match the extra that FacilityMapActivity.showFacility puts.
		facility = getIntent().getParcelableExtra("facility");
		Locale locale = getLocale();
		String name = facility.getLocalizedName(locale);
		setTitle(name != null ? name : getString(R.string.unnamed));

		addItem(getString(R.string.address), facility.getLocalizedFullAddress(locale));
		addButton(getString(R.string.get_directions), new View.OnClickListener() {
			public void onClick(View v) {
				// The same latitude,longitude pair is both the geo point and the query, so the map
				// app puts a pin there; for example 51.49,-3.18 gives
				// geo:51.49,-3.18?q=51.49,-3.18.
				String position = facility.location.getLatitude() + "," + facility.location.getLongitude();
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + position + "?q=" + position)));
			}
		});

		if (facility.telephone != null) {
			addItem(getString(R.string.tel), facility.telephone);
			// The call button opens a confirmation dialog instead of dialling straight away.
			addButton(getString(R.string.call_x, facility.telephone), new View.OnClickListener() {
				public void onClick(View v) {
					showCallDialog();
				}
			});
		}

		String url = facility.url;
		// A facility that isn't NWIS is treated as NHSDW; the two kinds carry different extra
		// fields.
		if (facility instanceof NWISFacility) {
			NWISFacility nwisFacility = (NWISFacility) facility;
			// Any chosen language other than English switches to the Welsh web address, but only
			// when the facility has one.
			if (!locale.equals(new Locale("en")) && nwisFacility.welsh_url != null) {
				url = nwisFacility.welsh_url;
			}
			addOpeningHours(nwisFacility);
		} else {
			NHSDWFacility nhsdwFacility = (NHSDWFacility) facility;
			if (nhsdwFacility.fax != null) {
				addItem(getString(R.string.fax), nhsdwFacility.fax);
			}
			if (nhsdwFacility.openingHours != null) {
				addHeading(R.string.opening_hours);
				addItem(null, nhsdwFacility.openingHours);
			}
			addServices(nhsdwFacility);
		}

		if (url != null) {
			final String webUrl = url;
			// addItem returns the whole inflated row, so the row takes the click, not just the
			// value text.
			addItem(getString(R.string.web), url).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		GoogleAnalytics.trackScreenHit(this, "Facility Info", facility.getService().getId());
	}

	/**
	 * A line per day with its hours; a day with none is left out
	 */
	private void addOpeningHours(NWISFacility f) {
		// The two arrays are indexed together, Monday first, so day i's label pairs with day i's
		// hours.
		int[] days = { R.string.mon, R.string.tue, R.string.wed, R.string.thu, R.string.fri, R.string.sat, R.string.sun };
		String[] hours = { f.openinghours_mon, f.openinghours_tue, f.openinghours_wed, f.openinghours_thu,
				f.openinghours_fri, f.openinghours_sat, f.openinghours_sun };
		addHeading(R.string.opening_hours);
		for (int i = 0; i < days.length; i++) {
			if (hours[i] != null) {
				addItem(getString(days[i]), hours[i]);
			}
		}
	}

	private void addServices(NHSDWFacility f) {
		addHeading(R.string.services_offered);
		for (NHSDWProperty property : f.properties) {
			// The row is inflated with the layout as parent but not attached, so the row's layout
			// params apply before addView.
			View row = getLayoutInflater().inflate(R.layout.facility_info_sh_service, layout, false);
			((TextView) row.findViewById(R.id.title)).setText(property.getName());
			((ImageView) row.findViewById(R.id.availability)).setImageResource(property.isAvailable() ? R.drawable.tick : R.drawable.cross);
			((TextView) row.findViewById(R.id.subtitle)).setText(property.getInfo());
			layout.addView(row);
		}
	}

	private void addHeading(int textId) {
		TextView heading = (TextView) getLayoutInflater().inflate(R.layout.facility_info_section_heading, layout, false);
		heading.setText(textId);
		layout.addView(heading);
	}

	private View addItem(String title, String value) {
		View item = getLayoutInflater().inflate(R.layout.facility_info_item, layout, false);
		TextView titleView = (TextView) item.findViewById(R.id.title);
		// A null title hides the title view, as for the NHSDW free-text hours, and leaves only the
		// value.
		if (title == null) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setText(title);
		}
		((TextView) item.findViewById(R.id.value)).setText(value);
		layout.addView(item);
		return item;
	}

	private void addButton(String text, View.OnClickListener listener) {
		Button button = (Button) getLayoutInflater().inflate(R.layout.facility_info_button, layout, false);
		button.setText(text);
		button.setOnClickListener(listener);
		layout.addView(button);
	}

	private void showCallDialog() {
		new AlertDialog.Builder(this)
			.setTitle(facility.telephone)
			.setPositiveButton(R.string.call, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// ACTION_DIAL only fills in the number; the user still places the call.
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + facility.telephone)));
				}
			})
			.setNegativeButton(R.string.cancel, null)
			.show();
	}
}
