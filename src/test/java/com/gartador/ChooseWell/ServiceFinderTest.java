/*
 * Robolectric tests of the service finder screen: its eight service rows, their info buttons, and
 * the options menu for language, about, disclaimer and licensing terms. Rows are found by building
 * view id names such as "row3", "RowLabel3" and "i3" at run time. The first six rows must open the
 * facility map with the Service as the "service" extra, and the last two must open the in-app
 * browser with a URL taken from resources.
 */
package com.gartador.ChooseWell;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ServiceFinderTest extends AppTest {

    /**
     * getIdentifier resolves the id by name, so row(finder, "row", 3) finds R.id.row3; a name
     * missing from the layout gives 0 and so a null view.
     */
    private static View row(ServiceFinderActivity finder, String prefix, int n) {
        return finder.findViewById(finder.getResources().getIdentifier(prefix + n, "id", finder.getPackageName()));
    }

    @Test
    public void rowsOpenTheMapForFacilityServicesAndTheBrowserForTheOthers() throws Exception {
        ServiceFinderActivity finder = startFinder(ENGLISH);
        assertHit("Service Finder");
        // Row i must be labelled with the name of Service.values()[i], so the layout order and the
        // enum order have to match.
        for (int i = 0; i < 8; i++) {
            TextView label = (TextView) row(finder, "RowLabel", i);
            assertEquals(Service.values()[i].getName(), label.getText().toString());
            row(finder, "row", i).performClick();
            // getNextStartedActivity takes the intent off the queue, so each click's intent is
            // read exactly once.
            Intent next = shadowOf(finder).getNextStartedActivity();
            // Indices 0 to 5 expect the map; index 6 expects nhs_direct_wales_url and index 7
            // expects self_help_url.
            if (i < 6) {
                assertEquals(FacilityMapActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(Service.values()[i], next.getSerializableExtra("service"));
            } else {
                assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(finder.getString(i == 6 ? R.string.nhs_direct_wales_url : R.string.self_help_url), next.getStringExtra("url"));
            }
        }
        assertEquals("Emergency Departments (A&E)", ((TextView) row(finder, "RowLabel", 0)).getText().toString());
    }

    @Test
    public void infoButtonOpensServiceInfoAndDimsTheOtherRowsUntilReturn() throws Exception {
        ServiceFinderActivity finder = startFinder(ENGLISH);
        row(finder, "i", 3).performClick();
        // peek leaves the intent queued, so it is still there when follow(finder) runs below.
        Intent next = shadowOf(finder).peekNextStartedActivity();
        assertEquals(ServiceInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Service.OPTICIAN_DENTIST, next.getSerializableExtra("service"));
        // The tapped row must have no animation, while the other rows, row 0 for example, get one.
        assertNull(row(finder, "row", 3).getAnimation());
        android.view.animation.Animation dimmed = row(finder, "row", 0).getAnimation();
        assertNotNull(dimmed);

        ServiceInfoActivity info = follow(finder);
        assertEquals("Eye Care or Dentists", info.getTitle().toString());
        returnTo(finder);
        // After returning, row 0 must hold a different animation object from the one set when the
        // info button was tapped, and row 3 still none.
        assertNotSame(dimmed, row(finder, "row", 0).getAnimation());
        assertNull(row(finder, "row", 3).getAnimation());
    }

    @Test
    public void languageMenuShowsTheChoiceAndRelabelsTheRows() throws Exception {
        ServiceFinderActivity finder = startFinder(ENGLISH);
        Menu menu = shadowOf(finder).getOptionsMenu();
        assertTrue(menu.findItem(R.id.englishItem).isChecked());
        assertFalse(menu.findItem(R.id.welshItem).isChecked());

        // Choosing Welsh must finish this finder; the activity it starts is a new finder with
        // Welsh labels and Welsh checked in its menu.
        shadowOf(finder).clickMenuItem(R.id.welshItem);
        assertTrue(finder.isFinishing());
        ServiceFinderActivity welsh = follow(finder);
        assertEquals("Gwasanaethau M\u00e2n Anafiadau", ((TextView) row(welsh, "RowLabel", 1)).getText().toString());
        assertTrue(shadowOf(welsh).getOptionsMenu().findItem(R.id.welshItem).isChecked());
    }

    @Test
    public void aboutDisclaimerAndLicensingTerms() throws Exception {
        ServiceFinderActivity finder = startFinder(ENGLISH);
        shadowOf(finder).clickMenuItem(R.id.aboutItem);
        Dialog about = ShadowDialog.getLatestDialog();
        // The about text is three lines: app version, database version and database date.
        assertEquals("Choose Well version 1.0\nDatabase version 5\nDatabase date 14/11/2023",
                ((TextView) about.findViewById(R.id.about_textview)).getText().toString());

        shadowOf(finder).clickMenuItem(R.id.disclaimerItem);
        assertEquals(finder.getString(R.string.disclaimer_text), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        shadowOf(finder).clickMenuItem(R.id.licensingTermsItem);
        BrowserActivity browser = follow(finder);
        // The licensing terms must load the bundled HTML asset into the browser's WebView.
        assertEquals("file:///android_asset/HTML/licensing.htm", shadowOf((android.webkit.WebView) browser.findViewById(R.id.WebView)).getLastLoadedUrl());
    }
}
