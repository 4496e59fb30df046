/*
 * Keeps franchisee profile and bank fields as text columns in one table of the "FranchiseeDB"
 * SQLite database. insertNewEntry writes a FranchiseeInfo as a new row, getFranchiseeInfo reads
 * the first row with a given id back through createFranchiseeFromCursor, and updateBankDetails
 * rewrites only the account number and IFSC of rows with that id. Each public method opens the
 * database, does its work and closes it again, so calls need no set-up order. Raising the version
 * constant in GlobalConstants drops the table, discarding every stored row.
 */
package com.application.sls.slsfranchisee.LocalDatabase.DatabaseHandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.application.sls.slsfranchisee.LocalDatabase.DatabaseObject.FranchiseeInfo;
import com.application.sls.slsfranchisee.Utils.GlobalConstants;

public class FranchiseeInfoHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "FranchiseeDB";
    // DB Version
    private static final int DATABASE_VERSION = GlobalConstants.franchiseeInfoDBVersion;
    // Table name
    private static final String TABLE_NAME = "FranchiseeInfo";
    // Table column names
    private static final String FRANCHISEE_ID = "franchiseeId";
    private static final String FRANCHISEE_NAME = "name";
    private static final String FRANCHISEE_FATHER_NAME = "fatherName";
    private static final String FRANCHISEE_DOB = "dob";
    private static final String FRANCHISEE_GENDER = "gender";
    private static final String FRANCHISEE_MOBILE = "mobile";
    private static final String FRANCHISEE_ADDRESS_LINE1 = "addressLine1";
    private static final String FRANCHISEE_ADDRESS_LINE2 = "addressLine2";
    private static final String FRANCHISEE_CITY = "city";
    private static final String FRANCHISEE_STATE = "state";
    private static final String FRANCHISEE_PINCODE = "pincode";
    private static final String FRANCHISEE_ACCOUNT_NUMBER = "accountNo";
    private static final String FRANCHISEE_IFSC= "IFSC";

    public FranchiseeInfoHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here fixes the indexes createFranchiseeFromCursor reads, because SELECT *
        // returns columns in declared order. The table has no primary key, so nothing stops two
        // rows from sharing a franchisee id.
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + FRANCHISEE_ID + " TEXT, "
                + FRANCHISEE_NAME + " TEXT, "
                + FRANCHISEE_FATHER_NAME + " TEXT, "
                + FRANCHISEE_DOB + " TEXT, "
                + FRANCHISEE_GENDER + " TEXT, "
                + FRANCHISEE_MOBILE + " TEXT, "
                + FRANCHISEE_ADDRESS_LINE1 + " TEXT, "
                + FRANCHISEE_ADDRESS_LINE2 + " TEXT, "
                + FRANCHISEE_CITY + " TEXT, " + FRANCHISEE_STATE + " TEXT,"
                + FRANCHISEE_PINCODE + " TEXT,"
                + FRANCHISEE_ACCOUNT_NUMBER + " TEXT,"
                + FRANCHISEE_IFSC + " TEXT" +
                " )";
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The old version is ignored: any upgrade discards all stored franchisee rows and starts
        // from an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Reads by position, 0 through 12, matching the onCreate order; adding or reordering a column
     * means changing both places together.
     */
    private FranchiseeInfo createFranchiseeFromCursor(Cursor cursor)
    {
        FranchiseeInfo franchiseeInfo = new FranchiseeInfo();
        franchiseeInfo.setFranchiseeID(cursor.getString(0));
        franchiseeInfo.setName(cursor.getString(1));
        franchiseeInfo.setFatherName(cursor.getString(2));
        franchiseeInfo.setDOB(cursor.getString(3));
        franchiseeInfo.setGender(cursor.getString(4));
        franchiseeInfo.setMobile(cursor.getString(5));
        franchiseeInfo.setAddressLine1(cursor.getString(6));
        franchiseeInfo.setAddressLine2(cursor.getString(7));
        franchiseeInfo.setCity(cursor.getString(8));
        franchiseeInfo.setState(cursor.getString(9));
        franchiseeInfo.setPincode(cursor.getString(10));
        franchiseeInfo.setAccountNo(cursor.getString(11));
        franchiseeInfo.setIFSC(cursor.getString(12));
        return franchiseeInfo;
    }

    /**
     * A null argument is silently ignored. No existing-id check is made, so calling this twice for
     * one id leaves two rows, and getFranchiseeInfo then returns whichever SQLite yields first.
     */
    public void insertNewEntry(FranchiseeInfo franchiseeInfo) {
        if (franchiseeInfo != null) {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(FRANCHISEE_ID, franchiseeInfo.getFranchiseeID());
            values.put(FRANCHISEE_NAME, franchiseeInfo.getName());
            values.put(FRANCHISEE_FATHER_NAME, franchiseeInfo.getFatherName());
            values.put(FRANCHISEE_DOB, franchiseeInfo.getDOB());
            values.put(FRANCHISEE_GENDER, franchiseeInfo.getGender());
            values.put(FRANCHISEE_MOBILE, franchiseeInfo.getMobile());
            values.put(FRANCHISEE_ADDRESS_LINE1, franchiseeInfo.getAddressLine1());
            values.put(FRANCHISEE_ADDRESS_LINE2, franchiseeInfo.getAddressLine2());
            values.put(FRANCHISEE_CITY, franchiseeInfo.getCity());
            values.put(FRANCHISEE_STATE, franchiseeInfo.getState());
            values.put(FRANCHISEE_PINCODE, franchiseeInfo.getPincode());
            values.put(FRANCHISEE_ACCOUNT_NUMBER, franchiseeInfo.getAccountNo());
            values.put(FRANCHISEE_IFSC, franchiseeInfo.getIFSC());

            db.insert(TABLE_NAME, null, values);
            db.close();
        }
    }

    /**
     * Returns null when no row has the id; with duplicate ids only the first row found is used.
     */
    public FranchiseeInfo getFranchiseeInfo(String franchiseeID)
    {
        FranchiseeInfo franchiseeInfo = null;
        SQLiteDatabase db = this.getReadableDatabase();
        // The id is bound through the ? placeholder rather than pasted into the SQL text.
        String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE " + FRANCHISEE_ID + " = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{franchiseeID});
        if (cursor.moveToFirst()) {
            franchiseeInfo = createFranchiseeFromCursor(cursor);
        }
        cursor.close();
        db.close();
        return franchiseeInfo;
    }

    /**
     * Changes only the account number and IFSC columns; the other fields in the argument are not
     * written. If no row has the id, the update matches nothing and no row is created.
     */
    public void updateBankDetails(FranchiseeInfo franchiseeInfo) {
        if (franchiseeInfo != null) {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            String franchiseeID = franchiseeInfo.getFranchiseeID();
            values.put(FRANCHISEE_ACCOUNT_NUMBER, franchiseeInfo.getAccountNo());
            values.put(FRANCHISEE_IFSC,franchiseeInfo.getIFSC());

            // updating record
            db.update(TABLE_NAME, values, FRANCHISEE_ID + "= ? ", new String[]
                    {franchiseeID});
            // Closed after the update so each call leaves no connection open, matching the other
            // methods.
            db.close();
        }
    }
}
