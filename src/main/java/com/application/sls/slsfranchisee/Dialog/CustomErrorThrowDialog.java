/*
 * Shows a non-cancelable one-button message over an activity. On OK it either logs out, when the
 * message is the token-expired error text, or starts the intent given at construction. The
 * message, intent and activity are held from the constructor until the click.
 */
package com.application.sls.slsfranchisee.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.application.sls.slsfranchisee.R;
import com.application.sls.slsfranchisee.ReusableComp.Logout;

public class CustomErrorThrowDialog extends Dialog implements View.OnClickListener {

    private TextView okButton;

    private String dialogMsg;

    private Intent newIntent;

    private Activity baseActivity;

    public CustomErrorThrowDialog() {
        super(null);
    }

    /**
     * For any message other than token-expired, the intent is launched as-is on OK, so it must be
     * non-null in that case.
     */
    public CustomErrorThrowDialog(Activity mActivity, String msg, Intent intent) {
        super(mActivity);
        dialogMsg = msg;
        newIntent = intent;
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
        if(dialogMsg.equals(baseActivity.getString(R.string.err_tokenExpired))) {
            dismiss();
            Logout logout = new Logout(baseActivity);
            logout.logout();
        } else {
            dismiss();
            // The dialog is dismissed first so it is closed before the next activity comes up.
            baseActivity.startActivity(newIntent);
        }
    }
}
