/*
 * Sends HTTPS requests to GlobalConstants.serverURL and turns each JSON reply into a string map.
 * Each public call opens a connection into the shared urlConnection field, writes a UTF-8 body for
 * PUT and POST, requires HTTP 200, then reads and parses the body with JsonUtils. Any failure
 * gives the same failResponse map: no connection, a non-200 status, an exception or a null parse
 * result. That map holds success "false" and errorCode "err_networkIssue", so callers only need to
 * test "success". Each call replaces urlConnection, so one instance handles one request at a time.
 */
package com.application.sls.slsfranchisee.RestApi;

import android.content.Context;
import android.util.Log;

import com.application.sls.slsfranchisee.Utils.GlobalConstants;
import com.application.sls.slsfranchisee.Utils.JsonUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class CallRestApi {

	public Context context=null;
	/**
	 * Copied from GlobalConstants when the object is built; every endpoint path is appended to it
	 * after a "/".
	 */
	public String serverURL = GlobalConstants.serverURL;
	public HttpsURLConnection urlConnection = null;
	
	public CallRestApi(Context ctx){
		context = ctx;
	}
	/**
	 * apiName can carry a query string, as getCall and deleteCall pass "name?k=v&". The connection
	 * gets 20-second connect and read timeouts, a JSON content type, and the socket factory and
	 * hostname verifier built by SSLContextProvider. Exceptions are printed and not rethrown, so
	 * callers detect trouble through a null field or the later status check.
	 */
	private void createHttpsURLConnection(String apiName, String restType, boolean outputRequired){
		
		String urlString = serverURL.concat("/").concat(apiName);
		
		try{
			URL url = new URL(urlString);
			urlConnection = (HttpsURLConnection) url.openConnection();

			SSLContextProvider sslContextProvider = new SSLContextProvider(context);
			SSLContext sslContext = sslContextProvider.createSSLContext();
			HostnameVerifier hostnameVerifier = sslContextProvider.createHostNameVerifier();
			
			urlConnection.setConnectTimeout(20000);
			urlConnection.setReadTimeout(20000);
			// Only PUT and POST pass true, because only they write a request body.
			urlConnection.setDoOutput(outputRequired);
			urlConnection.setDoInput(true);
			urlConnection.setRequestMethod(restType);
			urlConnection.setRequestProperty("Content-Type", "application/json");
			urlConnection.setSSLSocketFactory(sslContext.getSocketFactory());
			urlConnection.setHostnameVerifier(hostnameVerifier);
			// The connection is opened here, before any body is written; writeOutputToConnection
			// then writes through this same connection's output stream.
			urlConnection.connect();
	    } catch (Exception e) {
			e.printStackTrace();
	    }
	}
	
	private void writeOutputToConnection(String output){
		
		// Nothing is written when the connection or the body is null, and write errors are not
		// reported here.
		if(urlConnection != null && output != null){
			try{
				byte[] outputBytes = output.getBytes("UTF-8");
				DataOutputStream out = new DataOutputStream(urlConnection.getOutputStream());
				out.write(outputBytes);
				out.flush();
				out.close();

			}catch(Exception e){
			}
		}
	}
	/**
	 * Joins the body's lines with no separator, so "{\n\"a\":1\n}" becomes "{\"a\":1}". Returns
	 * null on any read error, and the stream is closed in finally either way.
	 */
	public String readInputFromConnection(){
		StringBuffer sb = new StringBuffer();
		InputStream is = null;

		try {
			is = new BufferedInputStream(urlConnection.getInputStream());
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String inputLine = "";
			while ((inputLine = br.readLine()) != null) {
				sb.append(inputLine);
			}
			return sb.toString();
		}catch(Exception e){
			return null ;
		}finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}
	/**
	 * Same line-joining read as readInputFromConnection, but from the error stream, returning null
	 * on failure.
	 */
	public String readErrorFromConnection(){
		StringBuffer sb = new StringBuffer();
		InputStream is = null;

		try {
			is = new BufferedInputStream(urlConnection.getErrorStream());
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String inputLine = "";
			while ((inputLine = br.readLine()) != null) {
				sb.append(inputLine);
			}
			return sb.toString();
		}catch(Exception e){
			return null ;
		}finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public void disconnectConn(){

		if(urlConnection != null){
			urlConnection.disconnect();
		}
	}
	/**
	 * Converts the map to JSON with JsonUtils and delegates to the string overload, so both forms
	 * share one request path.
	 */
	public Map<String,String> putCall(String apiName, Map inputMap){
		String jsonData = JsonUtils.convertMapToJSONString(inputMap);
		return putCall(apiName,jsonData);
	}
	
	public Map<String,String> putCall(String apiName, String jsonData){
		Map<String,String> map;
		try{
			// The body is written before the response code is checked, because getResponseCode
			// sends the request and waits for the reply.
			createHttpsURLConnection(apiName, "PUT", true);
			writeOutputToConnection(jsonData);
			if(urlConnection == null){
				return failResponse("err_networkIssue");
			}
			// Any status other than 200 fails, including other 2xx codes such as 201 or 204.
			if(urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK){
				disconnectConn();
				return failResponse("err_networkIssue");
			}

			String output = readInputFromConnection();
			Log.v("jsonStringOutput",output);
			map = JsonUtils.convertJsonStringToMap(output);
		}catch(Exception e){
			disconnectConn();
			return failResponse("err_networkIssue");
		}
		// Disconnect is needed only on this path, because failResponse already disconnects on
		// every failure return.
		disconnectConn();
		if(map == null){
			map = failResponse("err_networkIssue");
		}
		return map;
		
	}
	
	public Map<String,String> postCall(String apiName, Map inputMap){
		String jsonData = JsonUtils.convertMapToJSONString(inputMap);
		return postCall(apiName,jsonData);
	}

	public Map<String,String> postCall(String apiName, String jsonData){
		Map<String,String> map;
		try{
			createHttpsURLConnection(apiName,"POST",true);
			writeOutputToConnection(jsonData);
			if(urlConnection == null){
				return failResponse("err_networkIssue");
			}
			// A non-200 reply returns through failResponse, which also disconnects.
			if(urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK){
				return failResponse("err_networkIssue");
			}

			String output = readInputFromConnection();
			Log.v("postCallOutput",output);
			map = JsonUtils.convertJsonStringToMap(output);
		}catch(Exception e){
			e.printStackTrace();
			return failResponse("err_networkIssue");
		}
		disconnectConn();
		if(map == null){
			map = failResponse("err_networkIssue");
		}
		return map;
	}
	
	public Map<String, String> getCall(String apiName, Map<String,String> params){
		Map<String,String> map;
		try{
			// Parameters are appended to the path; for example, apiName "getTrackerList" with
			// {userId: "7"} becomes "getTrackerList?userId=7&".
			createHttpsURLConnection(apiName.concat(convertToGetParameters(params)),"GET",false);
			if(urlConnection == null){
				return failResponse("err_networkIssue");
			}
			if(urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK){
				return failResponse("err_networkIssue");
			}
			String output = readInputFromConnection();
			map = JsonUtils.convertJsonStringToMap(output);	
			
		}catch(Exception e){
			return failResponse("err_networkIssue");
		}
		disconnectConn();
		
		if(map == null){
			map = failResponse("err_networkIssue");
		}
		return map;
	} 
	
	public Map<String,String> deleteCall(String apiName, Map<String,String> params){
		Map<String,String> map;
		try{
			// DELETE sends its parameters in the query string like GET and writes no body.
			createHttpsURLConnection(apiName.concat(convertToGetParameters(params)),"DELETE",false);
			if(urlConnection == null){
				return failResponse("err_networkIssue");
			}
			if(urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK){
				return failResponse("err_networkIssue");
			}

			String output = readInputFromConnection();
			map = JsonUtils.convertJsonStringToMap(output);

		}catch(Exception e){
			return failResponse("err_networkIssue");
		}
		disconnectConn();
		
		if(map == null){
			map = failResponse("err_networkIssue");
		}
		return map;
		
	}
	
	/**
	 * Every pair ends with "&", and an empty map yields just "?". Keys and values are URL-encoded
	 * as UTF-8.
	 */
	public String convertToGetParameters(Map<String,String> params) throws UnsupportedEncodingException {
		// Pairs come out in the HashMap's iteration order; spaces become "+", so {a: "x y"} gives
		// "?a=x+y&".
		String parameters = "?";
		for(Map.Entry<String,String> entry : params.entrySet() ){
			parameters = parameters + URLEncoder.encode(entry.getKey(), "UTF-8") + "="
					+ URLEncoder.encode(entry.getValue(), "UTF-8") + "&";
		}
		
		return parameters;
		
	}
	
	/**
	 * Disconnecting here lets every early return release the connection. The result always holds
	 * "success" set to "false" and the given errorCode.
	 */
	public Map<String,String> failResponse(String errCode){
		disconnectConn();
		Map<String,String> map = new HashMap<String,String>();
		map.put("success","false");
		map.put("errorCode",errCode);
		return map;
	}
	
}
