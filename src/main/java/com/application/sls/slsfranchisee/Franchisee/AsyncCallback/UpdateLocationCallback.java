/*
 * Handles the reply to a tracker-location request. On success it walks the trackerUpdates JSON
 * array and stores each mobile's locations. It records the first location's time and address as
 * that mobile's last position, starts a background cleanup of extra locations, and finally reloads
 * the HomeScreen fragment. On failure it shows the error in a home-screen dialog, and for the
 * already-updated error it also refreshes the stored local last-location time. The mobile number
 * given to the constructor is used only in that failure case; onSuccess takes each number from the
 * reply and uses the franchisee id to tag every record.
 */
package com.application.sls.slsfranchisee.Franchisee.AsyncCallback;

import android.app.Activity;

import com.application.sls.slsfranchisee.Activities.HomeScreen;
import com.application.sls.slsfranchisee.Dialog.CustomErrorHomeScreenDialog;
import com.application.sls.slsfranchisee.Franchisee.MobileDBHandler;
import com.application.sls.slsfranchisee.LocalDatabase.AsyncCalls.AsyncDeleteExtraLocations;
import com.application.sls.slsfranchisee.LocalDatabase.DatabaseHandler.MobileInfoHandler;
import com.application.sls.slsfranchisee.LocalDatabase.DatabaseObject.MobileInfo;
import com.application.sls.slsfranchisee.R;
import com.application.sls.slsfranchisee.ReusableComp.AsyncInterface;
import com.application.sls.slsfranchisee.Utils.GlobalMethods;
import com.application.sls.slsfranchisee.Utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class UpdateLocationCallback implements AsyncInterface {
    private String franchiseeId;
    private String mobileNumber;
    private Activity mContext;
    private String failMsg;

    public UpdateLocationCallback(Activity context, String frId, String mobNum){
        mContext = context;
        franchiseeId = frId;
        mobileNumber = mobNum;
    }
    @Override
    public void onFailure(Map<String, String> result) {
        if(result.containsKey("errorCode")){
            failMsg =
                    (String) mContext.getResources().getText
                            (mContext.getResources().getIdentifier(result.get
                                    ("errorCode"),"string",mContext.getPackageName()),
                                    mContext.getString(R.string.err_networkIssue));
        }
        else{
            failMsg = mContext.getString(R.string.err_networkIssue);
        }

        // The check compares resolved text, so it matches when the errorCode names that resource
        // or any string with the same text. In that case the stored record is re-read and passed
        // to updateLocalLastLocationTime, and the dialog is still shown afterwards.
        if(failMsg.equals(mContext.getString(R.string.err_locationsAlreadyUpdated))){
            MobileInfoHandler mobileInfoHandler = new MobileInfoHandler(mContext);
            MobileInfo mobileInfo = mobileInfoHandler.getMobileInfo(franchiseeId, mobileNumber);

            MobileDBHandler mobileDBHandler = new MobileDBHandler(mContext);
            mobileDBHandler.updateLocalLastLocationTime(mobileInfo);
        }

        CustomErrorHomeScreenDialog dialog = new CustomErrorHomeScreenDialog(mContext, failMsg);
        dialog.show();
    }

    @Override
    public void onSuccess(Map<String, String> result) {

        // Without the trackerUpdates key nothing is stored and the fragment is not reloaded.
        if(result.containsKey("trackerUpdates")) {
            MobileDBHandler mobileDBHandler = new MobileDBHandler(mContext);

            String JsonString = result.get("trackerUpdates");
            ArrayList<JSONObject> mobileList =
                    JsonUtils.convertJsonArrayToList(JsonString);
            for (JSONObject mobile : mobileList) {
                // This local mobileNumber hides the field, and its key comes from the db_mobile
                // string resource rather than a literal.
                String mobileNumber = (String) mobile.get(mContext.getString(R.string.db_mobile));
                JSONArray locationArray = (JSONArray) mobile.get("locationArray");
                ArrayList<JSONObject> locationList =
                        JsonUtils.convertJsonArrayToList(locationArray.toJSONString());
                mobileDBHandler.updateLocations(mobileNumber, locationList);

                // Only index 0 of a non-empty list supplies the last location. For example, with
                // entries at indexes 0 and 1, index 0's timestamp and address are used. For a
                // mobile with an empty array, no MobileInfo is built and no cleanup task starts.
                if (locationList.size() > 0) {
                    JSONObject location = locationList.get(0);
                    Long lastLocationTime =
                            GlobalMethods.stringToLong((String) location.get("timestamp"));
                    String lastLocationAddress = (String) location.get("address");
                    MobileInfo mobileInfo = new MobileInfo(mobileNumber);
                    mobileInfo.setFranchiseeId(franchiseeId);
                    mobileInfo.setLastLocationTime(lastLocationTime);
                    mobileInfo.setLastLocationAddress(lastLocationAddress);
                    mobileInfo.setLocalLastLocationTime(lastLocationTime);
                    mobileDBHandler.updateLocalLastLocationTime(mobileInfo);

                    AsyncDeleteExtraLocations asyncDeleteExtraLocations =
                            new AsyncDeleteExtraLocations(mContext);
                    // A cleanup task is started for each mobile that has locations, so a reply
                    // with three such mobiles starts three tasks.
                    asyncDeleteExtraLocations.execute();
                }
            }
            ((HomeScreen)mContext).reloadFragment();
        }
    }
}
