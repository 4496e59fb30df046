package com.application.sls.slsfranchisee.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.application.sls.slsfranchisee.Adapters.HomeGridViewAdapter;
import com.application.sls.slsfranchisee.HelperClass.NavigationDrawer;
import com.application.sls.slsfranchisee.R;

/**
 * Home section: a grid of the app's sections. A tile's tag is its section name.
 */
public class Home extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView gridView = (GridView) inflater.inflate(R.layout.fragment_home, container, false);
        gridView.setAdapter(new HomeGridViewAdapter(getActivity()));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer's constructor resets the tag to home, so the tile's tag is set after.
                NavigationDrawer navigationDrawer = new NavigationDrawer(getActivity());
                NavigationDrawer.setCurrentTag((String) view.getTag());
                navigationDrawer.loadHomeFragment();
            }
        });
        return gridView;
    }
}
