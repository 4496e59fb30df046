/*
 * Waits on a background thread until none of a given list of tasks is running, then opens the
 * first screen on the main thread. The context passed in is used to start that screen.
 */
package com.application.sls.slsfranchisee.RestApi;

import android.content.Context;
import android.os.AsyncTask;

import com.application.sls.slsfranchisee.Navigation.FirstScreenNavigations;

import java.util.ArrayList;

public class AsyncMultipleCalls extends AsyncTask<ArrayList<AsyncTask>,Void,Void>{
    Context context = null;

    public AsyncMultipleCalls(Context ctx) {
        this.context = ctx;
    }

    @Override
    protected Void doInBackground(ArrayList<AsyncTask>... params) {
        boolean flag = true;
        ArrayList<AsyncTask> globalAsyncTask = params[0];
        // The whole list is rescanned until one full pass finds no task in RUNNING; PENDING and
        // FINISHED tasks do not keep the loop going, and an empty list ends it at once.
        while(flag) {
            flag = false;
            for (AsyncTask asyncTask : globalAsyncTask) {
                if (asyncTask.getStatus() == Status.RUNNING) {
                    flag = true;
                    break;
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Runs on the main thread after the wait; a null intent makes FirstScreenNavigations pick
        // login or home from the stored user ID.
        FirstScreenNavigations firstScreenNavigations = new FirstScreenNavigations(context,null);
        firstScreenNavigations.navigate();
    }
}
