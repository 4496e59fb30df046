/*
 * Stores per-franchisee mobile records (holder, last reported location time and address, plus two
 * locally kept time columns) in "MobileDB", with the mobile column alone as primary key. Every
 * read goes through createMobileFromCursor, which depends on the column order set in onCreate.
 * updateMobileInfo upserts one record by first checking getMobileInfo, while updateAllMobileInfo
 * replaces a franchisee's whole set in one transaction, carrying over the local time columns of
 * surviving rows and deleting mobiles absent from the new list. updateLocalLastLocationTime is the
 * only method that writes new values into the local columns. All public methods but
 * updateAllMobileInfo open and close the database themselves.
 */
package com.application.sls.slsfranchisee.LocalDatabase.DatabaseHandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.application.sls.slsfranchisee.LocalDatabase.DatabaseObject.MobileInfo;
import com.application.sls.slsfranchisee.Utils.GlobalConstants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class MobileInfoHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "MobileDB";
    // DB Version
    private static final int DATABASE_VERSION = GlobalConstants.mobileInfoDBVersion;
    // Table name
    private static final String TABLE_NAME = "MobileInfo";
    // Table column names
    private static final String FRANCHISEE_ID = "franchiseeId";
    private static final String MOBILE_HOLDER = "mobileHolder";
    private static final String MOBILE = "mobile";
    private static final String LOCAL_LAST_LOCATION_TIME = "localLastLocationTime";
    private static final String LAST_LOCATION_TIME = "lastLocationTime";
    private static final String LAST_LOCATION_ADDRESS = "lastLocationAddress";
    private static final String LOCATION_CALL_INTERVAL_TIME = "locationCallIntervalTime";
    public MobileInfoHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because the primary key is the mobile alone, one number cannot sit under two franchisee
        // ids; a second insert of the same mobile hits the key conflict instead of adding a row.
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + FRANCHISEE_ID + " TEXT, "
                + MOBILE_HOLDER + " TEXT, "
                + MOBILE + " TEXT PRIMARY KEY, "
                + LOCAL_LAST_LOCATION_TIME + " INTEGER, "
                + LAST_LOCATION_TIME + " INTEGER, "
                + LAST_LOCATION_ADDRESS + " TEXT,"
                + LOCATION_CALL_INTERVAL_TIME + " INTEGER"+
                ")";
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    private MobileInfo createMobileFromCursor(Cursor cursor)
    {
        MobileInfo mobileInfo = new MobileInfo();
        mobileInfo.setFranchiseeId(cursor.getString(0));
        mobileInfo.setMobileHolder(cursor.getString(1));
        mobileInfo.setMobile(cursor.getString(2));
        // A NULL integer column comes back as 0 from getLong, so unset times read as 0 in the
        // object.
        mobileInfo.setLocalLastLocationTime(cursor.getLong(3));
        mobileInfo.setLastLocationTime(cursor.getLong(4));
        mobileInfo.setLastLocationAddress(cursor.getString(5));
        mobileInfo.setLocationCallIntervalTime(cursor.getLong(6));
        return mobileInfo;
    }

    public void insertNewEntry(MobileInfo mobileInfo)
    {
        if(mobileInfo !=null) {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(FRANCHISEE_ID, mobileInfo.getFranchiseeId());
            values.put(MOBILE_HOLDER, mobileInfo.getMobileHolder());
            values.put(MOBILE, mobileInfo.getMobile());
            // New rows start with both local columns NULL; updateLocalLastLocationTime is what
            // fills them later.
            values.putNull(LOCAL_LAST_LOCATION_TIME);
            values.putNull(LOCATION_CALL_INTERVAL_TIME);
            Long lastLocationTime = mobileInfo.getLastLocationTime();
            if (lastLocationTime != Long.valueOf(0L))
            {
                values.put(LAST_LOCATION_TIME, lastLocationTime);
            }
            else
            {
                values.putNull(LAST_LOCATION_TIME);
            }
            values.put(LAST_LOCATION_ADDRESS, mobileInfo.getLastLocationAddress());

            db.insert(TABLE_NAME, null, values);
            db.close();
        }
    }

    /**
     * Matches on both franchisee id and mobile; returns null when no row matches.
     */
    public MobileInfo getMobileInfo(String franchiseeId, String mobile)
    {
        MobileInfo mobileInfo = null;
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE " + FRANCHISEE_ID + " = ? AND "
                + MOBILE + " = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{franchiseeId, mobile});
        if (cursor.moveToFirst()) {
            mobileInfo = createMobileFromCursor(cursor);
        }
        cursor.close();
        db.close();
        return mobileInfo;
    }

    /**
     * Returns an empty list when the franchisee has no mobiles; ordering compares the mobile text
     * in descending order.
     */
    public ArrayList<MobileInfo> fetchAllMobile(String franchiseeId) {
        ArrayList<MobileInfo> mobilelist = new ArrayList<MobileInfo>();
        String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE " + FRANCHISEE_ID
                + " = ? ORDER BY " + MOBILE + " DESC" ;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{franchiseeId});
        if (cursor.moveToFirst()) {
            do {
                MobileInfo mobileInfo = createMobileFromCursor(cursor);
                mobilelist.add(mobileInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return mobilelist;
    }

    /**
     * Deletes only when the mobile is stored under this franchisee id; otherwise no row is
     * touched.
     */
    public void removeMobile(String franchiseeId, String mobile)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        db.delete(TABLE_NAME, FRANCHISEE_ID + "=? AND " + MOBILE + "=?",
                new String[]{franchiseeId, mobile});
        db.close();
    }

    /**
     * Copies the local time, last time and address from the argument, and stamps the call-interval
     * column with the clock at the moment of this call, so that column records when this update
     * ran.
     */
    public void updateLocalLastLocationTime(MobileInfo mobileInfo) {
        if(mobileInfo !=null) {
            String franchiseeId = mobileInfo.getFranchiseeId();
            String mobile = mobileInfo.getMobile();
            Long systemTime = System.currentTimeMillis();

            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(LOCAL_LAST_LOCATION_TIME, mobileInfo.getLocalLastLocationTime());
            values.put(LAST_LOCATION_TIME, mobileInfo.getLastLocationTime());
            values.put(LAST_LOCATION_ADDRESS, mobileInfo.getLastLocationAddress());
            values.put(LOCATION_CALL_INTERVAL_TIME, systemTime);

            // Matches on mobile and franchisee id together; with no matching row nothing is
            // written and no row is added.
            db.update(TABLE_NAME, values, MOBILE + "= ? AND " +  FRANCHISEE_ID + "= ?", new String[]
                    {mobile, franchiseeId});
            db.close();
        }
    }

    /**
     * The insert branch passes the original object to insertNewEntry, which resets both local
     * columns to NULL; the update branch leaves them as they are. getMobileInfo opens and closes
     * its own connection before this method opens the writable one.
     */
    public void updateMobileInfo(MobileInfo mobileInfo)
    {
        if(mobileInfo !=null) {
            String mobileNumber = mobileInfo.getMobile();
            String franchiseeId = mobileInfo.getFranchiseeId();
            ContentValues values = new ContentValues();

            // Writing the franchisee id and mobile back into the row they already match leaves
            // those keys unchanged.
            values.put(FRANCHISEE_ID, mobileInfo.getFranchiseeId());
            values.put(MOBILE_HOLDER, mobileInfo.getMobileHolder());
            values.put(MOBILE, mobileInfo.getMobile());

            Long lastLocationTime = mobileInfo.getLastLocationTime();
            if (lastLocationTime != Long.valueOf(0L))
            {
                values.put(LAST_LOCATION_TIME, lastLocationTime);
            }
            else
            {
                values.putNull(LAST_LOCATION_TIME);
            }
            values.put(LAST_LOCATION_ADDRESS, mobileInfo.getLastLocationAddress());

            // check whether the mobile already exists or not
            MobileInfo checkMobile = getMobileInfo(franchiseeId, mobileNumber);

            // if the mobile does not exist then add it to the table
            if (checkMobile == null) {
                insertNewEntry(mobileInfo);

            } else {
                // mobile already exists, so update its details
                SQLiteDatabase db = this.getWritableDatabase();
                db.update(TABLE_NAME, values, MOBILE + "= ? AND " + FRANCHISEE_ID + "= ?", new String[]
                        {mobileNumber, franchiseeId});
                db.close();
            }
        }
    }

    /**
     * Uses the caller's open database so the read runs inside the caller's transaction, and does
     * not close it. Returns an empty set when the franchisee has no rows.
     */
    private Set<String> fetchTruckList(SQLiteDatabase db, String franchiseeId) {
        Set<String> mobileList = new HashSet<>();
        String selectQuery = "SELECT " + MOBILE + " FROM " + TABLE_NAME + " WHERE "
                + FRANCHISEE_ID + " = ? ";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{franchiseeId});
        if (cursor.moveToFirst()) {
            do {
                mobileList.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return mobileList;
    }

    /**
     * A null list does nothing, but an empty list deletes every mobile stored for the franchisee,
     * since no entry is removed from the existing set.
     */
    public void updateAllMobileInfo(ArrayList<MobileInfo> allMobileInfo, String franchiseeId)
    {
        if(allMobileInfo !=null) {
            SQLiteDatabase db = null;
            try
            {
                db = this.getWritableDatabase();
                db.beginTransaction();
                // keep the local times of existing rows when replacing them
                String sqlInsert = "INSERT OR REPLACE INTO " + TABLE_NAME +
                        "("+ FRANCHISEE_ID + ", " + MOBILE_HOLDER + ", " + MOBILE + ", " + LAST_LOCATION_TIME
                        + ", " + LAST_LOCATION_ADDRESS + ", " + LOCAL_LAST_LOCATION_TIME + ", " + LOCATION_CALL_INTERVAL_TIME
                        + ") values(?,?,?,?,?,(SELECT " + LOCAL_LAST_LOCATION_TIME + " FROM "
                        + TABLE_NAME + " WHERE " + MOBILE + " = ?),(SELECT "+ LOCATION_CALL_INTERVAL_TIME
                        +" FROM " + TABLE_NAME + " WHERE " + MOBILE + " = ?))";

                // Snapshot of the current mobiles, taken before any write. For example, with
                // stored {A, B, C} and a new list {B, D}, the loop removes B and D, so A and C are
                // left and deleted below, while D is inserted.
                Set<String> allExistingTrucks = fetchTruckList(db, franchiseeId);

                // INSERT OR REPLACE removes the conflicting row and inserts a fresh one, but the
                // subselects read the old row first. So a stored mobile with local time 500 gets
                // 500 again, and a mobile new to the table gets NULL.
                SQLiteStatement insert = db.compileStatement(sqlInsert);

                for (MobileInfo mobileInfo: allMobileInfo) {
                    // bindString rejects null, and bindLong needs a non-null time, so a null field
                    // throws; the catch below then ends the transaction without success and none
                    // of the batch is kept.
                    insert.bindString(1, mobileInfo.getFranchiseeId());
                    insert.bindString(2, mobileInfo.getMobileHolder());
                    insert.bindString(3, mobileInfo.getMobile());
                    insert.bindLong(4, mobileInfo.getLastLocationTime());
                    insert.bindString(5, mobileInfo.getLastLocationAddress());
                    insert.bindString(6, mobileInfo.getMobile());
                    insert.bindString(7, mobileInfo.getMobile());
                    insert.execute();
                    // Each mobile seen in the new list is taken out of the snapshot so it survives
                    // the delete pass.
                    allExistingTrucks.remove(mobileInfo.getMobile());
                }
                insert.close();

                // remove mobiles that are no longer in the new list
                for (String mobNum: allExistingTrucks) {

                    // Deletes by franchisee id and mobile, inside the same transaction as the
                    // inserts.
                    db.delete(TABLE_NAME, FRANCHISEE_ID + "=? AND " + MOBILE + "=?",
                            new String[]{franchiseeId, mobNum});

                }
                // Without this mark, endTransaction rolls everything back, including inserts that
                // already ran.
                db.setTransactionSuccessful();
            }
            catch (Exception e) {
                // The failure is only logged; the caller gets no signal that the table was left
                // unchanged.
                Log.w("updateAllMobileInfo:",e);
            } finally {
                // Commits or rolls back depending on whether the success mark was set; this method
                // leaves the database open, unlike the others.
                db.endTransaction();
            }
        }
    }
}
