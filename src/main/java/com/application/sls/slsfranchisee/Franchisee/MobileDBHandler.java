package com.application.sls.slsfranchisee.Franchisee;

import android.content.Context;

import com.application.sls.slsfranchisee.LocalDatabase.DatabaseHandler.MobileInfoHandler;
import com.application.sls.slsfranchisee.LocalDatabase.DatabaseHandler.MobileLocationHandler;
import com.application.sls.slsfranchisee.LocalDatabase.DatabaseObject.MobileInfo;
import com.application.sls.slsfranchisee.LocalDatabase.DatabaseObject.MobileLocation;
import com.application.sls.slsfranchisee.R;
import com.application.sls.slsfranchisee.Utils.GlobalMethods;

import java.util.ArrayList;

import org.json.simple.JSONObject;

/**
 * This class is intermediary db class between dat handler and franchise acties
 * Prime usage is to handle entries selectively for particular mobile
 */

public class MobileDBHandler {

    //Context for db handlers
    Context mContext=null;

    /**
     * Each method opens a new MobileInfoHandler or MobileLocationHandler with this context;
     * nothing is kept between calls.
     */
    public MobileDBHandler(Context context){

        mContext = context;
    }

    //Add a mobile to the table
    public void addMobileToTable(MobileInfo mobile)
    {
        //Add new mobiles

        //Check added mobile
        // If franchipe id is not null then
        // Insert in table
        if(mobile.getFranchiseeId() != null)
        {
            // A mobile without a franchisee id is skipped without notice; insertNewMobile below
            // inserts with no such check.
            MobileInfoHandler mobileInfoHandler = new MobileInfoHandler(mContext);
            mobileInfoHandler.insertNewEntry(mobile);
        }

    }

    //Fetch all mobile
    public ArrayList<MobileInfo> fetchAllMobileInfo(String franchiseeID){

        MobileInfoHandler mobileInfoHandler = new MobileInfoHandler(mContext);
        return mobileInfoHandler.fetchAllMobile(franchiseeID);

    }

    //Return Mobile info for given mobile
    public MobileInfo getMobileInfo(String franchiseeId, String mobile){

        MobileInfoHandler mobileInfoHandler = new MobileInfoHandler(mContext);
        return mobileInfoHandler.getMobileInfo(franchiseeId,mobile);

    }

    //Delete phone from the table
    public void deleteMobile(String franchiseeId, String mobile){

        MobileInfoHandler mobileInfoHandler = new MobileInfoHandler(mContext);
        mobileInfoHandler.removeMobile(franchiseeId,mobile);

    }

    //Insert new entry
    public void insertNewMobile(MobileInfo mobileInfo){

        MobileInfoHandler mobileInfoHandler = new MobileInfoHandler(mContext);
        mobileInfoHandler.insertNewEntry(mobileInfo);

    }

    //fetch all locations for a mobile
    public ArrayList<MobileLocation> fetchMobileLocations(String mobile, int numLocations){

        MobileLocationHandler mobileLocationHandler = new MobileLocationHandler(mContext);
        // numLocations is passed through unchanged to the location handler.
        return mobileLocationHandler.fetchMobileLocations(mobile,numLocations);

    }

    // Update mobile info
    public void updateMobileInfo(MobileInfo mobile){

        MobileInfoHandler mobileInfoHandler = new MobileInfoHandler(mContext);
        mobileInfoHandler.updateMobileInfo(mobile);
    }

    //Update all the mobile info
    public void updateAllMobileInfo(ArrayList<MobileInfo> mobileList, String franchiseeId)
    {
        MobileInfoHandler mobileInfoHandler = new MobileInfoHandler(mContext);
        // The whole list and the franchisee id are handed over in one call.
        mobileInfoHandler.updateAllMobileInfo(mobileList, franchiseeId);
    }

    // Update lastLocationTimeLocal for a mobile
    public void updateLocalLastLocationTime(MobileInfo mobileInfo)
    {
        MobileInfoHandler mobileInfoHandler = new MobileInfoHandler(mContext);
        mobileInfoHandler.updateLocalLastLocationTime(mobileInfo);
    }

    //Update location list
    public void updateLocations(String mobile, ArrayList<JSONObject> locationList)
    {
        //Array list for mobile Location entries
        ArrayList<MobileLocation> mobileLocationList = new ArrayList<>();

        //Loop over all location entries of mobile
        for(JSONObject locationItem: locationList) {
            //Create new mobile Location item
            MobileLocation mobileLocation = new MobileLocation(mobile);

            //check flag
            boolean insertLocation = true;

            //List of Strings of name of timeStampJson and address in Json
            String attrList[] = {mContext.getString(R.string.db_timestamp), mContext.getString(R.string.db_address)};

            //Create array for attrValue store as string
            String attrValue[] = new String[attrList.length];

            //Loop over two attribute : timStamp and address -> Checkif it has both
            for(int i = 0;i<attrList.length;i++)
            {
                //Check for attrList
                if(locationItem.containsKey(attrList[i]))
                {
                    //If contains then get attrList in string
                    attrValue[i] = (String) locationItem.get(attrList[i]);
                }
                //Else not case
                else
                {
                    // An item lacking either the timestamp or the address key is skipped whole;
                    // the first missing key ends the check.
                    insertLocation = false;
                    break;
                }
            }

            //If timestamp and address both present
            if(insertLocation) {

                //Set timestamp and address for mobileLocation
                mobileLocation.setTimeStamp(GlobalMethods.stringToLong(attrValue[0]));
                // attrValue[0] is the timestamp and attrValue[1] the address, matching attrList
                // order; the timestamp string is converted with stringToLong.
                mobileLocation.setAddress(attrValue[1]);

                //Add to the list
                mobileLocationList.add(mobileLocation);
            }
        }

        //Save new entries in local db
        MobileLocationHandler mobileLocationHandler = new MobileLocationHandler(mContext);
        // All parsed locations are inserted in one call, which also happens when none were parsed.
        mobileLocationHandler.insertNewEntries(mobileLocationList);

    }
    
    //Remove locations of a mobile
    public void removeLocations(String mobile)
    {
        MobileLocationHandler mobileLocationHandler = new MobileLocationHandler(mContext);
        mobileLocationHandler.removeLocations(mobile);
    }

    //Delete extra locations
    public void deleteExtraLocations()
    {
        MobileLocationHandler mobileLocationHandler = new MobileLocationHandler(mContext);
        mobileLocationHandler.deleteExtraLocations();
    }

}
