/*
 * Stores transporter records in a local SQLite database with a single table, and converts between
 * table rows and TransporterInfo objects. Writes go through insertNewEntry or updateEntry, which
 * both fill a ContentValues from the object's getters. Reads go through getTransporterInfo or
 * fetchAllTransporterInfo, which both build objects with createTransporterFromCursor. Every public
 * method opens its own database connection and closes it before returning, so no connection is
 * shared between calls. updateEntry calls getTransporterInfo first and then either inserts or
 * updates, so callers can use it as an upsert keyed on the franchisee and transporter pair.
 */
package com.application.sls.slsfranchisee.LocalDatabase.DatabaseHandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.application.sls.slsfranchisee.LocalDatabase.DatabaseObject.TransporterInfo;
import com.application.sls.slsfranchisee.Utils.GlobalConstants;

import java.util.ArrayList;

public class TransporterInfoHandler extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = GlobalConstants.transporterInfoDBVersion;

    // Database Name
    private static final String DATABASE_NAME = "TransporterDB";

    // TRANSPORTER DATA START
    private static final String TABLE_NAME = "TransporterInfo";
    /**
     * Column names. Their order in the CREATE TABLE statement fixes the cursor indices 0 to 17
     * that createTransporterFromCursor reads, so a new column has to be added in both places at
     * the same position.
     */
    private static final String FRANCHISEE_ID = "franchiseeID";
    private static final String TRANSPORTER_ID = "transporterID";
    private static final String TRANSPORTER_NAME = "name";
    private static final String TRANSPORTER_FATHER_NAME = "fatherName";
    private static final String TRANSPORTER_DOB = "dob";
    private static final String TRANSPORTER_MOBILE = "mobile";
    private static final String TRANSPORTER_COMPANY_NAME = "companyName";
    private static final String TRANSPORTER_COMPANY_TYPE = "companyType";
    private static final String TRANSPORTER_CIN = "cin";
    private static final String TRANSPORTER_TELEPHONE = "telephone";
    private static final String TRANSPORTER_ADDRESS_LINE1 = "addressLine1";
    private static final String TRANSPORTER_ADDRESS_LINE2 = "addressLine2";
    private static final String TRANSPORTER_CITY = "transporterCity";
    private static final String TRANSPORTER_STATE = "transporterState";
    private static final String TRANSPORTER_PINCODE = "transporterPincode";
    private static final String TRANSPORTER_NUM_TRUCKS = "transporterNumTrucks";
    /**
     * The only REAL column; every other value, including the truck count, is kept as TEXT.
     */
    private static final String TRANSPORTER_RATING = "transporterRating";
    /**
     * fetchAllTransporterInfo sorts on this text column.
     */
    private static final String TRANSPORTER_VERIFY = "transporterVerify";
    // TRANSPORTER DATA END

    public TransporterInfoHandler(Context context){
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // transporterID alone is the primary key, so one transporter ID can be stored only once,
        // whatever franchiseeID it carries. IF NOT EXISTS lets onUpgrade rerun this without
        // failing when the table is already there.
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                FRANCHISEE_ID + " TEXT" + ", " +
                TRANSPORTER_ID + " TEXT PRIMARY KEY" + ", " +
                TRANSPORTER_NAME + " TEXT" + ", " +
                TRANSPORTER_FATHER_NAME + " TEXT" + ", " +
                TRANSPORTER_DOB + " TEXT" + ", " +
                TRANSPORTER_MOBILE + " TEXT" + ", " +
                TRANSPORTER_COMPANY_NAME + " TEXT" + ", " +
                TRANSPORTER_COMPANY_TYPE + " TEXT" + ", " +
                TRANSPORTER_CIN + " TEXT" + ", " +
                TRANSPORTER_TELEPHONE + " TEXT" + ", " +
                TRANSPORTER_ADDRESS_LINE1 + " TEXT" + ", " +
                TRANSPORTER_ADDRESS_LINE2 + " TEXT" + ", " +
                TRANSPORTER_CITY + " TEXT" + ", " +
                TRANSPORTER_STATE + " TEXT" + ", " +
                TRANSPORTER_PINCODE + " TEXT" + ", " +
                TRANSPORTER_NUM_TRUCKS + " TEXT" + ", " +
                TRANSPORTER_RATING + " REAL" + ", " +
                TRANSPORTER_VERIFY + " TEXT " +
                ")";

        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is no migration: the table is dropped and rebuilt empty, so old rows are lost on
        // any version change.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);

        // Create tables again
        onCreate(db);
    }

    /**
     * Reads the cursor's current row by position rather than by column name. This holds only
     * because callers use SELECT * and the table columns follow the CREATE TABLE order. The caller
     * must already have moved the cursor onto a row.
     */
    private TransporterInfo createTransporterFromCursor(Cursor cursor) {
        TransporterInfo transporterInfo = new TransporterInfo();

        transporterInfo.setFranchiseeId(cursor.getString(0));
        transporterInfo.setTransporterId(cursor.getString(1));
        transporterInfo.setName(cursor.getString(2));
        transporterInfo.setFatherName(cursor.getString(3));
        transporterInfo.setDob(cursor.getString(4));
        transporterInfo.setMobile(cursor.getString(5));
        transporterInfo.setCompanyName(cursor.getString(6));
        transporterInfo.setCompanyType(cursor.getString(7));
        transporterInfo.setCin(cursor.getString(8));
        transporterInfo.setTelephone(cursor.getString(9));
        transporterInfo.setAddressLine1(cursor.getString(10));
        transporterInfo.setAddressLine2(cursor.getString(11));
        transporterInfo.setCity(cursor.getString(12));
        transporterInfo.setState(cursor.getString(13));
        transporterInfo.setPincode(cursor.getString(14));
        transporterInfo.setNumTrucks(cursor.getString(15));
        transporterInfo.setRating(cursor.getFloat(16));
        transporterInfo.setVerified(cursor.getString(17));

        return transporterInfo;
    }

    /**
     * A null argument is ignored. Every getter of TransporterInfo returns "" or 0.0 in place of
     * null, so unset fields are written as empty text or a zero rating, never as NULL.
     * SQLiteDatabase.insert returns -1 on a constraint failure instead of throwing, and that
     * result is discarded here. A second insert with an existing transporterID therefore leaves
     * the stored row unchanged, and the caller gets no sign of it.
     */
    public void insertNewEntry(TransporterInfo transporterInfo) {
        if (transporterInfo != null) {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put(FRANCHISEE_ID, transporterInfo.getFranchiseeId());
            values.put(TRANSPORTER_ID, transporterInfo.getTransporterId());
            values.put(TRANSPORTER_NAME, transporterInfo.getName());
            values.put(TRANSPORTER_FATHER_NAME, transporterInfo.getFatherName());
            values.put(TRANSPORTER_DOB, transporterInfo.getDob());
            values.put(TRANSPORTER_MOBILE, transporterInfo.getMobile());
            values.put(TRANSPORTER_COMPANY_NAME, transporterInfo.getCompanyName());
            values.put(TRANSPORTER_COMPANY_TYPE, transporterInfo.getCompanyType());
            values.put(TRANSPORTER_CIN, transporterInfo.getCin());
            values.put(TRANSPORTER_TELEPHONE, transporterInfo.getTelephone());
            values.put(TRANSPORTER_ADDRESS_LINE1, transporterInfo.getAddressLine1());
            values.put(TRANSPORTER_ADDRESS_LINE2, transporterInfo.getAddressLine2());
            values.put(TRANSPORTER_CITY, transporterInfo.getCity());
            values.put(TRANSPORTER_STATE, transporterInfo.getState());
            values.put(TRANSPORTER_PINCODE, transporterInfo.getPincode());
            values.put(TRANSPORTER_NUM_TRUCKS, transporterInfo.getNumTrucks());
            values.put(TRANSPORTER_RATING, transporterInfo.getRating());
            values.put(TRANSPORTER_VERIFY, transporterInfo.getVerified());

            db.insert(TABLE_NAME, null, values);
            db.close();
        }
    }

    /**
     * Looks up the row with the same franchisee and transporter IDs, updates it if found, and
     * otherwise inserts. Example: for franchisee "F1" and transporter "T1" with no matching row,
     * getTransporterInfo returns null and insertNewEntry runs. Once that row exists, the same call
     * rewrites all eighteen columns in place. A null argument does nothing.
     */
    public void updateEntry(TransporterInfo transporterInfo) {
        if (transporterInfo != null) {
            String transporterFranchiseeId = transporterInfo.getFranchiseeId();
            String transporterId = transporterInfo.getTransporterId();
            // These values are built before the lookup but used only on the update branch; the
            // insert branch builds its own from the object.
            ContentValues values = new ContentValues();

            values.put(FRANCHISEE_ID, transporterInfo.getFranchiseeId());
            values.put(TRANSPORTER_ID, transporterInfo.getTransporterId());
            values.put(TRANSPORTER_NAME, transporterInfo.getName());
            values.put(TRANSPORTER_FATHER_NAME, transporterInfo.getFatherName());
            values.put(TRANSPORTER_DOB, transporterInfo.getDob());
            values.put(TRANSPORTER_MOBILE, transporterInfo.getMobile());
            values.put(TRANSPORTER_COMPANY_NAME, transporterInfo.getCompanyName());
            values.put(TRANSPORTER_COMPANY_TYPE, transporterInfo.getCompanyType());
            values.put(TRANSPORTER_CIN, transporterInfo.getCin());
            values.put(TRANSPORTER_TELEPHONE, transporterInfo.getTelephone());
            values.put(TRANSPORTER_ADDRESS_LINE1, transporterInfo.getAddressLine1());
            values.put(TRANSPORTER_ADDRESS_LINE2, transporterInfo.getAddressLine2());
            values.put(TRANSPORTER_CITY, transporterInfo.getCity());
            values.put(TRANSPORTER_STATE, transporterInfo.getState());
            values.put(TRANSPORTER_PINCODE, transporterInfo.getPincode());
            values.put(TRANSPORTER_NUM_TRUCKS, transporterInfo.getNumTrucks());
            values.put(TRANSPORTER_RATING, transporterInfo.getRating());
            values.put(TRANSPORTER_VERIFY, transporterInfo.getVerified());

            // getTransporterInfo closes its connection before returning, which is why a new
            // writable one is opened below. The lookup matches on both IDs, so a row holding this
            // transporterID under another franchisee is not found here. The insert branch then
            // leaves that row as it was because of the primary key.
            TransporterInfo checkTransporter = getTransporterInfo(transporterFranchiseeId, transporterId);
            if (checkTransporter == null) {
                insertNewEntry(transporterInfo);
            } else {
                SQLiteDatabase db = this.getWritableDatabase();
                // Both IDs are bound as arguments, so the row changed is the one the lookup found.
                // The transporterID put into values equals the key, so the key itself does not
                // change.
                db.update(TABLE_NAME, values, TRANSPORTER_ID + " = ? AND " + FRANCHISEE_ID + " = ?",
                        new String[]{transporterId, transporterFranchiseeId});
                db.close();
            }
        }
    }

    /**
     * Returns the row whose franchisee and transporter IDs both match, or null when none does.
     * Since transporterID is the primary key, at most one row can match. The IDs are passed as
     * bind arguments, not joined into the SQL text.
     */
    public TransporterInfo getTransporterInfo(String transporterFranchiseeId, String transporterId) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME +
                " WHERE " + FRANCHISEE_ID + " = ? AND " + TRANSPORTER_ID + " = ?",
                new String[]{transporterFranchiseeId, transporterId});

        TransporterInfo transporterInfo = null;

        if (cursor.moveToFirst()) {
            transporterInfo = createTransporterFromCursor(cursor);
        }

        cursor.close();
        db.close();
        return transporterInfo;
    }

    /**
     * Returns every transporter of one franchisee, each wrapped in its own one-element list, or an
     * empty outer list when there are none. Rows are sorted by the verify text in descending
     * order, then by name ascending. For example, rows with verify "1" named "B" and "A" and a row
     * with verify "0" come out as [[A], [B], [the "0" row]].
     */
    public ArrayList<ArrayList<TransporterInfo>> fetchAllTransporterInfo(String transporterFranchiseeId) {
        ArrayList<ArrayList<TransporterInfo>> transporterInfoList = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME +
                " WHERE " + FRANCHISEE_ID + " = ? ORDER BY " + TRANSPORTER_VERIFY + " DESC, " + TRANSPORTER_NAME,
                new String[]{transporterFranchiseeId});

        if (cursor.moveToFirst()) {
            do {
                // A fresh inner list is made per row, so each element of the outer list holds
                // exactly one transporter.
                ArrayList<TransporterInfo> transporterInfoListItem = new ArrayList<>();
                TransporterInfo transporterInfo = createTransporterFromCursor(cursor);

                transporterInfoListItem.add(transporterInfo);
                transporterInfoList.add(transporterInfoListItem);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return transporterInfoList;
    }
}
