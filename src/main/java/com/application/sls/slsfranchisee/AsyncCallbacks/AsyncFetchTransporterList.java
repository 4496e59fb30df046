/*
 * Handles the response to a transporter-list request made from the home screen. On success the
 * Transporters value is parsed as a JSON array, and each element becomes a string map stored as a
 * TransporterInfo tagged with the franchisee id given at construction. The home screen fragment is
 * then reloaded so it reads the new rows. Failures become a localized message shown in a
 * home-screen error dialog. The activity passed in must be a HomeScreen, because the success path
 * casts it.
 */
package com.application.sls.slsfranchisee.AsyncCallbacks;

import android.app.Activity;

import com.application.sls.slsfranchisee.Activities.HomeScreen;
import com.application.sls.slsfranchisee.Dialog.CustomErrorHomeScreenDialog;
import com.application.sls.slsfranchisee.Franchisee.FranchiseeDBHandler;
import com.application.sls.slsfranchisee.LocalDatabase.DatabaseObject.TransporterInfo;
import com.application.sls.slsfranchisee.R;
import com.application.sls.slsfranchisee.ReusableComp.AsyncInterface;
import com.application.sls.slsfranchisee.Utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.simple.JSONObject;

/**
 * Async Callback for fetching transporter list on the home screen
 */

public class AsyncFetchTransporterList implements AsyncInterface {
    String failMsg;
    Activity baseActivity;
    String franchiseeId;

    public AsyncFetchTransporterList(Activity activity, String Id) {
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
            // An errorCode with no matching string resource falls back to the network-issue text.
            failMsg = (String) baseActivity.getResources().getText(baseActivity.getResources().getIdentifier(result.get("errorCode"),
                    "string", baseActivity.getPackageName()),
                    baseActivity.getString(R.string.err_networkIssue));
        }
        else failMsg = baseActivity.getString(R.string.err_networkIssue);

        CustomErrorHomeScreenDialog errorDialog = new CustomErrorHomeScreenDialog(baseActivity, failMsg);
        errorDialog.show();
    }

    /**
     * Delegate on Success for the async task
     *
     * @param result Success Result
     */

    public void onSuccess(Map<String, String> result) {
        // A success result without Transporters writes nothing and does not reload the view.
        if (result.containsKey("Transporters")) {
            String transporterJsonList = result.get("Transporters");
            ArrayList<JSONObject> transporterList = JsonUtils.convertJsonArrayToList(transporterJsonList);
            FranchiseeDBHandler franchiseeDBHandler = new FranchiseeDBHandler(baseActivity);

            // Rows are added one at a time in array order; an empty array adds none but still
            // triggers the reload.
            for (int i = 0; i < transporterList.size(); i++) {
                Map<String, String> transporterInfoMap = JsonUtils.convertJsonObjectToMap(transporterList.get(i));
                TransporterInfo transporterInfo = new TransporterInfo(franchiseeId, transporterInfoMap);
                franchiseeDBHandler.addTransporterToTable(transporterInfo);
            }

            // The reload runs after every row is inserted, so the fragment sees the full list; the
            // cast throws ClassCastException if the activity is not a HomeScreen.
            HomeScreen homeScreen = (HomeScreen)baseActivity;
            homeScreen.reloadFragment();
        }
    }
}
