/*
 * Robolectric tests of the facility map screen. Each test opens the map for one service from the
 * service finder, usually with the location cardiff() gives already supplied. The tests then check
 * the title and banner colour, the order of the list with its distance labels and pins,
 * replacement of the adapter's items, the taps that open facility details, and the dialog shown
 * when no location provider is enabled. List rows and overlay items are compared by index, so the
 * tests need the adapter and the overlay to hold the facilities in the same order.
 */
package com.gartador.ChooseWell;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.maps.MapView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProgressDialog;

import java.util.HashMap;
import java.util.Map;

public class FacilityMapTest extends AppTest {

    /**
     * Returns the resource id that the marker of overlay item i was created from, read through
     * Robolectric's drawable shadow, so a pin can be compared directly with an R.drawable id.
     */
    private static int pin(FacilityMapActivity.FacilitiesOverlay overlay, int i) {
        return shadowOf(overlay.getItem(i).getMarker(0)).getCreatedFromResId();
    }

    @Test
    public void emergencyDepartmentsNearestFirstWithTheirPins() throws Exception {
        FacilityMapActivity map = openMap(startFinder(ENGLISH), Service.EMERGENCY_DEPT, cardiff());
        assertEquals("Emergency Departments (A&E)", map.getTitle().toString());
        TextView banner = (TextView) map.findViewById(R.id.banner);
        assertEquals(map.getResources().getColor(R.color.service_ed), ((ColorDrawable) banner.getBackground()).getColor());

        ListView list = (ListView) map.findViewById(R.id.listView);
        String[] names = { "University Hospital of Wales", "Morriston Hospital", "Ysbyty Gwynedd" };
        assertEquals(3, list.getAdapter().getCount());
        // previous starts at 0 so the first distance always passes; each later distance must be at
        // least the one before it. For example, 1.9 then 45.2 passes, but 45.2 then 3.0 fails, so
        // the list must be sorted nearest first.
        float previous = 0;
        for (int i = 0; i < 3; i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.titleView)).getText().toString());
            String miles = ((TextView) row.findViewById(R.id.annotationView)).getText().toString();
            // The label must be digits, a dot, exactly one digit and "mi", as in "1.9mi"; the
            // label itself is the failure message.
            assertTrue(miles, miles.matches("\\d+\\.\\dmi"));
            assertTrue(Float.parseFloat(miles.replace("mi", "")) >= previous);
            previous = Float.parseFloat(miles.replace("mi", ""));
            // Every emergency department row gets the same pin, whatever its index.
            assertEquals(R.drawable.pin_ed, pin(overlay(map), i));
        }
        assertEquals("Heath Park", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.subtitleView)).getText().toString());
        assertEquals("1.9mi", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.annotationView)).getText().toString());
        assertEquals(3, overlay(map).size());

        MapView mapView = (MapView) map.findViewById(R.id.mapview);
        // Moving the centre to the third facility first means the button must really recentre the
        // map, on 51480000 and -3180000 microdegrees, that is 51.48 and -3.18.
        mapView.getController().setCenter(overlay(map).getItem(2).getPoint());
        map.findViewById(R.id.myLocationButton).performClick();
        assertEquals(51480000, mapView.getMapCenter().getLatitudeE6());
        assertEquals(-3180000, mapView.getMapCenter().getLongitudeE6());
        assertHit("Facility Map (Emergency Departments)");
    }

    @Test
    public void pharmaciesWaitForAFixAndPinByProperty() throws Exception {
        // With a null location the map must wait for a fix behind a progress dialog; the fix is
        // simulated only after that dialog is checked.
        FacilityMapActivity map = openMap(startFinder(ENGLISH), Service.PHARMACIST, null);
        assertEquals(map.getString(R.string.finding_location), shadowOf((android.app.ProgressDialog) ShadowProgressDialog.getLatestDialog()).getMessage().toString());
        locationManager().simulateLocation(cardiff());
        idle(1000);
        awaitFacilities(map);

        // Here the pin depends on each pharmacy's own properties rather than its row, so the
        // expected pins are keyed by name; remove() makes an unknown or repeated name unbox null
        // and throw a NullPointerException.
        Map<String, Integer> pins = new HashMap<>();
        pins.put("Queen Street Pharmacy", R.drawable.pin_flu);
        pins.put("Roath Pharmacy", R.drawable.pin_scl3);
        pins.put("Canton Pharmacy", R.drawable.pin_pharmacist);
        FacilityMapActivity.FacilitiesOverlay overlay = overlay(map);
        ListView list = (ListView) map.findViewById(R.id.listView);
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            Facility pharmacy = (Facility) list.getAdapter().getItem(i);
            // Row i and overlay item i must be the same facility, compared here by latitude.
            assertEquals(pharmacy.getGeoPoint().getLatitudeE6(), overlay.getItem(i).getPoint().getLatitudeE6());
            assertEquals((int) pins.remove(pharmacy.name), pin(overlay, i));
        }
    }

    @Test
    public void setItemsReplacesTheListedFacilities() throws Exception {
        FacilityMapActivity map = openMap(startFinder(ENGLISH), Service.EMERGENCY_DEPT, cardiff());
        FacilityArrayAdapter adapter = (FacilityArrayAdapter) ((ListView) map.findViewById(R.id.listView)).getAdapter();
        Facility last = adapter.getItem(2);
        // After this call the adapter must hold exactly the one object passed in, as assertSame
        // checks, not a copy of it.
        adapter.setItems(java.util.Collections.singletonList(last));
        assertEquals(1, adapter.getCount());
        assertSame(last, adapter.getItem(0));
    }

    @Test
    public void listRowAndPinOpenTheFacilityDetails() throws Exception {
        FacilityMapActivity map = openMap(startFinder(ENGLISH), Service.MIU, cardiff());
        ListView list = (ListView) map.findViewById(R.id.listView);
        // Clicks the second row, at position 1 with id 1; the started intent must carry that row's
        // Facility as the "facility" extra.
        list.performItemClick(null, 1, 1);
        Intent details = shadowOf(map).getNextStartedActivity();
        assertEquals(FacilityInfoActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(((Facility) list.getAdapter().getItem(1)).name, ((Facility) details.getParcelableExtra("facility")).name);

        // onTap is called directly with index 0, and the details must be those of the first item.
        overlay(map).onTap(0);
        details = shadowOf(map).getNextStartedActivity();
        assertEquals("Barry Hospital Minor Injuries Unit", ((Facility) details.getParcelableExtra("facility")).name);
    }

    @Test
    public void withNoProviderTheDialogOpensLocationSettings() throws Exception {
        ServiceFinderActivity finder = startFinder(ENGLISH);
        // With both the GPS and the network provider off, the map cannot get a fix and must show
        // the location-unavailable dialog instead.
        locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locationManager().setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        finder.findViewById(R.id.row2).performClick();
        FacilityMapActivity map = follow(finder);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(map.getString(R.string.location_unavailable), shadowOf(dialog).getTitle().toString());
        assertEquals(map.getString(R.string.location_unavailable_msg), shadowOf(dialog).getMessage().toString());
        // The positive button must open the system's location source settings.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(map).getNextStartedActivity().getAction());
    }
}
