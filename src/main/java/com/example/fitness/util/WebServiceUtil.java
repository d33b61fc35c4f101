/*
 * Makes a SOAP 1.1 call by hand. It builds the envelope with each parameter as a child of the
 * method element, POSTs it with HttpURLConnection, and cuts the text of the method's Result
 * element out of the reply. A non-200 status or any exception gives "system.err", and a reply
 * without that element gives "".
 */
package com.example.fitness.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * SOAP 1.1 调用
 */
public class WebServiceUtil {

	/**
	 * 调用 url 上的方法 methodName，返回 MethodResult 里的文本；失败时返回 "system.err"
	 */
	public static String GetString(String url, String nameSpace, String methodName, HashMap<String, String> params) {
		StringBuilder body = new StringBuilder();
		body.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		body.append("<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
		body.append("<").append(methodName).append(" xmlns=\"").append(nameSpace).append("\">");
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				// Parameters are written in the HashMap's iteration order, not the order they were
				// put in.
				body.append("<").append(e.getKey()).append(">").append(escape(e.getValue())).append("</").append(e.getKey()).append(">");
			}
		}
		body.append("</").append(methodName).append("></soap:Body></soap:Envelope>");
		HttpURLConnection conn = null;
		try {
			byte[] out = body.toString().getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			// The namespace is joined to the method name inside quotes: namespace "ns/" and method
			// "Register" give "\"ns/Register\"".
			conn.setRequestProperty("SOAPAction", "\"" + nameSpace + methodName + "\"");
			OutputStream os = conn.getOutputStream();
			os.write(out);
			os.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "system.err";
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			is.close();
			String xml = bos.toString("UTF-8");
			// For "Register" the tag is "RegisterResult>": indexOf finds the end of the opening
			// tag and lastIndexOf finds the closing tag, and the text between them is the result.
			// A self-closing result element has no match and gives "".
			String tag = methodName + "Result>";
			int start = xml.indexOf(tag);
			int end = xml.lastIndexOf("</" + tag);
			if (start < 0 || end < start) {
				return "";
			}
			return unescape(xml.substring(start + tag.length(), end));
		} catch (Exception e) {
			Log.e("WebServiceUtil", methodName + " " + e);
			return "system.err";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String escape(String s) {
		if (s == null) {
			return "";
		}
		// & is replaced first so that the & in the entities added afterwards is not escaped again.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String unescape(String s) {
		// &amp; is replaced last so that "&amp;lt;" becomes "&lt;" and not "<".
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
	}
}
