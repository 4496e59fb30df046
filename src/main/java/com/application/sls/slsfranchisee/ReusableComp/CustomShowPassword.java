/*
 * Reveals the password in an EditText while the user holds a finger on the field's right-hand
 * compound drawable and masks it again on release, by switching the field's input type from a
 * touch listener.
 */
package com.application.sls.slsfranchisee.ReusableComp;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class CustomShowPassword implements View.OnTouchListener{
    EditText etPassword;

    public CustomShowPassword(EditText etPass){
        etPassword = etPass;
    }

    // code for motion event to toggle visibility of password
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The hit test compares the raw X of the touch with the field's right edge minus the
            // width of getCompoundDrawables()[2], the right drawable, so the field needs a right
            // drawable set. Returning true consumes the event.
            if (event.getRawX() >= etPassword.getRight() - etPassword.getCompoundDrawables()[2].getBounds().width()) {
                etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                //password is now hidden
                return true;
            }
        }
        else if(event.getAction() == MotionEvent.ACTION_DOWN){
            if (event.getRawX() >= etPassword.getRight() - etPassword.getCompoundDrawables()[2].getBounds().width()) {
                etPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                //password is now visible
                return true;
            }
        }

        // Other actions, and touches left of the icon, return false so the EditText still handles
        // them itself.
        return false;
    }
}
