/*
 * Completes a login request for a user id. On success a token is required: the id and token are
 * saved in the user-info shared preferences, and the id is appended to a comma-separated list of
 * ids that have logged in, unless it is already there. A RefreshData run then reloads the user's
 * data. A success without a token, or with a null id, is routed to onFailure. onFailure shows an
 * error dialog whose intent points back to the Login activity.
 */
package com.application.sls.slsfranchisee.AsyncCallbacks;

import android.app.Activity;
import android.content.Intent;

import com.application.sls.slsfranchisee.DataHandling.CustomSharedPreferences;
import com.application.sls.slsfranchisee.Dialog.CustomErrorThrowDialog;
import com.application.sls.slsfranchisee.Navigation.RefreshData;
import com.application.sls.slsfranchisee.R;
import com.application.sls.slsfranchisee.ReusableComp.AsyncInterface;
import com.application.sls.slsfranchisee.ReusableComp.Login;

import java.util.Map;

/**
 * Async callback for Login User
 */
public class AsyncLoginUser implements AsyncInterface {
    String failMsg;
    String userId;
    Activity baseActivity;

    public AsyncLoginUser(Activity activity, String Id) {
        baseActivity = activity;
        userId = Id;
    }

    /**
     * Delegate on failure for the async task
     *
     * @param result The failure result
     */
    public void onFailure(Map<String, String> result) {
        if (result.containsKey("errorCode")) {
            // An errorCode that names no string resource falls back to the network-issue text.
            failMsg = (String) baseActivity.getResources().getText(baseActivity.getResources().getIdentifier(result.get("errorCode"),
                    "string", baseActivity.getPackageName()),
                    baseActivity.getString(R.string.err_networkIssue));
        }
        else failMsg = baseActivity.getString(R.string.err_networkIssue);

        Intent intent = new Intent(baseActivity, Login.class);
        // Reorder-to-front reuses an existing Login instance in the task rather than starting a
        // second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        CustomErrorThrowDialog errorDialog = new CustomErrorThrowDialog(baseActivity, failMsg, intent);
        errorDialog.show();
    }

    /**
     * Delegate on Success for the async task
     *
     * @param result Success Result
     */
    public void onSuccess(Map result) {
        String token = null;
        // The token stays null unless the result has a token key, which sends the flow to
        // onFailure below.
        if (result.containsKey("token")) {
            token = (String) result.get("token");
        }
        if (userId != null && token != null) {
            //get shared preferences and store token
            CustomSharedPreferences sharedPref = new CustomSharedPreferences(baseActivity, baseActivity.getString(R.string.UserInfoSharedFile));
            sharedPref.setValue(baseActivity.getString(R.string.userID), userId);
            sharedPref.setValue(baseActivity.getString(R.string.token), token);
            // frLoginIDs holds the ids joined by commas, with no trailing comma.
            String loginids = sharedPref.getValue(baseActivity.getString(R.string.frLoginIDs));
            if (loginids != null && loginids.length() != 0) {
                String[] loginIDs = loginids.split(",");
                // Example: stored "a,b" with userId "c" becomes "a,b,c"; userId "b" is found by
                // uniqueID and leaves the list unchanged.
                if (uniqueID(loginIDs, userId)) {
                    StringBuilder strb = new StringBuilder();
                    for (String lg: loginIDs) {
                        strb.append(lg).append(",");
                    }
                    strb.append(userId);
                    sharedPref.setValue(baseActivity.getString(R.string.frLoginIDs), strb.toString());
                }
            }
            else {
                // An absent or empty list starts with just this id.
                sharedPref.setValue(baseActivity.getString(R.string.frLoginIDs), userId);
            }
            // This runs after the id and token are written, so anything it reads from these
            // preferences sees the new values.
            RefreshData refreshUserData = new RefreshData(baseActivity, true);
            refreshUserData.refreshUserData();
        }
        else {
            // If this result has no errorCode key, the failure path shows the network-issue
            // message.
            onFailure(result);
        }
    }

    //check that the id is not yet among the stored login ids
    public boolean uniqueID(String[] IDs, String id) {
        boolean unique = true;
        for (String i: IDs) {
            if (i.equals(id)) {
                unique = false;
                break;
            }
        }
        return unique;
    }
}
