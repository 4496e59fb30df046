/*
 * Confirms removal of a mobile. On Remove it sends an asynchronous delete with the given map and
 * hands RemoveMobileCallback a reference to this dialog; on cancel it returns to the fallback
 * activity and closes. It reuses the logout dialog layout and relabels the first button, and the
 * map passed in serves both as the callback's data and as the request input.
 */
package com.application.sls.slsfranchisee.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.application.sls.slsfranchisee.DataHandling.CustomSharedPreferences;
import com.application.sls.slsfranchisee.Franchisee.AsyncCallback.RemoveMobileCallback;
import com.application.sls.slsfranchisee.R;
import com.application.sls.slsfranchisee.RestApi.AsyncDeleteCall;

import java.util.Map;

public class CustomRemoveWarningDialog extends Dialog implements View.OnClickListener {

    private TextView logout;

    private TextView cancel;

    private String dialogMsg;

    private Intent failIntent;

    private Activity baseActivity;

    private CustomSharedPreferences sharedPreferences;

    private Map<String, String> inputMap;

    public CustomRemoveWarningDialog(Activity mActivity, Intent fIntent, Map<String, String> map) {
        super(mActivity);
        failIntent = fIntent;
        // setFlags replaces any flags already on the caller's intent, so an existing instance of
        // the target activity is brought to the front instead of a new one being stacked.
        failIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        baseActivity = mActivity;
        inputMap = map;
        dialogMsg = baseActivity.getString(R.string.removeWarning);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(false);
        setCancelable(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.custom_logout_dialog);

        logout = (TextView) findViewById(R.id.btn_logout);

        logout.setOnClickListener(this);
        // The button keeps its logout id, so onClick still matches it by R.id.btn_logout.
        logout.setText("Remove");

        cancel = (TextView) findViewById(R.id.btn_cancel);

        cancel.setOnClickListener(this);

        TextView dialogTextView = (TextView) findViewById(R.id.dialogText);

        dialogTextView.setText(dialogMsg);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_logout) {

            // The dialog is not dismissed on this path; the callback receives it as this.
            RemoveMobileCallback removeMobileCallback = new RemoveMobileCallback(baseActivity, inputMap, this);

            AsyncDeleteCall asyncDeleteCall = new AsyncDeleteCall(removeMobileCallback, baseActivity);

            asyncDeleteCall.execute(inputMap);

        } else {
            baseActivity.startActivity(failIntent);
            dismiss();
        }
    }
}
