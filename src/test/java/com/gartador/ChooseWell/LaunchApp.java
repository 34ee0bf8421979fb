/*
 * Walks through a first launch as a user would, printing each screen's visible text to standard
 * output instead of asserting on it, so only the final check that the finder opened can fail. The
 * run starts with the LastUpdate preference removed. It answers the language dialog, presses
 * Continue, and gives the finder up to about five seconds to show a toast before printing it.
 */
package com.gartador.ChooseWell;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start: starts the app from the manifest's launcher and prints what its screens
 * show; -Dlanguage=cy answers the language dialog in Welsh. The finder's update check asks the
 * server that -Dautoupdate.url names.
 */
public class LaunchApp extends AppTest {

    @Test
    public void start() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove("LastUpdate").commit();
        Activity splash = launch();
        print(splash);
        System.out.println("[dialog] " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        clickDialogButton("cy".equals(System.getProperty("language")) ? WELSH : ENGLISH);
        print(splash);
        splash.findViewById(R.id.continueButton).performClick();
        Activity finder = follow(splash);
        // Up to 50 rounds, each sleeping 100 ms of real time and then idling 100 ms, so the wait
        // is at most about 5 seconds; it stops as soon as any toast exists.
        for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(100);
            idle(100);
        }
        print(finder);
        if (ShadowToast.getLatestToast() != null) System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        assertTrue(finder instanceof ServiceFinderActivity);
    }

    /**
     * Prints a heading with the activity's class and title, then walks its whole view tree from
     * the decor view.
     */
    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree. Empty TextViews
        // print nothing, and line breaks become " / " so that each text stays on one output line.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText().toString().replace("\n", " / "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
