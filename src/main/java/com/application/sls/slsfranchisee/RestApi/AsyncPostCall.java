/*
 * Runs a POST request off the main thread and passes the parsed reply to an AsyncInterface. The
 * request body is either a ready JSON string or the input map converted to JSON. A progress dialog
 * covers the whole call and is dismissed after the callback runs.
 */
package com.application.sls.slsfranchisee.RestApi;

import android.content.Context;
import android.os.AsyncTask;

import com.application.sls.slsfranchisee.Dialog.ProgressCustomDialog;
import com.application.sls.slsfranchisee.ReusableComp.AsyncInterface;

import java.util.Map;

public class AsyncPostCall extends AsyncTask<Map,Void,Map>{
    Context context;
    final AsyncInterface asyncInterface;
    private ProgressCustomDialog progressDialog;


    public AsyncPostCall(AsyncInterface callback, Context ctx) {
        this.asyncInterface = callback;
        context = ctx;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = ProgressCustomDialog.show(context, "", "",false, false);
    }

    @Override
    protected Map<String, String> doInBackground(Map... params) {

        Map<String, String> userData = (Map<String, String>) params[0];
        String apiName = userData.get("api");
        Map<String, String> map;
        // With a "json" key, that string is posted as is and the map is not changed. Otherwise
        // "api" is removed and the remaining pairs are converted to a JSON object. For example,
        // {api: "getTrackerLocation", json: "{...}"} posts "{...}" to getTrackerLocation.
        if(userData.containsKey("json")){
            String jsonData = userData.get("json");
            map = new CallRestApi(context).postCall(apiName, jsonData);
        }else{
            userData.remove("api");
            map = new CallRestApi(context).postCall(apiName, userData);
        }
        return map;
    }

    @Override
    protected void onPostExecute(Map map) {
        super.onPostExecute(map);

        String status ="";
        if(map.containsKey("success")){
            status = (String)map.get("success");
        }
        // Only "success" equal to "true" goes to onSuccess; everything else, including fail maps
        // from CallRestApi, goes to onFailure.
        if(status.equals("true")){
            asyncInterface.onSuccess(map);
        }else{
            asyncInterface.onFailure(map);
        }
        progressDialog.dismiss();
    }
}
