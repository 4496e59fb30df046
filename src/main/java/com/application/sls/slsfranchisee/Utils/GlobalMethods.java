package com.application.sls.slsfranchisee.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

public class GlobalMethods {
    /**
     * Shared by all callers. SimpleDateFormat keeps parse state, so it should be used from one
     * thread at a time. It uses the default locale and time zone.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**this method is used to convert String into java.util.Date
     * */
    public static Date stringToDate(String strDate){

        Date date = null;
        try {
            if (strDate==null) return null;
            date = dateFormat.parse(strDate);
        } catch (ParseException e) {
        }

        return date;
    }

    /**this method is used to convert java.util.Date into String
     * */
    public static String dateToString(Date date){

        String strDate = null;
        try {
            if (date==null)
            {
                return null;
            }

            strDate = dateFormat.format(date);
        }catch(Exception e){}
        return strDate;
    }

    /**this method is used to convert timestamp to java.util.Date
     * */
    public static Date timeStampToDate(Long timeStamp){
        // Both null and 0 map to null, so the epoch itself can never be returned. Other values are
        // milliseconds since the epoch.
        if(timeStamp == null || timeStamp == 0){
            return null;
        }
        return new Date(timeStamp);
    }

    /** generate Unique id (used as trackerID)
     * */
    public static String generateUniqueId(){
        // A random UUID as its 36-character hyphenated string.
        UUID uuid = UUID.randomUUID();
        String randomUUIDString = uuid.toString();
        return randomUUIDString;
    }

    /**convert tracker mapping done to ensure that we can align the API with BE for field naming
     * */
    public static Map<String,String> convertTrackerMapping(Map<String,String> mobileInfo){
        for(Map.Entry<String,String> entry:GlobalConstants.trackerMapping.entrySet()){
            if(mobileInfo.containsKey(entry.getKey())){
                // Copy before removing, so the value is read while the old key still exists.
                mobileInfo.put(entry.getValue(),mobileInfo.get(entry.getKey()));
                mobileInfo.remove(entry.getKey());
            }
        }
        return mobileInfo;
    }

    /**
     * this method is used to check whether network is available or not?
     * */
    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * convert String into float
     * */
    public static Float stringToFloat(String floatValue){
        // Throws NumberFormatException on malformed text and NullPointerException on null.
        return Float.parseFloat(floatValue);
    }

    /**
     * convert float into String
     * */
    public static String floatToString(Float floatValue){
        // A null argument throws NullPointerException on unboxing.
        return Float.toString(floatValue);
    }

    /**
     * convert long to string
     * */
    public static String longToString(Long val){
        return val.toString();
    }

    /**
     * convert string into long
     * */
    public static Long stringToLong(String value){
        // Throws NumberFormatException on null or non-numeric text.
        return Long.parseLong(value);
    }

    public static void makePhoneCall(Context context,String number){
        Intent myIntent = new Intent(Intent.ACTION_CALL);
        String p = "tel:"+number;
        myIntent.setData(Uri.parse(p));
        // The call starts only when CALL_PHONE is granted and the number is non-empty. Otherwise
        // nothing happens, and no permission is requested here.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED && number != null && !number.equals("")) {
            context.startActivity(myIntent);
        }
    }

}
