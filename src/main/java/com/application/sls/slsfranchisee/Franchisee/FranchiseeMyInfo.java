package com.application.sls.slsfranchisee.Franchisee;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.application.sls.slsfranchisee.AsyncCallbacks.AsyncChangePasswordCallback;
import com.application.sls.slsfranchisee.AsyncCallbacks.AsyncUpdateBankDetails;
import com.application.sls.slsfranchisee.AsyncCallbacks.FranchiseeInfoCallback;
import com.application.sls.slsfranchisee.DataHandling.CustomSharedPreferences;
import com.application.sls.slsfranchisee.LocalDatabase.DatabaseObject.FranchiseeInfo;
import com.application.sls.slsfranchisee.Navigation.FirstScreenNavigations;
import com.application.sls.slsfranchisee.R;
import com.application.sls.slsfranchisee.RestApi.AsyncGetCall;
import com.application.sls.slsfranchisee.RestApi.AsyncPostCall;

import java.util.HashMap;
import java.util.Map;

/**
 * Profile screen for the logged-in franchisee. onCreate reads id, token and user type from
 * preferences and looks up FranchiseeInfo locally. If found, it sets the layout and fills the
 * fields; if not, it sends a getFranchiseeInfo GET and sets no layout on that path. changePassword
 * and editBankDetails open popups and store their views in shared fields, which updatePassword,
 * updateBankDetails and displayErrorMessage read later, so a popup must be opened before its
 * submit handler runs. Both submits run checkValidity first and then POST through AsyncPostCall.
 */
public class FranchiseeMyInfo extends AppCompatActivity {
    /**
     * Scratch reference reused for whichever TextView is being set.
     */
    private TextView tv;
    /**
     * Hold the most recently opened popup; opening another replaces both, and later handlers act
     * on the latest.
     */
    private View popupView ;
    private PopupWindow popupWindow;
    private String userType, franchiseeID, token;
    /**
     * Compared in checkValidity to pick the rules, and sent as the api value of the request.
     */
    private String updateBankDetailsAPI = "updateBankDetails", changePasswordAPI = "changePassword";
    private EditText et_oldPassword, et_newPassword, et_newConfirmPassword, et_accountNo, et_ifsc;
    /**
     * Null when the local database has no record; editBankDetails reads it without a check.
     */
    private FranchiseeInfo franchiseeInfo ;
    @Override
    public void onBackPressed()
    {
        // Back does not call super; it navigates through FirstScreenNavigations with a null second
        // argument.
        FirstScreenNavigations navigation = new FirstScreenNavigations(this,null);
        navigation.navigate();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        CustomSharedPreferences sharedPreferences = new CustomSharedPreferences(this,getString(R.string.UserInfoSharedFile));

        franchiseeID = sharedPreferences.getValue(getString(R.string.userID));
        token = sharedPreferences.getValue(getString(R.string.token));
        userType = sharedPreferences.getValue(getString(R.string.userType));

        FranchiseeDBHandler franchiseeDBHandler = new FranchiseeDBHandler(this);
        franchiseeInfo = franchiseeDBHandler.getFranchiseeInfo(franchiseeID);
        // With no local record the request's callback takes over, and this method sets no content
        // view.
        if (franchiseeInfo==null)
        {
            asyncCallForFranchiseeInfo();
        }
        else
        {
            setContentView(R.layout.activity_franchisee_my_info);
            Toolbar actionBarToolbar = (Toolbar)findViewById(R.id.franchiseeMenuActionBar);
            setSupportActionBar(actionBarToolbar);

            tv = (TextView)findViewById(R.id.userID);
            tv.setText(franchiseeInfo.getFranchiseeID());
            tv = (TextView)findViewById(R.id.userName);
            tv.setText(franchiseeInfo.getName());
            tv = (TextView)findViewById(R.id.mobile);
            tv.setText(franchiseeInfo.getMobile());
            tv = (TextView)findViewById(R.id.address);
            tv.setText(franchiseeInfo.getFranchiseeAddress());
            tv = (TextView)findViewById(R.id.fatherName);
            tv.setText(franchiseeInfo.getFatherName());
            tv = (TextView)findViewById(R.id.gender);
            tv.setText(franchiseeInfo.getGender());
            tv = (TextView)findViewById(R.id.dob);
            tv.setText(franchiseeInfo.getDOB());


        }


    }
    private void asyncCallForFranchiseeInfo()
    {
        Map<String,String> inputMap=new HashMap<>();
        inputMap.put("api","getFranchiseeInfo");
        inputMap.put("userId",franchiseeID);
        inputMap.put("token",token);

        FranchiseeInfoCallback franchiseeInfoCallback = new FranchiseeInfoCallback(this);
        AsyncGetCall asyncGetCall = new AsyncGetCall(franchiseeInfoCallback,this,true);
        asyncGetCall.execute(inputMap);
    }
    public void changePassword(View view)
    {
        // Screen width is measured so the popup spans width-40 pixels, e.g. 1080 gives 1040.
        Display display=getWindowManager().getDefaultDisplay();
        Point size=new Point();
        display.getSize(size);
        int width=size.x;
        popupView = ((LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popup_change_password, null);

        et_oldPassword=(EditText)popupView.findViewById(R.id.currentPassword);
        et_newPassword=(EditText)popupView.findViewById(R.id.newPassword);
        et_newConfirmPassword=(EditText)popupView.findViewById(R.id.newConfirmPassword);

        // The last argument makes the window focusable, so its EditTexts can take keyboard input.
        // The transparent background drawable lets an outside touch dismiss it.
        popupWindow = new PopupWindow(
                popupView ,width-40, LayoutParams.WRAP_CONTENT,true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        // The anchor view only supplies the window token; Gravity.CENTER with offset (0,-30)
        // places the popup 30 px above the screen centre.
        popupWindow.showAtLocation((View) view.findViewById(R.id.changePassword),Gravity.CENTER,0,-30);
        // Both watchers run the same check, so the message follows edits in either field. It
        // appears only once both fields are non-empty.
        et_newConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newPassword=et_newPassword.getText().toString();
                String newConfirmPassword=et_newConfirmPassword.getText().toString();
                if(!newPassword.equals("") && !newConfirmPassword.equals(""))
                {
                    if(newPassword.equals(newConfirmPassword))
                    {
                        displayErrorMessage("Password matched");
                    }
                    else
                    {
                        tv = (TextView)popupView.findViewById(R.id.errormessage);
                        displayErrorMessage("Password not matched");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_newPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newPassword=et_newPassword.getText().toString();
                String newConfirmPassword=et_newConfirmPassword.getText().toString();
                if(!newPassword.equals("") && !newConfirmPassword.equals(""))
                {
                    if(newPassword.equals(newConfirmPassword))
                    {
                        displayErrorMessage("Password matched");
                    }
                    else
                    {
                        tv = (TextView)popupView.findViewById(R.id.errormessage);
                        displayErrorMessage("Password not matched");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }
    /**
     * Reads the EditTexts of the last popup opened by changePassword.
     */
    public void updatePassword(View view)
    {
        Map<String,String> inputMap=new HashMap<>();
        String checkValidity;
        String oldPassword=et_oldPassword.getText().toString();
        String newPassword=et_newPassword.getText().toString();
        String newConfirmPassword=et_newConfirmPassword.getText().toString();
        // Keys come from string resources, while checkValidity reads them under the literal keys
        // newPassword, newConfirmPassword and oldPassword.
        inputMap.put(getString(R.string.db_newPassword),newPassword);
        inputMap.put(getString(R.string.db_oldPassword),oldPassword);
        inputMap.put(getString(R.string.db_newConfirmPassword),newConfirmPassword);

        // Runs before api, user type, id and token are added, so only the three password fields
        // face the empty-field check.
        checkValidity = checkValidity(inputMap,changePasswordAPI);
        if(checkValidity.equals("success"))
        {
            inputMap.put("api",changePasswordAPI);
            inputMap.put(getString(R.string.db_userType),userType);
            inputMap.put(getString(R.string.db_userId),franchiseeID);
            inputMap.put(getString(R.string.db_token),token);

            // The callback receives the popup window together with this activity.
            AsyncChangePasswordCallback asyncChangePasswordCallback = new AsyncChangePasswordCallback(this,popupWindow);
            AsyncPostCall asyncPostCall = new AsyncPostCall(asyncChangePasswordCallback,this);
            asyncPostCall.execute(inputMap);

        }
        else
        {
            displayErrorMessage(checkValidity);
        }
    }
    public void editBankDetails(View view)
    {
        Display display=getWindowManager().getDefaultDisplay();
        Point size=new Point();
        display.getSize(size);
        int width=size.x;
        popupView= ((LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popup_edit_bank_details, null);

        et_accountNo=(EditText)popupView.findViewById(R.id.accountNo);
        et_ifsc=(EditText)popupView.findViewById(R.id.ifsc);

        // Fills the fields with the stored bank details; this needs franchiseeInfo, which is set
        // only when onCreate found a local record.
        et_accountNo.setText(franchiseeInfo.getAccountNo());
        et_ifsc.setText(franchiseeInfo.getIFSC());
        popupWindow = new PopupWindow(
                popupView ,width-40, LayoutParams.WRAP_CONTENT,true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        // The anchor is looked up in the activity layout, not through the clicked view.
        popupWindow.showAtLocation((View) findViewById(R.id.changePassword),Gravity.CENTER,0,-30);

    }

    public void updateBankDetails(View view)
    {
        Map<String,String> inputMap=new HashMap<>();
        String checkValidity;
        String accountNo = et_accountNo.getText().toString();
        String ifsc = et_ifsc.getText().toString();

        // Only these two entries are in the map during validation, so only they face the
        // empty-field check.
        inputMap.put(getString(R.string.db_accountNumber),accountNo);
        inputMap.put(getString(R.string.db_ifsc),ifsc);

        checkValidity = checkValidity(inputMap,updateBankDetailsAPI);
        if(checkValidity.equals("success"))
        {
            inputMap.put("api",updateBankDetailsAPI);
            inputMap.put(getString(R.string.db_userType),userType);
            inputMap.put(getString(R.string.db_userId),franchiseeID);
            inputMap.put(getString(R.string.db_token),token);
            // The callback receives the same map that is posted, including api, user type, id and
            // token.
            AsyncUpdateBankDetails asyncUpdateBankDetails = new AsyncUpdateBankDetails(this,popupWindow,inputMap);
            AsyncPostCall asyncPostCall = new AsyncPostCall(asyncUpdateBankDetails,this);
            asyncPostCall.execute(inputMap);

        }
        else
        {
            displayErrorMessage(checkValidity);
        }
    }

    /**
     * Returns the first failure as a user message, or the literal "success". Any null or empty
     * value gives err_emptyField. For a password change, new "abc" with confirm "abd" gives
     * err_passwordNotMatched, and new, confirm and old all "abc" give err_newPasswdSameAsOld. Bank
     * details get only the emptiness check. HashMap order does not matter, since any empty entry
     * yields the same message.
     */
    private String checkValidity(Map<String,String> inputMap,String apiName)
    {
        String value;

        for (Map.Entry<String, String> entry : inputMap.entrySet()) {
            value = entry.getValue();
            if(value == null || value.equals("")) {
                return getString(R.string.err_emptyField);
            }

        }
        if(apiName.equals(changePasswordAPI))
        {
            if(!inputMap.get("newPassword").equals(inputMap.get("newConfirmPassword")))
                return getString(R.string.err_passwordNotMatched);
            else
            {
                if(inputMap.get("newPassword").equals(inputMap.get("oldPassword")))
                {
                    return getString(R.string.err_newPasswdSameAsOld);
                }
            }
        }
        return "success";
    }

    /**
     * Writes into the errormessage view of the current popupView, so a popup must be open.
     * AlphaAnimation fades the text from opaque to clear over 2000 ms after a 500 ms offset, and
     * setFillAfter keeps it clear at the end.
     */
    private void displayErrorMessage(String message)
    {
        tv=(TextView)popupView.findViewById(R.id.errormessage);
        tv.setVisibility(View.VISIBLE);
        tv.setText(message);
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(2000);
        anim.setFillAfter(true);
        anim.setStartOffset(500);
        tv.startAnimation(anim);
        tv.setVisibility(View.INVISIBLE);
    }

}
