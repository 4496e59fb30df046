/*
 * Shows the signed-in franchisee's account holder, account number and IFSC from the local
 * franchisee record, and lets the user edit the last two in a popup. refresh reads the user ID,
 * token and user type from the user-info shared preferences and loads the record into the
 * franchiseeInfo field. editBankDetails prefills the popup from that field, and updateBankDetails
 * checks the popup's inputs before posting them with the stored credentials. The popup's views are
 * held in popupView and popupWindow, so updateBankDetails and displayErrorMessage depend on
 * editBankDetails having built the popup first.
 */
package com.application.sls.slsfranchisee.Fragments.ProfileFragments;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.application.sls.slsfranchisee.AsyncCallbacks.AsyncUpdateBankDetails;
import com.application.sls.slsfranchisee.DataHandling.CustomSharedPreferences;
import com.application.sls.slsfranchisee.Franchisee.FranchiseeDBHandler;
import com.application.sls.slsfranchisee.LocalDatabase.DatabaseObject.FranchiseeInfo;
import com.application.sls.slsfranchisee.R;
import com.application.sls.slsfranchisee.RestApi.AsyncPostCall;
import com.application.sls.slsfranchisee.Utils.SetFont;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Bank extends Fragment {

    /**
     * Set in onCreate because refresh, editBankDetails and setFonts all use it as their Context,
     * and they run from onCreateView onward.
     */
    private Activity baseActivity;
    private View mainView, popupView;
    private String franchiseeID;
    private FranchiseeInfo franchiseeInfo;
    private TextView tv;
    private PopupWindow popupWindow;
    private String userType,token;
    private String updateBankDetailsAPI = "updateBankDetails";
    /**
     * Popup inputs, replaced each time editBankDetails inflates a new popup and read by
     * updateBankDetails.
     */
    private EditText et_accountNo, et_ifsc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        baseActivity = getActivity();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mainView = inflater.inflate(R.layout.fragment_profile_bank, container, false);
        // refresh must come after the inflate above because it looks up its text views inside
        // mainView.
        refresh();
        setFonts();
        ImageView updateTV = (ImageView) mainView.findViewById(R.id.updateDetails);
        updateTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editBankDetails(view);
            }
        });
        return mainView;
    }

    public void refresh() {
        // The token and user type are kept only so that updateBankDetails can send them; this
        // screen displays neither.
        CustomSharedPreferences sharedPreferences = new CustomSharedPreferences(baseActivity, getString(R.string.UserInfoSharedFile));
        franchiseeID = sharedPreferences.getValue(getString(R.string.userID));
        token = sharedPreferences.getValue(getString(R.string.token));
        userType = sharedPreferences.getValue(getString(R.string.userType));
        FranchiseeDBHandler franchiseeDBHandler = new FranchiseeDBHandler(baseActivity);
        franchiseeInfo = franchiseeDBHandler.getFranchiseeInfo(franchiseeID);
        // When no record exists for the stored user ID, the three text views keep the text the
        // layout gives them.
        if (franchiseeInfo != null) {
            tv=(TextView)mainView.findViewById(R.id.accountHolder);
            tv.setText(franchiseeInfo.getName());
            tv=(TextView)mainView.findViewById(R.id.accountNo);
            tv.setText(franchiseeInfo.getAccountNo());
            tv=(TextView)mainView.findViewById(R.id.ifsc);
            tv.setText(franchiseeInfo.getIFSC());
        }
    }

    /**
     * The popup is prefilled from the franchisee record that refresh found, and starts empty when
     * there is none yet.
     */
    public void editBankDetails(View view) {
        Display display = baseActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The popup is as wide as the display less 40 pixels, so a 1080-pixel-wide display gives a
        // 1040-pixel popup.
        int width = size.x;

        LayoutInflater layoutInflater
                = (LayoutInflater) baseActivity.getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the PopupWindow becomes its container; each call builds
        // a fresh view and replaces popupView and both EditText fields.
        popupView = layoutInflater.inflate(R.layout.popup_edit_bank_details, null);
        et_accountNo = (EditText) popupView.findViewById(R.id.accountNo);
        et_ifsc = (EditText) popupView.findViewById(R.id.ifsc);
        if (franchiseeInfo != null) {
            et_accountNo.setText(franchiseeInfo.getAccountNo());
            et_ifsc.setText(franchiseeInfo.getIFSC());
        }
        TextView updateTV = (TextView) popupView.findViewById(R.id.updateBankDetails);
        updateTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateBankDetails(view);
            }
        });
        TextView cancel=(TextView)popupView.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // The final true makes the popup focusable, so its EditTexts can take keyboard input.
        popupWindow = new PopupWindow(popupView, width - 40, ActionBar.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Outside touches may dismiss this popup; the background drawable set next lets the window
        // receive them.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // The updateDetails icon only supplies the window token; Gravity.CENTER places the popup
        // in the middle of the screen, shifted 30 pixels up.
        popupWindow.showAtLocation((View) mainView.findViewById(R.id.updateDetails), Gravity.CENTER, 0, -30);
    }

    //Function calls the update bank details API
    public void updateBankDetails(View view){
        Map<String,String> inputMap = new HashMap<>();
        String accountNo = et_accountNo.getText().toString();
        String ifsc = et_ifsc.getText().toString();

        // Only these two user-entered values are in the map when checkValidity runs, so the
        // credentials added afterwards are not checked for emptiness.
        inputMap.put(getString(R.string.db_accountNumber), accountNo);
        inputMap.put(getString(R.string.db_ifsc),ifsc);
        String validityStatus = checkValidity(inputMap, updateBankDetailsAPI);

        // checkValidity returns either the literal "success" or an error message, and any message
        // is shown in the popup.
        if(validityStatus.equals("success")) {
            inputMap.put("api", updateBankDetailsAPI);
            inputMap.put(getString(R.string.db_userType), userType);
            inputMap.put(getString(R.string.db_userId), franchiseeID);
            inputMap.put(getString(R.string.db_token),token);

            // The same map, now also holding api, user type, user ID and token, goes both to the
            // callback and to the POST call.
            AsyncUpdateBankDetails asyncUpdateBankDetails = new AsyncUpdateBankDetails(baseActivity,popupWindow,inputMap);
            AsyncPostCall asyncPostCall = new AsyncPostCall(asyncUpdateBankDetails,baseActivity);
            asyncPostCall.execute(inputMap);

        }
        else {
            displayErrorMessage(validityStatus);
        }
    }

    /**
     * Returns the err_emptyField message at the first null or empty value, else "success"; for
     * example, an empty account number with a filled IFSC gives the empty-field message.
     */
    private String checkValidity(Map<String,String> map, String apiName){
        Set entries=map.entrySet();
        Iterator entryIterator = entries.iterator();
        while(entryIterator.hasNext()){
            Map.Entry mapElement=(Map.Entry) entryIterator.next();
            String value =(String)mapElement.getValue();
            if(value==null || value.equals(""))
                return getString(R.string.err_emptyField);
        }
        return  "success";
    }

    private void displayErrorMessage(String message) {
        // The error text view belongs to the popup, so this needs the popupView built by
        // editBankDetails.
        tv = (TextView) popupView.findViewById(R.id.errormessage);
        tv.setVisibility(View.VISIBLE);
        tv.setText(message);
        // The text stays fully opaque for 500 ms, then fades to transparent over 2000 ms, and
        // fill-after holds it at zero alpha once the fade ends.
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(2000);
        fadeOut.setFillAfter(true);
        fadeOut.setStartOffset(500);
        tv.startAnimation(fadeOut);
        tv.setVisibility(View.INVISIBLE);
    }

    public void setFonts(){
        // Applies the regular Roboto face to both labels and both values; it reads mainView, so it
        // runs after inflation.
        SetFont setFont = new SetFont(baseActivity);
        TextView tvAccountNo = (TextView)mainView.findViewById(R.id.tvAccountNo);
        setFont.setRobotoRegular(tvAccountNo);
        TextView accountNo = (TextView)mainView.findViewById(R.id.accountNo);
        setFont.setRobotoRegular(accountNo);
        TextView tvIfsc = (TextView)mainView.findViewById(R.id.tvIfsc);
        setFont.setRobotoRegular(tvIfsc);
        TextView ifsc = (TextView)mainView.findViewById(R.id.ifsc);
        setFont.setRobotoRegular(ifsc);

    }
}
