/*
 * Tests the database update check that runs when the finder starts with no LastUpdate time stored.
 * A Python stub serves a copy of the bundled database at a chosen version, and the tests count its
 * requests from the stub's log and read the version shown in the About dialog. The base class
 * stores a recent LastUpdate before each test; noCheckYet removes it so the check runs, and a test
 * that stores it again never reaches the server. Failures show up as toasts and leave LastUpdate
 * unset.
 */
package com.gartador.ChooseWell;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class AutoUpdateTest extends AppTest {

    /**
     * Read from the choosewell.autoupdate.url system property, so the stub and the in-test server
     * listen on that address's port.
     */
    private static final int PORT = URI.create(System.getProperty("choosewell.autoupdate.url")).getPort();
    private Process server;
    private File serverLog;
    private SharedPreferences prefs;

    @Before
    public void noCheckYet() {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().remove("LastUpdate").commit();
    }

    @After
    public void stopServer() throws Exception {
        // destroy is followed by waitFor, so the port is free before the next test binds it.
        if (server != null) server.destroy();
        if (server != null) server.waitFor();
    }

    /** The bundled database at another version; with a new emergency department when asked */
    private File bundledDatabaseAt(File file, int version, boolean newHospital) throws Exception {
        file.getParentFile().mkdirs();
        // Starts from the bundled asset, so only the version and, when asked, one extra row differ
        // from it.
        try (InputStream asset = context.getAssets().open("db.sqlite")) {
            Files.copy(asset, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("UPDATE metadata SET version = ?", new Object[] { version });
        if (newHospital) {
            // Copies an existing ED row's type and addresses under a new name, at a point just off
            // the cardiff() test location, so it becomes the nearest emergency department.
            db.execSQL("INSERT INTO nwis_facilities (type, name, address1, address_cy1, lat, lng) SELECT type, ?, address1, address_cy1, ?, ? FROM nwis_facilities WHERE type = ? LIMIT 1",
                    new Object[] { "New Cardiff Hospital", 51.481, -3.181, "ED" });
        }
        db.close();
        return file;
    }

    private void serve(File database) throws Exception {
        serverLog = File.createTempFile("update-server", ".log");
        server = new ProcessBuilder("python3", "stubs/update_server.py", database.getPath(), "" + PORT)
                .redirectErrorStream(true).redirectOutput(serverLog).start();
        // Waits up to 100 rounds of 50 ms for the stub's first log line, then opens and closes a
        // socket, which throws if nothing is listening yet.
        for (int i = 0; i < 100 && Files.readAllLines(serverLog.toPath()).isEmpty(); i++) Thread.sleep(50);
        new Socket("127.0.0.1", PORT).close();
    }

    private int requests(String path) throws Exception {
        // Counts the stub's log lines for GET requests on that path under /au/, one line per
        // request.
        return (int) Files.readAllLines(serverLog.toPath()).stream().filter(line -> line.contains("GET /au/" + path)).count();
    }

    /** Lets the update check run until it has stored its time or said why not */
    private void settle() throws Exception {
        // Stops at whichever comes first: a stored LastUpdate, a toast, or the end of 800 rounds.
        for (int i = 0; i < 800 && prefs.getLong("LastUpdate", 0) == 0 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            idle(50);
        }
    }

    private String about(ServiceFinderActivity finder) {
        shadowOf(finder).clickMenuItem(R.id.aboutItem);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.about_textview)).getText().toString();
    }

    @Test
    public void newerBundledDatabaseUpgradesTheAppsCopy() throws Exception {
        // With a fresh LastUpdate no server check runs, so version 5 can only come from the
        // bundled asset replacing the version 3 copy in the files directory.
        prefs.edit().putLong("LastUpdate", System.currentTimeMillis()).commit();
        bundledDatabaseAt(new File(context.getFilesDir(), "db.sqlite"), 3, false);
        ServiceFinderActivity finder = startFinder(ENGLISH);
        assertTrue(about(finder).contains("Database version 5\n"));
    }

    @Test
    public void newerServerDatabaseIsDownloadedOnceAWeek() throws Exception {
        // Served at version 9 with the new hospital, so the download must show in About and as the
        // nearest facility.
        serve(bundledDatabaseAt(new File(context.getCacheDir(), "served.sqlite"), 9, true));
        long before = System.currentTimeMillis();
        ServiceFinderActivity finder = startFinder(ENGLISH);
        settle();
        assertNull(ShadowToast.getLatestToast());
        assertEquals(1, requests("db.sqlite"));
        assertTrue(prefs.getLong("LastUpdate", 0) >= before);
        assertTrue(about(finder).contains("Database version 9\n"));

        FacilityMapActivity map = openMap(finder, Service.EMERGENCY_DEPT, cardiff());
        assertEquals("New Cardiff Hospital", ((Facility) ((ListView) map.findViewById(R.id.listView)).getAdapter().getItem(0)).name);

        // Coming back to the finder within the week must not check again, so update.php stays at
        // one request.
        returnTo(finder);
        Thread.sleep(500);
        idle(500);
        assertEquals(1, requests("update.php"));
    }

    @Test
    public void sameVersionOnTheServerDownloadsNothing() throws Exception {
        serve(bundledDatabaseAt(new File(context.getCacheDir(), "served.sqlite"), 5, false));
        startFinder(ENGLISH);
        settle();
        assertEquals(1, requests("update.php"));
        assertEquals(0, requests("db.sqlite"));
        assertTrue(prefs.getLong("LastUpdate", 0) > 0);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void failResultAndNoServerAreReported() throws Exception {
        // Answers every path with a fail result, which must be reported with the er1 text.
        HttpServer fail = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        fail.createContext("/", exchange -> {
            byte[] body = "{\"result\":\"fail\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        fail.start();
        try {
            ServiceFinderActivity finder = startFinder(ENGLISH);
            settle();
            assertEquals(finder.getString(R.string.er1), ShadowToast.getTextOfLatestToast());
        } finally {
            fail.stop(0);
        }

        // With the fail server stopped, nothing listens on the port; the test expects the er2
        // text, no stored LastUpdate and version 5 unchanged.
        ShadowToast.reset();
        ServiceFinderActivity finder = startFinder(ENGLISH);
        settle();
        assertEquals(finder.getString(R.string.er2), ShadowToast.getTextOfLatestToast());
        assertEquals(0, prefs.getLong("LastUpdate", 0));
        assertTrue(about(finder).contains("Database version 5\n"));
    }
}
