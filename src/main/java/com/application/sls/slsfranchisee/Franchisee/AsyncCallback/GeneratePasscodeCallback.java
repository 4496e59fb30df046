/*
 * Reports the outcome of a passcode request with a short toast. onFailure always shows the generic
 * network-issue text and ignores any error code in the reply, and onSuccess shows the
 * passcode-generated message without reading the reply map.
 */
package com.application.sls.slsfranchisee.Franchisee.AsyncCallback;

import android.app.Activity;
import android.widget.Toast;

import com.application.sls.slsfranchisee.R;
import com.application.sls.slsfranchisee.ReusableComp.AsyncInterface;

import java.util.Map;

public class GeneratePasscodeCallback implements AsyncInterface
{
    private Activity baseActivity;

    public GeneratePasscodeCallback(Activity activity)
    {
        baseActivity = activity;
    }
    @Override
    public void onFailure(Map<String, String> result) {
        Toast pinMsg;
        pinMsg= Toast.makeText(baseActivity,baseActivity.getString(R.string.err_networkIssue), Toast.LENGTH_SHORT);
        pinMsg.show();
    }

    @Override
    public void onSuccess(Map<String, String> result) {
        Toast pinMsg;
        pinMsg = Toast.makeText(baseActivity,baseActivity.getString(R.string.generatePasscodeMsg),Toast.LENGTH_SHORT);
        pinMsg.show();
    }
}
