/*
 * Robolectric tests of the message screens, run against the test service through the harness's
 * call helper. Members are registered and logged in, and messages are posted straight at the
 * service; then the list, chat and course-start notice screens are opened and checked. Logging in
 * also stores the member under the "user" preference, which the screens read. So logIn must run
 * before a screen is opened for the member it should act for, and the first test switches the
 * stored user midway to see the same data from the student's side. Badge texts, list counts and
 * toasts are checked against the numbers of messages sent.
 */
package com.example.fitness.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.fitness.AppHarness;
import com.example.fitness.R;
import com.example.fitness.entity.MsgDetailObj;
import com.example.fitness.entity.MsgListObj;
import com.example.fitness.entity.UserObj;
import com.example.fitness.util.EncryptionUtil;
import com.example.fitness.util.PreferencesUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends AppHarness {

	/** Logs the member in at the service and keeps them as the app's user. */
	private static UserObj logIn(String phone) {
		// Login answers with a JSON string in "data" that holds an array of members; the first
		// element is taken. The password goes MD5-encoded, matching the plain "123456" that the
		// members in this file register with.
		UserObj user = new Gson().fromJson(call("Members.asmx", "Login", "_cellphone", phone, "_password",
				EncryptionUtil.MD5Encode("123456")).get("data").getAsString(), UserObj[].class)[0];
		// Storing the member under "user" is what makes the screens opened afterwards act for this
		// member.
		PreferencesUtil.setPreferences(RuntimeEnvironment.getApplication(), "user", user);
		return user;
	}

	private static void send(UserObj from, UserObj to, String text) {
		// Posts through saveMessage with from as the login id and to as the receiver; the reply is
		// not read.
		call("Course.asmx", "saveMessage", "receiveId", to.getMemberId(), "strLoginId", from.getMemberId(), "messageCon", text);
	}

	/** The badge that the row's adapter laid over its name. */
	private static TextView badge(View row) {
		// Takes the second child of the name view's parent, so this depends on the row layout
		// keeping the badge at index 1 beside the name.
		return (TextView) ((ViewGroup) row.findViewById(R.id.tv_name).getParent()).getChildAt(1);
	}

	/** Scrolls the list as a finger would, by at most its height at a time. */
	private static void scroll(ListView lv, int dy) {
		// Twenty steps of dy, with the main looper drained after each, let the list lay out and
		// recycle rows between steps, so the children left at the end are the rows at the scrolled
		// position; a negative dy moves toward the top.
		for (int k = 0; k < 20; k++) {
			lv.scrollListBy(dy);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void coachSeesStudentsWithUnreadBadgesAndStudentSeesCoach() {
		// The coach registers with account type "0" and the students with "1", all using the same
		// "P"+coachPhone value.
		String coachPhone = newPhone();
		register(coachPhone, "123456", "王教练", "0", "P" + coachPhone);
		UserObj coach = logIn(coachPhone);
		String studentPhone = null;
		for (int i = 1; i <= 9; i++) {
			studentPhone = newPhone();
			UserObj student = register(studentPhone, "123456", "学员" + i, "1", "P" + coachPhone);
			// Student i sends i messages, so the row for 学员3 should carry a badge of 3;
			// name.substring(2) drops the two-character prefix and leaves that digit for the check
			// below.
			for (int n = 0; n < i; n++) {
				send(student, coach, "你好");
			}
		}
		MsgListActivity list = open(MsgListActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.lv_list);
		// Nine rows, one per student; only the rows laid out as children after the scroll are
		// checked.
		until(() -> lv.getCount() == 9);
		scroll(lv, 300);
		for (int i = 0; i < lv.getChildCount(); i++) {
			View row = lv.getChildAt(i);
			String name = ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
			assertEquals(name, View.VISIBLE, badge(row).getVisibility());
			assertEquals(name.substring(2), badge(row).getText().toString());
		}
		// After scrolling down, the last child is clicked as position 8, the ninth row, so the id
		// the chat intent must carry is that of the last registered student, whose phone
		// studentPhone still holds.
		lv.performItemClick(lv.getChildAt(lv.getChildCount() - 1), 8, 8);
		Intent chat = next(list);
		assertEquals(MsgChatActivity.class.getName(), chat.getComponent().getClassName());
		// Logging in as the student also replaces the stored user, so the list opened next shows
		// the student's side.
		UserObj student = logIn(studentPhone);
		assertEquals(student.getMemberId(), chat.getStringExtra("data"));

		list = open(MsgListActivity.class);
		ListView one = (ListView) list.findViewById(R.id.lv_list);
		// The student has a single conversation partner, the coach.
		assertEquals(1, one.getCount());
		// The row is built straight from the adapter rather than taken from the list's laid-out
		// children.
		View row = one.getAdapter().getView(0, null, one);
		assertEquals("王教练", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		one.performItemClick(row, 0, 0);
		assertEquals(coach.getMemberId(), next(list).getStringExtra("data"));
	}

	@Test
	public void chatSendsLoadsTheOlderPageAboveAndMarksRead() {
		String coachPhone = newPhone(), studentPhone = newPhone();
		register(coachPhone, "123456", "王教练", "0", "P" + coachPhone);
		UserObj student = register(studentPhone, "123456", "小李", "1", "P" + coachPhone);
		UserObj coach = logIn(coachPhone);
		// Twelve messages, m1 to m12, from the student to the coach.
		for (int n = 1; n <= 12; n++) {
			send(student, coach, "m" + n);
		}
		MsgChatActivity chat = open(MsgChatActivity.class, new Intent().putExtra("data", student.getMemberId()));
		PullToRefreshListView ptr = (PullToRefreshListView) chat.findViewById(R.id.ptr_listView);
		ListView lv = ptr.getRefreshableView();
		// One extra item sits above ten messages, so the first page holds ten of the twelve and
		// leaves the oldest for the pull.
		until(() -> lv.getCount() == 1 + 10);
		// Submitting with an empty box only shows a toast.
		click(chat, R.id.tv_sub);
		untilToast("请输入内容");
		type(chat, R.id.et_text, "收到");
		click(chat, R.id.tv_sub);
		untilToast("操作成功！");
		// After the reply is sent the count stays at 1 + 10 with the reply at index 10, so the
		// window keeps the ten newest messages.
		until(() -> lv.getCount() == 1 + 10 && "收到".equals(((MsgListObj) lv.getItemAtPosition(10)).getMessageCon()));
		// A successful send clears the input box.
		assertEquals("", ((TextView) chat.findViewById(R.id.et_text)).getText().toString());
		scroll(lv, -300);
		// A touch down at y 50 and up at y 400 at the top is a downward pull, which loads the
		// older messages.
		ptr.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 400, 0));
		// Thirteen messages are the twelve sent plus the reply; the refresh indicator must also
		// have stopped.
		until(() -> lv.getCount() == 1 + 13 && !ptr.isRefreshing());
		// Index 1 is the first item under the extra top item, so the full history now runs oldest
		// first from m1.
		assertEquals("m1", ((MsgListObj) lv.getItemAtPosition(1)).getMessageCon());
		assertEquals("m4", ((MsgListObj) lv.getItemAtPosition(4)).getMessageCon());
		// Position 13, the last item, is the coach's own reply; its icon reads 我 and sits second
		// in its parent, while a received message's icon reads 学员.
		View mine = lv.getAdapter().getView(13, null, lv);
		TextView icon = (TextView) mine.findViewById(R.id.iv_icon);
		assertEquals("我", icon.getText().toString());
		assertEquals(1, ((ViewGroup) icon.getParent()).indexOfChild(icon));
		assertEquals("学员", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.iv_icon)).getText().toString());

		MsgListActivity list = open(MsgListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.lv_list);
		// Opening the chat marked the student's messages read, so the single row shows no badge.
		until(() -> rows.getChildCount() == 1);
		assertEquals(View.GONE, badge(rows.getChildAt(0)).getVisibility());
	}

	@Test
	public void courseStartNoticeConfirmsAndMovesOn() {
		String phone = newPhone();
		register(phone, "123456", "小王", "1", "");
		UserObj student = logIn(phone);
		// The notice content begins with a comma, and the screen is expected to put the member's
		// name in front of it.
		MsgDetailObj notice = new Gson().fromJson("{\"courseId\":\"9\",\"content\":\"，您的课程开始了\",\"isStartCourse\":true}", MsgDetailObj.class);
		MsgSubActivity sub = open(MsgSubActivity.class, new Intent().putExtra("data", notice));
		assertEquals("小王，您的课程开始了", ((TextView) sub.findViewById(R.id.tv_content)).getText().toString());
		click(sub, R.id.tv_sub);
		// Confirming closes the notice screen and starts TempActivity.
		until(sub::isFinishing);
		assertEquals(TempActivity.class.getName(), next(sub).getComponent().getClassName());
		// The last request the test server logged must carry the notice's course id, the member's
		// id and the start flag.
		Map<String, String> log = server.getLogs().get(server.getLogs().size() - 1);
		assertEquals("9", log.get("CourseId"));
		assertEquals(student.getMemberId(), log.get("MemberId"));
		assertEquals("true", log.get("IsStartCourse"));
	}
}
