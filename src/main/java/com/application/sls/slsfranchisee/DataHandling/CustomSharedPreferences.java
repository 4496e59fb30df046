package com.application.sls.slsfranchisee.DataHandling;

import android.content.Context;
import android.content.SharedPreferences;

public class CustomSharedPreferences {

    SharedPreferences sharedPreferences;

    Context mContext;

    //Constructor to define Context and the preferences file to use.
    public CustomSharedPreferences(Context context, String fileKey) {
        this.mContext = context;
        sharedPreferences = context.getSharedPreferences(fileKey, Context.MODE_PRIVATE);
    }

    //Method to store data in SharedPreferences.
    public void setValue(String objectKey, String objectValue) {
        SharedPreferences.Editor sharedEditor = sharedPreferences.edit();

        sharedEditor.putString(objectKey, objectValue);

        // commit writes synchronously, so the value is saved before setValue returns.
        sharedEditor.commit();
    }

    //Method to get stored data from SharedPreferences.
    public String getValue(String objectKey) {
        // A missing key and a key cleared by wipeOffData both read back as "", so callers cannot
        // tell them apart.
        return sharedPreferences.getString(objectKey, "");
    }

    //Method to set an empty value for any key.
    public void wipeOffData(String objectKey) {
        SharedPreferences.Editor sharedEditor = sharedPreferences.edit();
        // The key is kept with an empty value rather than removed.
        sharedEditor.putString(objectKey, "");
        sharedEditor.commit();
    }
}
