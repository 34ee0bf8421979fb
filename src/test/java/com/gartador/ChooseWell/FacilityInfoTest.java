/*
 * Tests the facility detail screen. Each test walks from the finder to a service's map at the
 * Cardiff test location, taps the nearest pin, and reads every visible text in the detail layout
 * in order. Further tests load facilities straight from ServicesDatabase to check that each
 * facility kind survives writing to and reading from a Parcel, and that blank coordinates parse as
 * zero.
 */
package com.gartador.ChooseWell;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FacilityInfoTest extends AppTest {

    /** Finder, the service's map screen, then a tap on its nearest facility */
    private FacilityInfoActivity openNearest(int language, Service service) throws Exception {
        FacilityMapActivity map = openMap(startFinder(language), service, cardiff());
        // Item 0 is the nearest facility, because the list is sorted by distance before the
        // overlay is built.
        overlay(map).onTap(0);
        return follow(map);
    }

    private static List<String> texts(FacilityInfoActivity info) {
        List<String> texts = new ArrayList<>();
        collect(info.findViewById(R.id.layout), texts);
        return texts;
    }

    /**
     * Walks depth-first in child order, so the list follows screen order. GONE views and their
     * children are skipped, such as the hidden titles of untitled items.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() == View.GONE) return;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static View withText(FacilityInfoActivity info, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Returns the first match, and throws if no view shows the text.
        info.findViewById(R.id.layout).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void nwisFacilityInEnglish() throws Exception {
        FacilityInfoActivity info = openNearest(ENGLISH, Service.GP);
        assertEquals("Cathays Surgery", info.getTitle().toString());
        List<String> texts = texts(info);
        // Sunday is missing because this facility has no Sunday hours, and Web comes last.
        assertEquals(List.of("Address", "1 Example Road\nCathays\nCardiff\nCF24 4AA", "Get directions",
                "Telephone", "029 2018 0003", "Call 029 2018 0003", "Opening hours",
                "Monday", "08:00 - 13:00\n14:00 - 18:30", "Tuesday", "08:00 - 18:30", "Wednesday", "08:30 - 18:00",
                "Thursday", "08:00 - 13:00", "Friday", "09:00 - 17:00", "Saturday", "09:00 - 12:00", "Web", "http://www.example.org/cathays"), texts);
        ((View) withText(info, "http://www.example.org/cathays").getParent()).performClick();
        assertEquals("http://www.example.org/cathays", shadowOf(info).getNextStartedActivity().getDataString());
        withText(info, "Get directions").performClick();
        assertEquals("geo:51.49,-3.18?q=51.49,-3.18", shadowOf(info).getNextStartedActivity().getDataString());
        assertHit("Facility Info (GP and Out of Hours)");
    }

    @Test
    public void nwisFacilityInWelsh() throws Exception {
        FacilityInfoActivity info = openNearest(WELSH, Service.EMERGENCY_DEPT);
        assertEquals("Ysbyty Athrofaol Cymru", info.getTitle().toString());
        List<String> texts = texts(info);
        assertEquals("Cyfeiriad", texts.get(0));
        // Under Welsh, the address is built from the Welsh address lines.
        assertEquals("Parc y Mynydd Bychan\nCaerdydd\nCF14 4XW", texts.get(1));
        assertTrue(texts.contains("Dydd Sul"));
        // The last text is the Welsh web address, which replaces the English one for any language
        // other than English.
        assertEquals("http://www.example.org/cy/uhw", texts.get(texts.size() - 1));
    }

    @Test
    public void nhsdwFacilityShowsItsHoursAndServices() throws Exception {
        FacilityInfoActivity info = openNearest(ENGLISH, Service.SEXUAL_HEALTH);
        List<String> texts = texts(info);
        int hours = texts.indexOf("Opening hours");
        assertEquals("Mon-Fri 9am-5pm\nWalk-in clinic Wed 5pm-7pm", texts.get(hours + 1));
        int services = texts.indexOf("Services offered");
        // Each service row gives its name and then its info; an empty info still shows as an empty
        // text.
        assertEquals(List.of("Contraception", "All methods", "HIV testing", "Results in a week", "Vasectomy", ""),
                texts.subList(services + 1, services + 7));
        ViewGroup layout = (ViewGroup) info.findViewById(R.id.layout);
        int[] marks = { R.drawable.tick, R.drawable.tick, R.drawable.cross };
        for (int i = 0; i < 3; i++) {
            // The three services are the three rows just before the web item, which is the
            // layout's last child.
            ImageView availability = (ImageView) layout.getChildAt(layout.getChildCount() - 4 + i).findViewById(R.id.availability);
            assertEquals(marks[i], shadowOf(availability.getDrawable()).getCreatedFromResId());
        }
        assertEquals("http://www.example.org/sh", texts.get(texts.size() - 1));
    }

    @Test
    public void callAsksThenDialsAndCancelLeavesTheScreen() throws Exception {
        FacilityInfoActivity info = openNearest(ENGLISH, Service.PHARMACIST);
        withText(info, "Call 029 2018 0010").performClick();
        // Cancel must close the dialog without starting anything, and Call must then start a dial
        // intent with the number.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(info).getNextStartedActivity());

        withText(info, "Call 029 2018 0010").performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent dial = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:029 2018 0010", dial.getDataString());
        assertTrue(texts(info).contains("029 2018 0011"));
    }

    private List<Facility> load(Service service) {
        final List<List<Facility>> result = new ArrayList<>();
        ServicesDatabase.getDefaultInstance(context).getFacilities(service, new ServicesDatabase.FacilitiesResultHandler() {
            public void onCompleted(List<Facility> facilities) {
                result.add(facilities);
            }
        });
        while (result.isEmpty()) idle(10);
        return result.get(0);
    }

    private static void assertSameFields(Object expected, Object actual) throws Exception {
        assertEquals(expected.getClass(), actual.getClass());
        // getFields lists every public field, inherited ones included, so base and subclass fields
        // are all compared.
        for (Field field : expected.getClass().getFields()) {
            Object a = field.get(expected), b = field.get(actual);
            // Locations are compared by latitude and longitude only.
            if (a instanceof Location) {
                assertEquals(((Location) a).getLatitude(), ((Location) b).getLatitude(), 0);
                assertEquals(((Location) a).getLongitude(), ((Location) b).getLongitude(), 0);
            } else if (a instanceof List && field.getName().equals("properties")) {
                for (int i = 0; i < ((List<?>) a).size(); i++) {
                    NHSDWProperty p = (NHSDWProperty) ((List<?>) a).get(i), q = (NHSDWProperty) ((List<?>) b).get(i);
                    // List.of rejects null, so info is turned into a string first; a null info
                    // becomes the text "null" on both sides.
                    assertEquals(List.of(p.getId(), p.getName(), p.isAvailable(), "" + p.getInfo()), List.of(q.getId(), q.getName(), q.isAvailable(), "" + q.getInfo()));
                }
            } else if (!field.getName().startsWith("TYPE_") && !field.getName().equals("CREATOR")) {
                assertEquals(field.getName(), a, b);
            }
        }
    }

    private static Facility roundTrip(Facility facility) {
        Parcel parcel = Parcel.obtain();
        // writeParcelable writes the class name into the parcel, so readParcelable builds the
        // right subclass.
        parcel.writeParcelable(facility, 0);
        // Rewinds the parcel so reading starts where writing began.
        parcel.setDataPosition(0);
        return parcel.readParcelable(Facility.class.getClassLoader());
    }

    @Test
    public void blankCoordinatesCountAsZero() {
        // A row of empty strings; a blank latitude and longitude must give 0 rather than fail.
        List<String> row = new ArrayList<>(java.util.Collections.nCopies(63, ""));
        assertEquals(0d, new NWISFacility(row).location.getLatitude(), 0);
        row.set(0, "1");
        assertEquals(0d, new NHSDWFacility(row).location.getLongitude(), 0);
    }

    @Test
    public void eachFacilityTypeSurvivesTheParcelRoundTrip() throws Exception {
        // Loads every facility of the first six services, in declaration order.
        for (int id = 0; id < 6; id++) {
            for (Facility facility : load(Service.values()[id])) {
                assertSameFields(facility, roundTrip(facility));
            }
        }
    }
}
