/*
 * Handles the transporter-list response fetched on start and stores each transporter under the
 * franchisee id given at construction. It refreshes no view after storing and reports failures
 * with a long toast instead of a dialog. It only needs an Activity for resources, the database
 * handler and the toast.
 */
package com.application.sls.slsfranchisee.AsyncCallbacks;

import android.app.Activity;
import android.widget.Toast;

import com.application.sls.slsfranchisee.Franchisee.FranchiseeDBHandler;
import com.application.sls.slsfranchisee.LocalDatabase.DatabaseObject.TransporterInfo;
import com.application.sls.slsfranchisee.R;
import com.application.sls.slsfranchisee.ReusableComp.AsyncInterface;
import com.application.sls.slsfranchisee.Utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.simple.JSONObject;

/**
 * Async Callback for fetching transporter list on start
 */

public class AsyncFetchTransporterListOnStart implements AsyncInterface {
    String failMsg;
    Activity baseActivity;
    String franchiseeId;

    public AsyncFetchTransporterListOnStart(Activity activity, String Id) {
        baseActivity = activity;
        franchiseeId = Id;
    }

    /**
     * Delegate on failure for the async task
     *
     * @param result The failure result
     */
    public void onFailure(Map<String, String> result) {
        if (result.containsKey("errorCode")) {
            // getIdentifier yields 0 for an errorCode with no string resource of that name, and
            // getText then returns the network-issue default.
            failMsg = (String) baseActivity.getResources().getText(baseActivity.getResources().getIdentifier(result.get("errorCode"),
                    "string", baseActivity.getPackageName()),
                    baseActivity.getString(R.string.err_networkIssue));
        }
        else failMsg = baseActivity.getString(R.string.err_networkIssue);

        Toast transporterFetchErrorToast = Toast.makeText(baseActivity, failMsg, Toast.LENGTH_LONG);
        transporterFetchErrorToast.show();
    }

    /**
     * Delegate on Success for the async task
     *
     * @param result Success Result
     */

    public void onSuccess(Map<String, String> result) {
        // Without a Transporters key the success result is ignored entirely.
        if (result.containsKey("Transporters")) {
            String transporterJsonList = result.get("Transporters");
            ArrayList<JSONObject> transporterList = JsonUtils.convertJsonArrayToList(transporterJsonList);
            FranchiseeDBHandler franchiseeDBHandler = new FranchiseeDBHandler(baseActivity);

            // Each JSON object becomes a string map and then a TransporterInfo keyed to
            // franchiseeId; an array of three objects gives three addTransporterToTable calls, in
            // order.
            for (int i = 0; i < transporterList.size(); i++) {
                Map<String, String> transporterInfoMap = JsonUtils.convertJsonObjectToMap(transporterList.get(i));
                TransporterInfo transporterInfo = new TransporterInfo(franchiseeId, transporterInfoMap);
                franchiseeDBHandler.addTransporterToTable(transporterInfo);
            }
        }
    }
}
