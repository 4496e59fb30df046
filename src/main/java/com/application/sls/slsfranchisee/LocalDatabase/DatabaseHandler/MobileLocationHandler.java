/*
 * Keeps a history of reported addresses per mobile in "MobileLocationDB", one row per mobile and
 * timestamp pair. Single inserts drop duplicates, batch inserts overwrite them inside one
 * transaction, fetchMobileLocations returns the newest rows for one mobile, and
 * deleteExtraLocations trims the whole table by timestamp across all mobiles.
 */
package com.application.sls.slsfranchisee.LocalDatabase.DatabaseHandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.application.sls.slsfranchisee.LocalDatabase.DatabaseObject.MobileLocation;
import com.application.sls.slsfranchisee.Utils.GlobalConstants;

import java.util.ArrayList;

public class MobileLocationHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "MobileLocationDB";
    // DB Version
    private static final int DATABASE_VERSION = GlobalConstants.mobileLocationDBVersion;
    // Table name
    private static final String TABLE_NAME = "MobileLocation";
    // Table column names
    private static final String MOBILE = "mobile";
    private static final String TIME_STAMP = "timestamp";
    private static final String ADDRESS = "address";

    public MobileLocationHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite key allows at most one row per mobile per timestamp, and every column must
        // be non-null.
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + MOBILE + " TEXT NOT NULL, "
                + TIME_STAMP + " INTEGER NOT NULL, "
                + ADDRESS + " TEXT NOT NULL, "
                + "PRIMARY KEY (" + MOBILE
                + "," + TIME_STAMP + ")" +
                ")";
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public void insertNewEntry(MobileLocation mobileLocation)
    {
        if(mobileLocation !=null) {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(MOBILE, mobileLocation.getMobile());
            values.put(TIME_STAMP, mobileLocation.getTimeStamp());
            values.put(ADDRESS, mobileLocation.getAddress());

            try
            {
                // insertOrThrow raises a constraint exception for a repeated mobile and timestamp
                // pair or a null column, and the catch drops that entry without overwriting the
                // stored row.
                db.insertOrThrow(TABLE_NAME, null, values);
            }
            catch (SQLiteConstraintException e)
            {
                // should be ignored
            }
            db.close();
        }
    }

    public void insertNewEntries(ArrayList<MobileLocation> mobileLocationList)
    {
        // A null list does nothing; an empty list commits an empty transaction.
        if(mobileLocationList !=null) {
            SQLiteDatabase db = null;
            try
            {
                db = this.getWritableDatabase();
                db.beginTransaction();
                // Unlike insertNewEntry, a repeated mobile and timestamp pair here replaces the
                // stored address.
                String sqlInsert = "INSERT OR REPLACE INTO " + TABLE_NAME +
                        "( "+ MOBILE + ", " + TIME_STAMP + ", " + ADDRESS + " ) values(?,?,?)";

                SQLiteStatement insert = db.compileStatement(sqlInsert);

                for (MobileLocation mobileLocation: mobileLocationList) {
                    insert.bindString(1, mobileLocation.getMobile());
                    insert.bindLong(2, mobileLocation.getTimeStamp());
                    insert.bindString(3, mobileLocation.getAddress());
                    insert.execute();
                }
                insert.close();
                db.setTransactionSuccessful();
            }
            catch (Exception e) {
                // Any failure, such as a null mobile or address rejected by bindString, rolls back
                // every entry of the batch.
                Log.w("allTruckLocationInsert:",e);
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * numLocations is pasted into LIMIT; for example, with 5 stored rows and 3 requested, the 3
     * largest timestamps come back newest first, and 0 gives an empty list.
     */
    public ArrayList<MobileLocation> fetchMobileLocations(String mobile, int numLocations) {
        ArrayList<MobileLocation> mobileLocationList = new ArrayList<MobileLocation>();
        String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE " + MOBILE
                + " = ? ORDER BY " + TIME_STAMP + " DESC LIMIT " + numLocations;
        SQLiteDatabase db = this.getReadableDatabase();
        // String.valueOf turns a null mobile into the text "null", which is then searched for as a
        // mobile.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(mobile)});
        if (cursor.moveToFirst()) {
            do {
                MobileLocation mobileLocation = createLocationFromCursor(cursor);
                mobileLocationList.add(mobileLocation);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return mobileLocationList;
    }

    /**
     * Positions 0 to 2 follow the column order in onCreate.
     */
    private MobileLocation createLocationFromCursor(Cursor cursor) {
        String mobileNumber = cursor.getString(0);
        MobileLocation mobileLocation = new MobileLocation(mobileNumber);
        mobileLocation.setTimeStamp(cursor.getLong(1));
        mobileLocation.setAddress(cursor.getString(2));
        return mobileLocation;
    }

    public void removeLocations(String mobile)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        db.delete(TABLE_NAME, MOBILE + "=?", new String[]{mobile});
        db.close();
    }

    /**
     * Keeps rows whose timestamp is among the 2000 largest timestamp values across all mobiles.
     * For example, 2,100 rows with distinct timestamps lose the oldest 100. Because the subquery
     * returns timestamps rather than rows, rows of different mobiles sharing a kept timestamp all
     * stay, so more than 2000 rows can remain.
     */
    public void deleteExtraLocations()
    {
        int numEntries = 2000;
        String deleteQuery = "DELETE FROM " + TABLE_NAME + " WHERE " + TIME_STAMP + " NOT IN "
                + "(SELECT " + TIME_STAMP + " FROM " + TABLE_NAME + " ORDER BY " + TIME_STAMP
                + " DESC LIMIT " +  numEntries + ")";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(deleteQuery);
        db.close();
    }
}
