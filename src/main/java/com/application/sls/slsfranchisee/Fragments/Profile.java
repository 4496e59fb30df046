/*
 * Builds the profile screen: a two-tab pager holding Personal and Bank fragments, a logout button,
 * and a change-password popup. onCreate reads the user ID, token and user type from shared
 * preferences and creates the two tab fragments. onCreateView loads the franchisee record from the
 * local database and requests it from the server through AsyncGetCall only when no record is
 * stored. changePassword builds the popup and its live match feedback. updatePassword checks the
 * three fields with checkValidity and, on "success", posts them through AsyncPostCall.
 * displayErrorMessage looks up its text view inside popupView, so changePassword must run first.
 */
package com.application.sls.slsfranchisee.Fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.application.sls.slsfranchisee.AsyncCallbacks.AsyncChangePasswordCallback;
import com.application.sls.slsfranchisee.AsyncCallbacks.FranchiseeInfoCallback;
import com.application.sls.slsfranchisee.DataHandling.CustomSharedPreferences;
import com.application.sls.slsfranchisee.Dialog.CustomLogoutDialog;
import com.application.sls.slsfranchisee.Fragments.ProfileFragments.Bank;
import com.application.sls.slsfranchisee.Fragments.ProfileFragments.Personal;
import com.application.sls.slsfranchisee.Franchisee.FranchiseeDBHandler;
import com.application.sls.slsfranchisee.LocalDatabase.DatabaseObject.FranchiseeInfo;
import com.application.sls.slsfranchisee.R;
import com.application.sls.slsfranchisee.RestApi.AsyncGetCall;
import com.application.sls.slsfranchisee.RestApi.AsyncPostCall;

import java.util.HashMap;
import java.util.Map;

public class Profile extends Fragment {

    private PagerAdapter pageAdapter;
    private Activity baseActivity;
    private View mainView;
    private String franchiseeID;
    private String token;
    private String userType;

    private Personal personalFragment;
    private Bank bankFragment;

    /**
     * Stays null in this fragment when there is no local record; the fetched data is passed to
     * FranchiseeInfoCallback, not assigned here.
     */
    private FranchiseeInfo franchiseeInfo;

    private TextView tv;
    private View popupView;
    private PopupWindow popupWindow;
    private EditText et_oldPassword;
    private EditText et_newPassword;
    private EditText et_newConfirmPassword;

    /**
     * Names the change-password endpoint, and checkValidity also uses it to decide whether to run
     * the password-specific checks.
     */
    private String changePasswordAPI = "changePassword";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The shared-preferences reader below needs the activity as its context, so the activity
        // is fetched before the reads.
        baseActivity = getActivity();
        super.onCreate(savedInstanceState);
        CustomSharedPreferences sharedPreferences = new CustomSharedPreferences(baseActivity,
                getString(R.string.UserInfoSharedFile));
        franchiseeID = sharedPreferences.getValue(getString(R.string.userID));
        token = sharedPreferences.getValue(getString(R.string.token));
        userType = sharedPreferences.getValue(getString(R.string.userType));

        //fragments for the tabs
        personalFragment = new Personal();
        // PagerAdapter.getItem returns these same two instances, so each tab always maps to one
        // fragment object.
        bankFragment = new Bank();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_profile, container, false);

        FranchiseeDBHandler franchiseeDBHandler = new FranchiseeDBHandler(baseActivity);
        franchiseeInfo = franchiseeDBHandler.getFranchiseeInfo(franchiseeID);
        // Only a missing local record starts the network request; a stored record is used as it
        // is.
        if (franchiseeInfo == null) {
            asyncCallForFranchiseeInfo();
        }
        TabLayout tabLayout = (TabLayout) mainView.findViewById(R.id.profileTabs);
        ViewPager viewPager = (ViewPager) mainView.findViewById(R.id.profileViewPager);
        // The child fragment manager is used because the tab fragments are nested inside this
        // fragment.
        pageAdapter = new PagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pageAdapter);
        // Keeps the selected tab indicator in step when the user swipes between pages.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setupWithViewPager(viewPager);

        FloatingActionButton logoutButton = (FloatingActionButton) mainView.findViewById(R.id.fabLogout);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomLogoutDialog dialog = new CustomLogoutDialog(baseActivity);
                dialog.show();
            }
        });
        return mainView;
    }

    private void asyncCallForFranchiseeInfo() {
        Map<String, String> inputMap = new HashMap<>();
        inputMap.put("api", "getFranchiseeInfo");
        inputMap.put("userId", franchiseeID);
        inputMap.put("token", token);
        FranchiseeInfoCallback franchiseeInfoCallback = new FranchiseeInfoCallback(baseActivity);
        AsyncGetCall asyncGetCall = new AsyncGetCall(franchiseeInfoCallback, baseActivity, true);
        asyncGetCall.execute(inputMap);
    }

    public void changePassword() {
        Display display = baseActivity.getWindowManager().getDefaultDisplay(); Point size = new Point();
        // The screen width in pixels sets the popup's width further down.
        display.getSize(size); int width = size.x;

        LayoutInflater inflater = (LayoutInflater) baseActivity.getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(R.layout.popup_change_password, null);

        et_oldPassword = (EditText) popupView.findViewById(R.id.currentPassword);
        et_newPassword = (EditText) popupView.findViewById(R.id.newPassword);
        et_newConfirmPassword = (EditText) popupView.findViewById(R.id.newConfirmPassword);
        TextView updateTV = (TextView) popupView.findViewById(R.id.updatePassword);
        updateTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePassword(v);
            }
        });
        TextView cancel = (TextView) popupView.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // The popup is the screen width less 40 pixels; for example, a 1080 px screen gives 1040
        // px. The true argument makes it focusable, so its text fields can take input.
        popupWindow = new PopupWindow(popupView, width-40,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable()); //need this to force dismissal when outside touchable is selected

        //lets set it up over by the show button
        View showButtonView = mainView.findViewById(R.id.changePasswordAnchor);
        // Centered in the window that holds the anchor view and moved 30 px up; the anchor only
        // supplies the window.
        popupWindow.showAtLocation(showButtonView, Gravity.CENTER, 0, -30);
        // This watcher and the one on the new-password field run the same check, so the feedback
        // updates whichever field changes. Nothing is shown while either field is empty; for
        // example, "abc" against "abd" shows "Password not matched".
        et_newConfirmPassword.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newPass = et_newPassword.getText().toString();
                String confirmPass = et_newConfirmPassword.getText().toString();

                if (!newPass.equals("") && !confirmPass.equals("")) {
                    if (newPass.equals(confirmPass)) {
                        displayErrorMessage("Password matched");
                    } else {
                        tv = (TextView) popupView.findViewById(R.id.errormessage);
                        displayErrorMessage("Password not matched");
                    }
                }
            }
        });

        // The mirror of the watcher above, so typing in the first field after the confirmation has
        // been filled also updates the match message.
        et_newPassword.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newPass = et_newPassword.getText().toString();
                String confirmPass = et_newConfirmPassword.getText().toString();

                if (!newPass.equals("") && !confirmPass.equals("")) {
                    if (newPass.equals(confirmPass)) {
                        displayErrorMessage("Password matched");
                    } else {
                        tv = (TextView) popupView.findViewById(R.id.errormessage);
                        displayErrorMessage("Password not matched");
                    }
                }
            }
        });
    }

    public void updatePassword(View view) {
        Map<String, String> inputMap = new HashMap<>();
        String oldPassword = et_oldPassword.getText().toString();
        String newPassword = et_newPassword.getText().toString();
        String newConfirmPassword = et_newConfirmPassword.getText().toString();

        // The map keys come from string resources, while checkValidity reads the entries back by
        // literal names, so the two sets of keys have to agree.
        inputMap.put(getString(R.string.db_newPassword), newPassword);
        inputMap.put(getString(R.string.db_oldPassword), oldPassword);
        inputMap.put(getString(R.string.db_newConfirmPassword), newConfirmPassword);

        // Only the three password fields are checked here. The api, user type and user ID are
        // added after the check passes, so they are never tested for emptiness.
        String validityStatus = checkValidity(inputMap, changePasswordAPI);
        if (validityStatus.equals("success")) {
            inputMap.put("api", changePasswordAPI);
            inputMap.put(getString(R.string.db_userType), userType);
            inputMap.put(getString(R.string.db_userId), franchiseeID);
            // The callback receives the popup window along with the activity, and the result of
            // the request is handled there rather than in this fragment.
            AsyncChangePasswordCallback asyncChangePasswordCallback = new AsyncChangePasswordCallback(baseActivity, popupWindow);
            AsyncPostCall asyncPostCall = new AsyncPostCall(asyncChangePasswordCallback, baseActivity);
            asyncPostCall.execute(inputMap);
        } else {
            // On failure, the message returned by checkValidity is shown in the popup, and no
            // request is sent.
            displayErrorMessage(validityStatus);
        }
    }

    /**
     * Returns "success" or an error message, and the caller compares the result with "success"
     * literally. The checks run in order and the first failure wins: any null or empty value, then
     * for the change-password endpoint new and confirm not matching, then new equal to old. For
     * example, old "a1" with new and confirm both "a1" passes the first two checks and returns the
     * same-as-old message.
     */
    private String checkValidity(Map<String, String> inputMap, String apiName) {
        //Check for emptiness
        for(Map.Entry<String, String> entry: inputMap.entrySet()) {
            String value = entry.getValue();
            if (value == null || value.equals("")) {
                return getString(R.string.err_emptyField);
            }
        }

        if(apiName.equals(changePasswordAPI)) {
            //check to see if the passwords entered are same or not
            if (!inputMap.get("newPassword").equals(inputMap.get("newConfirmPassword"))) {
                return getString(R.string.err_passwordNotMatched);
            }

            if (inputMap.get("newPassword").equals(inputMap.get("oldPassword"))) {
                return getString(R.string.err_newPasswdSameAsOld);
            }
        }

        return "success";
    }

    /**
     * Shows the message and fades it from fully opaque to transparent over 2000 ms after a 500 ms
     * delay, and fillAfter keeps it transparent afterwards. The view is set INVISIBLE at once, but
     * Android still draws a child while it has an animation running, so the text is visible during
     * the fade and hidden after it.
     */
    private void displayErrorMessage(String message) {
        tv = (TextView) popupView.findViewById(R.id.errormessage);
        tv.setVisibility(View.VISIBLE);
        tv.setText(message);
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(2000); //You can manage the time of the blink with this parameter
        anim.setFillAfter(true);
        anim.setStartOffset(500);
        tv.startAnimation(anim);
        tv.setVisibility(View.INVISIBLE);
    }

    //Tab Layout
    public class PagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The title order matches getItem, with 0 for Personal and 1 for Bank, and getCount uses
         * this array's length, so adding a tab means changing both.
         */
        private String tabTitles[] = new String[] { getString(R.string.tab_profilePersonal),
                getString(R.string.tab_profileBank) };
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position outside the array throws, but the pager only asks for positions below
            // getCount.
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 or 1 returns null, and getCount keeps positions within
            // that range.
            Fragment fragment = null;
            //As of now we have only two tabs
            switch (position) {
                case 0:
                    fragment = personalFragment;
                    break;
                case 1:
                    fragment = bankFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }
    }




}
