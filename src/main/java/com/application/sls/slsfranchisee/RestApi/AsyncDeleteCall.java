/*
 * Runs a DELETE request off the main thread and reports the parsed reply to an AsyncInterface. The
 * caller passes one map whose "api" entry names the endpoint. That entry is removed and the
 * remaining pairs become query parameters. A progress dialog is shown from onPreExecute until
 * onPostExecute has dispatched the result to onSuccess or onFailure.
 */
package com.application.sls.slsfranchisee.RestApi;

import android.content.Context;
import android.os.AsyncTask;

import com.application.sls.slsfranchisee.Dialog.ProgressCustomDialog;
import com.application.sls.slsfranchisee.ReusableComp.AsyncInterface;

import java.util.Map;

public class AsyncDeleteCall extends AsyncTask<Map,Void,Map> {
    Context context = null;
    final AsyncInterface asyncInterface;
    private ProgressCustomDialog progressDialog;


    public AsyncDeleteCall(AsyncInterface callbacks, Context ctx) {
        this.asyncInterface = callbacks;
        context = ctx;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = ProgressCustomDialog.show(context, "", "",false, false);
    }

    @Override
    protected Map<String, String> doInBackground(Map... params) {

        // Only the first map is used; removing "api" also changes the caller's own map.
        Map<String, String> userData = (Map<String, String>) params[0];
        String apiName = userData.get("api");
        userData.remove("api");
        return new CallRestApi(context).deleteCall(apiName, userData);
    }

    @Override
    protected void onPostExecute(Map map) {
        super.onPostExecute(map);
        String status ="";
        if(map.containsKey("success")){
            status = (String)map.get("success");
        }
        // Only the exact string "true" under "success" means success. A missing key leaves status
        // empty and goes to onFailure, as do the fail maps built by CallRestApi.
        if(status.equals("true")){
            asyncInterface.onSuccess(map);
        }else{
            asyncInterface.onFailure(map);
        }
        progressDialog.dismiss();
    }
}
