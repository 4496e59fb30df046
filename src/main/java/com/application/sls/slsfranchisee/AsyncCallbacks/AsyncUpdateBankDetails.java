/*
 * Handles the result of a bank-details update submitted from a popup. The callback keeps the
 * request's input map, because the success path does not read the response. On success the popup
 * is dismissed and a toast confirms the change. The account number and IFSC from the input map are
 * then written to the local franchisee record for that map's user id, and the home screen fragment
 * is reloaded. On failure the popup stays open and a home-screen error dialog is shown.
 */
package com.application.sls.slsfranchisee.AsyncCallbacks;

import android.app.Activity;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.application.sls.slsfranchisee.Activities.HomeScreen;
import com.application.sls.slsfranchisee.Dialog.CustomErrorHomeScreenDialog;
import com.application.sls.slsfranchisee.Franchisee.FranchiseeDBHandler;
import com.application.sls.slsfranchisee.LocalDatabase.DatabaseObject.FranchiseeInfo;
import com.application.sls.slsfranchisee.R;
import com.application.sls.slsfranchisee.ReusableComp.AsyncInterface;

import java.util.Map;

/**
 * Async callback for updating bank details
 */

public class AsyncUpdateBankDetails implements AsyncInterface {
    String failMsg;
    Activity baseActivity;
    PopupWindow mPopupWindow;
    /**
     * Read with the values of the db_userId, db_accountNumber and db_ifsc string resources as
     * keys, so the caller must have filled it with those same keys.
     */
    Map<String, String> inputMap;

    public AsyncUpdateBankDetails(Activity activity, PopupWindow popupWindow, Map<String, String> inputMapIn) {
        baseActivity = activity;
        mPopupWindow = popupWindow;
        inputMap = inputMapIn;
    }

    /**
     * Delegate on failure for the async task
     *
     * @param result The failure result
     */
    public void onFailure(Map<String, String> result) {
        if (result.containsKey("errorCode")) {
            // An errorCode with no string resource of that name gives the network-issue default.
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

    public void onSuccess(Map result) {
        mPopupWindow.dismiss();
        String successMsg = baseActivity.getString(R.string.bankDetailsChanged);
        Toast successToast = Toast.makeText(baseActivity, successMsg, Toast.LENGTH_LONG);
        successToast.show();
        // A new FranchiseeInfo is built from the submitted values, not from the server response,
        // so the local record mirrors what was sent; only id, account number and IFSC are set on
        // it.
        FranchiseeInfo franchiseeInfo = new FranchiseeInfo(inputMap.get(baseActivity.getString(R.string.db_userId)));
        franchiseeInfo.setAccountNo(inputMap.get(baseActivity.getString(R.string.db_accountNumber)));
        franchiseeInfo.setIFSC(inputMap.get(baseActivity.getString(R.string.db_ifsc)));
        FranchiseeDBHandler franchiseeDBHandler = new FranchiseeDBHandler(baseActivity);
        franchiseeDBHandler.updateBankDetails(franchiseeInfo);
        // The reload follows the database update so the fragment shows the new details; the cast
        // requires the activity to be a HomeScreen.
        HomeScreen homeScreen = (HomeScreen)baseActivity;
        homeScreen.reloadFragment();
    }
}
