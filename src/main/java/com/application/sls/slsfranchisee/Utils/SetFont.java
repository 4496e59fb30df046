/*
 * Loads Roboto font files from the app's assets under fonts/ and applies them to text views, one
 * method per weight or style. Each call reads the asset again with Typeface.createFromAsset;
 * nothing is cached between calls. A missing asset file makes createFromAsset throw.
 */
package com.application.sls.slsfranchisee.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.TextView;

public class SetFont {
    private Context mContext;
    public SetFont(Context context){
        mContext = context;
    }

    public void setRobotoRegular(TextView textView){
        @SuppressLint("WrongConstant")
        Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");
        textView.setTypeface(font);
    }

    public void setRobotoMedium(TextView textView){
        @SuppressLint("WrongConstant")
        Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        textView.setTypeface(font);
    }

    public void setRobotoBlack(TextView textView){
        @SuppressLint("WrongConstant")
        Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_black.ttf");
        textView.setTypeface(font);
    }

    public void setRobotoItalic(TextView textView){
        @SuppressLint("WrongConstant")
        Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_italic.ttf");
        textView.setTypeface(font);
    }

    public void setRobotoLight(TextView textView){
        @SuppressLint("WrongConstant")
        Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_light.ttf");
        textView.setTypeface(font);
    }

    public void setRobotoLightItalic(TextView textView){
        @SuppressLint("WrongConstant")
        Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_light_italic.ttf");
        textView.setTypeface(font);
    }

    public void setRobotoBold(TextView textView){
        @SuppressLint("WrongConstant")
        Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        textView.setTypeface(font);
    }

    /**
     * Button extends TextView, so a Button argument picks this more specific overload; the result
     * is the same as the TextView version.
     */
    public void setRobotoMedium(Button button){
        @SuppressLint("WrongConstant")
        Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        button.setTypeface(font);
    }

}
