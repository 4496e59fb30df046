/*
 * Supplies a home-screen grid of four icon tiles. Each tile is built from the same index into
 * three parallel resource arrays: an image, a label and a tag string. getCount bounds the
 * positions by the length of icons, so the other two arrays need at least as many entries, in the
 * same order. getView reuses a recycled tile view when one is passed in and otherwise inflates a
 * new one. It then rebinds every child, because a recycled view still shows the content of its
 * previous position.
 */
package com.application.sls.slsfranchisee.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.sls.slsfranchisee.R;
import com.application.sls.slsfranchisee.Utils.SetFont;

public class HomeGridViewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Index n of icons, iconNames and iconTags all describe tile n; for example, position 2 gives
     * the profile image, the profile label and the profile tag.
     */
    private Integer[] icons = {R.mipmap.transporters, R.mipmap.tracking, R.mipmap.profile, R.mipmap.about};
    private Integer[] iconNames = {R.string.nav_myTransporters, R.string.nav_tracking, R.string.nav_profile, R.string.nav_about};
    private Integer[] iconTags = {R.string.nav_myTransporters, R.string.nav_tracking, R.string.nav_profile, R.string.nav_about};

    private SetFont setFont;

    public HomeGridViewAdapter(Context context) {
        super();
        mContext = context;
        setFont = new SetFont(mContext);
    }

    // Inflate a grid item with icon, name and tag for each position
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null)
        {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.grid_home_icon_list, null);
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.gridImage);

        imageView.setImageResource(icons[position]);

        TextView tv = (TextView)view.findViewById(R.id.iconName);
        tv.setText(mContext.getString(iconNames[position]));
        // The font is applied on every bind, so recycled views get it too.
        setFont.setRobotoLightItalic(tv);

        LinearLayout ll = (LinearLayout)view.findViewById(R.id.gridItem);
        // The tag holds the resolved string text rather than the resource id, so any code that
        // reads this tag gets the label string.
        ll.setTag(mContext.getString(iconTags[position]));

        return view;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getCount() {
        return icons.length;
    }
}
