/*
 * Shows a service's facilities around the user. onCreate sets up the banner and the map and list
 * tabs, then findLocation gets one fix. onLocationFound stores that fix in the static
 * currentLocation, centres the map and asks ServicesDatabase for the facilities. When the query
 * completes, the facilities are sorted nearest first and given to both the list adapter and a pin
 * overlay, so the list and the map share one ordered list. A tap on a list row or a pin starts
 * FacilityInfoActivity with that facility.
 */
package com.gartador.ChooseWell;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * A service's facilities nearest to the user, on a map and in a list.
 */
public class FacilityMapActivity extends ChooseWellActivity {

	/**
	 * Checked in this order, so a cached GPS fix wins over a cached network one.
	 */
	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
	private static final int ZOOM_LEVEL = 12;

	/** The user's location, which FacilityArrayAdapter measures distances from */
	public static Location currentLocation;

	private Service service;
	private MapView mapView;
	private ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map);

		service = (Service) getIntent().getSerializableExtra("service");
		setTitle(service.getName());
		TextView banner = (TextView) findViewById(R.id.banner);
		banner.setText(service.getSpannableName());
		banner.setBackgroundColor(service.getColor(this));

		TabHost tabHost = (TabHost) findViewById(R.id.tabHost);
		tabHost.setup();
		tabHost.addTab(tabHost.newTabSpec("map").setIndicator(getString(R.string.map)).setContent(R.id.tab1));
		tabHost.addTab(tabHost.newTabSpec("list").setIndicator(getString(R.string.list)).setContent(R.id.tab2));

		mapView = (MapView) findViewById(R.id.mapview);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showFacility((Facility) parent.getItemAtPosition(position));
			}
		});
		findViewById(R.id.myLocationButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// This only recentres the map; the zoom stays as the user left it.
				mapView.getController().animateTo(geoPoint(currentLocation));
			}
		});

		findLocation();
	}

	@Override
	public void onResume() {
		super.onResume();
		GoogleAnalytics.trackScreenHit(this, "Facility Map", service.getId());
	}

	/**
	 * Takes the last known fix of an enabled provider, else waits for the first update one gives
	 */
	private void findLocation() {
		final LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		List<String> enabledProviders = new ArrayList<String>();
		// Any enabled provider with a cached fix ends the search at once. Enabled providers are
		// still collected, so that when none has a cached fix, all of them can be listened to.
		for (String provider : PROVIDERS) {
			if (locationManager.isProviderEnabled(provider)) {
				enabledProviders.add(provider);
				Location lastKnown = locationManager.getLastKnownLocation(provider);
				if (lastKnown != null) {
					onLocationFound(lastKnown);
					return;
				}
			}
		}
		// With no provider enabled there is nothing to wait for, so the user is offered the
		// location settings instead.
		if (enabledProviders.isEmpty()) {
			showLocationUnavailableDialog();
			return;
		}

		final ProgressDialog findingDialog = ProgressDialog.show(this, null, getString(R.string.finding_location));
		LocationListener listener = new LocationListener() {
			public void onLocationChanged(Location location) {
				// One listener serves every provider, so the first fix from any of them
				// unregisters it from all, and later fixes are not delivered.
				locationManager.removeUpdates(this);
				findingDialog.dismiss();
				onLocationFound(location);
			}

			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			public void onProviderEnabled(String provider) {
			}

			public void onProviderDisabled(String provider) {
			}
		};
		for (String provider : enabledProviders) {
			// Zero minimum time and zero distance ask for updates as soon as they are available.
			locationManager.requestLocationUpdates(provider, 0, 0, listener);
		}
	}

	private void showLocationUnavailableDialog() {
		new AlertDialog.Builder(this)
			.setTitle(R.string.location_unavailable)
			.setMessage(R.string.location_unavailable_msg)
			.setPositiveButton(R.string.open_settings, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
				}
			})
			.show();
	}

	private void onLocationFound(Location location) {
		currentLocation = location;
		mapView.getController().setCenter(geoPoint(location));
		mapView.getController().setZoom(ZOOM_LEVEL);

		// The facilities arrive through the handler callback, so the loading dialog stays up until
		// onCompleted runs.
		final ProgressDialog loadingDialog = ProgressDialog.show(this, null, getString(R.string.loading_services));
		ServicesDatabase.getDefaultInstance(this).getFacilities(service, new ServicesDatabase.FacilitiesResultHandler() {
			public void onCompleted(List<Facility> facilities) {
				loadingDialog.dismiss();
				// Sorting by distance from the fix just stored makes list row 0 and overlay item 0
				// the nearest facility.
				Collections.sort(facilities, new Comparator<Facility>() {
					public int compare(Facility a, Facility b) {
						return Float.compare(a.getDistanceFromLocation(currentLocation), b.getDistanceFromLocation(currentLocation));
					}
				});
				listView.setAdapter(new FacilityArrayAdapter(FacilityMapActivity.this, facilities));
				mapView.getOverlays().add(new FacilitiesOverlay(facilities));
			}
		});
	}

	private static GeoPoint geoPoint(Location location) {
		// GeoPoint takes integer microdegrees, so 51.48 becomes 51480000; the cast truncates
		// toward zero past six decimals.
		return new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
	}

	private void showFacility(Facility facility) {
		Intent intent = new Intent(this, FacilityInfoActivity.class);
		// The facility goes as a Parcelable under the key that FacilityInfoActivity reads.
		intent.putExtra("facility", facility);
		startActivity(intent);
	}

	/**
	 * The pin for a facility's type; a pharmacy offering the flu vaccine or stop smoking (level 3) gets its own
	 */
	private int pinFor(Facility facility) {
		// NHSDW properties are checked before the type, and the flu vaccine before SCL3, so a
		// facility with both gets pin_flu.
		if (facility instanceof NHSDWFacility) {
			NHSDWFacility nhsdwFacility = (NHSDWFacility) facility;
			if (nhsdwFacility.hasProperty(NHSDWProperty.PROPERTY_SEASONAL_FLU_VACCINE)) return R.drawable.pin_flu;
			if (nhsdwFacility.hasProperty(NHSDWProperty.PROPERTY_SCL3)) return R.drawable.pin_scl3;
		}
		String type = facility.type;
		if (Facility.TYPE_EMERGENCY_DEPARTMENT.equals(type)) return R.drawable.pin_ed;
		if (Facility.TYPE_MIU.equals(type)) return R.drawable.pin_miu;
		if (Facility.TYPE_MIU_24.equals(type)) return R.drawable.pin_miu24;
		if (Facility.TYPE_GP.equals(type)) return R.drawable.pin_gp;
		if (Facility.TYPE_OPTICIAN.equals(type)) return R.drawable.pin_optician;
		if (Facility.TYPE_DENTIST.equals(type)) return R.drawable.pin_dentist;
		if (Facility.TYPE_PHARMACIST.equals(type)) return R.drawable.pin_pharmacist;
		// Any other type, including null, falls through to pin_sh.
		return R.drawable.pin_sh;
	}

	/**
	 * One pin per facility; a tap on a pin opens that facility's details
	 */
	class FacilitiesOverlay extends ItemizedOverlay<OverlayItem> {
		private final List<Facility> facilities;

		FacilitiesOverlay(List<Facility> facilities) {
			// ItemizedOverlay needs a default marker; each item then sets its own marker in
			// createItem.
			super(boundCenterBottom(getResources().getDrawable(R.drawable.pin_ed)));
			this.facilities = facilities;
			// populate must run after facilities is set, because it calls size and createItem for
			// every index.
			populate();
		}

		@Override
		protected OverlayItem createItem(int i) {
			Facility facility = facilities.get(i);
			Locale locale = getLocale();
			OverlayItem item = new OverlayItem(facility.getGeoPoint(), facility.getLocalizedName(locale), facility.getLocalizedShortAddress(locale));
			// boundCenterBottom places the bottom centre of the pin image on the facility's point.
			item.setMarker(boundCenterBottom(getResources().getDrawable(pinFor(facility))));
			return item;
		}

		@Override
		public int size() {
			return facilities.size();
		}

		@Override
		protected boolean onTap(int index) {
			showFacility(facilities.get(index));
			// Returning true marks the tap as handled.
			return true;
		}
	}
}
