package com.application.sls.slsfranchisee.Franchisee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.sls.slsfranchisee.LocalDatabase.DatabaseObject.TransporterInfo;
import com.application.sls.slsfranchisee.R;
import com.application.sls.slsfranchisee.Utils.GlobalMethods;
import com.application.sls.slsfranchisee.Utils.SetFont;

import java.util.ArrayList;

/**
 * Feeds an expandable list from a nested list of transporters, one group per outer entry. Each
 * group header shows the first TransporterInfo of its inner list, and a tap on its mobile area
 * places a call. Child rows show company name and address, but they too read element 0, so every
 * child row of a group shows that first record's company. Child count is the inner list's size,
 * and ids are plain positions.
 */
public class FranchiseeMainPageAdapter extends BaseExpandableListAdapter
{
    Context mContext;
    /**
     * Held by reference as given; the adapter neither copies nor changes it.
     */
    ArrayList<ArrayList<TransporterInfo>> transporterInfoArrayList;

    public FranchiseeMainPageAdapter(Context context, ArrayList<ArrayList<TransporterInfo>> transporterList)
    {
        mContext= context;
        transporterInfoArrayList = transporterList;
    }
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        // A recycled row is reused when given; row_transporter_list is inflated only when there is
        // none to reuse.
        View group = convertView;
        if (group == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            group = inflater.inflate(R.layout.row_transporter_list, null);
        }
        // Every inner list must hold at least one element, or get(0) throws
        // IndexOutOfBoundsException.
        TransporterInfo transporterInfo = transporterInfoArrayList.get(groupPosition).get(0);
        String transporterId = transporterInfo.getTransporterId();
        String transporterName = transporterInfo.getName();
        // Final because the click listener below captures it.
        final String transporterMobile = transporterInfo.getMobile();
        String transporterNumTrucks = transporterInfo.getNumTrucks();
        // The joining-date field shows the value of getVerified.
        String joiningDate = transporterInfo.getVerified();
        setText(group,R.id.transporterID," - "+ transporterId);
        setText(group,R.id.transporterName,transporterName);
        setText(group,R.id.transporterMobile,transporterMobile);
        setText(group,R.id.numTrucks," : "+ transporterNumTrucks);
        setText(group,R.id.joiningDate," : "+ joiningDate);

        LinearLayout mobileLL = (LinearLayout)group.findViewById(R.id.mobileCallLL);
        // The listener is set again on every bind, so a recycled row dials the mobile of the
        // transporter now shown in it.
        mobileLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalMethods.makePhoneCall(mContext,transporterMobile);
            }
        });
        setFontsGroup(group);

        return group;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        View child = convertView;
        if (child == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            child = inflater.inflate(R.layout.row_transporter_info, null);
        }
        // Uses element 0 whatever childPosition is.
        TransporterInfo transporterInfo = transporterInfoArrayList.get(groupPosition).get(0);

        setText(child,R.id.companyName,transporterInfo.getCompanyName());
        setText(child,R.id.companyAddress,transporterInfo.getTransporterCompanyAddress1());
        setFontsChild(child);

        return child;
    }

    private void setText(View view,int id,String text)
    {
        // The id must exist in the inflated layout; there is no null check on the lookup.
        TextView tv = (TextView)view.findViewById(id);
        tv.setText(text);
    }
    @Override
    public int getGroupCount() {
        return transporterInfoArrayList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An inner list of 3 gives three child rows, each bound to element 0 by getChildView.
        return transporterInfoArrayList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the whole inner list, while getChild returns one TransporterInfo.
        return transporterInfoArrayList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return transporterInfoArrayList.get(groupPosition).get(0);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions; with hasStableIds false the list does not depend on them staying
        // fixed across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows cannot be selected, so the list gives them no child-click handling.
        return false;
    }

    /**
     * Applies fonts to the value views and to the label views trucksAdded and joiningDateText,
     * which getGroupView never fills with text.
     */
    private void setFontsGroup(View group)
    {
        SetFont setFont=new SetFont(mContext);
        TextView transporterNameView=(TextView)group.findViewById(R.id.transporterName);
        setFont.setRobotoBlack(transporterNameView);
        TextView transporterIdView =(TextView)group.findViewById(R.id.transporterID);
        setFont.setRobotoLight(transporterIdView);
        TextView transporterMobileView =(TextView)group.findViewById(R.id.transporterMobile);
        setFont.setRobotoRegular(transporterMobileView);
        TextView trucksAddedView =(TextView)group.findViewById(R.id.trucksAdded);
        setFont.setRobotoMedium(trucksAddedView);
        TextView numTrucksView =(TextView)group.findViewById(R.id.numTrucks);
        setFont.setRobotoRegular(numTrucksView);
        TextView joiningDateTextView =(TextView)group.findViewById(R.id.joiningDateText);
        setFont.setRobotoMedium(joiningDateTextView);
        TextView joiningDateView =(TextView)group.findViewById(R.id.joiningDate);
        setFont.setRobotoRegular(joiningDateView);

    }


    /**
     * The parameter is a child row despite its name; the Medium weight goes to the labels and
     * Regular to the values.
     */
    private void setFontsChild(View group)
    {
        SetFont setFont=new SetFont(mContext);
        TextView companyNameTextView=(TextView)group.findViewById(R.id.companyNameText);
        setFont.setRobotoMedium(companyNameTextView);
        TextView companyNameView =(TextView)group.findViewById(R.id.companyName);
        setFont.setRobotoRegular(companyNameView);
        TextView companyAddressTextView =(TextView)group.findViewById(R.id.companyAddressText);
        setFont.setRobotoMedium(companyAddressTextView);
        TextView companyAddressView =(TextView)group.findViewById(R.id.companyAddress);
        setFont.setRobotoRegular(companyAddressView);
    }

}
