/*
 * Sends encrypted JSON requests to a platform API, trying each host from a downloaded list until
 * one answers. sendHTTPGetGOOGLEDNS obtains the host list through sendHTTPGet and caches it in
 * dnsPublic. sendHTTPPost splits that list by line, substitutes each host for LINK in the request
 * url, wraps the encrypted input in a hashed body and posts it. It returns the first response that
 * passes its hash check. Caught failures produce an empty DataResponse instead of an exception.
 */
package com.mt.platform;

import android.annotation.SuppressLint;
import android.net.http.AndroidHttpClient;
import android.util.Log;

import com.mt.platform.data.DataResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class Connection {
	private String TAG = "Connection";
	/**
	 * Each host from the list replaces every occurrence of this prefix in a request url; a url
	 * without it is posted unchanged once per host.
	 */
	public String LINK = "https://platform.example";
 	// The host list; the system property mt.platform.dns points it elsewhere, such as a test server.
 	private String DNS_LINK = System.getProperty("mt.platform.dns", "https://storage.googleapis.com/platform-bucket/platformList.txt?");
 	/**
 	 * Once a fetch succeeds, this instance returns the cached list on every later call and never
 	 * refreshes it.
 	 */
 	public String dnsPublic = null;

	 
	@SuppressLint("NewApi")
	public DataResponse sendHTTPPost(String url,JSONObject input)
	{
		try
		{
			HttpClient httpclient = Util.getNewHttpClient();
			
			// The seconds timestamp and a random 1 to 1000 are appended as a query suffix that
			// differs from call to call, so caches do not serve an old list.
			int rand = new Random().nextInt(1000)+1;
			long tstmp = System.currentTimeMillis() / 1000;
			String dns = sendHTTPGetGOOGLEDNS(DNS_LINK+"?"+String.valueOf(tstmp)+String.valueOf(rand));	
			// If the list fetch failed, dns is LINK itself, so the loop runs once with that single
			// entry.
			String[] dnss = dns.split("\n");
			DataResponse datares = new DataResponse();
			// Try each host from the list until one answers
			for(int i = 0;i<dnss.length;i++){
				try
				{
					try
					{
						if((dnss[i].indexOf((char) 13)) > -1){
							dnss[i] = dnss[i].substring(0,dnss[i].indexOf((char) 13));
						}
						dnss[i] = url.replace(LINK,dnss[i]);
						Log.d(TAG,dnss[i]);
					}catch(Exception e){
						Log.e(TAG,e.toString());
					}
					HttpPost httppost = new HttpPost(dnss[i]);
					try{
						// The key is written into the caller's JSONObject, so the caller's input
						// object is changed.
						input.put("APIKey", PlatformSingleton.APIKey);
					}catch(Exception e){
						
					}
					// An exception in the block below silently drops the remaining fields; for
					// example, input without "timestamp" leaves the body without "hash", which is
					// MD5 of the encrypted text plus "-" plus that timestamp.
					String b = Util.encrypt(input.toString());
					JSONObject body = new JSONObject();
					try{
						body.put("content",b);
						body.put("contentLanguage",PlatformSingleton.language);
						body.put("language", "java");
				        body.put("kon", Util.footer(PlatformSingleton.getActivity().getApplicationContext()));
				        body.put("version", PlatformSingleton.version);
				        String hash = Util.get_MD5(b+"-"+input.getString("timestamp"));
				        body.put("hash", hash);	
					}catch(Exception e)
					{
						
					}
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			        // The entire JSON body travels as the single form field "body".
			        nameValuePairs.add(new BasicNameValuePair("body",body.toString()));
			        try {
			            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			        } catch (UnsupportedEncodingException e) {
			        	Log.e(TAG,e.toString());
			        } 
			        try{
			        	httppost.setHeader("User-Agent", System.getProperty("http.agent"));
			        }catch(Exception e){
			        	
			        }
			        HttpResponse httpResponse = httpclient.execute(httppost);
			        datares = new DataResponse();
			        // A non-200 status is logged, and the loop moves on to the next host.
			        if(httpResponse.getStatusLine().getStatusCode() == 200){
				        HttpEntity en = httpResponse.getEntity();
				        String charset = EntityUtils.getContentCharSet(en);
				        if(charset==null){
				            charset = "UTF-8";
				        }
				        InputStream is = AndroidHttpClient.getUngzippedContent(httpResponse.getEntity());
				        InputStreamEntity ename = new InputStreamEntity(is, -1);
				        String s = EntityUtils.toString(ename, charset);
				        try{
				        	// The response is encrypted twice: the outer layer holds h and
				        	// content, content decrypts to JSON with a timestamp, and the reply is
				        	// accepted only if h equals MD5 of content plus "-" plus that
				        	// timestamp.
				        	JSONObject responseJson = new JSONObject(Util.decrypt(s));
				        	String h = responseJson.getString("h");
				        	String t = responseJson.getString("content");
				        	JSONObject contentJson = new JSONObject(Util.decrypt(t));	
				        	String tm = contentJson.getString("timestamp");
				        	if(h.equals(Util.get_MD5(t+"-"+tm)))
				        	{
				        		datares.content = contentJson.getJSONObject("content");
					        	datares.result = contentJson.getString("result");
					        	datares.msg = contentJson.getString("msg");
					        	return datares;
				        	}
				        }catch(Exception e){
				        	Log.e(TAG,s+" -- "+e.toString());
				        }
			        	// A 200 reply that fails decryption or the hash check ends the call with
			        	// an empty response; the remaining hosts are not tried.
			        	return new DataResponse();
			        }else{
			        	Log.d(TAG,url);
			        	Log.e(TAG,EntityUtils.toString(httpResponse.getEntity()));
			        }
				}catch(Exception e){
					// Network and other exceptions for one host are logged so the next host can be
					// tried.
					Log.d(TAG,e.toString());
				}
			}
		}catch(Exception e){
		}
		return new DataResponse();
	}
	@SuppressLint("NewApi")
	public String sendHTTPGetGOOGLEDNS(String url){
		if(dnsPublic != null){
			return dnsPublic;
		}
		int rand = new Random().nextInt(1000)+1;
		long tstmp = System.currentTimeMillis() / 1000;
		String dns = sendHTTPGet(DNS_LINK+"?"+String.valueOf(tstmp)+String.valueOf(rand));	
		String[] dnss = dns.split("\n");
		
		for(int i = 0;i<dnss.length;i++){
			try{				
				try{
					if((dnss[i].indexOf((char) 13)) > -1){
						dnss[i] = dnss[i].substring(0,dnss[i].indexOf((char) 13));
					}
					dnss[i] = url.replace(LINK,dnss[i]);
					Log.d(TAG,dnss[i]);
				}catch(Exception e){
					Log.e(TAG,e.toString());
				}
				HttpClient httpclient = Util.getNewHttpClient();
				HttpGet httpget = new HttpGet(dnss[i]);
				try{
					HttpResponse httpResponse = httpclient.execute(httpget);
					
					if(httpResponse.getStatusLine().getStatusCode() == 200){
				        HttpEntity en = httpResponse.getEntity();
				        String charset = EntityUtils.getContentCharSet(en);
				        if(charset==null){
				            charset = "UTF-8";
				        }
				        InputStream is = AndroidHttpClient.getUngzippedContent(httpResponse.getEntity());
				        InputStreamEntity ename = new InputStreamEntity(is, -1);
				        // The first 200 body, trimmed, becomes the cached list for this instance.
				        dnsPublic = EntityUtils.toString(ename, charset);
				        dnsPublic = dnsPublic.trim();
				        return dnsPublic;
			        }
				}catch (ClientProtocolException e) {
					Log.e(TAG,e.toString());
				} catch (IOException e) {
					Log.e(TAG,e.toString());
				}
			}catch(Exception e){
				Log.d(TAG,e.toString());
			}
		}
		// The fallback is not cached, so the next call fetches the list again.
		return LINK;
	}
	

	
	@SuppressLint("NewApi")
	public String sendHTTPGet(String url)
	{
		HttpClient httpclient = Util.getNewHttpClient();
		HttpGet httpget = new HttpGet(url);
		try{
			HttpResponse httpResponse = httpclient.execute(httpget);
			if(httpResponse.getStatusLine().getStatusCode() == 200){
		        HttpEntity en = httpResponse.getEntity();
		        String charset = EntityUtils.getContentCharSet(en);
		        if(charset==null){
		            charset = "UTF-8";
		        }
		        InputStream is = AndroidHttpClient.getUngzippedContent(httpResponse.getEntity());
		        InputStreamEntity ename = new InputStreamEntity(is, -1);
		        String s = EntityUtils.toString(ename, charset);
		        s = s.trim();
		        return s;
	        }else{
	        	// A non-200 status or an I/O failure returns LINK instead of a body, so callers
	        	// treat it as a one-entry host list; unchecked exceptions still propagate.
	        	return LINK;
	        }
		}catch (ClientProtocolException e) {
			Log.e(TAG,e.toString());
			return LINK;
		} catch (IOException e) {
			Log.e(TAG,e.toString());
			return LINK;
		}
	}
}
