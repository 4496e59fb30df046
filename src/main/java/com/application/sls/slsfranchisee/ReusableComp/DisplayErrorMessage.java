package com.application.sls.slsfranchisee.ReusableComp;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

/**
 * This class is used to display error message in textview to the user
 * */

public class DisplayErrorMessage {
    Activity baseActivity;

    public DisplayErrorMessage(Activity activity){
      baseActivity = activity;
    }

    /**
     * This method is used to display the error message to the user in textview
     * */
    public void displayErrMsg(String message,TextView errorMessage){
        errorMessage.setVisibility(View.VISIBLE);
        errorMessage.setText(message);
        // It is used to display fade-out animation of the Textview
        AlphaAnimation animation1 = new AlphaAnimation(1.0f, 0.0f);
        animation1.setDuration(2000);
        // Fill-after keeps the view transparent once the fade ends, instead of snapping back to
        // opaque.
        animation1.setFillAfter(true);
        animation1.setStartOffset(500);
        errorMessage.startAnimation(animation1);
        errorMessage.setVisibility(View.INVISIBLE);

    }

}
