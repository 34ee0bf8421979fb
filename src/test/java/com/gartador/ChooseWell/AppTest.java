package com.gartador.ChooseWell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Base of the tests: each starts the app from the manifest's launcher activity, as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Context context;

    @Before
    public void freshInstall() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Field instance = ServicesDatabase.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The update check has just run, so only the auto-update tests reach the update server
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("LastUpdate", System.currentTimeMillis()).commit();
    }

    protected static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the activity that the manifest names as the launcher */
    protected Activity launch() throws Exception {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return start(launcher);
    }

    /** Starts the activity that the given one started last */
    protected <T extends Activity> T follow(Activity from) throws Exception {
        return start(shadowOf(from).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> activityClass = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        idle(2000);
        return activity;
    }

    /** From the launcher to the service finder, choosing the language on the first start */
    protected ServiceFinderActivity startFinder(int languageButton) throws Exception {
        Activity splash = launch();
        clickDialogButton(languageButton);
        splash.findViewById(R.id.continueButton).performClick();
        return follow(splash);
    }

    protected static void clickDialogButton(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        idle(1000);
    }

    protected static final int ENGLISH = DialogInterface.BUTTON_POSITIVE;
    protected static final int WELSH = DialogInterface.BUTTON_NEGATIVE;
}
