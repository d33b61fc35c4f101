// Replacement of the app's web service: HTTP plumbing (SOAP 1.1 POST and HTTP GET on 127.0.0.1) and its start.
package com.example.fitness.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The service replacement: {@code start(port)} (0 = a free port), {@code getPort()}, {@code stop()},
 * the settings that versionUpdate (58) and GetContact (33) answer from, and {@code main} for running
 * it alone (port = args[0], 8006 when none).
 *
 * <p>SOAP: POST to any path ending in {@code /<Name>.asmx}; the method comes from the SOAPAction
 * header or from the first element of the body, its parameters are that element's children. The
 * reply's MethodResult holds {"status":..,"data":"<payload JSON>","error_desc":..}. GET:
 * {@code <any path>/<Name>.asmx/<Method>?k=v&...}, replied as {@code <string>JSON</string>}.
 */
public final class FitnessServer {

	public static final int DEFAULT_PORT = 8006;
	private static final Pattern ASMX = Pattern.compile("([^/]+)\\.asmx(?:/([^/]*))?/*$", Pattern.CASE_INSENSITIVE);
	private static final Pattern XML_NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_.-]*");
	private static final String XML_DECL = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";

	private final FitnessService service = new FitnessService();
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final HttpServer http;
	private final ExecutorService pool;

	private FitnessServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "fitness-service");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::handle);
	}

	/** Starts a replacement on 127.0.0.1 at this port (0 = a free port). */
	public static FitnessServer start(int port) throws IOException {
		FitnessServer server = new FitnessServer(port);
		server.http.start();
		return server;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** The address for the app's setting (system property fitness.service), e.g. http://127.0.0.1:8006 */
	public String getAddress() {
		return "http://127.0.0.1:" + getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** versionUpdate (58) offers this version when it is newer than the app's versionCode. */
	public void setVersion(int versionNo, String updateContent, String url, boolean forceUpdate) {
		service.setVersion(versionNo, String.valueOf(versionNo), updateContent, url, forceUpdate);
	}

	/** GetContact (33) answers with these settings. */
	public void setContact(String address, String telephone, String email, String fax, String postcode) {
		service.setContact(address, telephone, email, fax, postcode);
	}

	/** The last SMS code sent to this phone by SendSMSTemp (also printed to System.out), or null. */
	public String getLastSmsCode(String cellPhone) {
		return service.lastSmsCode(cellPhone);
	}

	/** Feedback stored by MemberFeedback (34): MemberId, Option, CreateTime per entry. */
	public List<Map<String, String>> getFeedback() {
		return service.feedback();
	}

	/** Logs stored by saveLog (56): CourseId, MemberId, Content, IsStartCourse per entry. */
	public List<Map<String, String>> getLogs() {
		return service.logs();
	}

	public static void main(String[] args) throws IOException {
		FitnessServer server = start(args.length > 0 ? Integer.parseInt(args[0].trim()) : DEFAULT_PORT);
		Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
		System.out.println("Fitness service replacement listening on " + server.getAddress());
		try {
			Thread.currentThread().join(); // the server's threads are daemons: keep the JVM alive
		} catch (InterruptedException e) {
			server.stop();
		}
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			Matcher m = ASMX.matcher(ex.getRequestURI().getRawPath());
			String verb = ex.getRequestMethod().toUpperCase(Locale.ROOT);
			if (!m.find()) {
				send(ex, HttpURLConnection.HTTP_NOT_FOUND, "text/plain; charset=utf-8", "Not found: " + ex.getRequestURI());
			} else if (verb.equals("POST")) {
				soap(ex, m.group(1));
			} else if (verb.equals("GET") && m.group(2) != null && !m.group(2).isEmpty()) {
				get(ex, m.group(1), m.group(2));
			} else {
				send(ex, HttpURLConnection.HTTP_BAD_METHOD, "text/plain; charset=utf-8", "Use SOAP POST or GET <Name>.asmx/<Method>");
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, HttpURLConnection.HTTP_INTERNAL_ERROR, "text/plain; charset=utf-8", "Internal error: " + e);
		} finally {
			ex.close();
		}
	}

	private void soap(HttpExchange ex, String asmx) throws IOException {
		Element call;
		try {
			call = callElement(ex.getRequestBody().readAllBytes());
		} catch (Exception e) {
			send(ex, HttpURLConnection.HTTP_INTERNAL_ERROR, "text/xml; charset=utf-8", fault("soap:Client", "Bad SOAP request: " + e.getMessage()));
			return;
		}
		String method = actionMethod(ex.getRequestHeaders().getFirst("SOAPAction"));
		if (method.isEmpty()) method = localName(call);
		if (!XML_NAME.matcher(method).matches()) {
			send(ex, HttpURLConnection.HTTP_INTERNAL_ERROR, "text/xml; charset=utf-8", fault("soap:Client", "Bad method name"));
			return;
		}
		Map<String, String> params = new HashMap<>();
		for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && !isNil((Element) n)) {
				params.put(localName(n).toLowerCase(Locale.ROOT), n.getTextContent());
			}
		}
		Map<String, Object> result = new LinkedHashMap<>();
		try {
			Object payload = service.soap(asmx, method, params);
			result.put("status", 1);
			result.put("data", payload instanceof String ? payload : gson.toJson(payload));
			result.put("error_desc", "");
		} catch (FitnessService.Refusal r) {
			result.put("status", 0);
			result.put("data", "");
			result.put("error_desc", r.getMessage());
		} catch (FitnessService.UnknownMethod u) {
			send(ex, HttpURLConnection.HTTP_INTERNAL_ERROR, "text/xml; charset=utf-8", fault("soap:Client",
					"Server did not recognize the value of HTTP Header SOAPAction: " + u.getMessage()));
			return;
		}
		send(ex, HttpURLConnection.HTTP_OK, "text/xml; charset=utf-8", XML_DECL
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
				+ "<soap:Body><" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>"
				+ escape(gson.toJson(result)) + "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>");
	}

	private void get(HttpExchange ex, String asmx, String method) throws IOException {
		Object payload;
		try {
			payload = service.get(asmx, method, query(ex.getRequestURI().getRawQuery()));
		} catch (FitnessService.UnknownMethod u) {
			send(ex, HttpURLConnection.HTTP_INTERNAL_ERROR, "text/plain; charset=utf-8", "Unknown web method: " + u.getMessage());
			return;
		}
		send(ex, HttpURLConnection.HTTP_OK, "text/xml; charset=utf-8", XML_DECL + "\r\n<string xmlns=\"http://tempuri.org/\">"
				+ escape(gson.toJson(payload)) + "</string>");
	}

	/** The query's pairs with lower-case keys; '+' stays '+' (Base64 text arrives unencoded). */
	private static Map<String, String> query(String raw) {
		Map<String, String> map = new HashMap<>();
		if (raw == null) return map;
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String key = decode(eq < 0 ? pair : pair.substring(0, eq));
			map.put(key.toLowerCase(Locale.ROOT), eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
		return map;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	// ---------------------------------------------------------------- SOAP / XML

	/** The first element inside the envelope's Body (the method element). */
	private static Element callElement(byte[] body) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		f.setXIncludeAware(false);
		f.setExpandEntityReferences(false);
		Element root = f.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
		Element bodyElement = "Body".equals(localName(root)) ? root : child(root, "Body");
		Element call = bodyElement == null ? null : child(bodyElement, null);
		if (call == null) throw new IllegalArgumentException("no method element in the SOAP Body");
		return call;
	}

	private static Element child(Element parent, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (name == null || name.equals(localName(n)))) return (Element) n;
		}
		return null;
	}

	private static String localName(Node n) {
		return n.getLocalName() != null ? n.getLocalName() : n.getNodeName().replaceFirst("^.*:", "");
	}

	private static boolean isNil(Element e) {
		String nil = e.getAttributeNS(XMLConstants.W3C_XML_SCHEMA_INSTANCE_NS_URI, "nil");
		return "true".equals(nil) || "1".equals(nil);
	}

	/** "http://tempuri.org/Login" (quotes optional) gives "Login"; "" when there is no header. */
	private static String actionMethod(String action) {
		if (action == null) return "";
		String s = action.trim().replace("\"", "");
		return s.substring(s.lastIndexOf('/') + 1).trim();
	}

	private static String fault(String code, String text) {
		return XML_DECL + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
				+ "<faultcode>" + code + "</faultcode><faultstring>" + escape(text) + "</faultstring>"
				+ "</soap:Fault></soap:Body></soap:Envelope>";
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void send(HttpExchange ex, int status, String contentType, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
