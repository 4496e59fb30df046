/*
 * Handles the outcome of a change-password request made from a popup. On failure the server's
 * errorCode is looked up as a string resource name and shown in a home-screen error dialog, and
 * the popup stays open. On success a confirmation dialog is shown and only then is the popup
 * dismissed.
 */
package com.application.sls.slsfranchisee.AsyncCallbacks;

import android.app.Activity;
import android.widget.PopupWindow;

import com.application.sls.slsfranchisee.Dialog.CustomErrorHomeScreenDialog;
import com.application.sls.slsfranchisee.Dialog.CustomShowMessageHomeScreenDialog;
import com.application.sls.slsfranchisee.R;
import com.application.sls.slsfranchisee.ReusableComp.AsyncInterface;

import java.util.Map;

/**
 * Async Callback for change password request
 */

public class AsyncChangePasswordCallback implements AsyncInterface {
    String failMsg;
    Activity mContext;
    PopupWindow mPopupWindow;

    public AsyncChangePasswordCallback(Activity context, PopupWindow changePasswordPopup) {
        mContext = context;
        mPopupWindow = changePasswordPopup;
    }

    /**
     * Delegate on failure for the async task
     *
     * @param result The failure result
     */
    public void onFailure(Map<String, String> result) {
        if (result.containsKey("errorCode")) {
            // getIdentifier returns 0 when no string resource has the errorCode's name, and
            // getText then returns the given default, so an unknown code shows the same
            // network-issue message as a missing errorCode.
            failMsg = (String) mContext.getResources().getText(mContext.getResources().getIdentifier(result.get("errorCode"),
                    "string", mContext.getPackageName()),
                    mContext.getString(R.string.err_networkIssue));
        }
        else failMsg = mContext.getString(R.string.err_networkIssue);

        CustomErrorHomeScreenDialog errorDialog = new CustomErrorHomeScreenDialog(mContext, failMsg);
        errorDialog.show();
    }

    /**
     * Delegate on Success for the async task
     *
     * @param result Success Result
     */

    public void onSuccess(Map result) {
        String successMsg = mContext.getString(R.string.passwordChanged);
        CustomShowMessageHomeScreenDialog successDialog = new CustomShowMessageHomeScreenDialog(mContext, successMsg);
        successDialog.show();
        // The popup is dismissed only on this path; a failure leaves it open.
        mPopupWindow.dismiss();
    }
}
