/*
 * Handles the outcome of a forgot-password request made from a popup. On failure the errorCode is
 * resolved to a message and shown in an error dialog that carries the current activity's own
 * intent. On success a confirmation dialog is shown and the popup is dismissed.
 */
package com.application.sls.slsfranchisee.AsyncCallbacks;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import com.application.sls.slsfranchisee.Dialog.CustomErrorThrowDialog;
import com.application.sls.slsfranchisee.Dialog.CustomShowMessageDialog;
import com.application.sls.slsfranchisee.R;
import com.application.sls.slsfranchisee.ReusableComp.AsyncInterface;

import java.util.Map;

/**
 * Async Callback for Forget password Request
 */

public class AsyncForgetPasswordCallback implements AsyncInterface {
    String failMsg;
    Activity mContext;
    PopupWindow mPopupWindow;

    public AsyncForgetPasswordCallback(Activity context, PopupWindow forgetPasswordPopup) {
        mContext = context;
        mPopupWindow = forgetPasswordPopup;
    }

    /**
     * Delegate on failure for the async task
     *
     * @param result The failure result
     */
    public void onFailure(Map<String, String> result) {
        if (result.containsKey("errorCode")) {
            // An errorCode without a matching string resource, like a missing errorCode, yields
            // the network-issue message.
            failMsg = (String) mContext.getResources().getText(mContext.getResources().getIdentifier(result.get("errorCode"),
                    "string", mContext.getPackageName()),
                    mContext.getString(R.string.err_networkIssue));
        }
        else failMsg = mContext.getString(R.string.err_networkIssue);

        Intent intent = mContext.getIntent();
        // If this intent is started, FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of
        // the activity in the task forward instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        CustomErrorThrowDialog errorDialog = new CustomErrorThrowDialog(mContext, failMsg, intent);
        errorDialog.show();
    }

    /**
     * Delegate on Success for the async task
     *
     * @param result Success Result
     */
    public void onSuccess(Map result) {
        String successMsg = mContext.getString(R.string.newPasswordSend);
        CustomShowMessageDialog successDialog = new CustomShowMessageDialog(mContext, successMsg, "self");
        successDialog.show();
        mPopupWindow.dismiss();
    }
}
