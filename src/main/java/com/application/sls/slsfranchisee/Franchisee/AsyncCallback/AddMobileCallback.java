/*
 * Handles the reply to a request that adds a mobile. On failure it shows a toast with a message
 * looked up from the reply's error code. On success it stores the mobile in the local database
 * from the request's input map, closes the popup and asks the HomeScreen to reload its fragment.
 * The constructor's input map must carry the userId, mobile and userName keys that onSuccess
 * reads.
 */
package com.application.sls.slsfranchisee.Franchisee.AsyncCallback;

import android.app.Activity;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.application.sls.slsfranchisee.Activities.HomeScreen;
import com.application.sls.slsfranchisee.Franchisee.MobileDBHandler;
import com.application.sls.slsfranchisee.LocalDatabase.DatabaseObject.MobileInfo;
import com.application.sls.slsfranchisee.R;
import com.application.sls.slsfranchisee.ReusableComp.AsyncInterface;

import java.util.Map;

public class AddMobileCallback implements AsyncInterface {
    private Activity baseActivity;
    PopupWindow popupWindow;
    Map<String,String> inputDriverMap;
    String failMsg;

    public AddMobileCallback(Activity context, PopupWindow popup, Map inputMap) {
        inputDriverMap = inputMap;
        popupWindow = popup;
        baseActivity = context;
    }
    @Override
    public void onFailure(Map<String, String> result) {
        if(result.containsKey("errorCode")){
            // The errorCode value is used as the name of a string resource. getIdentifier returns
            // 0 when no such name exists, and getText with a default then yields the network-issue
            // text.
            failMsg =
                    (String) baseActivity.getResources().getText
                            (baseActivity.getResources().getIdentifier(result.get
                                    ("errorCode"),"string",baseActivity.getPackageName()),
                                    baseActivity.getString(R.string.err_networkIssue));
        }
        else{
            failMsg = baseActivity.getString(R.string.err_networkIssue);
        }

        Toast.makeText(baseActivity, failMsg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(Map<String, String> result) {
        MobileInfo mobileInfo = new MobileInfo();
        mobileInfo.setFranchiseeId(inputDriverMap.get("userId"));
        mobileInfo.setMobile(inputDriverMap.get("mobile"));
        mobileInfo.setMobileHolder(inputDriverMap.get("userName"));

        // The row is written before the fragment reload at the end of this method. That reload
        // casts the context to HomeScreen, so the activity given must be one.
        MobileDBHandler mobileDBHandler = new MobileDBHandler(baseActivity);
        mobileDBHandler.insertNewMobile(mobileInfo);

        // The popup may be null, so it is closed only when one was given.
        if(popupWindow!=null){
            popupWindow.dismiss();
        }

        Toast addToast = Toast.makeText(baseActivity, "Mobile successfully added", Toast.LENGTH_LONG);
        addToast.show();

        ((HomeScreen)baseActivity).reloadFragment();
    }
}
