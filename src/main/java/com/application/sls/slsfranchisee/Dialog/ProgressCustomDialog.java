package com.application.sls.slsfranchisee.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Spinner shown while a server call runs. The Async*Call classes show it before the request and
 * dismiss it once the reply has been handled.
 */
public class ProgressCustomDialog extends Dialog {

    public ProgressCustomDialog(Context context) {
        super(context);
    }

    /**
     * Shows a spinning ProgressBar and returns the dialog; title, message and indeterminate are
     * not used.
     */
    public static ProgressCustomDialog show(Context context, CharSequence title, CharSequence message,
                                            boolean indeterminate, boolean cancelable) {
        ProgressCustomDialog dialog = new ProgressCustomDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
