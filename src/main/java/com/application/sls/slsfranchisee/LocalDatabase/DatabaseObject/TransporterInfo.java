/*
 * Holds one transporter's details, read either from a string map or from the local table, and
 * formats two forms of the company address. The database handler writes and reads every field
 * through these getters and setters, one column each. Text getters return "" and the rating getter
 * returns 0.0f in place of null, so rows written by the handler hold empty text or 0.0 rather than
 * NULL for unset fields.
 */
package com.application.sls.slsfranchisee.LocalDatabase.DatabaseObject;

import com.application.sls.slsfranchisee.Utils.GlobalMethods;

import java.util.Map;

public class TransporterInfo {
    private String franchiseeId;
    private String transporterId;
    private String name;
    private String fatherName;
    private String dob;
    private String mobile;
    private String companyName;
    private String companyType;
    private String cin;
    private String telephone;
    private String addressLine1;
    private String addressLine2;
    private String city;
    private String state;
    private String pincode;
    private String numTrucks;
    /**
     * The only non-text field. It is nullable, stored as REAL by the handler, and reads back as
     * 0.0f when unset.
     */
    private Float rating;
    /**
     * Kept as text; the handler sorts transporter lists on it in descending order.
     */
    private String verified;

    public TransporterInfo() {}

    public TransporterInfo(String transporterId) { this.transporterId = transporterId; }

    /**
     * Fills the record only when a franchisee ID is given. With null, the map is not read at all
     * and every field stays null, so all getters return "" or 0.0f. The transporter's own ID is
     * taken from the map key "userId".
     */
    public TransporterInfo(String transporterFranchiseeId, Map<String, String> transporterInfo) {
        if (transporterFranchiseeId != null) {
            this.franchiseeId = transporterFranchiseeId;

            if(transporterInfo.containsKey("userId")){this.transporterId = transporterInfo.get("userId");}
            if(transporterInfo.containsKey("name")){this.name = transporterInfo.get("name");}
            if(transporterInfo.containsKey("fatherName")){this.fatherName = transporterInfo.get("fatherName");}
            if(transporterInfo.containsKey("dob")){this.dob = transporterInfo.get("dob");}
            if(transporterInfo.containsKey("mobile")){this.mobile = transporterInfo.get("mobile");}
            if(transporterInfo.containsKey("companyName")){this.companyName = transporterInfo.get("companyName");}
            if(transporterInfo.containsKey("companyType")){this.companyType = transporterInfo.get("companyType");}
            if(transporterInfo.containsKey("cin")){this.cin = transporterInfo.get("cin");}
            if(transporterInfo.containsKey("telephone")){this.telephone = transporterInfo.get("telephone");}
            // "addressLine1" overrides "addressLine" when both are present, because it is assigned
            // later.
            if(transporterInfo.containsKey("addressLine")){this.addressLine1 = transporterInfo.get("addressLine");}
            if(transporterInfo.containsKey("addressLine1")){this.addressLine1 = transporterInfo.get("addressLine1");}
            if(transporterInfo.containsKey("addressLine2")){this.addressLine2 = transporterInfo.get("addressLine2");}
            if(transporterInfo.containsKey("city")){this.city = transporterInfo.get("city");}
            if(transporterInfo.containsKey("state")){this.state = transporterInfo.get("state");}
            if(transporterInfo.containsKey("pincode")){this.pincode = transporterInfo.get("pincode");}
            if(transporterInfo.containsKey("numTrucks")){this.numTrucks = transporterInfo.get("numTrucks");}
            // The rating text is converted by GlobalMethods.stringToFloat and stored as returned.
            if(transporterInfo.containsKey("rating")){this.rating = GlobalMethods.stringToFloat(transporterInfo.get("rating"));}
            if(transporterInfo.containsKey("verified")){this.verified = transporterInfo.get("verified");}
        }
    }

    public String getFranchiseeId() {
        return franchiseeId == null ? "" : franchiseeId;
    }

    public void setFranchiseeId(String transporterFranchiseeId) {
        this.franchiseeId = transporterFranchiseeId;
    }

    public String getTransporterId() {
        return transporterId == null ? "" : transporterId;
    }

    public void setTransporterId(String transporterId) {
        this.transporterId = transporterId;
    }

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

    public String getDob() {
        return dob == null ? "" : dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getMobile() {
        return mobile == null ? "" : mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCompanyName() {
        return companyName == null ? "" : companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyType() {
        return companyType == null ? "" : companyType;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public String getCin() {
        return cin == null ? "" : cin;
    }

    public void setCin(String cin) {
        this.cin = cin;
    }

    public String getTelephone() {
        return telephone == null ? "" : telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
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

    public String getNumTrucks() {
        return numTrucks == null ? "" : numTrucks;
    }

    public void setNumTrucks(String numTrucks) {
        this.numTrucks = numTrucks;
    }

    /**
     * Returns 0.0f for an unset rating, and that is also the value insertNewEntry stores in this
     * case.
     */
    public Float getRating() {
        return rating == null ? 0.0f : rating;
    }

    public void setRating(Float rating) {
        this.rating = rating;
    }

    public String getVerified() {
        return verified == null ? "" : verified;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }

    public String getTransporterCompanyAddress(){
        String address = "";
        address += getAddressLine1().trim();
        if(!getAddressLine2().equals("")){
            address += "\n" + getAddressLine2().trim();
        }
        address += "\n" + getCity().trim() + "\n" + getState().trim() + " - " + getPincode().trim();

        return address;
    }
    /**
     * Short form holding only city and state on two lines. For city "C" and state "S" it returns
     * "C\nS", and it returns "\n" when both are unset.
     */
    public String getTransporterCompanyAddress1(){
        String address = "";
        address +=  getCity().trim() + "\n" + getState().trim();

        return address;
    }
}
