/*
 * Drives the app's personal-centre screens end to end under Robolectric against the test server
 * from AppHarness, checking the coach and student views, the version check, logging out, student
 * management, removal from a roster and coach rating. Each test first registers fresh accounts
 * through the server, seeds courses or pick-ups with the course and pickUp helpers, then logs in
 * through the real login screen with logIn so later screens read the stored user. Most waits go
 * through until, because screens load their data asynchronously; row counts use rows, which
 * reports -1 before an adapter exists so such waits keep polling. The static helpers are public so
 * other tests can reuse them.
 */
package com.example.fitness.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.fitness.AppHarness;
import com.example.fitness.R;
import com.example.fitness.config.Constants;
import com.example.fitness.entity.UserObj;
import com.example.fitness.ui.activity.ClassesAndCarDetailActivity;
import com.example.fitness.ui.activity.HomeActivity;
import com.example.fitness.ui.activity.IndiviualcenterEvaluationActivity;
import com.example.fitness.ui.activity.IndiviualcenterStudentFeedbackActivity;
import com.example.fitness.ui.activity.IndiviualcenterStudentManagerActivity;
import com.example.fitness.ui.activity.LogoActivity;
import com.example.fitness.ui.activity.MsgListActivity;
import com.example.fitness.util.PreferencesUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IndividualCenterTest extends AppHarness {

	/** Logs in through LogoActivity, which saves the user as the app keeps it. */
	public static UserObj logIn(String phone) {
		// Typing the fixed password and ticking the save-password box before logging in is what
		// makes the stored user auto-login; the log-out test depends on that flag starting true.
		LogoActivity logo = open(LogoActivity.class);
		type(logo, R.id.user, phone);
		type(logo, R.id.password, "123456");
		click(logo, R.id.ll_save_password);
		click(logo, R.id.logo);
		// The login screen finishes once the server accepts the user; next then consumes the
		// intent it started, so later next calls see only the following screen's launch.
		until(logo::isFinishing);
		next(logo);
		return (UserObj) PreferencesUtil.getPreferences(logo, "user");
	}

	private static HomeActivity centre() {
		// The flag is reset on every call, and the tests expect a version-check answer after each
		// opening of the home screen with extra 4, including the second one in the first test.
		Constants.isFirstGo = true;
		return open(HomeActivity.class, new Intent().putExtra("data", 4));
	}

	/** The dialog shown once the version check (58) has answered: its own, or the closed progress dialog. */
	private static Dialog versionCheckAnswer() {
		// Passes for either outcome: an update dialog that is not a progress dialog, or a progress
		// dialog that has already closed because no update was offered.
		until(() -> ShadowDialog.getLatestDialog() != null
				&& (!ShadowDialog.getLatestDialog().isShowing() || !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)));
		return ShadowDialog.getLatestDialog();
	}

	public static void confirm(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs whatever the positive button posted, such as starting an
		// activity or finishing one, before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String opens(Activity a, int id) {
		click(a, id);
		// Returns the class of the activity the click launched, so the assertions can compare it
		// against class names.
		return next(a).getComponent().getClassName();
	}

	/** Publishes a course starting 2030-05-01 09:00 with these members enrolled; returns its id. */
	public static String course(UserObj coach, String name, String memberIds) {
		return idOf(call("Course.asmx", "CourseInsert", "creator", coach.getMemberId(), "_coursename", name,
				"_peopleamount", "5", "_courseplace", "一号场", "_starttime", "2030-05-01 09:00",
				"_endtime", "2030-05-01 10:00", "_memberids", memberIds), "CourseId");
	}

	/** Publishes a pick-up at 2030-05-02 08:00 with these members aboard; returns its id. */
	public static String pickUp(UserObj coach, String source, String destination, String memberIds) {
		return idOf(call("PickUpCar.asmx", "PickUpCarInsert", "creator", coach.getMemberId(), "_pickuptime",
				"2030-05-02 08:00", "_peopleamount", "3", "_belongcity", "北京", "_source", source,
				"_destination", destination, "_bz", "", "_memberids", memberIds), "PickUpCarId");
	}

	private static String idOf(JsonObject res, String key) {
		// The service returns its rows as a JSON string inside the data field, so it is parsed a
		// second time; the first row's key gives the new id, and an empty array throws.
		return JsonParser.parseString(res.get("data").getAsString()).getAsJsonArray().get(0).getAsJsonObject()
				.get(key).getAsString();
	}

	/** Rows that the list's adapter shows, not counting header rows. */
	public static int rows(ListView list) {
		// PullToRefreshListView adds one header row, so an adapter count of 2 means one visible
		// row; a missing adapter gives -1, which no test waits for.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount();
	}

	public static String rowText(ListView list, int row, int id) {
		// The header offset maps data row 0 to adapter position 1 in pull-to-refresh lists;
		// passing a null convert view builds a fresh row each time.
		View v = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void coachAndStudentViewsRowsAndTheVersionCheck() {
		String coachPhone = newPhone(), studentPhone = newPhone();
		// A type of 0 with the user's own phone as the coach field registers a coach; the student
		// registered next with type 1 names this coach's phone.
		UserObj coach = register(coachPhone, "123456", "王教练", "0", coachPhone);
		register(studentPhone, "123456", "小李", "1", coachPhone);
		// Only the training-card number is filled here, so the coach number field can show it.
		call("Members.asmx", "PerfectMember", "id", coach.getMemberId(), "_reallyname", "王教练", "_email", "",
				"_traincard", "JL-88", "_school", "", "_pno", "");

		// Version 2 triggers the update dialog; the student part later sets version 1, which does
		// not.
		server.setVersion(2, "修复问题", "example.org/app.apk", false);
		logIn(coachPhone);
		HomeActivity home = centre();
		AlertDialog dialog = (AlertDialog) versionCheckAnswer();
		assertEquals("版本更新", shadowOf(dialog).getTitle());
		confirm(dialog);
		assertEquals("http://example.org/app.apk", next(home).getDataString());
		server.setVersion(2, "修复问题", "https://example.org/app.apk", false);
		HomeActivity again = centre();
		confirm((AlertDialog) versionCheckAnswer());
		assertEquals("https://example.org/app.apk", next(again).getDataString());
		// These checks read the first home screen, not the second one opened for the https round.
		assertEquals("王教练", text(home, R.id.individualcenterStudentName));
		assertEquals("(教练用户)", text(home, R.id.individualcenterCoachName));
		assertEquals("JL-88", text(home, R.id.individualcenterCoachNumber));
		assertEquals(View.GONE, home.findViewById(R.id.individualcenterCoachEvaluation).getVisibility());
		assertEquals(IndiviualcenterStudentManagerActivity.class.getName(), opens(home, R.id.individualcenterStudentManager));
		assertEquals(IndiviualcenterStudentFeedbackActivity.class.getName(), opens(home, R.id.individualcenterStudentFank));
		assertEquals(MsgListActivity.class.getName(), opens(home, R.id.ll_message));

		server.setVersion(1, "", "", false);
		logIn(studentPhone);
		HomeActivity student = centre();
		// With no update offered, only the closed progress dialog remains as the latest dialog.
		assertTrue(versionCheckAnswer() instanceof ProgressDialog);
		assertEquals("(学员用户)", text(student, R.id.individualcenterCoachName));
		// For a student, the field that shows the coach number on the coach's screen shows the
		// coach's name.
		assertEquals("王教练", text(student, R.id.individualcenterCoachNumber));
		assertEquals(View.GONE, student.findViewById(R.id.individualcenterStudentManagerGone).getVisibility());
		assertEquals(IndiviualcenterEvaluationActivity.class.getName(), opens(student, R.id.individualcenterCoachEvaluations));
	}

	@Test
	public void logOutClearsAutoLoginAndOpensLogo() {
		String phone = newPhone();
		// An empty coach field is enough for this test, which only needs a logged-in student.
		register(phone, "123456", "赵六", "1", "");
		assertTrue(logIn(phone).isAutoLogin());
		HomeActivity home = centre();
		click(home, R.id.backAppLog);
		confirm(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(LogoActivity.class.getName(), next(home).getComponent().getClassName());
		assertTrue(home.isFinishing());
		// The stored user is read again after the log-out so the cleared auto-login flag comes
		// from preferences and not from the earlier object.
		assertFalse(((UserObj) PreferencesUtil.getPreferences(home, "user")).isAutoLogin());
	}

	@Test
	public void studentManagementOpensAMemberWhoseBlacklistingDropsThem() {
		String coachPhone = newPhone();
		UserObj coach = register(coachPhone, "123456", "周教练", "0", coachPhone);
		UserObj a = register(newPhone(), "123456", "甲", "1", coachPhone);
		register(newPhone(), "123456", "乙", "1", coachPhone);
		// Only the first student is enrolled, so that member's detail page should list exactly one
		// course.
		course(coach, "倒车入库", a.getMemberId());
		logIn(coachPhone);

		IndiviualcenterStudentManagerActivity manager = open(IndiviualcenterStudentManagerActivity.class);
		ListView list = (ListView) manager.findViewById(R.id.individualcenterStudentManagerListView);
		// The manager list is a plain ListView with no header, so rows returns the adapter count
		// and position 0 is the first data row, expected here to be the first student.
		until(() -> rows(list) == 2);
		list.performItemClick(null, 0, 0);
		Intent toMember = next(manager);
		assertEquals("classes", toMember.getStringExtra("type"));
		assertEquals(a.getMemberId(), toMember.getStringExtra("MemberId"));

		ClassesAndCarDetailActivity member = open(ClassesAndCarDetailActivity.class, toMember);
		// The course list sits inside the pull-to-refresh wrapper, so rowText must account for its
		// header row.
		ListView courses = ((PullToRefreshListView) member.findViewById(R.id.lv_classes)).getRefreshableView();
		// Waiting for both the name and the one course row makes sure both loads have finished
		// before asserting.
		until(() -> "甲".equals(text(member, R.id.tv_username)) && rows(courses) == 1);
		assertEquals("倒车入库", rowText(courses, 0, R.id.tv_className));
		click(member, R.id.tv_call);
		assertEquals("tel://" + a.getCellPhone(), next(member).getDataString());
		// Confirming removal finishes the detail screen; reopening the manager must then show only
		// the second student.
		click(member, R.id.tv_delStu);
		confirm(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(member.isFinishing());

		IndiviualcenterStudentManagerActivity again = open(IndiviualcenterStudentManagerActivity.class);
		ListView left = (ListView) again.findViewById(R.id.individualcenterStudentManagerListView);
		until(() -> rows(left) == 1);
		assertEquals("乙", rowText(left, 0, R.id.tv_name));
	}

	@Test
	public void studentRatesTheCoachWhoSeesItInFeedback() {
		String coachPhone = newPhone(), studentPhone = newPhone();
		register(coachPhone, "123456", "吴教练", "0", coachPhone);
		register(studentPhone, "123456", "丙", "1", coachPhone);
		logIn(studentPhone);
		IndiviualcenterEvaluationActivity rate = open(IndiviualcenterEvaluationActivity.class);
		assertEquals("吴教练", text(rate, R.id.JL_name));
		click(rate, R.id.indivSubmit);
		// Validation runs in a fixed order: empty text, then length, then the attitude stars.
		untilToast("内容不能为空");
		// The padded text is five characters long but is still rejected as too short, so the
		// length check counts it after trimming the spaces.
		type(rate, R.id.indivEvaluationNote, " abc ");
		click(rate, R.id.indivSubmit);
		untilToast("评论内容不能少于5个字符");
		type(rate, R.id.indivEvaluationNote, "教练讲得清楚");
		((RatingBar) rate.findViewById(R.id.skillsRatingBar)).setRating(3);
		((RatingBar) rate.findViewById(R.id.expertiseRatingBar)).setRating(4);
		click(rate, R.id.indivSubmit);
		untilToast("服务态度至少点亮一颗星");
		((RatingBar) rate.findViewById(R.id.attitudeRatingBar)).setRating(5);
		click(rate, R.id.indivSubmit);
		untilToast("评价成功");
		assertTrue(rate.isFinishing());

		logIn(coachPhone);
		IndiviualcenterStudentFeedbackActivity feedback = open(IndiviualcenterStudentFeedbackActivity.class);
		ListView list = (ListView) feedback.findViewById(R.id.individualStudnetFeedbackListView);
		until(() -> rows(list) == 1);
		assertEquals("教练讲得清楚", rowText(list, 0, R.id.individualcenterFeedbackEvaluation));
		// Feedback maps attitude 5 to service, expertise 4 to professional technology and skills 3
		// to coaching skills, each shown with one decimal.
		assertEquals("5.0", text(feedback, R.id.individualcenterServiceRating));
		assertEquals("4.0", text(feedback, R.id.individualcenterProfessionalTechnology));
		assertEquals("3.0", text(feedback, R.id.individualcenterCoachingSkills));
	}

	@Test
	public void memberOpenedFromARosterIsRemovedButNotBlacklisted() {
		String coachPhone = newPhone();
		UserObj coach = register(coachPhone, "123456", "郑教练", "0", coachPhone);
		UserObj a = register(newPhone(), "123456", "丁", "1", coachPhone);
		String car = pickUp(coach, "西门", "训练场", a.getMemberId());
		String course = course(coach, "坡道起步", a.getMemberId());
		logIn(coachPhone);

		// The isCar flag together with a pick-up id makes the detail screen list pick-ups, each
		// row labelled as source and destination joined by a hyphen.
		ClassesAndCarDetailActivity rider = open(ClassesAndCarDetailActivity.class, new Intent().putExtra("type", "classes")
				.putExtra("isCar", true).putExtra("_pickupcarid", car).putExtra("MemberId", a.getMemberId()));
		ListView pickUps = ((PullToRefreshListView) rider.findViewById(R.id.lv_classes)).getRefreshableView();
		until(() -> rows(pickUps) == 1 && rider.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
		assertEquals("西门-训练场", rowText(pickUps, 0, R.id.tv_className));
		click(rider, R.id.tv_delStu);
		confirm(ShadowAlertDialog.getLatestAlertDialog());
		// Removal goes through the server, so the test polls the pick-up's rider list until it is
		// an empty JSON array.
		until(() -> call("PickUpCar.asmx", "PickUpCarUserList", "_pickupcarid", car).get("data").getAsString().equals("[]"));

		ClassesAndCarDetailActivity student = open(ClassesAndCarDetailActivity.class, new Intent().putExtra("type", "classes")
				.putExtra("_courseid", course).putExtra("MemberId", a.getMemberId()));
		until(() -> "丁".equals(text(student, R.id.tv_username)));
		click(student, R.id.tv_delStu);
		confirm(ShadowAlertDialog.getLatestAlertDialog());
		// After removal from the course, the coach's member list must still hold the student,
		// which is what separates this from blacklisting.
		until(() -> call("Course.asmx", "CourseUserAndNotReadList", "_curseid", course).get("data").getAsString().equals("[]"));
		assertTrue(call("Members.asmx", "GetMembers", "_memberid", coach.getMemberId()).get("data").getAsString().contains("丁"));
	}
}
