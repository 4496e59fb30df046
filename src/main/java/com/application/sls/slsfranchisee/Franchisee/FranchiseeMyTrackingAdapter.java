package com.application.sls.slsfranchisee.Franchisee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.sls.slsfranchisee.LocalDatabase.DatabaseObject.MobileInfo;
import com.application.sls.slsfranchisee.R;
import com.application.sls.slsfranchisee.Utils.GlobalMethods;
import com.application.sls.slsfranchisee.Utils.SetFont;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Binds MobileInfo rows to row_mobileinfo; the delete icon forwards clicks to a TrackingInterface
 * if one is set.
 */
public class FranchiseeMyTrackingAdapter extends BaseAdapter {

    /**
     * Static, so shared by all instances; each constructor replaces it with an inflater from its
     * own context.
     */
    private static LayoutInflater inflater=null;

    ArrayList<MobileInfo> mobileInfo;
    Context mContext;
    private boolean colorToggle;

    public FranchiseeMyTrackingAdapter(Context context, ArrayList<MobileInfo> mobiles){

        mContext = context;
        mobileInfo=mobiles;
        colorToggle=true;
        inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }




    /**
     * Every field is rewritten on each call, so a recycled row shows no stale data. Times use hh,
     * hours 1 to 12, so half past noon shows as 12:30 PM.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        final View vi;
        if (convertView == null)
        {
            //Get view by inflating layout from XML
            vi=inflater.inflate(R.layout.row_mobileinfo, null);
        }

        else
            vi=convertView;

        //Fetch MobileInfo of the position of list
        MobileInfo mobile = mobileInfo.get(position);

        //Get mobile string
        String mobileNumber = mobile.getMobile();

        //Get last location time as date
        Date lastTime = GlobalMethods.timeStampToDate(mobile.getLastLocationTime());

        //GET lastLocation
        String lastLocation = mobile.getLastLocationAddress().trim();

        //Formatter for timeStamp
        SimpleDateFormat formatter = new SimpleDateFormat("E, dd.MMM.yy - hh:mm a");

        //String holder for timStam p
        String timeStamp;

        //If date is not null, format it
        if(lastTime != null)
            timeStamp = formatter.format(lastTime);
        //Else store no timeStamp and no address found
        else {
            // With no last time, the address is replaced by a placeholder too, even if one was
            // stored.
            timeStamp = mContext.getString(R.string.noTime);
            lastLocation = mContext.getString(R.string.noLocation);
        }

        //Display everything
        //Mobile Number
        setText(vi,R.id.mobileNumber,mobileNumber);

        //Mobile holder
        setText(vi,R.id.mobileHolder," - " + mobile.getMobileHolder());

        //Last time
        setText(vi,R.id.lastTime,timeStamp);

        //Last Address
        setText(vi,R.id.lastLocation,lastLocation);

        //set mobile string as tag
        setTag(vi,R.id.deleteRow,mobileNumber);


        setFonts(vi);

        //Add listener for delete icon
        ImageView imageView = (ImageView) vi.findViewById(R.id.deleteRow);
        // Set on every bind; the clicked view is the icon, whose tag holds this row's mobile
        // number.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Call deleteRowElement function
                if(trackingInterface != null)
                    trackingInterface.deleteRowElement(v);
            }
        });

        return vi;
    }

    private void setText(View view, int id, String text){

        TextView tv = (TextView) view.findViewById(id);
        tv.setText(text);

    }

    private void setTag (View view, int id, String text){

        ImageView iv = (ImageView) view.findViewById(id);
        iv.setTag(text);

    }

    public int getCount() {
        return mobileInfo.size();
    }


    public Object getItem(int position) {
        return mobileInfo.get(position);
    }

    public long getItemId(int position) {
        // Ids are positions, so they change when the list changes.
        return position;
    }

    private void setFonts(View view){

        //Create font helper
        SetFont setFont = new SetFont(mContext);

        //Mobile number
        TextView tvMobileNumber = (TextView) view.findViewById(R.id.mobileNumber);
        setFont.setRobotoBlack(tvMobileNumber);

        //Mobile holder
        TextView tvMobileHolder = (TextView) view.findViewById(R.id.mobileHolder);
        setFont.setRobotoRegular(tvMobileHolder);

        //Last location
        TextView tvLastLocation = (TextView) view.findViewById(R.id.lastLocation);
        setFont.setRobotoRegular(tvLastLocation);

        //Last time
        TextView tvLastTime = (TextView) view.findViewById(R.id.lastTime);
        setFont.setRobotoRegular(tvLastTime);


    }

    //Set callback for tracking
    public void setTrackingInterface(TrackingInterface trackInterface)
    {
        // May be null; delete icon clicks are then ignored.
        trackingInterface = trackInterface;
    }

    //Tracking interface
    public interface TrackingInterface {
        public void deleteRowElement(View view);
    }

    //Interfce to the activity
    private TrackingInterface trackingInterface;

}
