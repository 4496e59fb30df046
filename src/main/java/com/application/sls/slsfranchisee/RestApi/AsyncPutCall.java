/*
 * Runs a PUT request off the main thread and passes the parsed reply to an AsyncInterface. Like
 * the POST runner, it sends either a prepared JSON string or the remaining map pairs as JSON. A
 * progress dialog is shown in onPreExecute and dismissed after the callback has run.
 */
package com.application.sls.slsfranchisee.RestApi;

import android.content.Context;
import android.os.AsyncTask;

import com.application.sls.slsfranchisee.Dialog.ProgressCustomDialog;
import com.application.sls.slsfranchisee.ReusableComp.AsyncInterface;

import java.util.Map;

public class AsyncPutCall extends AsyncTask<Map,Void,Map>{

    Context context;
    final AsyncInterface asyncInterface;
    private ProgressCustomDialog progressDialog;


    public AsyncPutCall(AsyncInterface callback, Context ctx) {
        this.asyncInterface = callback;
        context = ctx;
        // onPreExecute replaces this instance with the dialog returned by
        // ProgressCustomDialog.show, and that later dialog is the one dismissed.
        progressDialog = new ProgressCustomDialog(context);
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
        // A "json" entry is sent verbatim as the body; without one, "api" is removed and the rest
        // of the map is encoded as JSON.
        if(userData.containsKey("json")){
            String jsonData = userData.get("json");
            map = new CallRestApi(context).putCall(apiName, jsonData);
        }else{
            userData.remove("api");
            map = new CallRestApi(context).putCall(apiName, userData);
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
        // The reply counts as successful only when "success" is exactly "true".
        if(status.equals("true")){
            asyncInterface.onSuccess(map);
        }else{
            asyncInterface.onFailure(map);
        }
        progressDialog.dismiss();
    }
}
