/*
 * Handles the reply that lists a franchisee's trackers. On success it turns the trackers JSON
 * array into MobileInfo objects, hands the whole list to the local database in one call, and then
 * reloads the HomeScreen fragment. On failure it resolves the errorCode to a string resource,
 * falling back to the network-issue text, and shows it in a home-screen dialog.
 */
package com.application.sls.slsfranchisee.Franchisee.AsyncCallback;

import android.app.Activity;

import com.application.sls.slsfranchisee.Activities.HomeScreen;
import com.application.sls.slsfranchisee.Dialog.CustomErrorHomeScreenDialog;
import com.application.sls.slsfranchisee.Franchisee.MobileDBHandler;
import com.application.sls.slsfranchisee.LocalDatabase.DatabaseObject.MobileInfo;
import com.application.sls.slsfranchisee.R;
import com.application.sls.slsfranchisee.ReusableComp.AsyncInterface;
import com.application.sls.slsfranchisee.Utils.GlobalMethods;
import com.application.sls.slsfranchisee.Utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.simple.JSONObject;

public class UpdateMobileCallback implements AsyncInterface {
    private Activity baseActivity;
    private String franchiseeId;
    String failMsg;
    public UpdateMobileCallback(Activity activity, String frId){
        baseActivity = activity;
        franchiseeId = frId;
    }
    @Override
    public void onFailure(Map<String, String> result) {

        if(result.containsKey("errorCode")){
            failMsg =
                    (String) baseActivity.getResources().getText
                            (baseActivity.getResources().getIdentifier(result.get
                                    ("errorCode"),"string",baseActivity.getPackageName()),
                                    baseActivity.getString(R.string.err_networkIssue));
        }
        else{
            failMsg = baseActivity.getString(R.string.err_networkIssue);
        }
        CustomErrorHomeScreenDialog dialog = new CustomErrorHomeScreenDialog(baseActivity, failMsg);
        dialog.show();
    }

    @Override
    public void onSuccess(Map<String, String> result) {

        // If the reply lacks trackers, nothing is written and no reload happens.
        if(result.containsKey("trackers")) {
            String jsonArray = result.get("trackers");
            ArrayList<MobileInfo> allMobiles = new ArrayList<MobileInfo>();
            ArrayList<JSONObject> mobiles =
                    JsonUtils.convertJsonArrayToList(jsonArray);
            MobileDBHandler mobileDBHandler = new MobileDBHandler(baseActivity);
            for (int i = 0; i < mobiles.size(); i++) {
                Map<String, String> mobileInfoMap =
                        JsonUtils.convertJsonObjectToMap(mobiles.get(i));

                // Each JSON object is flattened to a string map, and its keys pass through
                // convertTrackerMapping before the MobileInfo constructor reads them.
                mobileInfoMap = GlobalMethods.convertTrackerMapping(mobileInfoMap);
                MobileInfo mobile = new MobileInfo(baseActivity, mobileInfoMap);
                allMobiles.add(mobile);
            }
            // All mobiles are collected first and written together with the franchisee id in one
            // call. An empty trackers array still makes this call, with an empty list.
            mobileDBHandler.updateAllMobileInfo(allMobiles, franchiseeId);
            ((HomeScreen)baseActivity).reloadFragment();
        }
    }
}
