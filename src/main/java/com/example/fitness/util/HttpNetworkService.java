/*
 * Sends HTTP requests to a server path and returns the response body as a string, or null when the
 * status is not 200. getHtml posts two form fields, executeHttp builds a URL-encoded query from a
 * map and reads through HttpURLConnection, and the other three append query text unencoded and
 * issue a GET with HttpClient. Each call opens its own client or connection and blocks until the
 * body is read. Network failures reach the caller as exceptions.
 */
package com.example.fitness.util;

import android.app.Activity;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpNetworkService {
	
	private static final String TAG = "1" ;

	

		
	/**
	 * 
	 * 服务端验证登陆
	 *
	 * @param account
	 * @param password
	 * @param path
	 * @param act
	 * @return
	 */
	public static String getHtml(String account,String password,String path,Activity act)
			throws Exception {
					
			// Sends account and password as the form fields userstr and passwordstr in a POST
			// body, encoded as UTF-8 below.
			HttpPost post = new HttpPost(path);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("userstr", account));
			params.add(new BasicNameValuePair("passwordstr", password));
			
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse httpResponse = httpclient.execute(post);
			String strResult = null;
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				strResult = EntityUtils.toString(httpResponse.getEntity());
				// Turns the text back into bytes as ISO-8859-1 and decodes them as UTF-8, which
				// recovers UTF-8 content that EntityUtils read as ISO-8859-1, its default when the
				// response names no charset.
				strResult = new String(strResult.getBytes("iso-8859-1"), "utf-8");
			}
			
			return strResult;
		}

	
	/**
	 * 拼接的字符串, get方式请求
	 * @param Path  接口路径
	 * @param httpMap 参数键值对
	 * @param act 上下文
	 * @return
	 * @throws Exception
	 */

	public static String executeHttp(String Path,Map<String, Object> httpMap,Activity act) throws Exception {
		StringBuffer httpUrlPath =  new StringBuffer(Path);
		String results = null ;
		//组装http请求路径
		if (httpMap !=null && httpMap.size()>0) {
			// Added only for a non-empty map; a null or empty map requests Path unchanged.
			// Example: {a=1, b=x y} yields Path?a=1&b=x%20y once the trailing & is removed.
			httpUrlPath.append("?");
			// Parameters follow the map's iteration order, so a HashMap gives no fixed order.
			for (Entry<String, Object> entry : httpMap.entrySet()) {
				httpUrlPath.append(entry.getKey());
				Log.i("key",entry.getKey());
				httpUrlPath.append("=");
				// Only values are encoded and keys go in as given; replacing + with %20 makes
				// spaces come out as %20 rather than the form-style +.
				httpUrlPath.append(URLEncoder.encode(String.valueOf(entry.getValue()), "utf-8").replace("+", "%20"));
				// A null map value throws NullPointerException here.
				Log.i("val",entry.getValue().toString());
				httpUrlPath.append("&");
			}
			//去掉末尾多余的"&"
			httpUrlPath.deleteCharAt(httpUrlPath.length()-1);
		}
		String path = httpUrlPath.toString();
		
	    //使用httpURLConnection连接互联网
		URL url  = new URL(path);
		Log.i("path",path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// Bounds only connection setup, at 30 seconds; reading uses the connection's default
		// timeout.
		conn.setConnectTimeout(30000);
		conn.setRequestMethod("GET");
		Log.d("TAG","开始请求");
		// Asking for the response code sends the request; any status other than 200 skips to the
		// null return below.
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			InputStream inputStream = conn.getInputStream();
			//将输入流的内容信息输出到内存
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// The whole body is collected before decoding, so a UTF-8 character split across two
			// 1024-byte reads still decodes correctly.
			byte[] buff =new byte[1024];
			int len =0;
			while ((len=inputStream.read(buff))!=-1) {
				bos.write(buff, 0, len);
			} 
			results = new String(bos.toByteArray(), "utf-8");
			// Close failures are only printed, so the body read above is still returned.
			try {
				if (inputStream!=null) {
					inputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (bos!=null) {
					bos.close();
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return results;
		}
		Log.d("TAG","请求完成");
		return null;
	}
	/**
	 * Sends a GET to "Path?_memberid=<memberId>". The id is not encoded, and the body is
	 * returned without the charset re-read used in getHtml.
	 */
	public static String executeHttpone(String Path,String memberId,Activity act) throws Exception {
		StringBuffer httpUrlPath =  new StringBuffer(Path);
		//组装http请求路径
		
			httpUrlPath.append("?");
			httpUrlPath.append("_memberid");
			httpUrlPath.append("=");
			httpUrlPath.append(memberId);
		
		String path = httpUrlPath.toString();
		HttpGet httpGet = new HttpGet(path);
		
		
		path.getBytes();
		Log.d("TAG","开始请求");
			
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse httpResponse = httpclient.execute(httpGet);
			String strResult = null;
			
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				strResult = EntityUtils.toString(httpResponse.getEntity());
			}
			Log.d("TAG","请求完成");
			return strResult;
	}
/**
 * Sends a GET to Path?PickUpCarId=...&memberId=... with both values unencoded and returns the body
 * for status 200, otherwise null; a null id throws NullPointerException.
 */
public static String executeHttptwo(String Path,String PickUpCarId,String MemberId) throws Exception {
		// Re-decodes the default-charset bytes as UTF-8, which leaves the text unchanged where the
		// default charset is UTF-8, as on Android.
		String str1 = new String(PickUpCarId.getBytes(), "utf-8");
		String str2 = new String(MemberId.getBytes(), "utf-8");
		StringBuffer httpUrlPath =  new StringBuffer(Path);
		//组装http请求路径
		
			httpUrlPath.append("?");
			httpUrlPath.append("PickUpCarId");
			httpUrlPath.append("=");
			httpUrlPath.append(str1);
			httpUrlPath.append("&");
			httpUrlPath.append("memberId");
			httpUrlPath.append("=");
			httpUrlPath.append(str2);
		
		String path = httpUrlPath.toString();
		HttpGet httpGet = new HttpGet(path);

		
		Log.d("TAG","开始请求");
			
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse httpResponse = httpclient.execute(httpGet);
			String strResult = null;
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				strResult = EntityUtils.toString(httpResponse.getEntity());
			}
			 
			return strResult;
	}
/**
 * Appends query after ? exactly as given, so it must arrive already joined and encoded: a=1&b=2
 * requests Path?a=1&b=2. Returns the body for status 200, otherwise null.
 */
public static String executeHttponly(String Path,String query,Activity act) throws Exception {
	StringBuffer httpUrlPath =  new StringBuffer(Path);
	//组装http请求路径
		httpUrlPath.append("?");
		String str1 = new String(query.getBytes(), "utf-8");
		httpUrlPath.append(str1);
	
	String path = httpUrlPath.toString();
	HttpGet httpGet = new HttpGet(path);
	
	
Log.d("TAG","开始请求");
		
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse httpResponse = httpclient.execute(httpGet);
		String strResult = null;
		
		if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			strResult = EntityUtils.toString(httpResponse.getEntity());
		}
		Log.d("TAG","请求完成");
		return strResult;
}
	
}
