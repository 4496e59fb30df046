/*
 * Converts between JSON text, json-simple objects and string maps, and builds the request body
 * that lists mobiles for a last-packet fetch. Each parsing method first passes the text through
 * cleanJSON, which unwraps objects embedded as quoted strings. On a parse failure they print the
 * stack trace and return an empty list or map instead of throwing.
 */
package com.application.sls.slsfranchisee.Utils;

import android.content.Context;

import com.application.sls.slsfranchisee.LocalDatabase.DatabaseObject.MobileInfo;
import com.application.sls.slsfranchisee.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class JsonUtils {
    /**
     * convert Map into JSON string
     * */
    public static String convertMapToJSONString(Map inputMap){
        JSONObject jsonData = new JSONObject(inputMap);
        return jsonData.toString();

    }

    /**
     * convert JSON array string to list
     * */
    public static ArrayList<JSONObject> convertJsonArrayToList(String jsonArrayString){
        ArrayList<JSONObject> result = new ArrayList<>();
        jsonArrayString = cleanJSON(jsonArrayString);

        JSONArray jsonArray;
        try{
            // A top-level value that is not an array fails this cast inside the try, so the caller
            // gets an empty list.
            jsonArray = (JSONArray) new JSONParser().parse(jsonArrayString);
        }catch (Exception e){
            e.printStackTrace();
            return result;
        }
        for(int i=0;i<jsonArray.size();i++){
            // Each element must be a JSON object, or this cast throws.
            result.add((JSONObject)jsonArray.get(i));
        }
        return result;
    }

    /**
     * convert JSONObject into Map
     * */
    public static Map<String,String> convertJsonObjectToMap(JSONObject jObject){
        Map<String,String> jsonMap= new HashMap<>();
        for (Object o: jObject.keySet()){
            String key = (String)o;
            // Null values are skipped here, while convertJsonStringToMap maps them to "". Nested
            // objects and arrays become their JSON text.
            if(jObject.get(key)!=null){
                String keyValue = jObject.get(key).toString();
                jsonMap.put(key,keyValue);
            }
        }
        return jsonMap;
    }

    /**
     * convert JSON string to Map
     * */
    public static Map<String,String> convertJsonStringToMap(String json){
        JSONObject jObject;

        Map<String,String> jsonMap= new HashMap<>();

        // A null input returns an empty map.
        if(json==null) return jsonMap;

        json = cleanJSON(json);
        System.out.println(json);

        try{
            jObject = (JSONObject) new JSONParser().parse(json);
        }catch(Exception e){
            e.printStackTrace();
            return jsonMap;
        }

        for (Object o: jObject.keySet()){
            String key = (String)o;
            String keyValue="";
            if(jObject.get(key)!=null) {
                 keyValue = jObject.get(key).toString();

            }
            // Every key is kept, with "" standing in for null values.
            jsonMap.put(key,keyValue);
        }
        return jsonMap;
    }

    /**
     * the clean json basically removes all the "\" and removes the quotes(") attached to start and end of object braces
     * */
    private static String cleanJSON(String json){
        // For {"a":"{\"b\":1}"} the three steps give {"a":"{"b":1}"}, then {"a":{"b":1}"}, then
        // {"a":{"b":1}}. Every other backslash is dropped too, including escapes inside ordinary
        // string values.
        json = json.replaceAll("\\\\","");
        json = json.replaceAll("\"\\{","{");
        json = json.replaceAll("\\}\"","}");

        return json;
    }

    /**
     * creates the JSON string for mobiles needs to be provided to the backend to fetch the last packet, which is used to update
     * location for those mobiles
     * */
   public static String createJSONStringForMobiles(Context mContext, ArrayList<MobileInfo> mobiles, String frId, String accessToken){
      JSONArray mobileList = new JSONArray();
      JSONObject oneMobile;
      JSONObject mainObj = new JSONObject();

     for(MobileInfo mobileInfo:mobiles){
         oneMobile = new JSONObject();
         oneMobile.put(mContext.getString(R.string.db_mobile),mobileInfo.getMobile());
         String lastPacketTime = GlobalMethods.longToString(mobileInfo.getLocalLastLocationTime());
         // A time of "0" is left out, so such a mobile is sent with only its number.
         if(!lastPacketTime.equals("0")) oneMobile.put(mContext.getString(R.string.db_localLastLocationTime),lastPacketTime);

         mobileList.add(oneMobile);
     }
     // The key names come from string resources, so they must match what the backend expects.
     mainObj.put(mContext.getString(R.string.db_userId),frId);
     mainObj.put(mContext.getString(R.string.db_token),accessToken);
     mainObj.put(mContext.getString(R.string.db_trackers),mobileList);

      return mainObj.toString();
   }

}
