/*
 * Drives the app end to end under Robolectric. Each test gets a fresh app state, launches the
 * launcher activity and follows the intents each screen starts. Each activity's controller is kept
 * so the activity can later be paused and resumed. The main looper is moved forward in fixed time
 * steps after every start and click so posted work runs, and work on background threads is waited
 * for by polling. Helpers fake the location provider and read analytics hits from the log.
 */
package com.gartador.ChooseWell;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.google.android.maps.MapView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the tests: each starts the app from the manifest's launcher activity, as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Context context;
    private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    @Before
    public void freshInstall() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Clears the static ServicesDatabase singleton by reflection, so each test opens its own
        // database instead of reusing one from an earlier test.
        Field instance = ServicesDatabase.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The update check has just run, so only the auto-update tests reach the update server
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("LastUpdate", System.currentTimeMillis()).commit();
    }

    /**
     * Moves the main looper's clock forward and runs whatever was posted to fall due in that time.
     */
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
    protected <T extends Activity> T start(Intent intent) throws Exception {
        // The activity class is read from the intent's component, so only explicit intents can be
        // started.
        Class<T> activityClass = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start, post-create and resume, as a real launch
        // does.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        // Keyed by the activity instance, so returnTo can find its controller later.
        controllers.put(controller.get(), controller);
        idle(2000);
        return controller.get();
    }

    /** The user leaves the activity and comes back to it */
    protected void returnTo(Activity activity) {
        controllers.get(activity).pause().resume();
        idle(1000);
    }

    protected static void assertHit(String screen) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EasyTracker")) {
            // The screen name must be followed by a comma, so a name that is only the start of
            // another screen's name doesn't match.
            if (item.msg.contains("&cd=" + screen + ",")) return;
        }
        fail("no analytics hit for " + screen);
    }

    /** From the launcher to the service finder, choosing the language on the first start */
    protected ServiceFinderActivity startFinder(int languageButton) throws Exception {
        Activity splash = launch();
        // The language dialog is the latest alert on the splash screen; ENGLISH and WELSH map its
        // positive and negative buttons.
        clickDialogButton(languageButton);
        splash.findViewById(R.id.continueButton).performClick();
        return follow(splash);
    }

    protected static void clickDialogButton(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        idle(1000);
    }

    protected static Location cardiff() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(51.48);
        location.setLongitude(-3.18);
        return location;
    }

    protected ShadowLocationManager locationManager() {
        return shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
    }

    /** From the finder, opens the map screen of the service on that row */
    protected FacilityMapActivity openMap(ServiceFinderActivity finder, Service service, Location lastKnown) throws Exception {
        locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A null fix leaves the map waiting for a location update, so in that case the facilities
        // are not awaited.
        locationManager().setLastKnownLocation(LocationManager.GPS_PROVIDER, lastKnown);
        finder.findViewById(finder.getResources().getIdentifier("row" + service.getId(), "id", finder.getPackageName())).performClick();
        FacilityMapActivity map = follow(finder);
        return lastKnown == null ? map : awaitFacilities(map);
    }

    /** Lets the facilities query, which runs on a background thread, reach the list and the map */
    protected static FacilityMapActivity awaitFacilities(FacilityMapActivity map) throws InterruptedException {
        ListView list = (ListView) map.findViewById(R.id.listView);
        // Polls up to 200 times, each time sleeping 50 ms and stepping the looper 50 ms, until the
        // list has an adapter; the map is returned even if no adapter ever arrives.
        for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            idle(50);
        }
        return map;
    }

    protected static FacilityMapActivity.FacilitiesOverlay overlay(FacilityMapActivity map) {
        // The facilities overlay is taken to be the map's first overlay.
        return (FacilityMapActivity.FacilitiesOverlay) ((MapView) map.findViewById(R.id.mapview)).getOverlays().get(0);
    }

    protected static final int ENGLISH = DialogInterface.BUTTON_POSITIVE;
    protected static final int WELSH = DialogInterface.BUTTON_NEGATIVE;
}
