package com.application.sls.slsfranchisee.LocalDatabase.DatabaseObject;

/**
 * One stored location of a mobile. Unset strings read as "" and an unset time reads as 0.
 */
public class MobileLocation {
    private String mobile;
    private Long timeStamp;
    private String address;

    public MobileLocation(String mobNumber) { this.mobile = mobNumber; }

    public String getMobile() {
        return mobile == null ? "" : mobile;
    }

    /**
     * Milliseconds since the epoch.
     */
    public Long getTimeStamp() {
        return timeStamp == null ? 0L : timeStamp;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
