/*
 * Looks up an address through the Baidu geocoding HTTP API and pulls its coordinates out of the
 * reply. getLocationInfo URL-encodes address and city, sends a GET request, and parses the reply
 * body; getGeoPoint reads result.location from that object. Any failure leaves an empty object,
 * which then yields the point (0,0).
 */
package com.lanbezo;

import com.baidu.mapapi.model.LatLng;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class MapUtility {
	
	//通过百度地理编码接口查询地址信息
	 public  static JSONObject getLocationInfo(String city,String address){
		 	// The system property "lanbezo.service" can override the host; when it is unset, the
		 	// public host is used.
		 	HttpGet get=new HttpGet(System.getProperty("lanbezo.service", "http://api.map.baidu.com")+"/geocoder/v2/?ak=YOUR_BAIDU_AK&output=json&address="+encode(address)+"&city="+encode(city));
			HttpClient client=new DefaultHttpClient();
			StringBuilder builder=new StringBuilder();
			try {
				HttpResponse response = client.execute(get);
				// The reply is UTF-8 text, read as characters so that Chinese fields stay whole.
				InputStreamReader content = new InputStreamReader(response.getEntity().getContent(), "UTF-8");
				int ch; 
				while ((ch=content.read()) != -1) { 
				    builder.append((char) ch); 
				}
				content.close();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Runs in the finally block, so the connection is released even when the request
				// or the read fails.
				client.getConnectionManager().shutdown();
			}
			// Stays empty when the body is empty or does not parse as JSON.
			JSONObject jsonObject=new JSONObject();
			try {
				jsonObject=new JSONObject(builder.toString());
			} catch (JSONException e) {
	            e.printStackTrace();
			}
			
			return jsonObject;
	}
	
	 //查询参数转码
	 private static String encode(String value){
		 // A null value is returned as null, and concatenation then writes the text "null" into
		 // the URL.
		 if(value==null){
			 return null;
		 }
		 try {
			 return URLEncoder.encode(value, "UTF-8");
		 } catch (UnsupportedEncodingException e) {
			 return value;
		 }
	 }
	
	/**
	 * 获取经纬度
	 * @return
	 */
	 public static LatLng getGeoPoint(JSONObject jsonObject){
		    // Both values start at 0. If lat is read and reading lng then fails, lat is kept and
		    // the result is (lat, 0).
		    Double lat=new Double(0);
			Double lng=new Double(0);
	    	try {
	            lat = jsonObject.getJSONObject("result").getJSONObject("location").getDouble("lat");
	            lng = jsonObject.getJSONObject("result").getJSONObject("location").getDouble("lng");
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
	        return new LatLng(lat, lng);
	    }

}
