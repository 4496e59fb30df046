/*
 * Runs a GET request off the main thread and passes the parsed reply to an AsyncInterface. The
 * "api" entry of the single input map names the endpoint. The other pairs are sent as query
 * parameters. A progress dialog is shown only when the constructor flag asks for one.
 */
package com.application.sls.slsfranchisee.RestApi;

import android.content.Context;
import android.os.AsyncTask;

import com.application.sls.slsfranchisee.Dialog.ProgressCustomDialog;
import com.application.sls.slsfranchisee.ReusableComp.AsyncInterface;

import java.util.Map;

public class AsyncGetCall extends AsyncTask<Map,Void,Map>{
    Context context = null;
    final AsyncInterface asyncInterface;
    private ProgressCustomDialog progressDialog;
    private boolean showProgressDialog;


    public AsyncGetCall(AsyncInterface callbacks, Context ctx, boolean flagProgress) {
        this.asyncInterface = callbacks;
        context = ctx;
        // When false, no dialog is created in onPreExecute, and onPostExecute skips the dismiss
        // step to match.
        showProgressDialog = flagProgress;
    }

    @Override
    protected void onPreExecute() {
        if(showProgressDialog){
           progressDialog = ProgressCustomDialog.show(context, "", "",false, false);
        }
    }

    @Override
    protected Map<String, String> doInBackground(Map... params) {

        // Only params[0] is read; removing "api" mutates the caller's map.
        Map<String, String> userData = (Map<String, String>) params[0];
        String apiName = userData.get("api");
        userData.remove("api");
        return new CallRestApi(context).getCall(apiName, userData);
    }

    @Override
    protected void onPostExecute(Map map) {
        super.onPostExecute(map);
        String status ="";
        if(map.containsKey("success")){
            status = (String)map.get("success");
        }
        // Success needs "success" to equal "true" exactly; a missing key or any other value, such
        // as "false" from a failed connection, calls onFailure.
        if(status.equals("true")){
            asyncInterface.onSuccess(map);
        }else{
            asyncInterface.onFailure(map);
        }
        if(showProgressDialog) {
            progressDialog.dismiss();
        }
    }
}
