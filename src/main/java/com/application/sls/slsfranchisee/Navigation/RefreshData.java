/*
 * Refreshes a logged-in user's data from the server and leads into the first screen. The user ID
 * and token are read once, when the object is built, and are attached to every request.
 * refreshUserData takes one of two paths. With no user ID it waits a second and navigates.
 * Otherwise it starts the transporter-list fetch, records it in globalAsyncTasks, and hands that
 * list to AsyncMultipleCalls, which waits until those tasks stop running and then navigates.
 * refreshMobileList and refreshLocations send standalone requests whose results go only to their
 * own callbacks.
 */
package com.application.sls.slsfranchisee.Navigation;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;

import com.application.sls.slsfranchisee.AsyncCallbacks.AsyncFetchTransporterListOnStart;
import com.application.sls.slsfranchisee.DataHandling.CustomSharedPreferences;
import com.application.sls.slsfranchisee.Franchisee.AsyncCallback.UpdateLocationCallback;
import com.application.sls.slsfranchisee.Franchisee.AsyncCallback.UpdateMobileCallback;
import com.application.sls.slsfranchisee.LocalDatabase.DatabaseHandler.MobileInfoHandler;
import com.application.sls.slsfranchisee.LocalDatabase.DatabaseObject.MobileInfo;
import com.application.sls.slsfranchisee.R;
import com.application.sls.slsfranchisee.RestApi.AsyncGetCall;
import com.application.sls.slsfranchisee.RestApi.AsyncMultipleCalls;
import com.application.sls.slsfranchisee.RestApi.AsyncPostCall;
import com.application.sls.slsfranchisee.Utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RefreshData {

    private Activity baseActivity;
    private String userId;
    private String token;
    /**
     * Passed to the transporter-list GET so the caller decides whether that fetch shows a progress
     * dialog.
     */
    private boolean mProgressBarFlag;
    /**
     * Start-up tasks that AsyncMultipleCalls watches to know when navigation may proceed.
     */
    private ArrayList<AsyncTask> globalAsyncTasks;

    public RefreshData(Activity activity,boolean progressBarFlag){
        baseActivity = activity;
        CustomSharedPreferences customSharedPreferences = new CustomSharedPreferences(baseActivity,baseActivity.getString(R.string.UserInfoSharedFile));
        userId = customSharedPreferences.getValue(baseActivity.getString(R.string.userID));
        token = customSharedPreferences.getValue(baseActivity.getString(R.string.token));
        mProgressBarFlag = progressBarFlag;
        globalAsyncTasks = new ArrayList<>();
    }

    public void refreshUserData(){
        // No user ID means no session, so no request is sent; only the delayed navigation runs.
        if(userId.equals("")){
            waitingScreen();
        }else{
            refreshTransporterList();
            AsyncMultipleCalls asyncMultipleCalls = new AsyncMultipleCalls(baseActivity);
            asyncMultipleCalls.execute(globalAsyncTasks);
        }
    }

    private void refreshTransporterList(){

        Map<String,String> inputMap = new HashMap<>();
        // The "api" entry names the endpoint; AsyncGetCall strips it and sends userId and token as
        // query parameters.
        inputMap.put("api","getTransportersInfo");
        inputMap.put("userId",userId);
        inputMap.put("token",token);

        AsyncFetchTransporterListOnStart asyncFetchTransporterList = new AsyncFetchTransporterListOnStart(baseActivity,userId);
        AsyncGetCall asyncGetCall = new AsyncGetCall(asyncFetchTransporterList,baseActivity,mProgressBarFlag);

        // The task is executed before it is added, so AsyncMultipleCalls sees it as RUNNING or
        // FINISHED and never as PENDING, which its wait loop would not hold for.
        asyncGetCall.execute(inputMap);
        globalAsyncTasks.add(asyncGetCall);
    }

    //getting the mobile numbers for the user from the server.
    public void refreshMobileList(){
        Map<String,String> map = new HashMap<>();
        map.put("userId",userId);
        map.put("token",token);
        map.put("api","getTrackerList");

        UpdateMobileCallback updateMobileCallback = new UpdateMobileCallback(baseActivity,userId);
        // This fetch always shows the progress dialog, unlike the start-up transporter fetch.
        AsyncGetCall asyncGetCall = new AsyncGetCall(updateMobileCallback,baseActivity,true);
        asyncGetCall.execute(map);
    }

    /**
     * If no MobileInfo is stored locally for this user and number, nothing is sent. Otherwise that
     * one record is wrapped in a single-element list, turned into a JSON body together with the
     * user ID and token, and posted to getTrackerLocation.
     */
    public void refreshLocations(String mobileNumber){
        MobileInfoHandler mobileInfoHandler = new MobileInfoHandler(baseActivity);
        MobileInfo mobileInfo = mobileInfoHandler.getMobileInfo(userId,mobileNumber);
        if (mobileInfo !=null) {
            ArrayList<MobileInfo> mobiles = new ArrayList<>();
            mobiles.add(mobileInfo);
            String jsonString = JsonUtils.createJSONStringForMobiles(baseActivity, mobiles, userId, token);
            Map<String,String> inputMap = new HashMap<>();
            inputMap.put("api","getTrackerLocation");
            // Because the map carries a "json" key, AsyncPostCall posts this string as the body
            // instead of converting the map.
            inputMap.put("json",jsonString);

            UpdateLocationCallback updateLocationCallback = new UpdateLocationCallback(baseActivity,userId,mobileNumber);
            AsyncPostCall asyncPostCall = new AsyncPostCall(updateLocationCallback, baseActivity);
            asyncPostCall.execute(inputMap);
        }
    }

    private void waitingScreen(){
        // Delay in milliseconds; 1000 gives one second on the current screen before moving on.
        int SPLASH_TIME_OUT = 1000;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A null intent lets FirstScreenNavigations choose login or home; finish() then
                // removes this activity once the next one has been started.
                FirstScreenNavigations navigation = new FirstScreenNavigations(baseActivity,null);
                navigation.navigate();
                baseActivity.finish();
            }
        }, SPLASH_TIME_OUT);
    }
}
