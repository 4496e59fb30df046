/*
 * Shows the stored locations of one mobile, grouped into expandable parts; the mobile's number
 * comes from the launching intent. On a fresh start with network it asks RefreshData to fetch
 * locations, but only when checkGetLocation finds the last call older than the cooldown. The list
 * is then built from the local database, and it is built again on each restart. updateLocations is
 * a view click handler that posts a getTrackerLocation request for this mobile, and
 * UpdateLocationCallback handles the reply. The franchisee id and token are read from the
 * user-info shared preferences in onCreate, before any request is built.
 */
package com.application.sls.slsfranchisee.Franchisee;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.application.sls.slsfranchisee.DataHandling.CustomSharedPreferences;
import com.application.sls.slsfranchisee.Franchisee.AsyncCallback.UpdateLocationCallback;
import com.application.sls.slsfranchisee.LocalDatabase.DatabaseHandler.MobileInfoHandler;
import com.application.sls.slsfranchisee.LocalDatabase.DatabaseObject.MobileInfo;
import com.application.sls.slsfranchisee.LocalDatabase.DatabaseObject.MobileLocation;
import com.application.sls.slsfranchisee.Navigation.RefreshData;
import com.application.sls.slsfranchisee.R;
import com.application.sls.slsfranchisee.RestApi.AsyncPostCall;
import com.application.sls.slsfranchisee.ReusableComp.AnimatedExpandableListView;
import com.application.sls.slsfranchisee.Utils.GlobalConstants;
import com.application.sls.slsfranchisee.Utils.GlobalMethods;
import com.application.sls.slsfranchisee.Utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MobileLocationList extends AppCompatActivity {

    MobileDBHandler mobileDBHandler;
    String mobileNumber=null;
    String franchiseeId = null;
    String token = null;
    private AnimatedExpandableListView listView;

    @Override
    protected void onRestart(){
        super.onRestart();
        // Rebuilds the list from the database each time the activity comes back after being
        // stopped.
        displayTruckLocationList();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_location_list);

        Toolbar actionBarToolbar = (Toolbar) findViewById(R.id.franchiseeMenuActionBar);
        setSupportActionBar(actionBarToolbar);

        Intent intent = getIntent();
        if(intent!=null){
            // The number is read from the Mobile extra. It is shown in the header and keys every
            // database query and request in this activity.
            mobileNumber = intent.getExtras().getString("Mobile");
        }

        CustomSharedPreferences sharedPreferences = new CustomSharedPreferences(this,
                getString(R.string.UserInfoSharedFile));
        franchiseeId = sharedPreferences.getValue(getString(R.string.userID));
        token = sharedPreferences.getValue(getString(R.string.token));

        mobileDBHandler = new MobileDBHandler(this);
        TextView tv = (TextView) findViewById(R.id.mobileNumber);
        tv.setText(mobileNumber);

        boolean isNetworkConnected = GlobalMethods.isNetworkAvailable(this);
        // savedInstanceState is null only on a first creation, so a recreation such as a rotation
        // does not start another fetch.
        if (savedInstanceState == null && isNetworkConnected) {
            boolean callGetLocation = checkGetLocation(mobileNumber); //Check if last get location call was more than cooldown period
            if (callGetLocation) {
                boolean progressBarFlag = true;
                RefreshData refreshData = new RefreshData(this, progressBarFlag);
                refreshData.refreshLocations(mobileNumber);
            }
        }
        // The list is drawn from the database straight away, whether or not a refresh was started.
        displayTruckLocationList();
    }

    private void displayTruckLocationList(){
        ArrayList<ArrayList<MobileLocation>> mobileLocationListInParts =
                new ArrayList<ArrayList<MobileLocation>>();

        final ArrayList<MobileLocation> mobileLocationList =
                mobileDBHandler.fetchMobileLocations(mobileNumber, GlobalConstants.numLocations);
        TextView tvNoLocations = (TextView) findViewById(R.id.noLocations);

        int listSize = mobileLocationList.size();
        // With no locations, only the placeholder text is shown and the list's adapter is cleared.
        if(listSize==0){
            tvNoLocations.setVisibility(View.VISIBLE);
            ((ExpandableListView) findViewById(R.id.locationListView)).setAdapter((ExpandableListAdapter) null);
        } else{
            tvNoLocations.setVisibility(View.GONE);
            // The outer loop steps by numLocationsPerPart. For example, 20 locations with a part
            // size of 9 give groups starting at 0, 9 and 18, with sizes 9, 9 and 2.
            for (int i=0; i< listSize; i+=GlobalConstants.numLocationsPerPart){
                ArrayList<MobileLocation> mobileLocationsPerPart = new ArrayList<MobileLocation>();
                // j<numLocationsPerPart limits a group to nine entries, and i+j<listSize stops the
                // last group early.
                for(int j=0;j<GlobalConstants.numLocationsPerPart && i+j<listSize;j+=1){
                    mobileLocationsPerPart.add(mobileLocationList.get(i+j));
                }
                mobileLocationListInParts.add(mobileLocationsPerPart);
            }

            listView = (AnimatedExpandableListView) findViewById(R.id.locationListView);
            listView.setAdapter(new MobileLocationAdapter(this, mobileLocationListInParts));
            listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    if (listView.isGroupExpanded(groupPosition)) {
                        listView.collapseGroupWithAnimation(groupPosition);
                    } else {
                        listView.expandGroupWithAnimation(groupPosition);
                    }
                    // Returning true marks the click as handled, so the list's default expand
                    // without animation does not also run.
                    return true;
                }

            });
        }
    }

    public void updateLocations(View view){
        // Nothing is sent when this mobile has no stored record.
        MobileInfo mobileInfo = mobileDBHandler.getMobileInfo(franchiseeId, mobileNumber);
        if(mobileInfo!=null) {
            ArrayList<MobileInfo> mobiles = new ArrayList<MobileInfo>();
            mobiles.add(mobileInfo);
            // The request JSON is built from a one-element list with the same builder that takes
            // many mobiles.
            String jsonString = JsonUtils.createJSONStringForMobiles(this, mobiles, franchiseeId, token);
            System.out.println(jsonString);
            Map<String, String> inputMap = new HashMap<String, String>();
            inputMap.put("api", "getTrackerLocation");
            inputMap.put("json", jsonString);

            UpdateLocationCallback updateLocationCallback =
                    new UpdateLocationCallback(this, franchiseeId, mobileNumber);
            AsyncPostCall asyncPostCall = new AsyncPostCall(updateLocationCallback, this);
            asyncPostCall.execute(inputMap);
        }
    }

    private boolean checkGetLocation(String mobileNumber){
        MobileInfoHandler mobileInfoHandler = new MobileInfoHandler(this);
        MobileInfo mobileInfo = mobileInfoHandler.getMobileInfo(franchiseeId, mobileNumber);
        // With no stored record, no fetch is made.
        if (mobileInfo == null) return false;
        // The stored value is subtracted from System.currentTimeMillis, so it must be in epoch
        // milliseconds.
        Long storedTimestamp = mobileInfo.getLocationCallIntervalTime();
        Long currentTimestamp = System.currentTimeMillis();

        Long diff = currentTimestamp - storedTimestamp;
        Long interval = GlobalConstants.fetchLocationDuration * 60 * 1000L; //13 minutes in milliseconds

        // With the interval noted above, a call stored 20 minutes ago (1,200,000 ms) passes and
        // one stored 5 minutes ago does not. A difference exactly equal to the interval also
        // returns false.
        if (diff > interval) {
            return true;
        }
        else{
            return false;
        }
    }
}
