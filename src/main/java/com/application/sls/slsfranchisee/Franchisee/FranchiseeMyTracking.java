package com.application.sls.slsfranchisee.Franchisee;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.application.sls.slsfranchisee.DataHandling.CustomSharedPreferences;
import com.application.sls.slsfranchisee.Franchisee.AsyncCallback.AddMobileCallback;
import com.application.sls.slsfranchisee.Franchisee.AsyncCallback.UpdateMobileCallback;
import com.application.sls.slsfranchisee.LocalDatabase.DatabaseObject.MobileInfo;
import com.application.sls.slsfranchisee.Navigation.FirstScreenNavigations;
import com.application.sls.slsfranchisee.Navigation.RefreshData;
import com.application.sls.slsfranchisee.R;
import com.application.sls.slsfranchisee.RestApi.AsyncGetCall;
import com.application.sls.slsfranchisee.RestApi.AsyncPutCall;
import com.application.sls.slsfranchisee.ReusableComp.DisplayErrorMessage;
import com.application.sls.slsfranchisee.Utils.GlobalMethods;
import com.application.sls.slsfranchisee.Utils.ValidationCalls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Manages all user defined mobiles
 *
 */

public class FranchiseeMyTracking extends AppCompatActivity {

    /**
     * Created in onCreate; displayMyList reads through it, so it must not run before onCreate.
     */
    MobileDBHandler mobileDBHandler;
    String franchiseeId;
    String token;
    String userType;

    /**
     * Holds the most recently inflated add-mobile popup; addMobile reads the typed values from it,
     * so addMobile only works after addMobilePopup has run.
     */
    View popupView;

    /**
     * Reload the list from the local table so changes made while another activity was in front
     * show on return.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        // Diplay Mobiles on restart of activity
        displayMyList(); }

    /**
     * super is not called, so the default finish does not happen; FirstScreenNavigations picks the
     * next screen.
     */
    @Override
    public void onBackPressed(){

        //Navigate to main menu corresponding to the user type when back button is pressed
        FirstScreenNavigations firstScreenNavigations = new FirstScreenNavigations(this,null);
        firstScreenNavigations.navigate();

    }

    //on create method
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_franchisee_my_tracking);

        //Add an action bar
        Toolbar _actionBarToolbar = (Toolbar)findViewById(R.id.franchiseeMenuActionBar);
        setSupportActionBar(_actionBarToolbar);


        //Get user information from shared preference
        CustomSharedPreferences sharedPrefs = new CustomSharedPreferences(this,getString(R.string.UserInfoSharedFile));
        userType=sharedPrefs.getValue(getString(R.string.userType));
        franchiseeId=sharedPrefs.getValue(getString(R.string.userID));
        token = sharedPrefs.getValue(getString(R.string.token));

        // Set franchisee id in the top
        TextView tv = (TextView) findViewById(R.id.franchiseeID);
        tv.setText(franchiseeId);

        // Init db handler
        mobileDBHandler = new MobileDBHandler(FranchiseeMyTracking.this);

        //Check network
        boolean isNetworkConnected = GlobalMethods.isNetworkAvailable(this);

        //Get last location time from the server and update local database
        if (isNetworkConnected && savedInstanceState == null) {
            // Runs only on a fresh start with network; after a configuration change
            // savedInstanceState is non-null and the server refresh is skipped.
            boolean progressBarFlag = true;
            RefreshData refreshData = new RefreshData(this,progressBarFlag);
            refreshData.refreshMobileList();
        }

        // Call method to diplay all mobile
        displayMyList();

    }

    //Dispay the mobiles
    public void displayMyList()
    {

        // Get all mobile Info
        ArrayList<MobileInfo> mobileList;
        // Only mobiles stored under this franchisee id are listed.
        mobileList=mobileDBHandler.fetchAllMobileInfo(franchiseeId);

        // Textview in case of no mobiles registered
        TextView tvNoMobiles = (TextView) findViewById(R.id.noMobiles);
        TextView tvNumMobile = (TextView) findViewById(R.id.numMobiles);

        // In case of no mobile, inform no mobiles registered
        if(mobileList.size() == 0 )
        {
            // Empty list: show the placeholder text, hide the counter and clear the list.
            tvNoMobiles.setVisibility(View.VISIBLE);
            tvNumMobile.setVisibility(View.GONE);
            ((ListView) findViewById(R.id.myListView)).setAdapter(null);
        }
        else
        {
            tvNoMobiles.setVisibility(View.GONE);
            // The counter shows the size over a fixed 10, e.g. 3 stored mobiles read "Mobiles:
            // 3/10".
            tvNumMobile.setVisibility(View.VISIBLE);

            //Display numbers of mobile on the screen
            tvNumMobile.setText("Mobiles: "+ Integer.toString(mobileList.size()) + "/10");

            //Else, find the listview and set adapter
            ListView listView = (ListView) findViewById(R.id.myListView);
            // A new adapter is built on every call, so each redisplay rebinds the whole list.
            listView.setAdapter(new FranchiseeMyTrackingAdapter(this,
                    mobileList
            ));

            //When row is selected, launch location list activity and pass the mobile number
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // position indexes the same list given to the adapter, so the tapped row's number
                // is passed as the "Mobile" extra.
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    //Create the intent
                    Intent intent = new Intent(FranchiseeMyTracking.this, MobileLocationList.class);

                    //Pass the mobile number
                    intent.putExtra("Mobile", mobileList.get(position).getMobile());

                    // Start the activity
                    startActivity(intent);


                }
            });

        }
    }

    //Fetch all mobile info from server and update local db
    public void updateMyList(View view)
    {
        //HashMap of input data
        Map<String,String> map = new HashMap<>();

        //Create API attribute
        map.put("userId", franchiseeId);
        // Bound as a click handler, hence the View parameter. Sends userId, token and
        // api=getTrackerList; UpdateMobileCallback receives the reply.
        map.put("token", token);
        map.put("api", "getTrackerList");

        //Make callback and async get call
        UpdateMobileCallback updateMobileCallback = new UpdateMobileCallback(this, franchiseeId);
        AsyncGetCall asyncGetCall = new AsyncGetCall(updateMobileCallback, this, true);
        asyncGetCall.execute(map);

    }

    //When add icon is pressed -> Launch popup to take input and add mobile to list
    public void addMobilePopup(View view){

        // Open popup window
        // Get screen height and width
        Display display = getWindowManager().getDefaultDisplay();
        // Screen size in pixels; the popup is 40 pixels narrower than the screen, e.g. 1080 wide
        // gives 1040.
        android.graphics.Point size = new android.graphics.Point();
        display.getSize(size);
        int width = size.x;

        //Generate popup window as per layout
        int layout = R.layout.popup_add_mobile;

        // Inflate the popup layout
        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        // Kept in the field so addMobile can read the inputs; each press inflates a fresh view and
        // replaces the previous one.
        popupView = layoutInflater.inflate(layout, null);

        // Creating the PopupWindow
        final PopupWindow popupWindow = new PopupWindow(popupView, width - 40, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // A background drawable is needed for outside touches to dismiss the popup on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        // Displaying the popup in the center
        popupWindow.showAtLocation((View) view.findViewById(R.id.addMobile), Gravity.CENTER, 0, 0);

    }

    //Actal add mobile code
    public void addMobile(View view)
    {
        // Hashmap to prepare input
        Map<String,String> inputMap = new HashMap<>();

        //Get handles of mobile and mobile holder field
        EditText etMobile = (EditText) popupView.findViewById(R.id.mobile);
        // Reads from popupView, so the popup must have been opened first.
        String mobile = etMobile.getText().toString();
        EditText etMobileHolder = (EditText) popupView.findViewById(R.id.mobileHolder);
        String mobileHolder = etMobileHolder.getText().toString();

        //Prepare output textview
        TextView tvError = (TextView) popupView.findViewById(R.id.errormessage);

        //Create input : api = tracker, userId, token, mobile, mobileHolder
        inputMap.put("api", "tracker");
        inputMap.put("userId", franchiseeId);
        inputMap.put("token", token);
        inputMap.put("mobile", mobile);
        // The holder name is sent under the key userName.
        inputMap.put("userName", mobileHolder);

        //Check validity -> If fails then display appropriate message and return
        String validityStatus = checkValidity(inputMap);

        // checkValidity returns the literal "success" or an error string from resources.
        if(validityStatus.equals("success")) {

            //Make AddMobile callback
            AddMobileCallback addMobileCallback = new AddMobileCallback(FranchiseeMyTracking.this, null, inputMap);
            //Make Async call
            AsyncPutCall asyncPutCall = new AsyncPutCall(addMobileCallback, this);
                // The same map instance goes to both the callback and the call.
                asyncPutCall.execute(inputMap);

        }
        else //If failed -> Display error message
        {
            //Use the error message display class for displaying appropriate error messages
            DisplayErrorMessage displayErrorMessage = new DisplayErrorMessage(this);
            // The error text is shown inside the popup, not on the activity.
            displayErrorMessage.displayErrMsg(validityStatus,tvError);
        }

    }

    // Row deletion is not implemented
    public void deleteRowElement(View view)
    {
    }

    //Check validity of input
    private String checkValidity(Map<String, String> inputMap)
    {
        //Create ValidationCAlls
        ValidationCalls validationCalls = new ValidationCalls();

        //Loop over the fields
        for(Map.Entry<String, String> entry: inputMap.entrySet())
        {
            //Get argument Value in String
            String value=entry.getValue();

            //Get argument in String
            String arg = entry.getKey();

            // Every entry, including userId and token, must be non-empty; the first empty value
            // ends the check. HashMap order is unspecified, so with several problems which message
            // shows is not fixed.
            if(value == null || value.equals(""))
                return getString(R.string.err_emptyField);
            else if(arg.equals("mobile"))
            {
                // Only the mobile key gets a format check.
                if(!validationCalls.validateMobile(value))
                    return getString(R.string.err_notValidMobile);
            }

        }

        // Reached only when no value is empty and the mobile passes validation.
        return "success";

    }

}
