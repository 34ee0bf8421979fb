/*
 * Robolectric tests of the launch screen. On a first start with no saved locale, it must ask for a
 * language, show the welcome text in that language and wait for Continue. Once startFinder has
 * saved a language, launching must hide Continue and go straight to the finder in that language.
 */
package com.gartador.ChooseWell;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

public class SplashTest extends AppTest {

    @Test
    public void firstStartAsksLanguageThenContinueOpensFinder() throws Exception {
        Activity splash = launch();
        assertTrue(splash instanceof SplashActivity);
        // A null getLocale() is the first-start state that makes the language dialog appear.
        assertNull(ChooseWellActivity.getLocale());
        clickDialogButton(WELSH);
        TextView welcome = (TextView) splash.findViewById(R.id.welcomeTextView);
        assertEquals(View.VISIBLE, welcome.getVisibility());
        assertEquals(splash.getString(R.string.welcome_text_cy), welcome.getText().toString());
        splash.findViewById(R.id.continueButton).performClick();
        Activity finder = follow(splash);
        assertTrue(finder instanceof ServiceFinderActivity);
        assertEquals("Dewis Doeth", finder.getTitle().toString());
    }

    @Test
    public void laterStartGoesStraightToTheFinderInTheSavedLanguage() throws Exception {
        startFinder(ENGLISH);
        Activity splash = launch();
        // On a later start Continue stays hidden and the finder opens without a click.
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.continueButton).getVisibility());
        Activity finder = follow(splash);
        assertTrue(finder instanceof ServiceFinderActivity);
        assertEquals("Choose Well", finder.getTitle().toString());
    }
}
