/*
 * Checks how the app reacts to the push service's "notification opened" broadcast and that logging
 * in registers a push alias. Each notification JSON is sent as a broadcast extra, and the test
 * asserts which single screen it opens and with which extras. The chosen screen depends on the
 * JSON fields and on `MyApplication.isLogin`. A closing notification is also checked to leave one
 * log entry on the service replacement. The saved user and the login flag must be set before any
 * notification is sent.
 */
package com.example.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.example.fitness.entity.MsgDetailObj;
import com.example.fitness.entity.UserObj;
import com.example.fitness.ui.MainActivity;
import com.example.fitness.ui.activity.HomeActivity;
import com.example.fitness.ui.activity.LogoActivity;
import com.example.fitness.ui.activity.MsgChatActivity;
import com.example.fitness.ui.activity.MsgSubActivity;
import com.example.fitness.ui.activity.TempActivity;
import com.example.fitness.util.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppHarness {

	/**
	 * The notification carries course and member ids, a content text and `isStartCourse` set to
	 * true, and is expected to open the message detail screen.
	 */
	private static final String START = "{\"courseId\":\"5\",\"memberId\":\"3\",\"content\":\"课程开始\",\"isStartCourse\":true}";

	/** The push service's broadcast for an opened notification; returns the one screen it opened, if any. */
	private static Intent opened(String json) {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, json));
		shadowOf(Looper.getMainLooper()).idle();
		Intent screen = shadowOf(app).getNextStartedActivity();
		assertNull(shadowOf(app).getNextStartedActivity());
		return screen;
	}

	/**
	 * Only the target class name is compared, not the action or the flags.
	 */
	private static void assertOpens(Class<?> cls, Intent intent) {
		assertEquals(cls.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void openedNotificationOpensItsScreenAndLogsADetail() {
		UserObj user = register(newPhone(), "123456", "小赵", "1", "");
		PreferencesUtil.setPreferences(RuntimeEnvironment.getApplication(), "user", user);
		MyApplication.isLogin = true;
		// The content text arrives as a serialized `MsgDetailObj` under the "data" extra.
		Intent notice = opened(START);
		assertOpens(MsgSubActivity.class, notice);
		assertEquals("课程开始", ((MsgDetailObj) notice.getSerializableExtra("data")).getContent());

		// A type "10" notification opens chat: "sendid" becomes "data" and "courseid" becomes
		// "cId".
		Intent chat = opened("{\"type\":\"10\",\"courseid\":\"5\",\"sendid\":\"7\"}");
		assertOpens(MsgChatActivity.class, chat);
		assertEquals("7", chat.getStringExtra("data"));
		assertEquals("5", chat.getStringExtra("cId"));

		// Type "1" is checked only for its extra: "data" must be 3.
		assertEquals(3, opened("{\"type\":\"1\"}").getIntExtra("data", 0));
		// Type "0" goes through `TempActivity`, which in turn must open Home with "data" 2.
		Intent temp = opened("{\"type\":\"0\"}");
		assertOpens(TempActivity.class, temp);
		TempActivity tempActivity = open(TempActivity.class, temp);
		Intent home = next(tempActivity);
		assertOpens(HomeActivity.class, home);
		assertEquals(2, home.getIntExtra("data", 0));

		// This notification has the logged-in member's id and no `isStartCourse`. The service must
		// then hold exactly one log entry, with this content and "false" as IsStartCourse.
		assertOpens(TempActivity.class, opened("{\"courseId\":\"5\",\"memberId\":\"" + user.getMemberId() + "\",\"content\":\"已下课\"}"));
		until(() -> server.getLogs().size() == 1);
		assertEquals("已下课", server.getLogs().get(0).get("Content"));
		assertEquals("false", server.getLogs().get(0).get("IsStartCourse"));

		// When not logged in, even a chat notification falls back to `MainActivity`.
		MyApplication.isLogin = false;
		assertOpens(MainActivity.class, opened("{\"type\":\"10\",\"sendid\":\"7\"}"));
	}

	@Test
	public void appStartsThePushServiceAndLoginSetsTheAlias() {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(MyApplication.class, app.getClass());
		String phone = newPhone();
		UserObj user = register(phone, "123456", "小钱", "1", "");
		LogoActivity logo = open(LogoActivity.class);
		type(logo, R.id.user, phone);
		type(logo, R.id.password, "123456");
		click(logo, R.id.logo);
		until(() -> ShadowLog.getLogsForTag("JPush").stream()
				.anyMatch(l -> ("[AliasCallback], code: " + user.getMemberId()).equals(l.msg)));
	}
}
