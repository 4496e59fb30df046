/*
 * Holds one franchisee's profile as plain strings and formats its postal address for display.
 * Values arrive either through setters or from a string map, where a missing key leaves the field
 * null. Every getter then turns null into an empty string, so callers never receive null and the
 * address builder can trim and compare without null checks.
 */
package com.application.sls.slsfranchisee.LocalDatabase.DatabaseObject;

import java.util.Map;

public class FranchiseeInfo {
    private String franchiseeID;
    private String name;
    private String fatherName;
    private String dob;
    private String gender;
    private String mobile;
    private String addressLine1;
    private String addressLine2;
    private String city;
    private String state;
    private String pincode;
    private String accountNo;
    private String ifsc;

    public FranchiseeInfo(){}

    public FranchiseeInfo(String franchisee_id){ this.franchiseeID = franchisee_id; }

    /**
     * Copies only the keys that are present; an absent key leaves its field null. The map itself
     * must not be null. The franchisee ID is read from the key "userId".
     */
    public FranchiseeInfo(Map<String,String> franchiseeInfo){
        if (franchiseeInfo.containsKey("userId")){ this.franchiseeID = franchiseeInfo.get("userId");}
        if (franchiseeInfo.containsKey("name")){ this.name = franchiseeInfo.get("name");}
        if (franchiseeInfo.containsKey("fatherName")){ this.fatherName = franchiseeInfo.get("fatherName");}
        if (franchiseeInfo.containsKey("dob")){ this.dob = franchiseeInfo.get("dob");}
        if (franchiseeInfo.containsKey("gender")){ this.gender = franchiseeInfo.get("gender");}
        if (franchiseeInfo.containsKey("mobile")){ this.mobile = franchiseeInfo.get("mobile");}
        // Both "addressLine" and "addressLine1" fill addressLine1. When a map has both,
        // "addressLine1" wins because it is assigned second.
        if (franchiseeInfo.containsKey("addressLine")){ this.addressLine1 = franchiseeInfo.get("addressLine");}
        if (franchiseeInfo.containsKey("addressLine1")){ this.addressLine1 = franchiseeInfo.get("addressLine1");}
        if (franchiseeInfo.containsKey("addressLine2")){ this.addressLine2 = franchiseeInfo.get("addressLine2");}
        if (franchiseeInfo.containsKey("city")){ this.city = franchiseeInfo.get("city");}
        if (franchiseeInfo.containsKey("state")){ this.state = franchiseeInfo.get("state");}
        if (franchiseeInfo.containsKey("pincode")){ this.pincode = franchiseeInfo.get("pincode");}
        if (franchiseeInfo.containsKey("accountNo")){ this.accountNo = franchiseeInfo.get("accountNo");}
        if (franchiseeInfo.containsKey("ifsc")){ this.ifsc = franchiseeInfo.get("ifsc");}
    }

    /**
     * Getters return "" for an unset field instead of null, and getFranchiseeAddress relies on
     * that.
     */
    public String getFranchiseeID(){
        return franchiseeID == null ? "" : franchiseeID;
    }
    public void setFranchiseeID(String franchisee_id){ this.franchiseeID = franchisee_id;}

    public String getName() {
        return name == null ? "" : name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getFatherName() {
        return fatherName == null ? "" : fatherName;
    }
    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    public String getDOB() {
        return dob == null ? "" : dob;
    }
    public void setDOB(String dob) {
        this.dob = dob;
    }

    public String getGender() {
        return gender == null ? "" : gender;
    }
    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMobile() {
        return mobile == null ? "" : mobile;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddressLine1() {
        return addressLine1 == null ? "" : addressLine1;
    }
    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2 == null ? "" : addressLine2;
    }
    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getCity() {
        return city == null ? "" : city;
    }
    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state == null ? "" : state;
    }
    public void setState(String state) {
        this.state = state;
    }

    public String getPincode() {
        return pincode == null ? "" : pincode;
    }
    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getAccountNo() {
        return accountNo == null ? "" : accountNo;
    }
    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getIFSC() {
        return ifsc == null ? "" : ifsc;
    }
    public void setIFSC(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getFranchiseeAddress(){
        String address = "";
        address += getAddressLine1().trim();
        if(!getAddressLine2().equals("")){
            address += "\n" + getAddressLine2().trim();
        }
        address += "\n" + getCity().trim() + "\n" + getState().trim() + " - " + getPincode().trim();

        return address;
    }
}
