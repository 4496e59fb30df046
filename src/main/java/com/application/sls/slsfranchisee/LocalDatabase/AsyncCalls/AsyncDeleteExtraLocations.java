/*
 * Runs MobileDBHandler.deleteExtraLocations on a background thread, building a new handler from
 * the stored activity each time the task executes.
 */
package com.application.sls.slsfranchisee.LocalDatabase.AsyncCalls;

import android.app.Activity;
import android.os.AsyncTask;

import com.application.sls.slsfranchisee.Franchisee.MobileDBHandler;

public class AsyncDeleteExtraLocations extends AsyncTask<Void, Void, Void> {
    private Activity baseActivity;

    public AsyncDeleteExtraLocations(Activity activity) {
        baseActivity = activity;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        MobileDBHandler mobileDBHandler = new MobileDBHandler(baseActivity);
        mobileDBHandler.deleteExtraLocations();
        return null;
    }
}
