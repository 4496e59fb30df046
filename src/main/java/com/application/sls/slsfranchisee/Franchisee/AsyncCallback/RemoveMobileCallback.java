/*
 * Handles the reply to a request that removes a mobile. On failure it resolves the reply's
 * errorCode to a string resource, falling back to the network-issue text, toasts it and closes the
 * warning dialog. On success it deletes the mobile and its stored locations from the local
 * database, closes the dialog and reloads the HomeScreen fragment. The input map must hold the
 * userId and mobile keys.
 */
package com.application.sls.slsfranchisee.Franchisee.AsyncCallback;

import android.app.Activity;
import android.widget.Toast;

import com.application.sls.slsfranchisee.Activities.HomeScreen;
import com.application.sls.slsfranchisee.Dialog.CustomRemoveWarningDialog;
import com.application.sls.slsfranchisee.Franchisee.MobileDBHandler;
import com.application.sls.slsfranchisee.R;
import com.application.sls.slsfranchisee.ReusableComp.AsyncInterface;

import java.util.Map;

public class RemoveMobileCallback implements AsyncInterface {
    private Activity baseActivity;
    Map<String,String> inputMobileMap;
    CustomRemoveWarningDialog dialog;
    String failMsg;

    public RemoveMobileCallback(Activity context, Map inputMap, CustomRemoveWarningDialog removeDialog) {
        inputMobileMap = inputMap;
        baseActivity = context;
        dialog = removeDialog;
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

        Toast toast = Toast.makeText(baseActivity, failMsg, Toast.LENGTH_LONG);
        toast.show();

        // The dialog is dismissed on both paths, so a failed removal still closes it.
        dialog.dismiss();
    }

    @Override
    public void onSuccess(Map<String, String> result) {
        String franchiseeId = inputMobileMap.get("userId");
        String mobile = inputMobileMap.get("mobile");

        MobileDBHandler mobileDBHandler = new MobileDBHandler(baseActivity);
        // deleteMobile is keyed on franchisee and mobile, while removeLocations is keyed on the
        // mobile number alone.
        mobileDBHandler.deleteMobile(franchiseeId, mobile);
        mobileDBHandler.removeLocations(mobile);
        dialog.dismiss();
        ((HomeScreen)baseActivity).reloadFragment();
    }
}
