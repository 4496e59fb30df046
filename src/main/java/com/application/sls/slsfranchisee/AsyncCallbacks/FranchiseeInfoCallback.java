/*
 * Parses the franchisee profile returned by the server and saves it locally. The Franchisee value
 * is a JSON object whose personalDetails, address and bankDetails members are themselves JSON.
 * Each of these is expanded into the top-level map, so FranchiseeInfo receives one flat set of
 * keys. The flat map is inserted through FranchiseeInfoHandler, and then the home screen fragment
 * is reloaded. Failures show a home-screen error dialog.
 */
package com.application.sls.slsfranchisee.AsyncCallbacks;

import android.app.Activity;

import com.application.sls.slsfranchisee.Activities.HomeScreen;
import com.application.sls.slsfranchisee.Dialog.CustomErrorHomeScreenDialog;
import com.application.sls.slsfranchisee.LocalDatabase.DatabaseHandler.FranchiseeInfoHandler;
import com.application.sls.slsfranchisee.LocalDatabase.DatabaseObject.FranchiseeInfo;
import com.application.sls.slsfranchisee.R;
import com.application.sls.slsfranchisee.ReusableComp.AsyncInterface;
import com.application.sls.slsfranchisee.Utils.JsonUtils;

import java.util.Map;

/**
 * AsyncCallback for Fetching and inserting Franchisee Info
 */

public class FranchiseeInfoCallback implements AsyncInterface {
    private Activity mContext;
    private String failMsg;

    public FranchiseeInfoCallback(Activity context) {
        mContext = context;
    }

    @Override
    public void onFailure(Map<String, String> result) {
        if (result.containsKey("errorCode")) {
            // An errorCode without a matching string resource falls back to the network-issue
            // message.
            failMsg = (String) mContext.getResources().getText(mContext.getResources().getIdentifier(result.get("errorCode"),
                    "string", mContext.getPackageName()),
                    mContext.getString(R.string.err_networkIssue));
        }
        else failMsg = mContext.getString(R.string.err_networkIssue);

        CustomErrorHomeScreenDialog errorDialog = new CustomErrorHomeScreenDialog(mContext, failMsg);
        errorDialog.show();
    }

    @Override
    public void onSuccess(Map<String, String> result) {
        //parse the result
        String jsonString = result.get("Franchisee");
        // Values in this map are strings, so each nested section is parsed again from its string
        // below.
        Map<String, String> params = JsonUtils.convertJsonStringToMap(jsonString);
        if (params.containsKey("personalDetails")) {
            Map<String, String> personalDetailsMap = JsonUtils.convertJsonStringToMap(params.get("personalDetails"));
            // Removing the section key before putAll keeps the raw JSON out of the flat map; for
            // example, {"id":"7","personalDetails":{"name":"N"}} becomes {"id":"7","name":"N"},
            // and a nested key equal to a top-level key replaces the top-level value.
            params.remove("personalDetails");
            params.putAll(personalDetailsMap);
        }

        if (params.containsKey("address")) {
            Map<String, String> addressMap = JsonUtils.convertJsonStringToMap(params.get("address"));
            params.remove("address");
            params.putAll(addressMap);
        }

        // Sections merge in the order personal details, address, bank details, so a key repeated
        // in bankDetails overrides the same key from the earlier sections.
        if (params.containsKey("bankDetails")) {
            Map<String, String> bankDetailsMap = JsonUtils.convertJsonStringToMap(params.get("bankDetails"));
            params.remove("bankDetails");
            params.putAll(bankDetailsMap);
        }
        FranchiseeInfo franchiseeInfo = new FranchiseeInfo(params);
        FranchiseeInfoHandler franchiseeInfoHandler = new FranchiseeInfoHandler(mContext);
        franchiseeInfoHandler.insertNewEntry(franchiseeInfo);
        // Runs after the insert so the fragment reads the stored profile; the cast throws if the
        // activity is not a HomeScreen.
        HomeScreen homeScreen = (HomeScreen)mContext;
        homeScreen.reloadFragment();
    }
}
