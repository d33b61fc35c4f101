/*
 * Robolectric tests of the course tab in HomeActivity and of the publish, edit and invite screens.
 * Courses are seeded straight at the service. Each student registers with "P" plus its coach's
 * phone, matching the code its coach registers with, and as stores the member that the screens act
 * for. The public helpers read the service's replies, whose "data" is a JSON string holding an
 * array, and reach the course list inside the fragment found by its tag. Invites go through
 * InviteStudentListActivity, whose result is handed back to the calling screen by hand. Paging and
 * reloads are driven by touch events and by pausing and resuming the home controller.
 */
package com.example.fitness.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.fitness.AppHarness;
import com.example.fitness.R;
import com.example.fitness.entity.UserObj;
import com.example.fitness.ui.activity.CurriculumFragmentPublishActivity;
import com.example.fitness.ui.activity.CurriculumUpdateActivity;
import com.example.fitness.ui.activity.HomeActivity;
import com.example.fitness.ui.activity.InviteStudentListActivity;
import com.example.fitness.util.PreferencesUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CurriculumTest extends AppHarness {

	public static UserObj coach() {
		String phone = newPhone();
		// Account type "0" marks a coach; putting the phone in the name makes each coach's name
		// differ.
		return register(phone, "123456", "教练" + phone, "0", "P" + phone);
	}

	public static UserObj student(UserObj coach, String name) {
		// Account type "1" with the coach's code ties the student to that coach's invite list.
		return register(newPhone(), "123456", name, "1", "P" + coach.getCellPhone());
	}

	public static void as(UserObj user) {
		PreferencesUtil.setPreferences(RuntimeEnvironment.getApplication(), "user", user);
	}

	/** Publishes a course straight at the service; returns its id. */
	public static String course(UserObj coach, String name, String amount, String memberIds) {
		// Every seeded course is at 体育馆 on 2030-03-01 from 09:00 to 11:00; memberIds takes ids in
		// the '|'-joined form the invite screen returns, or is empty.
		JsonObject res = call("Course.asmx", "CourseInsert", "creator", coach.getMemberId(), "_coursename", name,
				"_peopleamount", amount, "_courseplace", "体育馆", "_starttime", "2030-03-01 09:00", "_endtime",
				"2030-03-01 11:00", "_memberids", memberIds);
		// CourseId is read from the first element of the reply's array.
		return rows(res).get(0).getAsJsonObject().get("CourseId").getAsString();
	}

	public static JsonArray rows(JsonObject res) {
		// "data" holds JSON text rather than a nested array, so it is parsed a second time.
		return JsonParser.parseString(res.get("data").getAsString()).getAsJsonArray();
	}

	public static JsonArray roster(String courseId) {
		return rows(call("Course.asmx", "CourseUserAndNotReadList", "_curseid", courseId));
	}

	public static ListView courses(HomeActivity home) {
		// The tab's fragment must be added and have its view, or this throws.
		View v = home.getSupportFragmentManager().findFragmentByTag(CurriculumFragment.TAG).getView();
		return ((PullToRefreshListView) v.findViewById(R.id.curriculumFragmentListView)).getRefreshableView();
	}

	/** Row i of a pull-to-refresh list (its header row comes first). */
	public static View row(ListView lv, int i) {
		return lv.getAdapter().getView(i + 1, null, lv);
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Picks a "yyyy-MM-dd HH:mm" time in the picker dialog that a tap on the view opens. */
	private static void pick(Activity a, int id, String time) {
		click(a, id);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		int[] ids = { R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min };
		// Splitting on '-', ' ' or ':' turns "2030-05-01 10:00" into 2030, 05, 01, 10, 00 for the
		// year, month, day, hour and minute wheels.
		String[] parts = time.split("[- :]");
		for (int i = 0; i < ids.length; i++) {
			((NumberPicker) d.findViewById(ids[i])).setValue(Integer.parseInt(parts[i]));
		}
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits for the dialog to close so the chosen time has been written back.
		until(() -> !d.isShowing());
	}

	/** Opens the invite list from the given screen, ticks the given rows, completes; hands back and returns its result. */
	private static Intent invite(Activity from, int... ticked) {
		click(from, R.id.ll_invite);
		Intent toInvite = next(from);
		InviteStudentListActivity inv = open(InviteStudentListActivity.class, toInvite);
		ListView lv = ((PullToRefreshListView) inv.findViewById(R.id.lv_student)).getRefreshableView();
		// More than one item means at least one student row has loaded below the header.
		until(() -> lv.getAdapter().getCount() > 1);
		for (int i : ticked) {
			// Each click passes the row view, its adapter position (one past the header) and the
			// data index as id.
			lv.performItemClick(row(lv, i), i + 1, i);
		}
		click(inv, R.id.tv_complete);
		assertTrue(inv.isFinishing());
		Intent result = shadowOf(inv).getResultIntent();
		// The result is delivered to the calling screen as if the invite screen had returned.
		shadowOf(from).receiveResult(toInvite, Activity.RESULT_OK, result);
		return result;
	}

	private static boolean shows(HomeActivity home, String tag) {
		return home.getSupportFragmentManager().findFragmentByTag(tag) != null;
	}

	@Test
	public void homeShowsTheTabAskedFor() {
		as(coach());
		HomeActivity home = open(HomeActivity.class);
		// With no extra the course tab is shown.
		assertTrue(shows(home, CurriculumFragment.TAG));
		click(home, R.id.moreFragment);
		until(() -> shows(home, MoreFragment.TAG));
		assertTrue(home.findViewById(R.id.moreFragment).isSelected());
		// An int "data" of 3 opens the carpool tab, and a String "CurriculumFragment" of "4" opens
		// the personal centre.
		assertTrue(shows(open(HomeActivity.class, new Intent().putExtra("data", 3)), CarpoolingFragment.TAG));
		assertTrue(shows(open(HomeActivity.class, new Intent().putExtra("CurriculumFragment", "4")),
				IndividualCenterFragment.TAG));
	}

	@Test
	public void coachPublishesWithInvitesSeesItAndDeletesByLongPress() {
		UserObj coach = coach();
		UserObj first = student(coach, "学员甲");
		student(coach, "学员乙");
		// Ten older courses fill a first page before the new one is published.
		for (int i = 0; i < 10; i++) {
			course(coach, "旧课" + i, "5", "");
		}
		as(coach);
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		home.getSupportFragmentManager().findFragmentByTag(CurriculumFragment.TAG).getView()
				.findViewById(R.id.curriculum_publish).performClick();
		CurriculumFragmentPublishActivity pub = open(CurriculumFragmentPublishActivity.class, next(home));

		click(pub, R.id.publishCurriculum);
		// An empty course name is refused first.
		untilToast("培训课程为空，请重新输入！");
		type(pub, R.id.publishTrainingCourse, "瑜伽");
		type(pub, R.id.publicPersonal, "5");
		type(pub, R.id.publishSchoolLocation, "一号馆");
		pick(pub, R.id.publishStartDate, "2030-05-01 10:00");
		// Typing the end time rather than picking it lets an end equal to the start be tried.
		type(pub, R.id.publishEndDate, "2030-05-01 10:00");
		click(pub, R.id.publishCurriculum);
		untilToast("结束时间不能大于等于开始时间！");
		type(pub, R.id.publishEndDate, "2030-05-02 11:00");
		click(pub, R.id.publishCurriculum);
		// An end time on the next day is refused as well.
		untilToast("结束时间和开始时间必须是一天！");
		pick(pub, R.id.publishEndDate, "2030-05-01 11:30");
		// Ticking row 0 returns only the first student's id.
		assertEquals(first.getMemberId(), invite(pub, 0).getStringExtra("_memberids"));
		click(pub, R.id.publishCurriculum);
		until(pub::isFinishing);

		controller.pause().resume();
		ListView lv = courses(home);
		// the reload of page 1 has ended when the new course heads the list
		until(() -> lv.getAdapter().getCount() == 11 && "瑜伽(限5人)".equals(text(row(lv, 0), R.id.fragmentCurriculum)));
		// Selecting the last item brings the list to its bottom so the pull below reaches for the
		// next page.
		lv.setSelection(10);
		until(() -> lv.getLastVisiblePosition() == 10);
		View ptr = home.findViewById(R.id.curriculumFragmentListView);
		// A touch down at y 400 and up at y 50 is an upward pull at the bottom, loading page 2
		// with the eleventh course: twelve items in all.
		ptr.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 400, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 50, 0));
		until(() -> lv.getAdapter().getCount() == 12);
		// coming back to the tab reloads page 1 alone, with no rows of page 2 repeated
		controller.pause().resume();
		until(() -> lv.getAdapter().getCount() == 11);
		View r = row(lv, 0);
		assertEquals("瑜伽(限5人)", text(r, R.id.fragmentCurriculum));
		assertEquals("2030-05-01 10:00", text(r, R.id.fragmentCurriculumTime_start));
		// The end field shows only the time, after a dash and two spaces.
		assertEquals("-  11:30", text(r, R.id.fragmentCurriculumTime_end));
		// The invited student's name is shown on the row.
		assertEquals("学员甲", text(r, R.id.zai));
		assertEquals(View.GONE, r.findViewById(R.id.sssws).getVisibility());

		// Long-pressing position 1, the first data row, asks to delete. Confirming deletes the new
		// course, so page 1 holds old courses again and the service keeps ten.
		lv.getOnItemLongClickListener().onItemLongClick(lv, r, 1, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(() -> lv.getAdapter().getCount() == 11 && !"瑜伽(限5人)".equals(text(row(lv, 0), R.id.fragmentCurriculum)));
		assertEquals(10, rows(call("Course.asmx", "CourseSelect", "pageNumber", "1", "pageSize", "20", "strLoginId",
				coach.getMemberId(), "_accounttype", "0")).size());
	}

	@Test
	public void studentSeesJoinedAndFullStatesEnrolsAndShares() {
		UserObj coach = coach();
		UserObj other = student(coach, "学员乙");
		UserObj me = student(coach, "学员甲");
		// Listed newest first, row 0 is 已报课, already holding this student; row 1 is the open 普通课;
		// and row 2 is 满员课, full with one place taken by the other student.
		course(coach, "满员课", "1", other.getMemberId());
		course(coach, "普通课", "3", "");
		course(coach, "已报课", "3", me.getMemberId());
		as(me);
		HomeActivity home = open(HomeActivity.class);
		// Students get no publish button.
		assertEquals(View.INVISIBLE, home.findViewById(R.id.curriculum_publish).getVisibility());
		ListView lv = courses(home);
		until(() -> lv.getAdapter().getCount() == 4);
		assertEquals("已报名", text(row(lv, 0), R.id.fragmentCurriculumEnrollButton));
		View full = row(lv, 2);
		assertEquals("已满", text(full, R.id.fragmentCurriculumEnrollButton));
		// performClick returns false when no click listener is set, so the full course's button
		// does nothing.
		assertFalse(full.findViewById(R.id.fragmentCurriculumEnrollButton).performClick());
		assertEquals(View.GONE, full.findViewById(R.id.zai).getVisibility());

		View open = row(lv, 1);
		assertEquals("报名", text(open, R.id.fragmentCurriculumEnrollButton));
		open.findViewById(R.id.fragmentCurriculumEnrollButton).performClick();
		untilToast("报名成功");
		until(() -> "已报名".equals(text(row(lv, 1), R.id.fragmentCurriculumEnrollButton)));

		row(lv, 1).findViewById(R.id.fragmentCurriculumShareButton).performClick();
		ShadowAlertDialog shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("健身助手", shown.getTitle().toString());
		// The share message starts with the app name and the course title with its limit.
		assertTrue(shown.getMessage().toString().startsWith("健身助手，普通课(限3人)"));
	}

	@Test
	public void coachEditsACourseAndInvitesMoreStudents() {
		UserObj coach = coach();
		UserObj first = student(coach, "学员甲");
		UserObj second = student(coach, "学员乙");
		String id = course(coach, "瑜伽", "5", first.getMemberId());
		as(coach);
		CurriculumUpdateActivity up = open(CurriculumUpdateActivity.class, new Intent().putExtra("_curseid", id));
		View form = up.getWindow().getDecorView();
		// The form is filled from the service after the screen opens, so the test waits on the
		// name field.
		until(() -> "瑜伽".equals(text(form, R.id.insertTrainingCourse)));
		assertEquals("5", text(form, R.id.insertPersonal));
		assertEquals("2030-03-01 09:00", text(form, R.id.insertStartDate));
		// Ticking both rows returns both ids joined by '|', in list order.
		assertEquals(first.getMemberId() + "|" + second.getMemberId(), invite(up, 0, 1).getStringExtra("_memberids"));
		type(up, R.id.insertTrainingCourse, "普拉提");
		type(up, R.id.insertEndDate, "2030-03-01 10:30");
		click(up, R.id.insertCurriculum);
		until(up::isFinishing);
		JsonObject saved = rows(call("Course.asmx", "CourseSelectById", "_courseid", id)).get(0).getAsJsonObject();
		assertEquals("普拉提", saved.get("CourseName").getAsString());
		assertEquals("2030-03-01 10:30", saved.get("EndTime").getAsString());
		// The roster now holds both invited students.
		assertEquals(2, roster(id).size());
	}

	@Test
	public void inviteListTicksSelectsAllAndReturnsIds() {
		UserObj coach = coach();
		UserObj first = student(coach, "学员甲");
		UserObj second = student(coach, "学员乙");
		// A student of another coach, who must not appear: three items are the header plus this
		// coach's two students.
		student(coach(), "别人的学员");
		as(coach);
		InviteStudentListActivity inv = open(InviteStudentListActivity.class);
		ListView lv = ((PullToRefreshListView) inv.findViewById(R.id.lv_student)).getRefreshableView();
		until(() -> lv.getAdapter().getCount() == 3);
		assertEquals("学员乙", text(row(lv, 1), R.id.tv_name));
		assertEquals(second.getCellPhone(), text(row(lv, 1), R.id.tv_phone));
		click(inv, R.id.tv_complete);
		// Completing with nothing ticked only shows a toast and keeps the screen open.
		untilToast("您还未选择要邀请的好友");
		assertFalse(inv.isFinishing());

		click(inv, R.id.tv_selectAll);
		// Select-all marks each row's name view selected.
		assertTrue(row(lv, 0).findViewById(R.id.tv_name).isSelected() && row(lv, 1).findViewById(R.id.tv_name).isSelected());
		// Unticking the second student clears the select-all state, so only the first student's id
		// comes back.
		lv.performItemClick(row(lv, 1), 2, 1);
		assertFalse(inv.findViewById(R.id.tv_selectAll).isSelected());
		click(inv, R.id.tv_complete);
		assertTrue(inv.isFinishing());
		assertEquals(first.getMemberId(), shadowOf(inv).getResultIntent().getStringExtra("_memberids"));
	}
}
