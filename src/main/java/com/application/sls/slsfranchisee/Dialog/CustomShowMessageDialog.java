/*
 * Shows a non-cancelable one-button message whose OK action depends on a flag string fixed at
 * construction. The action is to navigate to the first screen, to restart the current activity
 * with its own intent, or only to close. The dialog is dismissed after the chosen action in every
 * case.
 */
package com.application.sls.slsfranchisee.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.application.sls.slsfranchisee.Navigation.FirstScreenNavigations;
import com.application.sls.slsfranchisee.R;

public class CustomShowMessageDialog extends Dialog implements View.OnClickListener {

    private TextView okButton;

    private String dialogMsg;

    private Activity baseActivity;

    private String mFlag;

    public CustomShowMessageDialog() {
        super(null);
    }

    /**
     * The flag must be non-null, since onClick calls equals on it; values other than
     * "FirstScreenNavigation" and "self" just close the dialog.
     */
    public CustomShowMessageDialog(Activity mActivity, String msg, String flag) {
        super(mActivity);
        dialogMsg = msg;
        baseActivity = mActivity;
        mFlag = flag;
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
        if(mFlag.equals("FirstScreenNavigation")) {
            FirstScreenNavigations navigation = new FirstScreenNavigations(baseActivity, null);
            navigation.navigate();
        } else if(mFlag.equals("self")) {
            // Reusing the activity's launch intent starts the same screen again with the same
            // extras.
            Intent intent = baseActivity.getIntent();
            baseActivity.startActivity(intent);
        }
        dismiss();
    }
}
