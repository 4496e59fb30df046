/*
 * Holds the location-tracking data kept for one mobile: owner ID, holder name, number, two
 * location timestamps, the last address and a call interval. The map constructor takes its key
 * names from string resources, so the keys it matches are set in the app's resources rather than
 * in this class. Getters replace null with "" for text and with 0L for the Long fields.
 */
package com.application.sls.slsfranchisee.LocalDatabase.DatabaseObject;

import android.app.Activity;

import com.application.sls.slsfranchisee.R;
import com.application.sls.slsfranchisee.Utils.GlobalMethods;

import java.util.Map;

public class MobileInfo {
    private String franchiseeId;
    private String mobileHolder;
    private String mobile;
    /**
     * The two times and the interval are nullable Long objects and stay null until set or read
     * from the map.
     */
    private Long localLastLocationTime;
    private Long lastLocationTime;
    private String lastLocationAddress;
    private Long locationCallIntervalTime;

    public MobileInfo() {}

    /**
     * Fills only the number; every other field stays unset and reads as "" or 0L.
     */
    public MobileInfo (String mobNumber) { this.mobile = mobNumber; }

    /**
     * Resolves each key through activity.getString, so both activity and the map must be non-null.
     * Only present keys are copied. The three numeric entries are converted with
     * GlobalMethods.stringToLong, and its result is stored as returned.
     */
    public MobileInfo(Activity activity, Map<String, String> mobileInfo) {
        if (mobileInfo.containsKey(activity.getString(R.string.db_userId))) {
            this.franchiseeId = mobileInfo.get(activity.getString(R.string.db_userId));
        }

        if (mobileInfo.containsKey(activity.getString(R.string.db_userName))) {
            this.mobileHolder = mobileInfo.get(activity.getString(R.string.db_userName));
        }

        if (mobileInfo.containsKey(activity.getString(R.string.db_mobile))) {
            this.mobile = mobileInfo.get(activity.getString(R.string.db_mobile));
        }

        if (mobileInfo.containsKey(activity.getString(R.string.db_localLastLocationTime))) {
            this.localLastLocationTime = GlobalMethods.stringToLong(
                    mobileInfo.get(activity.getString(R.string.db_localLastLocationTime))
            );
        }

        if (mobileInfo.containsKey(activity.getString(R.string.db_lastLocationTime))) {
            this.lastLocationTime = GlobalMethods.stringToLong(
                    mobileInfo.get(activity.getString(R.string.db_lastLocationTime))
            );
        }

        if (mobileInfo.containsKey(activity.getString(R.string.db_lastLocationAddress))) {
            this.lastLocationAddress = mobileInfo.get(activity.getString(R.string.db_lastLocationAddress));
        }

        if (mobileInfo.containsKey(activity.getString(R.string.db_locationCallIntervalTime))) {
            this.locationCallIntervalTime = GlobalMethods.stringToLong(
                    mobileInfo.get(activity.getString(R.string.db_locationCallIntervalTime))
            );
        }
    }

    public String getFranchiseeId() {
        return franchiseeId == null ? "" : franchiseeId;
    }

    public void setFranchiseeId(String franchisee_id) {
        this.franchiseeId = franchisee_id;
    }

    public String getMobileHolder() {
        return mobileHolder == null ? "" : mobileHolder;
    }

    public void setMobileHolder(String mobileHolder) {
        this.mobileHolder = mobileHolder;
    }

    public String getMobile() {
        return mobile == null ? "" : mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * An unset value reads as 0L, so a caller cannot tell an unset time from a stored zero.
     */
    public Long getLocalLastLocationTime() {
        return localLastLocationTime == null ? 0L : localLastLocationTime;
    }

    public void setLocalLastLocationTime(Long localLastLocationTime) {
        this.localLastLocationTime = localLastLocationTime;
    }

    public Long getLastLocationTime() {
        return lastLocationTime == null ? 0L : lastLocationTime;
    }

    public void setLastLocationTime(Long lastLocationTime) {
        this.lastLocationTime = lastLocationTime;
    }

    public String getLastLocationAddress() {
        return lastLocationAddress == null ? "" : lastLocationAddress;
    }

    public void setLastLocationAddress(String lastLocationAddress) {
        this.lastLocationAddress = lastLocationAddress;
    }

    public Long getLocationCallIntervalTime() {
        return locationCallIntervalTime == null ? 0L : locationCallIntervalTime;
    }

    public void setLocationCallIntervalTime(Long locationCallIntervalTime) {
        this.locationCallIntervalTime = locationCallIntervalTime;
    }
}
