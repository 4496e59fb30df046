/*
 * Shows the franchisee's transporters from the local database in an expandable list, using the
 * user ID and token that are read from shared preferences when the view is created. onCreateView
 * must set mainView, franchiseeID and franchiseeDBHandler before it calls displayTransporterList,
 * because that method reads all three. refreshTransporterList sends a GET request for the same
 * franchisee through AsyncGetCall with an AsyncFetchTransporterList callback, and it does not
 * redraw the list itself.
 */
package com.application.sls.slsfranchisee.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.sls.slsfranchisee.AsyncCallbacks.AsyncFetchTransporterList;
import com.application.sls.slsfranchisee.DataHandling.CustomSharedPreferences;
import com.application.sls.slsfranchisee.Franchisee.FranchiseeDBHandler;
import com.application.sls.slsfranchisee.Franchisee.FranchiseeMainPageAdapter;
import com.application.sls.slsfranchisee.LocalDatabase.DatabaseObject.TransporterInfo;
import com.application.sls.slsfranchisee.R;
import com.application.sls.slsfranchisee.RestApi.AsyncGetCall;
import com.application.sls.slsfranchisee.Utils.SetFont;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyTransporters extends Fragment {
    private Activity baseActivity;

    String franchiseeID;
    String userType;
    String token;
    private View mainView;
    FranchiseeDBHandler franchiseeDBHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // baseActivity is first set here, so it stays null until the view has been created once;
        // refreshTransporterList and setFonts both depend on it.
        baseActivity = getActivity();
        mainView = inflater.inflate(R.layout.fragment_my_transporters, container, false);
        CustomSharedPreferences sharedPrefs = new CustomSharedPreferences(baseActivity, getString(R.string.UserInfoSharedFile));
        userType = sharedPrefs.getValue(getString(R.string.userType));
        franchiseeID = sharedPrefs.getValue(getString(R.string.userID));
        token = sharedPrefs.getValue(getString(R.string.token));
        franchiseeDBHandler = new FranchiseeDBHandler(baseActivity);
        // This call has to come after the assignments above, since it reads mainView, franchiseeID
        // and franchiseeDBHandler.
        displayTransporterList();

        setFonts();
        return mainView;
    }

    public void displayTransporterList() {
        // Each inner list becomes one group of the expandable list, so size() counts groups rather
        // than single TransporterInfo entries, and that group count is the number shown.
        ArrayList<ArrayList<TransporterInfo>> transporterList = franchiseeDBHandler.fetchAllTransporterInfo(franchiseeID);
        TextView tvNoTransporters = (TextView) mainView.findViewById(R.id.noTransporters);
        TextView tvNumTransporters = (TextView) mainView.findViewById(R.id.numTransporters);
        String numTransporters = Integer.toString(transporterList.size());
        tvNumTransporters.setText(numTransporters);
        // When there are no groups, only the empty message is shown, and no adapter is attached to
        // the list view.
        if (transporterList.size() == 0 ) {
            tvNoTransporters.setVisibility(View.VISIBLE);
        } else {
            tvNoTransporters.setVisibility(View.GONE);
            final ExpandableListView listView = (ExpandableListView) mainView.findViewById(R.id.transporterListView);
            ExpandableListAdapter listAdapter = new FranchiseeMainPageAdapter(baseActivity, transporterList);
            listView.setAdapter(listAdapter);
            listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    // The arrow changes before the default toggle runs. A group that is expanded
                    // now is about to collapse, so it gets the expand arrow, and the reverse.
                    if (listView.isGroupExpanded(groupPosition)) {
                        ImageView iw = (ImageView) v.findViewById(R.id.downUpArrow);
                        iw.setImageResource(R.mipmap.expand_arrow);
                    } else {
                        ImageView iw = (ImageView) v.findViewById(R.id.downUpArrow);
                        iw.setImageResource(R.mipmap.collapse_arrow);
                    }
                    // Returning false leaves the click unconsumed, so the list still expands or
                    // collapses the group itself.
                    return false;
                }
            });
        }
    }

    public void refreshTransporterList() {

        //asynccall to fetch list of transpoters and their details

        Map<String, String> inputMap = new HashMap<>();
        // api names the server endpoint, and userId and token identify the caller.
        inputMap.put("api", "getTransportersInfo");
        inputMap.put("userId", franchiseeID);
        inputMap.put("token", token);

        AsyncFetchTransporterList asyncFetchTransporterList = new AsyncFetchTransporterList(baseActivity, franchiseeID);

        AsyncGetCall asyncGetCall = new AsyncGetCall(asyncFetchTransporterList, baseActivity, true);
        asyncGetCall.execute(inputMap);
    }

    private  void setFonts() {
        SetFont setFont = new SetFont(baseActivity);

        TextView textView = (TextView) mainView.findViewById(R.id.noTransporters);
        setFont.setRobotoItalic(textView);
    }
}
