/*
 * Shows the stored locations of one tracked mobile, grouped into collapsible parts, and starts
 * server calls to refresh them or to generate a passcode. onCreate reads the mobile number and
 * holder from the fragment arguments and the franchisee id and token from the user-info
 * preferences. These fields are then shared by the display, update and passcode methods. On first
 * creation with a network, it asks RefreshData to fetch locations, but only when the last location
 * call is older than the configured interval. onCreateView then reads the local database through
 * MobileDBHandler and fills the expandable list.
 */
package com.application.sls.slsfranchisee.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.sls.slsfranchisee.DataHandling.CustomSharedPreferences;
import com.application.sls.slsfranchisee.Franchisee.AsyncCallback.GeneratePasscodeCallback;
import com.application.sls.slsfranchisee.Franchisee.AsyncCallback.UpdateLocationCallback;
import com.application.sls.slsfranchisee.Franchisee.MobileDBHandler;
import com.application.sls.slsfranchisee.Franchisee.MobileLocationAdapter;
import com.application.sls.slsfranchisee.LocalDatabase.DatabaseHandler.MobileInfoHandler;
import com.application.sls.slsfranchisee.LocalDatabase.DatabaseObject.MobileInfo;
import com.application.sls.slsfranchisee.LocalDatabase.DatabaseObject.MobileLocation;
import com.application.sls.slsfranchisee.Navigation.RefreshData;
import com.application.sls.slsfranchisee.R;
import com.application.sls.slsfranchisee.RestApi.AsyncPostCall;
import com.application.sls.slsfranchisee.Utils.GlobalConstants;
import com.application.sls.slsfranchisee.Utils.GlobalMethods;
import com.application.sls.slsfranchisee.Utils.JsonUtils;
import com.application.sls.slsfranchisee.Utils.SetFont;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Location extends Fragment {

    //Mobile Holder's name
    private String mobileHolder = null;

    //Mobile Number of the Tracker.
    private String mobileNumber = null;

    /**
     * Read from the user-info preferences, where a missing value comes back as an empty string
     * rather than null.
     */
    private String franchiseeId= null;

    private ExpandableListView listView;

    private String token = null;

    /**
     * Created in onCreate and used by both the list display and updateLocations, so onCreate must
     * run before either.
     */
    MobileDBHandler mobileDBHandler;

    //Base Activity of the Fragment.
    private Activity baseActivity;

    //Main View of the Fragment.
    private View mainView;

    public Location() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Stored before anything else because the preferences, database handler and network check
        // below all need it.
        baseActivity = getActivity();

        //Call the onCreate of the superclass.
        super.onCreate(savedInstanceState);

        // getArguments must return a bundle here, so the fragment has to be created with arguments
        // set; missing keys fall back to empty strings.
        Bundle bundle = getArguments();

        //Fetch values from the fragment arguments and set them to the variables declared.
        mobileNumber = bundle.getString(getString(R.string.db_mobile), "");
        mobileHolder = bundle.getString(getString(R.string.db_userName), "");

        CustomSharedPreferences sharedPreferences = new CustomSharedPreferences(baseActivity, getString(R.string.UserInfoSharedFile));
        franchiseeId = sharedPreferences.getValue(getString(R.string.userID));
        token = sharedPreferences.getValue(getString(R.string.token));

        mobileDBHandler = new MobileDBHandler(baseActivity);

        boolean isNetworkConnected = GlobalMethods.isNetworkAvailable(baseActivity);

        // A non-null saved state means the fragment is being recreated, so no refresh is started
        // again after recreation such as rotation.
        if (savedInstanceState == null && isNetworkConnected) { //For get location call
            boolean callGetLocation = checkGetLocation(mobileNumber);
            if(callGetLocation) {
                boolean progressBarFlag = true;
                // The true flag is passed to RefreshData as its progress-bar setting.
                RefreshData refreshData = new RefreshData(baseActivity, progressBarFlag);
                refreshData.refreshLocations(mobileNumber);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Inflate the layout.
        mainView = inflater.inflate(R.layout.fragment_location, container, false);

        TextView mobileNumberView = (TextView) mainView.findViewById(R.id.mobileNumber);
        mobileNumberView.setText(mobileNumber);

        TextView mobileHolderView = (TextView) mainView.findViewById(R.id.mobileHolder);
        mobileHolderView.setText(" - " + mobileHolder);

        displayTruckLocationList();

        setFonts();

        return mainView;

    }

    //Method to initialize list view with the locations stored for this mobile.
    private void displayTruckLocationList() {

        ArrayList<ArrayList<MobileLocation>> mobileLocationListInParts = new ArrayList<>();

        ArrayList<MobileLocation> mobileLocationList = mobileDBHandler.fetchMobileLocations(mobileNumber, GlobalConstants.numLocations);

        TextView noLocation = (TextView) mainView.findViewById(R.id.noLocations);

        //Number of MobileLocation in the database for this mobile.
        int listSize = mobileLocationList.size();

        // With no stored locations only the placeholder text is shown, and the list view gets no
        // adapter.
        if(listSize == 0) {
            noLocation.setVisibility(View.VISIBLE);
        } else {
            noLocation.setVisibility(View.GONE);
            //Split the locations into groups of nine.
            for (int i = 0; i < listSize; i += GlobalConstants.numLocationsPerPart) {
                ArrayList<MobileLocation> mobileLocationsPerPart = new ArrayList<>();
                // The inner bound i + j < listSize stops the last group short; with parts of 9 and
                // 20 locations the groups hold 9, 9 and 2 entries.
                for (int j = 0; j < GlobalConstants.numLocationsPerPart && i + j < listSize; j++) {
                    mobileLocationsPerPart.add(mobileLocationList.get(i + j));
                }
                mobileLocationListInParts.add(mobileLocationsPerPart);
            }

            //Set the adapter for the expandable list view and pass the grouped locations.
            listView = (ExpandableListView) mainView.findViewById(R.id.locationListView);

            listView.setAdapter(new MobileLocationAdapter(baseActivity, mobileLocationListInParts));

            //Toggle the arrow icon when a group is clicked.
            listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                    // The listener runs before the group toggles. An expanded group is about to
                    // collapse and gets the expand arrow, and a collapsed one gets the collapse
                    // arrow.
                    if(listView.isGroupExpanded(groupPosition)) {
                        ((ImageView)v.findViewById(R.id.downUpArrow)).setImageResource(R.mipmap.expand_arrow);
                    } else {
                        ((ImageView)v.findViewById(R.id.downUpArrow)).setImageResource(R.mipmap.collapse_arrow);
                    }
                    // Returning false lets the list perform its own expand or collapse after the
                    // arrow is changed.
                    return false;
                }
            });
        }
    }

    /**
     * Sends a location request for this one mobile using its stored record, wrapped in a one-item
     * list for the JSON builder; when no record exists nothing is sent. UpdateLocationCallback
     * receives the franchisee id and mobile number to handle the response.
     */
    public void updateLocations() {
        MobileInfo mobileInfo = mobileDBHandler.getMobileInfo(franchiseeId, mobileNumber);
        if (mobileInfo != null) {
            ArrayList<MobileInfo> mobiles = new ArrayList<>();
            mobiles.add(mobileInfo);
            String jsonString = JsonUtils.createJSONStringForMobiles(baseActivity, mobiles, franchiseeId, token);
            Map<String, String> inputMap = new HashMap<>();
            inputMap.put("api", baseActivity.getString(R.string.api_getTrackerLocation));
            inputMap.put("json", jsonString);

            UpdateLocationCallback updateLocationCallback = new UpdateLocationCallback(baseActivity, franchiseeId, mobileNumber);
            AsyncPostCall asyncPostCall = new AsyncPostCall(updateLocationCallback, baseActivity);
            asyncPostCall.execute(inputMap);
        }
    }

    /**
     * Decides whether a fresh location fetch is due by comparing the current time with the stored
     * location-call time.
     */
    private boolean checkGetLocation(String mobileNumber) {
        MobileInfoHandler mobileInfoHandler = new MobileInfoHandler(baseActivity);
        // A mobile with no stored record gives no call, as refreshLocations would send nothing.
        MobileInfo mobileInfo = mobileInfoHandler.getMobileInfo(franchiseeId, mobileNumber);
        if (mobileInfo == null) return false;
        Long storedTimestamp = mobileInfo.getLocationCallIntervalTime();
        Long currentTimestamp = System.currentTimeMillis();
        // diff is measured against System.currentTimeMillis, so the stored time must be in
        // milliseconds too.
        Long diff = currentTimestamp - storedTimestamp;
        //13 minutes in milliseconds.
        Long interval = GlobalConstants.fetchLocationDuration * 60 * 1000L;

        // The final 1000L makes the interval a long. The comparison is strict: with a duration of
        // 13 the interval is 13 * 60 * 1000 = 780000 ms, so a diff of exactly 780000 returns false
        // and 780001 returns true.
        return (diff > interval);
    }

    /**
     * Asks the server to generate a franchisee OTP for this mobile. It sends the user id, token
     * and mobile number under keys taken from string resources, and the response goes to
     * GeneratePasscodeCallback.
     */
    public void generatePasscode() {
        HashMap<String, String> inputMap = new HashMap<>();
        inputMap.put("api", baseActivity.getString(R.string.api_generateFranchiseeOTP));
        inputMap.put(baseActivity.getString(R.string.db_userId), franchiseeId);
        inputMap.put(baseActivity.getString(R.string.db_token), token);
        inputMap.put(baseActivity.getString(R.string.db_mobile), mobileNumber);

        GeneratePasscodeCallback generatePasscodeCallback = new GeneratePasscodeCallback(baseActivity);
        AsyncPostCall asyncPostCall = new AsyncPostCall(generatePasscodeCallback, baseActivity);
        asyncPostCall.execute(inputMap);
    }

    /**
     * Must run after onCreateView has inflated mainView, since views are looked up from it.
     */
    private void setFonts() {
        SetFont setFont = new SetFont(baseActivity);

        TextView mobileNumberView = (TextView) mainView.findViewById(R.id.mobileNumber);
        setFont.setRobotoBlack(mobileNumberView);

        TextView mobileHolderView = (TextView) mainView.findViewById(R.id.mobileHolder);
        setFont.setRobotoLight(mobileHolderView);

        TextView noLocationsView = (TextView) mainView.findViewById(R.id.noLocations);
        setFont.setRobotoItalic(noLocationsView);
    }
}
