/*
 * Stores and reads address rows in the tblLocations SQLite table. The constructor opens the shared
 * database through AppDatabase, and insertData and updateDataKC write through that handle. getData
 * and getById instead run SQL through AppDatabase.get and turn each row into a Location with
 * cursorToBean. QUERY_TABLE_CREATE builds the schema from the same column constants the reads and
 * writes use, so renaming a column means changing the constant and any query text that spells the
 * name out.
 */
package com.valsabex.tst.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.model.Location;

import java.util.ArrayList;
import java.util.List;

public class LocationsDao {

    public static final String TABLE_NAME = "tblLocations";

    /**
     * Selects every column, so cursorToBean can look up each column it needs by name; getById
     * appends its own WHERE clause to this string.
     */
    public static final String QUERY_GET_ALL = "SELECT * from " + TABLE_NAME;

    public static String COLUMN_ADDRESS = "formatted_address";

    public static String COLUMN_COUNTRY = "country";

    public static String COLUMN_STATE = "state";

	public static String COLUMN_CITY = "city";
	
	public static String COLUMN_ID = "id";

	public static String COLUMN_STREET = "street";

	public static String COLUMN_NUMBER = "number";

    public static String COLUMN_ZIP = "zip";

    public static String COLUMN_LAT = "latitude";

    public static String COLUMN_LONG = "longitude";

    public static String COLUMN_SERVER_ID = "server_id";

    public static String COLUMN_MODIFIED_ON = "modified_on";

	public static int GROUP_ID_OTHERS = 9999;
	
	SQLiteDatabase _database;
	
	Context mContext;
	
	/**
	 * The local id is an autoincrement key separate from server_id. customer_id has no constant,
	 * so updateDataKC writes it by its literal name.
	 */
	public static final String QUERY_TABLE_CREATE = "create table " + TABLE_NAME + " (id "
			+ "integer primary key autoincrement, "
            + COLUMN_STREET + " text, "
            + COLUMN_NUMBER +" integer, "
            + COLUMN_CITY + " text, "
            + COLUMN_STATE + " text, "
            + COLUMN_COUNTRY + " text, "
            + COLUMN_ZIP + " text, "
            + COLUMN_ADDRESS + " text, "
            + COLUMN_LAT + " real, "
            + COLUMN_LONG + " real, "
            + COLUMN_MODIFIED_ON + " text, "
            + COLUMN_SERVER_ID + " text, "
            + "customer_id text);";
	
	public LocationsDao(Context context)
	{
		mContext = context;
		// The handle is opened once per DAO and used by every write method, while reads go through
		// AppDatabase.get with the stored context.
		_database = AppDatabase.openDataBase(context);
	}

	/**
	 * Inserts a location row
	 *
	 * @return the new row id, or 0 if inserting failed with an exception
	 */
	public long insertData(String serverId, String street, String number, String city, String country, String state,
                           String zip, String address, float lat, float lng, String event_time)
	{
		long retval;
		ContentValues values = new ContentValues();

		values.put(COLUMN_STREET, street);
		values.put(COLUMN_NUMBER, number);
		values.put(COLUMN_CITY, city);
		values.put(COLUMN_COUNTRY, country);
		values.put(COLUMN_ZIP, zip);
		values.put(COLUMN_STATE, state);
		values.put(COLUMN_ADDRESS, address);
		values.put(COLUMN_LAT, lat);
		values.put(COLUMN_LONG, lng);
		values.put(COLUMN_MODIFIED_ON, event_time);
        // AppProperties.NVL substitutes "-1" when serverId has no value, so server_id is not left
        // empty. COLUMN_NUMBER is declared integer but receives the text exactly as passed.
        values.put(COLUMN_SERVER_ID, AppProperties.NVL(serverId, "-1"));
		try
		{
			// SQLiteDatabase.insert reports a failed insert by returning -1 instead of throwing,
			// so callers can see -1 as well as the 0 set in the catch.
			retval = _database.insert(TABLE_NAME, null, values);
		}
		catch (Exception e)
		{
			retval = 0;
			Log.e("Error while inserting", e.toString());
		}
		return retval;
	}

	/**
	 * This method will fetch the data
	 * 
	 * @param query
	 * @return the matching locations, never null
	 */
	public List<Location> getData(String query)
	{
		// AppDatabase.get may hand back a null cursor; cursorToBean then returns null, and the
		// list is replaced with an empty one before returning.
		Cursor cursor = AppDatabase.get(query, mContext);
		List<Location> list = cursorToBean(cursor);
		if (list == null)
		{
			list = new ArrayList<Location>();
		}
		if (cursor != null)
		{
			cursor.close();
		}
		return list;
	}

	/**
	 * Maps every row to a Location by column name, so the query must select all the columns read
	 * here. The Location id comes from server_id, not from the local id column. Returns null only
	 * for a null cursor and an empty list when there are no rows, and closes the cursor itself.
	 */
	public static List<Location> cursorToBean(Cursor cursor)
	{
		if (cursor == null) return null;
		List<Location> list = new ArrayList<>();
		if (cursor.moveToFirst())
		{
			do
			{
                Location location = new Location();
                location.setId(cursor.getString(cursor.getColumnIndex(COLUMN_SERVER_ID)) );
                location.setStreet(cursor.getString(cursor.getColumnIndex(COLUMN_STREET)));
                location.setNumber(cursor.getString(cursor.getColumnIndex(COLUMN_NUMBER)));
                location.setCity(cursor.getString(cursor.getColumnIndex(COLUMN_CITY)));
                location.setCountry(cursor.getString(cursor.getColumnIndex(COLUMN_COUNTRY)));
                location.setZip(cursor.getString(cursor.getColumnIndex(COLUMN_ZIP)));
                location.setLat(cursor.getFloat(cursor.getColumnIndex(COLUMN_LAT)));
                location.setLng(cursor.getFloat(cursor.getColumnIndex(COLUMN_LONG)));
                location.setFormattedAddress(cursor.getString(cursor.getColumnIndex(COLUMN_ADDRESS)));

				list.add(location);
			}
			while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed())
		{
			cursor.close();
		}
		return list;

	}

	/**
	 * Updates the row whose server_id equals contactId and returns the number of rows changed,
	 * which is 0 when none match or an exception is caught. Latitude and longitude are not part of
	 * the update, so coordinates stored by insertData stay as they were.
	 */
	public long updateDataKC(String contactId, String street, String number, String formattedAddress, String city, String country,
                             String zip, String state, String accessKey, String lastModifiedTime, String ect) {

        long id = 0;
        ContentValues values = new ContentValues();

        values.put(COLUMN_STREET, street);
		values.put(COLUMN_NUMBER, number);
        values.put(COLUMN_STREET, street);
        values.put(COLUMN_CITY, city);
		values.put(COLUMN_COUNTRY, country);
        values.put(COLUMN_ZIP, zip);
        values.put(COLUMN_STATE, state);
        values.put(COLUMN_ADDRESS, formattedAddress);
		values.put(COLUMN_MODIFIED_ON, lastModifiedTime);
		values.put(COLUMN_SERVER_ID, AppProperties.NVL(contactId, "-1"));
        // customer_id is written only for enterprise clients, with "-1" when accessKey has no
        // value.
        if(AppProperties.isEnterpriseClient()) {
			values.put("customer_id", AppProperties.NVL(accessKey, "-1"));
        }
        try {
            id = _database.update(TABLE_NAME, values, "server_id=?", new String[] { contactId });
            Log.i("insert contact " + contactId, "row id:" + id);
        } catch (Exception e) {
            Log.e("Error while inserting", e.toString());
			id = 0;
        }
		return id;
	}


    /**
     * get the locations data by passing id
     */
    public Location getById(long ids)
	{
		
		// Filters on the local autoincrement id, unlike updateDataKC, which matches on server_id.
		Cursor cursor = AppDatabase.get(QUERY_GET_ALL + " WHERE id=" + ids, mContext);

		List<Location> list = null;
		try
		{
			list = cursorToBean(cursor);
		}
		catch (Exception e)
		{
			list = null;
			Log.i("Error in getting data ", e.toString());
		}
		if (cursor != null)
		{
			cursor.close();
		}
		// Returns the first match, or null when the row is missing, the cursor is null or mapping
		// throws.
		if (list != null && list.size() > 0)
		{
			return list.get(0);
		}
		return null;
	}

	
}
