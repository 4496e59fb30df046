package com.application.sls.slsfranchisee.Utils;

import java.util.HashMap;

/**
 * App-wide constants. serverURL is chosen once, in a static initializer, from the value of
 * deployment.
 */
public class GlobalConstants {

    public static final String versionNumber = "1.1.3";

    public static final String faq = "http://docs.example/franchisee/FAQ.pdf";
    public static final String privacyPolicy = "http://docs.example/franchisee/PrivacyPolicy.pdf";
    public static final String license = "http://docs.example/franchisee/license.pdf";
    public static final String tnc = "http://docs.example/franchisee/TnC.pdf";

    public static final int numLocations = 300;//Maximum number of locations a mobile can have
    public static final int numLocationsPerPart = 9;//Maximum number of locations which can be emitted with a tracker
    public static final int numDaysHistoryLocation = 20;//Maximum number of days in past, for which mobile locations can be fetched
    public static final int allowedTracking = 3;//Number of consecutive trackers which can be provided in a tracker session
    public static final String customerCareMobileNumber = "+91-5550000000";//contact number for customer care
    public static final String customerCareEmail = "customercare@support.example";//contact email for customer care

    public static final int mobileInfoDBVersion = 2;
    public static final int mobileLocationDBVersion = 2;
    public static final int transporterInfoDBVersion = 3;
    public static final int franchiseeInfoDBVersion = 3;

    public static final int fetchLocationDuration = 13; // minutes after which the location will be fetched

    /**
     * In milliseconds, since Login passes it to Handler.postDelayed: 2500 means 2.5 s.
     */
    public static final int doubleBackPressDelay =2500;//delay for two backpress on application

    /**
     * Not final, but assigned only in the static block below.
     */
    public static String serverURL;

    public static final deploymentTypes deployment = deploymentTypes.PRODUCTION;//Change the value to PRODUCTION, while deploying to production
    /**
     * Maps app field names to backend field names. GlobalMethods.convertTrackerMapping renames
     * each key to its value, so truckNumber becomes mobile. The map is public and mutable, and
     * changes affect every conversion.
     */
    public static HashMap<String,String> trackerMapping = new HashMap<>();

    static {

        trackerMapping.put("transporterId","userId");
        trackerMapping.put("truckNumber","mobile");
        trackerMapping.put("driverName","userName");
    }


    static {
        // deployment is a final constant, so only one branch ever runs, and serverURL stays fixed
        // for the life of the process.
        if (deployment == deploymentTypes.DEVELOPMENT){
            // development server
            serverURL = "https://webservice-beta.example";

        }else{
            // Production server
            serverURL = "https://webservice-prod.example";
        }
    }

    /**
     * Type of deployment i.e development or production, used to point to the development or production server
     * */
    public enum deploymentTypes{
               DEVELOPMENT,
                PRODUCTION
    }


}
