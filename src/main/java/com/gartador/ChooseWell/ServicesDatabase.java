/*
 * Wraps a read-only SQLite file in the app's files directory. getDefaultInstance lazily opens one
 * shared instance over db.sqlite, seeding it from the bundled asset on first use.
 * getAssetsInstance copies the asset to a temporary file, which upgrade can copy over the default
 * one, and every copy goes through a .part file that is renamed into place. getFacilities runs its
 * queries on an AsyncTask and hands the list to a handler, while the metadata table supplies the
 * data version and date.
 */
package com.gartador.ChooseWell;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteDiskIOException;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ServicesDatabase {

	private static final String TAG = "ServicesDatabase";
	public static final String TEMP_DB_FILENAME = "db_temp.sqlite";
	private static final String DEFAULT_DB_FILENAME = "db.sqlite";

	private static ServicesDatabase defaultInstance;
	
	public static ServicesDatabase getDefaultInstance(Context context) {
		// The constructor throws IOException when the file is missing, which triggers one copy
		// from assets and a retry.
		if(defaultInstance == null) {
			try {
				defaultInstance = new ServicesDatabase(context, DEFAULT_DB_FILENAME);
			} catch (IOException e) {
				Log.w(TAG, "Database does not exist, so copying from assets...");
				try {
					copyDatabaseFromAssets(context, DEFAULT_DB_FILENAME);
					defaultInstance = new ServicesDatabase(context, DEFAULT_DB_FILENAME);
				} catch (IOException e1) {
					e1.printStackTrace();
					// An unchecked Error, so callers never handle a missing bundled database.
					throw new Error("Error copying database from assets");
				}
			}
		}
		
		return defaultInstance;
	}
	
	/**
	 * A failed copy is only logged; the constructor then opens any earlier temp file, or throws
	 * IOException if there is none.
	 */
	public static ServicesDatabase getAssetsInstance(Context context) throws IOException {
		try {
			copyDatabaseFromAssets(context, TEMP_DB_FILENAME);
		} catch (IOException e) {
			Log.e(TAG, "Unable to copy from assets!");
			e.printStackTrace();
		}
		
		return new ServicesDatabase(context, TEMP_DB_FILENAME);
	}
	
	private SQLiteDatabase database;
	private String path;
	
	public ServicesDatabase(Context context, String filename) throws IOException {
		this.path = localPath(context, filename);
		// Checked first because the read-only open cannot create the file.
		if(!new File(path).exists()) throw new IOException("Database does not exist!");
		openDatabase();
	}
	
	public static String localPath(Context context, String filename) {
		return context.getFilesDir().getPath() + "/" + filename;
	}
	
	private void openDatabase() {
		database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
	}
	
	/**
	 * Clears the shared default instance when it is the one closed, so the next
	 * getDefaultInstance opens the file again.
	 */
	public void close() {
		database.close();
		if(defaultInstance == this) defaultInstance = null;
	}
	
	/**
	 * The file is closed, replaced by a complete copy and reopened at the same path. A copy failure
	 * is logged, leaves the old file in place and returns false.
	 */
	public boolean upgrade(ServicesDatabase newDatabase) {
		// Closed before the copy so the file is not replaced while open; newDatabase stays open
		// and its file is read by path.
		database.close();
		boolean upgraded = false;
		try {
			copyDatabase(newDatabase.getPath(), path);
			upgraded = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		openDatabase();
		return upgraded;
	}
	
	private static void copyDatabase(String fromPath, String toPath) throws IOException {
		Log.v(TAG, "Copying from: " + fromPath + " to: " + toPath);
		copyDatabase(new FileInputStream(fromPath), toPath);
	}
	
	private static void copyDatabaseFromAssets(Context context, String destFilename) throws IOException {
		String dest = localPath(context, destFilename);
		Log.v(TAG, "Copying DB from assets to: " + dest);
		// Always reads the db.sqlite asset, whatever the destination name; e.g. getAssetsInstance
		// writes it to db_temp.sqlite.
		copyDatabase(context.getAssets().open(DEFAULT_DB_FILENAME), dest);
	}
	
	/**
	 * Writes input to toPath + ".part", closes input, and renames the copy over toPath only once
	 * it is complete.
	 */
	private static void copyDatabase(InputStream input, String toPath) throws IOException {
		byte[] buffer = new byte[1024];
		int length;
		OutputStream output = null;
		try {
			output = new FileOutputStream(toPath + ".part");
			while((length = input.read(buffer)) > 0) output.write(buffer, 0, length);
			output.flush();
		} finally {
			input.close();
			if(output != null) output.close();
		}
		// A failure while writing throws before this point, so toPath is touched only once the
		// copy is complete; a failed rename throws and leaves the .part file.
		if(!new File(toPath + ".part").renameTo(new File(toPath))) throw new IOException("Unable to replace " + toPath);
	}
	
	/**
	 * onCompleted runs on the main thread, from onPostExecute.
	 */
	public interface FacilitiesResultHandler {
		void onCompleted(List<Facility> facilities);
	}
	
	public void getFacilities(final Service service, final FacilitiesResultHandler resultHandler) {
		new AsyncTask<Void, Void, List<Facility>>() {
			@Override
			protected List<Facility> doInBackground(Void... arg0) {
				// Pharmacists and sexual health come from the nhsdw tables; all other services
				// come from nwis_facilities, which needs non-null facility types.
				if(service==Service.SEXUAL_HEALTH || service==Service.PHARMACIST) {
					return getNHSDWFacilities(service);
				} else {
					return getNWISFacilities(service);
				}
			}

			@Override
			protected void onPostExecute(List<Facility> result) {
				resultHandler.onCompleted(result);
			}
			
		}.execute();
	}
	
	private List<Facility> getNWISFacilities(Service s) {
		List<Facility> facilities = new ArrayList<Facility>();
		String[] facilityTypes = s.getFacilityTypes();
		for (String facilityType : facilityTypes) {
			// One query per type, so MIU's two types give their results one after the other.
			Cursor c = database.rawQuery("SELECT * FROM nwis_facilities WHERE type = ?", new String[] { facilityType });
			while(c.moveToNext()) {
				List<String> row = new ArrayList<String>();
				// Column 0 is left out, whereas NHSDWFacility receives every column.
				for(int i = 1; i < c.getColumnCount(); i++) {
					row.add(c.getString(i));
				}
				
				Facility f = new NWISFacility(row);
				facilities.add(f);
			}
			
			c.close();
		}
		
		return facilities;
	}
	
	private List<Facility> getNHSDWFacilities(Service s) {
		List<Facility> facilities = new ArrayList<Facility>();
		String[] facilityTypes = s.getFacilityTypes();
		
		// Only the first type is queried; each service routed here has exactly one.
		String facilityType = facilityTypes[0];
		Cursor c = database.rawQuery("SELECT * FROM nhsdw_facilities WHERE type = ?", new String[] { facilityType });
		while(c.moveToNext()) {
			List<String> row = new ArrayList<String>();
			for(int i = 0; i < c.getColumnCount(); i++) {
				row.add(c.getString(i));
			}
			
			Facility f = new NHSDWFacility(row);
			facilities.add(f);
		}
		
		c.close();
		
		// Properties are read after the facility cursor is closed, with one query per facility.
		for(Facility f : facilities) {
			NHSDWFacility nhsdwFacility = (NHSDWFacility) f;
			nhsdwFacility.properties = getProperties(nhsdwFacility);
		}
		
		return facilities;
	}
	
	private List<NHSDWProperty> getProperties(NHSDWFacility facility) {
		List<NHSDWProperty> properties = new ArrayList<NHSDWProperty>();
		Cursor c = database.rawQuery("SELECT id, title, available, info FROM nhsdw_properties WHERE facility_id = ?", new String[] { "" + facility.id });
		while(c.moveToNext()) {
			int id = c.getInt(0);
			String name = c.getString(1);
			// Only a stored 1 means available.
			boolean isAvailable = c.getInt(2) == 1;
			String info = c.getString(3);
			
			// These three properties fill facility fields and are left out of the returned list.
			switch(id) {
			case NHSDWProperty.PROPERTY_AGE_RESTRICTIONS:
				facility.ageRestrictions = info; //Special "property" is rather a facility property
				break;
			case NHSDWProperty.PROPERTY_NORMAL_OPENING_HOURS:
				facility.openingHours = info;
				break;
			case NHSDWProperty.PROPERTY_CONTACT_NAME:
				facility.contactName = info;
				break;
			default:
				NHSDWProperty property = new NHSDWProperty(id, name, isAvailable, info);
				properties.add(property);
			}
		}
		
		c.close();
		return properties;
	}
	
	/**
	 * Returns -1 when the metadata table is empty or reading fails with corruption or disk errors;
	 * the finally block closes the cursor on every path, including the early return.
	 */
	public int getVersion() {
		Cursor c = null;
		try {
			c = database.rawQuery("SELECT version FROM metadata LIMIT 1", null);
			if(c.moveToFirst()) {
				return c.getInt(0);
			}
		} catch(SQLiteDatabaseCorruptException e) {
			Log.e(TAG, "The database is corrupt! (SQLiteDatabaseCorruptException)");
		} catch(SQLiteDiskIOException e) {
			Log.e(TAG, "The database is corrupt! (SQLiteDiskIOException)");
		} finally {
			if(c != null) c.close();
		}
		return -1;
	}
	
	public Date getDate() {
		Cursor c = database.rawQuery("SELECT date FROM metadata LIMIT 1", null);
		Date date;
		if(c.moveToFirst()) {
			// Stored as seconds and turned into milliseconds in long arithmetic, e.g.
			// 1,000,000,000 s becomes 1,000,000,000,000 ms; an empty table gives the current time.
			long secsSince1970 = c.getLong(0);
			c.close();
			date = new Date(secsSince1970*1000);
		} else {
			c.close();
			date = new Date();
		}
		return date;
	}
	
	public String getPath() { return path; }
	
}
