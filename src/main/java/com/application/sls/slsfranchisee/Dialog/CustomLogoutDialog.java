/*
 * Asks the user to confirm logging out, using a two-button layout and the logout-message string.
 * Logout runs only for the logout button, and the dialog closes after either button. Both buttons
 * share this dialog as their click listener, and onClick tells them apart by view id.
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
import com.application.sls.slsfranchisee.R;
import com.application.sls.slsfranchisee.ReusableComp.Logout;

public class CustomLogoutDialog extends Dialog implements View.OnClickListener {

    private TextView logout;

    private TextView cancel;

    private String dialogMsg;

    private Intent failIntent;

    private Activity baseActivity;

    private CustomSharedPreferences sharedPreferences;

    public CustomLogoutDialog(Activity mActivity) {
        super(mActivity);
        baseActivity = mActivity;
        // The message is fixed from resources here, so callers cannot change it.
        dialogMsg = baseActivity.getString(R.string.logoutMsg);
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

        cancel = (TextView) findViewById(R.id.btn_cancel);

        cancel.setOnClickListener(this);

        TextView dialogTextView = (TextView) findViewById(R.id.dialogText);

        dialogTextView.setText(dialogMsg);
    }

    @Override
    public void onClick(View v) {
        // Any other view, which here is the cancel button, falls through to just dismissing.
        if(v.getId() == R.id.btn_logout) {
            Logout logout = new Logout(baseActivity);
            logout.logout();
        }
        dismiss();
    }
}
