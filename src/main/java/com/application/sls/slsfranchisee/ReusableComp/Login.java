/*
 * Login screen activity. onCreate reads the stored user type and earlier login IDs from shared
 * preferences, sets the ID label and fills the autocomplete suggestions. userLogin and getPassword
 * take a View so they can act as click handlers; each builds a parameter map with an "api" entry
 * and hands it to an async POST or GET call with a callback. forgotPassword opens a popup whose
 * fields getPassword reads, and cancelPopup closes it, so both must follow forgotPassword. Leaving
 * by back press needs two presses within a delay.
 */
package com.application.sls.slsfranchisee.ReusableComp;

import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.application.sls.slsfranchisee.AsyncCallbacks.AsyncForgetPasswordCallback;
import com.application.sls.slsfranchisee.AsyncCallbacks.AsyncLoginUser;
import com.application.sls.slsfranchisee.DataHandling.CustomSharedPreferences;
import com.application.sls.slsfranchisee.R;
import com.application.sls.slsfranchisee.RestApi.AsyncGetCall;
import com.application.sls.slsfranchisee.RestApi.AsyncPostCall;
import com.application.sls.slsfranchisee.Utils.GlobalConstants;
import com.application.sls.slsfranchisee.Utils.SetFont;
import com.application.sls.slsfranchisee.Utils.ValidationCalls;

import java.util.HashMap;
import java.util.Map;

public class Login extends AppCompatActivity{
    /**
     * These four fields are set only in forgotPassword, so they stay null until the popup has been
     * opened once.
     */
    private PopupWindow popupWindow;
    private View popupView;
    private EditText et_userID,et_mobile;
    /**
     * userType comes from shared preferences; userId is the label text (type name plus the id
     * string), not the ID the user types.
     */
    String userId,userType;
    TextView errorMessage;
    private boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {

        // The first press arms the flag and shows a toast, and the posted Runnable clears it after
        // doubleBackPressDelay (2500 ms). Only a second press within that window reaches the
        // default back handling.
        if(doubleBackToExitPressedOnce){
            super.onBackPressed();
        }
        else {
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, getString(R.string.pressDoubleBack), Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, GlobalConstants.doubleBackPressDelay);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Toolbar actionBarToolbar = (Toolbar) findViewById(R.id.generalActionBar);

        setSupportActionBar(actionBarToolbar);

            /*  This section is used to get the user type from the shared preferences
                    * and * populate the autocomplete text view with older
                    * successful user ids*/
        CustomSharedPreferences sharedPref = new CustomSharedPreferences(this,getString(R.string.UserInfoSharedFile));
        userType = sharedPref.getValue(getString(R.string.userType));
        // Finds a string resource whose name equals the stored userType. If none matches,
        // getIdentifier returns 0 and getText throws.
        userId= getResources().getText(getResources().getIdentifier(userType, "string", getPackageName())) + " " + getString(R.string.id);

        //Get the comma separated string from shared preference and convert it to String array
        final String loginids = sharedPref.getValue(getString(R.string.frLoginIDs));
        // The empty default keeps the adapter valid when no IDs are stored. A stored "A1,B2" gives
        // two suggestions.
        String[] loginIDs=new String[0];
        if (!(loginids == null || loginids.length()==0))
        loginIDs = loginids.split(",");

        TextView tv = (TextView)findViewById(R.id.userIDtv);
        tv.setText(userId);

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line,loginIDs);
        AutoCompleteTextView textView = (AutoCompleteTextView) findViewById(R.id.userIDactv);
        textView.setAdapter(adapter);


            /*This section is used to toggle the visibility of password*/
        EditText etPassword = (EditText) findViewById(R.id.passwordet);
        CustomShowPassword customShowPassword = new CustomShowPassword(etPassword);
        etPassword.setOnTouchListener(customShowPassword);
        setFonts();
    }

    public void userLogin(View view){
        Map<String,String> inputMap = new HashMap<>();
        AutoCompleteTextView inputID = (AutoCompleteTextView) findViewById(R.id.userIDactv);
        EditText inputPass = (EditText) findViewById(R.id.passwordet);
        String userID = inputID.getText().toString();
        String password = inputPass.getText().toString();
        // An empty ID or password shows a toast and sends nothing.
        if (userID==null || password == null || userID.equals("") || password.equals(""))
            Toast.makeText(this,"Empty Field not allowed", Toast.LENGTH_SHORT).show();
        else {
            inputMap.put("userType", userType);
            inputMap.put("userId", userID);
            inputMap.put("password", password);
            // "api" names the backend operation. The map goes to AsyncPostCall, whose result goes
            // to AsyncLoginUser, built with the entered ID.
            inputMap.put("api", "verifyUser");
            AsyncLoginUser asyncLoginUser = new AsyncLoginUser(this, userID);
            AsyncPostCall asyncPostCall = new AsyncPostCall(asyncLoginUser, this);
            asyncPostCall.execute(inputMap);
        }
    }

    public void forgotPassword(View view){
        // get the Display object
        Display display = getWindowManager().getDefaultDisplay();
        // load the point object with the screen size
        Point size = new Point();
        // getSize fills in the screen size in pixels. The popup is 40 px narrower than the screen,
        // wraps its height and is focusable so its fields can take input.
        display.getSize(size);
        // get the width of the screen
        int width = size.x;

        LayoutInflater layoutInflater
                = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        popupView = layoutInflater.inflate(R.layout.popup_forget_password, null);

        TextView tv = (TextView)popupView.findViewById(R.id.useridtv);
        tv.setText(userId);

        et_userID = (EditText)popupView.findViewById(R.id.userid);
        et_mobile = (EditText)popupView.findViewById(R.id.mobile);

        popupWindow = new PopupWindow(
                popupView,
                (width - 40),
                LinearLayout.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable together with setOutsideTouchable lets a touch outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // Centred on the screen, shifted 70 px upward.
        popupWindow.showAtLocation(view, Gravity.CENTER,0,-70);

    }

    public void cancelPopup(View view){
        // Throws if forgotPassword has not run yet, since popupWindow is still null.
        popupWindow.dismiss();
    }

    public void getPassword(View view){
        Map<String,String> inputMap = new HashMap<>();
        String userIdentity = et_userID.getText().toString();
        String mobile = et_mobile.getText().toString();
        inputMap.put("userId",userIdentity);
        inputMap.put("mobile",mobile);
        // Validation runs before "api" and "userType" are added, so only the two user inputs are
        // checked.
        String validityStatus=checkValidity(inputMap);
        if (validityStatus.equals("success")){
            inputMap.put("api","forgotPassword");
            inputMap.put("userType",userType);
            // The callback gets the popup, and the request is sent as a GET.
            AsyncForgetPasswordCallback asyncForgetPasswordCallback = new AsyncForgetPasswordCallback(this,popupWindow);
            AsyncGetCall asyncGetCall = new AsyncGetCall(asyncForgetPasswordCallback, this, true);
            asyncGetCall.execute(inputMap);
        }
        else {
            Toast.makeText(this,validityStatus, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the first problem found: any empty value gives err_emptyField, and an invalid
     * "mobile" gives err_notValidMobile. Otherwise it returns "success". An empty mobile yields
     * the empty-field message, since that check runs first. HashMap order decides which message
     * wins when both fields fail.
     */
    private String checkValidity(Map<String,String> infoMap){
        ValidationCalls validationCalls = new ValidationCalls();
        for (Map.Entry<String,String> entry : infoMap.entrySet() ) {
            String value = entry.getValue();
            String key = entry.getKey();

            if (value == null || value.equals("")) {return getString(R.string.err_emptyField);}
            if (key.equals("mobile")) {
                if (!validationCalls.validateMobile(value)) {
                    return getString(R.string.err_notValidMobile);
                }
            }
        }
        return "success";
    }

    /**
     * Regular weight for the three labels and medium for the login button, all looked up in
     * activity_login.
     */
    private void setFonts(){
        SetFont setFont = new SetFont(this);
        TextView userIDtv = (TextView)findViewById(R.id.userIDtv);
        setFont.setRobotoRegular(userIDtv);
        TextView passwordtv = (TextView)findViewById(R.id.passwordtv);
        setFont.setRobotoRegular(passwordtv);
        TextView link_to_forgotPassword = (TextView)findViewById(R.id.link_to_forgotPassword);
        setFont.setRobotoRegular(link_to_forgotPassword);
        Button btnLogin = (Button) findViewById(R.id.btnLogin);
        setFont.setRobotoMedium(btnLogin);
    }


}
