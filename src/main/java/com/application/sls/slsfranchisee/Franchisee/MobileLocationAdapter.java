/*
 * Feeds an expandable list in which each group is one inner list of MobileLocation entries and
 * each child is one entry from that list. A group row shows the formatted timestamps of the first
 * and last entries of its inner list. A child row shows one entry's time and trimmed address. Both
 * row kinds reuse the recycled view when one is passed in, inflate a layout only otherwise, and
 * then rewrite their text fields and fonts, so a reused row keeps no earlier values.
 */
package com.application.sls.slsfranchisee.Franchisee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.application.sls.slsfranchisee.LocalDatabase.DatabaseObject.MobileLocation;
import com.application.sls.slsfranchisee.R;
import com.application.sls.slsfranchisee.Utils.GlobalMethods;
import com.application.sls.slsfranchisee.Utils.SetFont;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Handles operation for display of location in expandable cards
 */

public class MobileLocationAdapter extends BaseExpandableListAdapter {

    //Array of array of travelled mobileRoute
    ArrayList<ArrayList<MobileLocation>> mobileLocationsInParts;

    //Application context
    Context mContext;

    //Constructor
    public MobileLocationAdapter(Context context, ArrayList<ArrayList<MobileLocation>> mobiles){

        mContext = context;
        // The outer list is kept as given, and every inner list must hold at least one location,
        // because getGroupView reads index 0 and index size-1 of it.
        mobileLocationsInParts = mobiles;

    }

    //get group view
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        //Fetch mobile locations
        ArrayList<MobileLocation> mobileLocations = mobileLocationsInParts.get(groupPosition);

        //Inflate view from xml or convert view
        if(convertView == null) {

            //Inflate
            //Base view initialised
            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_mobiledates, null);
        }

        //Fetch first and last elemnt
        int sizeList = mobileLocations.size();

        //Fetch first and last mobile routes
        MobileLocation firstLocation = mobileLocations.get(0);
        // With a one-entry group, first and last are the same entry, so both labels show the same
        // time; with three entries, indexes 0 and 2 are used and the middle one appears only as a
        // child.
        MobileLocation lastLocation = mobileLocations.get(sizeList-1);

        //Fetch first and last time stamp
        Long timestamp1 = firstLocation.getTimeStamp();
        Long timestamp2 = lastLocation.getTimeStamp();

        //Time handling
        Date date;
        // hh gives hours 1 to 12, e.g. 12:05 in the afternoon shows as 12:05 PM.
        SimpleDateFormat formatter = new SimpleDateFormat("E, dd.MMM.yy - hh:mm a");
        String strDate1, strDate2;


        // A timestamp of 0 means no time, and the label is left blank. Long.valueOf(0L).equals
        // compares by value, which == between two Long objects would not.
        if(!Long.valueOf(0L).equals(timestamp1)){
            date = GlobalMethods.timeStampToDate(timestamp1);
            strDate1 = formatter.format(date);
        }

        else {
            strDate1 = "";
        }

        // Each end is checked on its own, so a group whose first entry has time 0 and whose last
        // has a real time shows a blank first label and a formatted second one.
        if(!Long.valueOf(0L).equals(timestamp2)){
            date = GlobalMethods.timeStampToDate(timestamp2);
            strDate2 = formatter.format(date);
        }

        else {
            strDate2 = "";
        }

        //Display timeStamp1
        setText(convertView,R.id.timeStamp1,strDate1);

        //Display time stamp 2
        setText(convertView,R.id.timeStamp2,strDate2);


        setFontsGroup(convertView);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // Group and child rows use different layouts, so a child view is only reused from this
        // method's own convertView.
        if(convertView == null)
        {

            //Base view initialised
            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_mobilelocation, null);

        }

        // Positions index straight into the nested lists, so they must stay within getGroupCount
        // and getChildrenCount.
        MobileLocation mobileLocation = mobileLocationsInParts.get(groupPosition).get(childPosition);

        Long timestamp = mobileLocation.getTimeStamp();

        // The address is trimmed before display, so leading or trailing spaces from storage do not
        // shift the text.
        String address = mobileLocation.getAddress().trim();

        Date date;
        SimpleDateFormat formatter = new SimpleDateFormat("E, dd.MMM.yy - hh:mm a");
        String strDate;


        // A zero timestamp blanks only the time, and the address is still shown.
        if(!Long.valueOf(0L).equals(timestamp)){
            date = GlobalMethods.timeStampToDate(timestamp);
            strDate = formatter.format(date);
        }

        else {

            strDate = "";

        }


        //Time stamp
        setText(convertView,R.id.timeStamp,strDate);

        setText(convertView,R.id.mobileLocation,address);


        // Fonts are set on every bind, with a new SetFont helper built each time.
        setFontsChild(convertView);


        return convertView;
    }

    private void setText(View view, int id, String text){

        TextView tv = (TextView) view.findViewById(id);
        tv.setText(text);

    }

    @Override
    public int getGroupCount() {
        return mobileLocationsInParts.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mobileLocationsInParts.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mobileLocationsInParts.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mobileLocationsInParts.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are simply positions, so the same id can point to different data after the lists
        // change.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Returns false because the position-based ids above do not follow the data when the lists
        // change.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Location rows cannot be selected, so tapping a child gives no selection.
        return false;
    }

    private void setFontsGroup(View view){

        //Create font helper
        SetFont setFont = new SetFont(mContext);

        //tiestamp1
        TextView tvTimeStamp1 = (TextView) view.findViewById(R.id.timeStamp1);
        setFont.setRobotoRegular(tvTimeStamp1);

        //timestamp2
        TextView tvTimeStamp2 =  (TextView) view.findViewById(R.id.timeStamp2);
        setFont.setRobotoRegular(tvTimeStamp2);



    }

    private void setFontsChild(View view){

        //Create font helper
        SetFont setFont = new SetFont(mContext);

        //Time stamp
        TextView tvTimeStamp =  (TextView) view.findViewById(R.id.timeStamp);
        setFont.setRobotoMedium(tvTimeStamp);

        //Last location
        TextView tvMobileLocation = (TextView) view.findViewById(R.id.mobileLocation);
        setFont.setRobotoLight(tvMobileLocation);

    }
}
