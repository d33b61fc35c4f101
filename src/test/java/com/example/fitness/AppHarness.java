package com.example.fitness;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.example.fitness.entity.UserObj;
import com.example.fitness.server.FitnessServer;
import com.example.fitness.util.EncryptionUtil;
import com.example.fitness.util.WebServiceUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/** Shared by the tests: the service replacement on a free port, with the app pointed at it. */
public abstract class AppHarness {

	protected static FitnessServer server;
	private static int phones = 0;

	@BeforeClass
	public static void startService() throws Exception {
		server = FitnessServer.start(0);
		System.setProperty("fitness.service", server.getAddress());
	}

	/** Points the app at a local port where nothing listens, as when the service is down. */
	protected static void serviceDown() {
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("fitness.service", "http://127.0.0.1:" + closed.getLocalPort());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@After
	public void serviceUp() {
		System.setProperty("fitness.service", server.getAddress());
	}

	@AfterClass
	public static void stopService() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (AsyncTask results arrive there). */
	protected static void until(BooleanSupplier condition) {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("condition not reached; last toast: " + ShadowToast.getTextOfLatestToast());
	}

	protected static void untilToast(String text) {
		until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static <T extends Activity> T open(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	protected static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	protected static String newPhone() {
		return String.format("1380000%04d", ++phones);
	}

	/** A SOAP call through the app's own client, for setting the scene; returns the reply. */
	protected static JsonObject call(String asmx, String method, String... keyValues) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put(keyValues[i], keyValues[i + 1]);
		}
		String res = WebServiceUtil.GetString(server.getAddress() + "/Services/" + asmx,
				"http://tempuri.org/", method, map);
		return JsonParser.parseString(res).getAsJsonObject();
	}

	/** Registers a member straight at the service; returns the member as the app reads it. */
	protected static UserObj register(String phone, String password, String name, String accountType, String pno) {
		call("SendSMS.asmx", "SendSMSTemp", "strCellPhone", phone);
		JsonObject res = call("Members.asmx", "Register", "_cellphone", phone, "_verification",
				server.getLastSmsCode(phone), "_password", EncryptionUtil.MD5Encode(password), "_reallyname", name,
				"_email", "", "_traincard", "", "_school", "", "_accounttype", accountType, "_pno", pno);
		return new Gson().fromJson(res.get("data").getAsString(), UserObj.class);
	}
}
