/*
 * Shows a non-cancelable message dialog with one OK button over the given activity. Pressing OK
 * closes it, and when the message is the token-expired error string it also logs the user out
 * through Logout. The constructor stores the message and activity, which onCreate and onClick read
 * later.
 */
package com.application.sls.slsfranchisee.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.application.sls.slsfranchisee.R;
import com.application.sls.slsfranchisee.ReusableComp.Logout;

public class CustomErrorHomeScreenDialog extends Dialog implements View.OnClickListener {

    private TextView okButton;

    private String dialogMsg;

    private Activity baseActivity;

    public CustomErrorHomeScreenDialog() {
        super(null);
    }

    /**
     * The message must be non-null, since onClick calls equals on it.
     */
    public CustomErrorHomeScreenDialog(Activity mActivity, String msg) {
        super(mActivity);
        dialogMsg = msg;
        baseActivity = mActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(false);
        setCancelable(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.custom_msg_throw_dialog);

        okButton = (TextView) findViewById(R.id.btn_ok);

        okButton.setOnClickListener(this);

        TextView dialogTextView = (TextView) findViewById(R.id.dialogText);

        dialogTextView.setText(dialogMsg);
    }

    @Override
    public void onClick(View v) {
        // The match is by exact text against the token-expired string resource, so callers must
        // build the dialog from that same resource for logout to happen.
        if(dialogMsg.equals(baseActivity.getString(R.string.err_tokenExpired))) {
            dismiss();
            Logout logout = new Logout(baseActivity);
            logout.logout();
        } else {
            dismiss();
        }
    }
}
