/*
 * Keeps the app's services database current in two stages. First it compares the copy bundled in
 * the assets with the default database and upgrades from the assets if the bundled one is newer.
 * Then, at most once a week, it asks a remote server for the latest version number, downloads a
 * newer file to a temporary path behind a progress dialog, and upgrades the default database from
 * it. The time of the last check lives in the default SharedPreferences. That timestamp is reset
 * only when the server has nothing newer or an upgrade succeeds, so any failure leaves the check
 * due again on the next call.
 */
package com.gartador.ChooseWell;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.koushikdutta.ion.builder.Builders;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * Static helper for the auto-update of the ServicesDatabase after it has initially been created by copying the pre-installed file 
 * This uses the Ion library to make asynchronous HTTP requests.
 * @see    ServicesDatabase
 */
public class AutoUpdate {
	private final static String TAG 					   		                = "AutoUpdate";  // ...for DDMS logging
	
	/**
	 * Read once when the class loads; the system property overrides the built-in default, and
	 * checkForRemoteUpdate appends the script name and query to it.
	 */
	private final static String AUTOUPDATE_BASE_URL                          = System.getProperty("choosewell.autoupdate.url", "https://updates.example/au/");
   
	
	private final static String PREFS_KEY_LAST_UPDATE	   	                = "LastUpdate";
		
	/**
	 * 1000*60*60*24*7 = 604,800,000 ms, which still fits in an int before it is widened to long.
	 */
	private final static long ONE_WEEK_MILLIS= 1000 * 60 * 60 * 24 * 7;
	
	/**
	 * Private so the class is never instantiated; every entry point is static.
	 */
	private AutoUpdate() {
		
	}
	
	/**
	 * Initialise the autoupdate mechanism, checking for the latest bundled database in the assets folder, performing local
	 * update from that if necessary, and maybe initiating an update check with the remote server.
	 * 
	 * @param context application context, needed for the bulk of the library's operation
	 */
	public static void checkForUpdates(Context context) {
		
		// First, check for newer database snapshot than the one we see in the app's data folder
		checkForLocalUpdate(context);
		
		// Next...
		checkForRemoteUpdateIfNeeded(context);
	}


	/**
	 * Check whether there's a locally bundled database (inside the app's assets) that has a higher version number 
	 * than the database that's been copied for instance.  If so, then upgrade ('locally' from the asset file)
	 * @param context application context
	 */
	private static void checkForLocalUpdate(Context context) {
		// If the bundled database cannot be opened, only this local step is skipped;
		// checkForUpdates still goes on to the remote check.
		ServicesDatabase assetsDatabase;
		try {
			assetsDatabase = ServicesDatabase.getAssetsInstance(context);
		} catch (IOException e) {
			Log.e(TAG, "Unable to check database version of bundled DB in assets!");
			e.printStackTrace();
			return;
		}
	    int assetsDatabaseVersion = assetsDatabase.getVersion();
	    Log.i(TAG, "Assets DB version: " + assetsDatabaseVersion);
	    
	    ServicesDatabase defaultDatabase = ServicesDatabase.getDefaultInstance(context);
	    int defaultDatabaseVersion = defaultDatabase.getVersion();
	    // Strictly greater, so equal versions do nothing; for example, assets 5 against default 4
	    // upgrades, while 5 against 5 does not.
	    if (assetsDatabaseVersion > defaultDatabaseVersion) {
	    	Log.w(TAG, "The assets DB version is newer, so performing an upgrade..");
	    	defaultDatabase.upgrade(assetsDatabase);
	    }
	}
	
	// The following methods deal with the remote part of the auto-update procedure
	
	/**
	 * Look at the date the auto-update manager last performed a remote check; if it's longer than a certain amount of time, check the server for a newer database version
	 */
	private static void checkForRemoteUpdateIfNeeded(Context context) {
		// Returns 0 when no check was ever stored, so on a first run the difference equals the
		// whole current time and is always more than a week.
		long lastUpdateMillis = getLastUpdateMillis(context);
	    long nowMillis = (new Date()).getTime();
	    
	    Log.v(TAG, "Last update: " + (nowMillis - lastUpdateMillis) + " millis ago");
	    
	    // Only a gap of more than 604,800,000 ms starts a request; exactly one week does not.
	    if (nowMillis - lastUpdateMillis > ONE_WEEK_MILLIS) {
	    	Log.v(TAG, "Checking for update now...");
	    	checkForRemoteUpdate(context);
	    } else {
	    	Log.v(TAG, "No update check needed");
	    }
	}

	
	
	/**
	 * Convenience method to get the timestamp stored by the last completed update check
	 */
	private static long getLastUpdateMillis(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getLong(PREFS_KEY_LAST_UPDATE, 0);
	}
	
	/**
	 * Set the timestamp for the last update check performed by the auto-update manager
	 */
	private static void resetLastUpdateDate(Context context) {
		long timestampMillis = (new Date()).getTime();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// commit writes synchronously, so the new timestamp is stored before the callback returns.
		sp.edit().putLong(PREFS_KEY_LAST_UPDATE, timestampMillis).commit();
	}
	
	
	/**
	 * Performs a remote database update (asychronously) using the Ion HTTP request library, a check for a more up-to-date database
	 * than the app's current one..
	 * Starts an asynchronous task..
	 */
	private static void checkForRemoteUpdate(final Context context) {
		Log.v(TAG, "Starting HTTP request...");
		
		String versionName;
		try {
			// The app's version name is sent as the v query parameter; if the package lookup
			// fails, an empty value is sent instead.
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			versionName = "";
			e.printStackTrace();
		}

		// Ion runs the request asynchronously and calls onCompleted once with either an exception
		// or the parsed JSON body.
		Ion.with(context)
		.load(AUTOUPDATE_BASE_URL + "update.php?region=wales&platform=android&v=" + versionName)
		.asJsonObject()
		.setCallback(new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception e, JsonObject response) {
				// A null exception means the request completed and the body parsed as a JSON
				// object.
				if (e == null) {
					// Expects a body shaped like
					// {"result":"success","database":{"version":n,"url":"..."}}; any other result
					// value counts as a server-side failure.
					if (response.get("result").getAsString().equals("success")) {
						int newDatabaseVersion = response.getAsJsonObject("database").get("version").getAsInt();
						
						ServicesDatabase servicesDatabase = ServicesDatabase.getDefaultInstance(context);
						int currentDatabaseVersion = servicesDatabase.getVersion();
						Log.v(TAG, "New database version = " + newDatabaseVersion);
						Log.v(TAG, "Current database version = " + currentDatabaseVersion);
						
						// The timestamp is not reset on this path; downloadUpdate resets it only
						// after the upgrade succeeds, so a failed download is retried on the next
						// check.
						if (newDatabaseVersion > currentDatabaseVersion) {
							Log.v(TAG, "Updating now...");
							//TODO: handle contingency of the JSON file format changing so this fails!
							String databaseUrl = response.getAsJsonObject("database").get("url").getAsString();
							downloadUpdate(context, databaseUrl);
						} else {
							Log.v(TAG, "New database version is equal to or less than current version, so skipping update");
							// The server has nothing newer, so the check is marked done and will
							// not run again for another week.
							resetLastUpdateDate(context);
						}
					} else {
						// The timestamp stays unchanged on a failure result, so the next
						// checkForUpdates asks the server again.
						Log.v(TAG, "Fail message");

						// JSON response was fail result
						Toast.makeText(context, R.string.er1, Toast.LENGTH_LONG).show();
					}
				} else {
					// Request failed
					Toast.makeText(context, R.string.er2, Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}

		});
	}


	/**
	 * Downloads database update using the Ion library (again!) so that's it's saved locally on the phone
	 * @param context application context
	 * @param databaseUrl address of the SQLite database to download
	 */
	private static void downloadUpdate(final Context context, String databaseUrl) {
		
		// The dialog cannot be cancelled, and its maximum of 100 matches the percentage computed
		// in onProgress.
		final ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(context.getString(R.string.downloading_update));
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.setMax(100);
		progressDialog.show();
		
		// The download is written to this temporary file, and the same file name is opened below
		// with the ServicesDatabase constructor.
		final String tempDbPath = ServicesDatabase.localPath(context, ServicesDatabase.TEMP_DB_FILENAME);
				
		Ion.with(context).load(databaseUrl)
		.progress(new ProgressCallback() {
			@Override
			public void onProgress(int downloaded, int total) {
				// Example: 250,000 of 1,000,000 bytes gives 0.25 × 100 = 25.
				int progress = (int) (((float) downloaded / (float) total) * 100); // scale to percentage
				progressDialog.setProgress(progress);
			}
		})
		.write(new File(tempDbPath)).setCallback(new FutureCallback<File>() {
			
		    @Override
		    public void onCompleted(Exception e, File file) {
		    	if (e == null) {
		    		Log.d(TAG, "DB path: " + file.getAbsolutePath());
		    		
		    		ServicesDatabase currentDatabase = ServicesDatabase.getDefaultInstance(context);
		    		
		    		// Stays null if the downloaded file cannot be opened, and then maps to version
		    		// -1 below.
		    		ServicesDatabase newDatabase = null;  // ...opening a new database from the file and getting the version from _that_
		    		try {
		    			newDatabase = new ServicesDatabase(context, ServicesDatabase.TEMP_DB_FILENAME);
		    		} catch (IOException e1) {
		    			e1.printStackTrace();
		    		}
		    		
		    		int currentDatabaseVersion = currentDatabase.getVersion();
		    		int newDatabaseVersion = newDatabase != null ? newDatabase.getVersion() : -1;
		    		Log.v(TAG, "New DB Version: " + newDatabaseVersion);
		    		// The version is checked again against the file itself, not the server's
		    		// number; -1 rules out a file that failed to open.
		    		if (newDatabaseVersion != -1 && newDatabaseVersion > currentDatabaseVersion) {
				        // Database upgrade procedure
				        if (currentDatabase.upgrade(newDatabase)) {
				        	Log.v(TAG, "Upgrade success!");
				        	resetLastUpdateDate(context);
				        } else {
				        	Toast.makeText(context, R.string.er4, Toast.LENGTH_LONG).show();
				        }
		    		} else {
		    			//TODO: delete the temp file
		    			Log.v(TAG, "Not performing the update as the new DB version isn't greater than current. (This is an error, as the DB version in the file didn't match the API!)");
		    			
		    			// Database version wasn't higher version code, or another event
		    			Toast.makeText(context, R.string.er3, Toast.LENGTH_LONG).show();
		    		}
		    		
		    		// Closed on both branches once the upgrade attempt is over, whether or not it
		    		// succeeded.
		    		if (newDatabase != null) {
				        newDatabase.close();
		    		}


		    		progressDialog.dismiss();
		    	} else {
		    		// The dialog is dismissed on the error path too, so it never stays on screen
		    		// after a failed download.
		    		progressDialog.dismiss();
	    			Toast.makeText(context, R.string.er4, Toast.LENGTH_LONG).show();
	    			e.printStackTrace();
		    	}
		    }
		});
	}
}
