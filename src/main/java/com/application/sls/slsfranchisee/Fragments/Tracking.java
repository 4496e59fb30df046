/*
 * Lists the mobile numbers the franchisee tracks, read from the local mobile table, and offers
 * adding them, removing them and opening a number's location. onCreate loads the user type, ID and
 * token from the user-info shared preferences; on a first creation with a network, it also asks
 * RefreshData to refresh the mobile list. onCreateView reloads the same values and builds the list
 * through displayMyList. Adding goes through addMobilePopup and then addMobile, which share the
 * popupView and popupWindow fields. A removal request comes from the list adapter through
 * deleteRowElement and goes to CustomRemoveWarningDialog, while tapping a row hands the number and
 * holder name to HomeScreen to open the location screen.
 */
package com.application.sls.slsfranchisee.Fragments;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.application.sls.slsfranchisee.Activities.HomeScreen;
import com.application.sls.slsfranchisee.DataHandling.CustomSharedPreferences;
import com.application.sls.slsfranchisee.Dialog.CustomRemoveWarningDialog;
import com.application.sls.slsfranchisee.Franchisee.AsyncCallback.AddMobileCallback;
import com.application.sls.slsfranchisee.Franchisee.AsyncCallback.UpdateMobileCallback;
import com.application.sls.slsfranchisee.Franchisee.FranchiseeMyTrackingAdapter;
import com.application.sls.slsfranchisee.Franchisee.MobileDBHandler;
import com.application.sls.slsfranchisee.LocalDatabase.DatabaseObject.MobileInfo;
import com.application.sls.slsfranchisee.Navigation.RefreshData;
import com.application.sls.slsfranchisee.R;
import com.application.sls.slsfranchisee.RestApi.AsyncGetCall;
import com.application.sls.slsfranchisee.RestApi.AsyncPutCall;
import com.application.sls.slsfranchisee.Utils.GlobalConstants;
import com.application.sls.slsfranchisee.Utils.GlobalMethods;
import com.application.sls.slsfranchisee.Utils.SetFont;
import com.application.sls.slsfranchisee.Utils.ValidationCalls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Tracking extends Fragment implements FranchiseeMyTrackingAdapter.TrackingInterface {
    private View mainView;
    private Activity baseActivity;
    View popupView;
    PopupWindow popupWindow;
    MobileDBHandler mobileDBHandler;
    String franchiseeId,userType,token;

    /**
     * Empty public constructor, which the framework uses when it re-creates the fragment.
     */
    public Tracking() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        baseActivity = getActivity();

        super.onCreate(savedInstanceState);
        CustomSharedPreferences sharedPrefs = new CustomSharedPreferences(baseActivity,
                getString(R.string.UserInfoSharedFile));
        userType = sharedPrefs.getValue(getString(R.string.userType));
        franchiseeId = sharedPrefs.getValue(getString(R.string.userID));
        token = sharedPrefs.getValue(getString(R.string.token));
        mobileDBHandler = new MobileDBHandler(baseActivity);
        boolean isNetworkConnected =  GlobalMethods.isNetworkAvailable(baseActivity);
        // savedInstanceState is null only on a first creation, so a restore does not start another
        // refresh; without a network the list shows only the rows already stored locally.
        if (isNetworkConnected && savedInstanceState == null) {
            boolean progressBarFlag = true;
            RefreshData refreshData = new RefreshData(baseActivity, progressBarFlag);
            refreshData.refreshMobileList();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_tracking, container, false);
        // The same values are read again here so that the fields are set before displayMyList
        // queries by franchiseeId.
        CustomSharedPreferences sharedPrefs = new CustomSharedPreferences(baseActivity,
                getString(R.string.UserInfoSharedFile));
        userType = sharedPrefs.getValue(getString(R.string.userType));
        franchiseeId = sharedPrefs.getValue(getString(R.string.userID));
        token = sharedPrefs.getValue(getString(R.string.token));
        mobileDBHandler = new MobileDBHandler(baseActivity);
        displayMyList();
        setFonts();
        return mainView;
    }

    public void displayMyList(){
        // Rows come from the local database for this franchisee; the list is final so the click
        // listener below can index into it.
        final ArrayList<MobileInfo>  mobileList= mobileDBHandler.fetchAllMobileInfo(franchiseeId);
        LinearLayout noUserPresent = (LinearLayout)mainView.findViewById(R.id.noUserPresent);
        LinearLayout fragmentHeader = (LinearLayout)mainView.findViewById(R.id.fragmentHeader);
        TextView tvNumMobile = (TextView)mainView.findViewById(R.id.numMobiles);
        // An empty list shows the no-user message and hides the header with the count, and no
        // adapter is set in that case.
        if(mobileList.size()==0){
            noUserPresent.setVisibility(View.VISIBLE);
            fragmentHeader.setVisibility(View.GONE);

        }
        else{
            noUserPresent.setVisibility(View.GONE);
            fragmentHeader.setVisibility(View.VISIBLE);
            // The count is shown against GlobalConstants.allowedTracking. For example, two stored
            // mobiles display " 2/3".
            String numMobiles = " "+Integer.toString(mobileList.size())+"/"+Integer.toString(GlobalConstants.allowedTracking);
            tvNumMobile.setText(numMobiles);
            ListView listView = (ListView)mainView.findViewById(R.id.myListView);
            FranchiseeMyTrackingAdapter listAdapter = new FranchiseeMyTrackingAdapter(baseActivity,mobileList);
            // The adapter gets this fragment as its TrackingInterface, whose deleteRowElement
            // handles a row's removal.
            listAdapter.setTrackingInterface(this);
            listView.setAdapter(listAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped position indexes the captured mobileList the adapter was built
                    // from; the host must be a HomeScreen, because the bundle is passed to its
                    // loadNonDrawerFragment under the nav_location key.
                    Bundle bundle = new Bundle();
                    bundle.putString(getString(R.string.db_mobile),mobileList.get(position).getMobile());
                    bundle.putString(getString(R.string.db_userName),mobileList.get(position).getMobileHolder());
                    ((HomeScreen)baseActivity).loadNonDrawerFragment(getString(R.string.nav_location),bundle);
                }
            });
        }
    }

    //Requests the recent tracker list from the server
    public void updateMyList(){

        Map<String, String> map = new HashMap<>();
        map.put("userId", franchiseeId);
        map.put("token",token);
        map.put("api", "getTrackerList");

        // Unlike addMobile, this request is not validated, so an empty stored ID or token is sent
        // as it is.
        UpdateMobileCallback updateMobileCallback = new UpdateMobileCallback(baseActivity, franchiseeId);
        AsyncGetCall asyncGetCall = new AsyncGetCall(updateMobileCallback,baseActivity,true);
        asyncGetCall.execute(map);
    }

    public void addMobilePopup(){
        Display display = baseActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The popup is the display width less 40 pixels, so a 720-pixel display gives a 680-pixel
        // popup.
        int width = size.x;
        LayoutInflater layoutInflater
                = (LayoutInflater) baseActivity.getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call replaces popupView, and addMobile reads its fields from whichever popup was
        // built last.
        popupView = layoutInflater.inflate(R.layout.popup_add_mobile, null);

        TextView addMobileTV = (TextView) popupView.findViewById(R.id.addMobilePopup);
        addMobileTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addMobile(view);
            }
        });
        TextView cancel=(TextView)popupView.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow = new PopupWindow(popupView,width-40,ActionBar.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Outside touches do not close this popup; the cancel button does.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // The noMobiles view only supplies the window token; the popup is centred on screen with
        // no offset.
        popupWindow.showAtLocation((View) mainView.findViewById(R.id.noMobiles), Gravity.CENTER,0,0);

    }

    public void addMobile(View view){
        Map<String, String> inputMap = new HashMap<>();

        // Both inputs come from the popup built by addMobilePopup, which must have run first.
        EditText mobileField = (EditText) popupView.findViewById(R.id.mobile);
        String mobile = mobileField.getText().toString();

        EditText mobileHolderField = (EditText)popupView.findViewById(R.id.mobileHolder);
        String mobileHolder = mobileHolderField.getText().toString();

        inputMap.put("api", "tracker");
        inputMap.put("userId", franchiseeId);
        inputMap.put("token", token);
        inputMap.put("mobile", mobile);
        inputMap.put("userName", mobileHolder);

        // checkValidity sees all five entries, so an empty stored user ID or token fails here with
        // the empty-field message, just as an empty input does.
        String validityStatus = checkValidity(inputMap);
        if(validityStatus.equals("success")){
            // On success the popup and map go to the callback and the map is sent as a PUT; on
            // failure a toast shows the message and the popup stays open.
            AddMobileCallback addMobileCallback = new AddMobileCallback(baseActivity,popupWindow,inputMap);
            AsyncPutCall asyncPutCall = new AsyncPutCall(addMobileCallback,baseActivity);
            asyncPutCall.execute(inputMap);

        }else{
            Toast toast = Toast.makeText(baseActivity,validityStatus,Toast.LENGTH_SHORT);
            toast.show();
        }
    }


    @Override
    public void deleteRowElement(View tv) {
        Map<String, String> map = new HashMap<>();
        // The passed view is the row; its deleteRow icon carries that row's mobile number as a
        // String tag.
        String mobile = (String) ((ImageView) tv.findViewById(R.id.deleteRow)).getTag();

        map.put("mobile", mobile);
        map.put("userId",franchiseeId);
        map.put("token", token);
        map.put("api","tracker");

        // Nothing is sent here: the map, with the same "tracker" api name as addMobile, and the
        // activity's current intent go to the warning dialog shown below.
        Intent failIntent = baseActivity.getIntent();
        CustomRemoveWarningDialog dialog = new CustomRemoveWarningDialog(baseActivity, failIntent, map);
        dialog.show();
    }

    /**
     * Returns the first failure met: a null or empty value gives err_emptyField, and a non-empty
     * "mobile" that fails validateMobile gives err_notValidMobile; otherwise it returns "success".
     * For example, an empty mobile gives the empty-field message and never reaches the format
     * check. HashMap order is unspecified, so when several entries fail, which message comes back
     * is not fixed.
     */
    private String checkValidity(Map<String, String> map) {
        ValidationCalls vc = new ValidationCalls();
        Set entries = map.entrySet();
        Iterator entryIterator = entries.iterator();
        while (entryIterator.hasNext()) {
            Map.Entry mapElement = (Map.Entry) entryIterator.next();
            String value = (String) mapElement.getValue();
            String key = (String) mapElement.getKey();

            if (value == null || value.equals(""))
                return getString(R.string.err_emptyField);
            else if (key.equals("mobile")) {
                if (!vc.validateMobile(value)) {
                    return getString(R.string.err_notValidMobile);
                }
            }
        }
        return "success";
    }

    private void setFonts(){
        // noMobiles gets the italic face and the other two the regular one; the views come from
        // mainView, so this runs after inflation.
        SetFont setFont = new SetFont(baseActivity);
        TextView activeTrackingTV = (TextView)mainView.findViewById(R.id.activeTracking);
        setFont.setRobotoRegular(activeTrackingTV);
        TextView numMobilesTV = (TextView) mainView.findViewById(R.id.numMobiles);
        setFont.setRobotoRegular(numMobilesTV);
        TextView noMobilesTV = (TextView)mainView.findViewById(R.id.noMobiles);
        setFont.setRobotoItalic(noMobilesTV);
    }

}
