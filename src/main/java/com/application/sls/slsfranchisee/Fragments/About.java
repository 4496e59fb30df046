/*
 * Shows the About screen: it inflates the about layout and fills in the version label and the
 * customer-care phone and email. It then applies Roboto fonts to its text views and makes the
 * phone row dial through GlobalMethods.makePhoneCall. onCreateView stores the activity and root
 * view first, because setTexts and setFonts both look up views through mainView and setFonts needs
 * the activity for SetFont.
 */
package com.application.sls.slsfranchisee.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.sls.slsfranchisee.R;
import com.application.sls.slsfranchisee.Utils.GlobalConstants;
import com.application.sls.slsfranchisee.Utils.GlobalMethods;
import com.application.sls.slsfranchisee.Utils.SetFont;

public class About extends Fragment {

    private Activity baseActivity;

    private View mainView;

    public About() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        //Call the onCreate of the superclass.
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Taken here so the activity reference is set just before the helper methods and the click
        // listener use it.
        baseActivity = getActivity();

        //Inflate the layout.
        mainView = inflater.inflate(R.layout.fragment_about, container, false);

        setTexts();

        setFonts();

        // The number dialled here is written separately from the one shown in setTexts, so a
        // change to one must be copied to the other.
        LinearLayout mobileLL = (LinearLayout) mainView.findViewById(R.id.mobileCallLL);
        mobileLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalMethods.makePhoneCall(baseActivity, "+91-5550100000");
            }
        });
        return mainView;
    }

    private void setTexts() {

        TextView versionView = (TextView) mainView.findViewById(R.id.versionNumber);

        // The assert only checks when Java assertions are enabled; otherwise a missing view
        // surfaces as a NullPointerException on the next line.
        assert versionView != null; //For assertion error.

        // The version resource text is followed by GlobalConstants.versionNumber. The version is
        // not read from the package, so update it by hand.
        versionView.setText(getString(R.string.version) + " " + GlobalConstants.versionNumber);

        TextView mobileView = (TextView) mainView.findViewById(R.id.customerCareMobile);

        assert mobileView != null; //For assertion error.

        mobileView.setText("+91-5550100000");

        TextView emailView = (TextView) mainView.findViewById(R.id.customerCareEmail);

        assert emailView != null; //For assertion error.

        emailView.setText("customercare@franchise.example");

    }

    /**
     * Must run after mainView is inflated, since each view is found from it. It sets black for the
     * app name, light italic for the version, medium for the headings and light for the contact
     * lines.
     */
    private void setFonts() {
        SetFont setFont = new SetFont(baseActivity);

        TextView appNameView = (TextView) mainView.findViewById(R.id.appName);
        setFont.setRobotoBlack(appNameView);

        TextView versionView = (TextView) mainView.findViewById(R.id.versionNumber);
        setFont.setRobotoLightItalic(versionView);

        TextView simplifiedView = (TextView) mainView.findViewById(R.id.simplified);
        setFont.setRobotoMedium(simplifiedView);

        TextView logisticSolutionsView = (TextView) mainView.findViewById(R.id.logisticSolutions);
        setFont.setRobotoMedium(logisticSolutionsView);

        TextView customerCareView = (TextView) mainView.findViewById(R.id.customerCare);
        setFont.setRobotoMedium(customerCareView);

        TextView customerCareMobileView = (TextView) mainView.findViewById(R.id.customerCareMobile);
        setFont.setRobotoLight(customerCareMobileView);

        TextView customerCareEmailView = (TextView) mainView.findViewById(R.id.customerCareEmail);
        setFont.setRobotoLight(customerCareEmailView);
    }
}
