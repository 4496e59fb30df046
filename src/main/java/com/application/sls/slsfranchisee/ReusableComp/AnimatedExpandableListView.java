/*
 * Adds two helpers to ExpandableListView that expand or collapse a group by its position and
 * return the platform's result.
 */
package com.application.sls.slsfranchisee.ReusableComp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose groups open with the platform's expand animation.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passes true as the animate flag of expandGroup. The result is false when the group was
     * already expanded.
     */
    public boolean expandGroupWithAnimation(int groupPosition) {
        return expandGroup(groupPosition, true);
    }

    public boolean collapseGroupWithAnimation(int groupPosition) {
        return collapseGroup(groupPosition);
    }
}
