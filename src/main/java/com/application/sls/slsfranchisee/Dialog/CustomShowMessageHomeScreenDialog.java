/*
 * Shows a non-cancelable one-button message over the home screen; pressing OK makes the home
 * screen reload its fragment and then closes the dialog.
 */
package com.application.sls.slsfranchisee.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.application.sls.slsfranchisee.Activities.HomeScreen;
import com.application.sls.slsfranchisee.R;

public class CustomShowMessageHomeScreenDialog extends Dialog implements View.OnClickListener {

    private TextView okButton;

    private String dialogMsg;

    private Activity baseActivity;

    public CustomShowMessageHomeScreenDialog() {
        super(null);
    }

    /**
     * The activity is later cast to HomeScreen, so this dialog may only be built with a HomeScreen
     * instance, otherwise the click throws ClassCastException.
     */
    public CustomShowMessageHomeScreenDialog(Activity mActivity, String msg) {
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

    /**
     * The fragment reload is triggered before the dialog is dismissed.
     */
    @Override
    public void onClick(View v) {
        ((HomeScreen)baseActivity).reloadFragment();
        dismiss();
    }
}
