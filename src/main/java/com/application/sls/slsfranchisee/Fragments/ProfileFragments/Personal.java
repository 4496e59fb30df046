/*
 * Displays the signed-in franchisee's personal details from the local franchisee record and lets
 * the user call the stored mobile number. refresh takes the user ID from the user-info shared
 * preferences, loads the record into franchiseeInfo and fills seven text views. setFonts then
 * applies the regular Roboto face to each label and value. Both methods look up views in mainView,
 * so they are called only after onCreateView has inflated the layout.
 */
package com.application.sls.slsfranchisee.Fragments.ProfileFragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.sls.slsfranchisee.DataHandling.CustomSharedPreferences;
import com.application.sls.slsfranchisee.Franchisee.FranchiseeDBHandler;
import com.application.sls.slsfranchisee.LocalDatabase.DatabaseObject.FranchiseeInfo;
import com.application.sls.slsfranchisee.R;
import com.application.sls.slsfranchisee.Utils.GlobalMethods;
import com.application.sls.slsfranchisee.Utils.SetFont;

public class Personal extends Fragment {

    private Activity baseActivity;
    private View mainView;
    private String franchiseeID;
    private FranchiseeInfo franchiseeInfo;
    private TextView tv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The attached activity, kept so that refresh and setFonts have a Context.
        baseActivity = getActivity();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mainView = inflater.inflate(R.layout.fragment_profile_personal, container, false);
        // refresh relies on mainView having been assigned by the inflate above.
        refresh();
        setFonts();
        return mainView;
    }

    public void refresh() {
        CustomSharedPreferences sharedPreferences = new CustomSharedPreferences(baseActivity, getString(R.string.UserInfoSharedFile));
        franchiseeID = sharedPreferences.getValue(getString(R.string.userID));
        FranchiseeDBHandler franchiseeDBHandler = new FranchiseeDBHandler(baseActivity);
        franchiseeInfo = franchiseeDBHandler.getFranchiseeInfo(franchiseeID);
        // With no record for the stored ID, the views keep their layout text and the call row gets
        // no click listener.
        if (franchiseeInfo != null) {
            tv=(TextView)mainView.findViewById(R.id.userId);
            tv.setText(franchiseeInfo.getFranchiseeID());
            tv=(TextView)mainView.findViewById(R.id.userName);
            tv.setText(franchiseeInfo.getName());
            tv=(TextView)mainView.findViewById(R.id.fatherName);
            tv.setText(franchiseeInfo.getFatherName());
            tv=(TextView)mainView.findViewById(R.id.dob);
            tv.setText(franchiseeInfo.getDOB());
            tv=(TextView)mainView.findViewById(R.id.gender);
            tv.setText(franchiseeInfo.getGender());
            tv=(TextView)mainView.findViewById(R.id.mobile);
            tv.setText(franchiseeInfo.getMobile());
            tv=(TextView)mainView.findViewById(R.id.address);
            tv.setText(franchiseeInfo.getFranchiseeAddress());
            // Tapping the whole mobile row, not just the number, starts a call through
            // GlobalMethods.makePhoneCall.
            LinearLayout mobileLL = (LinearLayout)mainView.findViewById(R.id.mobileCallLL);
            mobileLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The franchiseeInfo field is read when the row is tapped, not when the
                    // listener is set, so the number comes from the record loaded by the latest
                    // refresh.
                    GlobalMethods.makePhoneCall(baseActivity, franchiseeInfo.getMobile());
                }
            });
        }

    }

    /**
     * Each label view (tv prefix) and its matching value view get the regular Roboto face; the
     * value views are the ones refresh fills.
     */
    public void setFonts(){
        SetFont setFont = new SetFont(baseActivity);

        TextView tvUserId = (TextView)mainView.findViewById(R.id.tvUserId);
        setFont.setRobotoRegular(tvUserId);
        TextView userId = (TextView)mainView.findViewById(R.id.userId);
        setFont.setRobotoRegular(userId);
        TextView tvUserName = (TextView)mainView.findViewById(R.id.tvUserName);
        setFont.setRobotoRegular(tvUserName);
        TextView userName = (TextView)mainView.findViewById(R.id.userName);
        setFont.setRobotoRegular(userName);
        TextView tvFatherName = (TextView)mainView.findViewById(R.id.tvFatherName);
        setFont.setRobotoRegular(tvFatherName);
        TextView fatherName = (TextView)mainView.findViewById(R.id.fatherName);
        setFont.setRobotoRegular(fatherName);
        TextView tvDob = (TextView)mainView.findViewById(R.id.tvDob);
        setFont.setRobotoRegular(tvDob);
        TextView dob = (TextView)mainView.findViewById(R.id.dob);
        setFont.setRobotoRegular(dob);
        TextView tvGender = (TextView)mainView.findViewById(R.id.tvGender);
        setFont.setRobotoRegular(tvGender);
        TextView gender = (TextView)mainView.findViewById(R.id.gender);
        setFont.setRobotoRegular(gender);
        TextView tvMobile = (TextView)mainView.findViewById(R.id.tvMobile);
        setFont.setRobotoRegular(tvMobile);
        TextView mobile = (TextView)mainView.findViewById(R.id.mobile);
        setFont.setRobotoRegular(mobile);
        TextView tvAddress = (TextView)mainView.findViewById(R.id.tvAddress);
        setFont.setRobotoRegular(tvAddress);
        TextView address = (TextView)mainView.findViewById(R.id.address);
        setFont.setRobotoRegular(address);
    }
}
