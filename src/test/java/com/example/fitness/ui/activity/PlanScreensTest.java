/*
 * Robolectric tests of the personal-centre plan screens: a coach's course plan, a student's
 * courses and pick-ups, and a coach's pick-up plan. Each test seeds data straight at the service
 * through helpers shared from IndividualCenterTest and logs in the member whose view it checks. It
 * then opens the screen and waits until the list has the expected rows. Row buttons are pressed
 * with tap on views built straight from the adapter. Some actions are checked to restart their own
 * screen, and others, with the service down, to start nothing and change no data.
 */
package com.example.fitness.ui.activity;

import static com.example.fitness.ui.fragment.IndividualCenterTest.confirm;
import static com.example.fitness.ui.fragment.IndividualCenterTest.course;
import static com.example.fitness.ui.fragment.IndividualCenterTest.logIn;
import static com.example.fitness.ui.fragment.IndividualCenterTest.pickUp;
import static com.example.fitness.ui.fragment.IndividualCenterTest.rowText;
import static com.example.fitness.ui.fragment.IndividualCenterTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ListView;

import com.example.fitness.AppHarness;
import com.example.fitness.R;
import com.example.fitness.entity.UserObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class PlanScreensTest extends AppHarness {

	private static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	/** Taps a view inside a row, as the adapter builds the row. */
	private static void tap(ListView list, int row, int id) {
		// A fresh row view is built, so the click reaches whatever listeners the adapter attaches
		// while building it, whether or not that row is laid out.
		list.getAdapter().getView(row, null, list).findViewById(id).performClick();
	}

	@Test
	public void coachPlanListsSearchesMarksAttendanceAndCancels() {
		String coachPhone = newPhone();
		// The coach registers with its own phone as code, and its students register with that
		// phone.
		UserObj coach = register(coachPhone, "123456", "钱教练", "0", coachPhone);
		UserObj a = register(newPhone(), "123456", "孙一", "1", coachPhone);
		UserObj b = register(newPhone(), "123456", "李二", "1", coachPhone);
		// One course holds both students, ids joined by '|'; the coach's plan then lists one row
		// per enrolled student.
		course(coach, "侧方停车", a.getMemberId() + "|" + b.getMemberId());
		logIn(coachPhone);

		IndiviualcenterCoachPlayActivity plan = open(IndiviualcenterCoachPlayActivity.class);
		ListView rows = list(plan, R.id.individualcenterCoachPlanListView);
		until(() -> rows(rows) == 2);
		assertEquals("侧方停车（5）", rowText(rows, 0, R.id.individualcenterCurriculum));
		// Searching by a student's name narrows the plan to that student's row.
		type(plan, R.id.individualcenterCoachPlanedit, "李二");
		click(plan, R.id.individualcenterCoachPlanSearch);
		until(() -> rows(rows) == 1);
		assertEquals("李二", rowText(rows, 0, R.id.individualCenterStudentname));
		assertEquals("已上课", rowText(rows, 0, R.id.individualcenterCurriculumAbsent));
		// Tapping the attendance button finishes the plan and restarts it, which the next intent
		// shows.
		tap(rows, 0, R.id.individualcenterCurriculumAbsent);
		until(plan::isFinishing);
		assertEquals(IndiviualcenterCoachPlayActivity.class.getName(), next(plan).getComponent().getClassName());

		IndiviualcenterCoachPlayActivity again = open(IndiviualcenterCoachPlayActivity.class);
		ListView now = list(again, R.id.individualcenterCoachPlanListView);
		until(() -> rows(now) == 2);
		// On the reopened plan the row at index 1 now shows the other attendance state.
		assertEquals("缺勤", rowText(now, 1, R.id.individualcenterCurriculumAbsent));
		// with the service down, cancelling and marking attendance change nothing and do not crash
		serviceDown();
		tap(now, 0, R.id.individualcenterCurriculumCancellation);
		tap(now, 0, R.id.individualcenterCurriculumAbsent);
		tap(now, 1, R.id.individualcenterCurriculumAbsent);
		// A task queued on AsyncTask's serial executor runs only after tasks queued there before
		// it. Once it counts down, work the taps queued on that executor has finished, and idling
		// the main looper then delivers the results.
		CountDownLatch tried = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(tried::countDown);
		until(() -> tried.getCount() == 0);
		shadowOf(Looper.getMainLooper()).idle();
		// Nothing was started, so neither the cancel nor the attendance taps took effect.
		assertNull(next(again));
		serviceUp();
		tap(now, 0, R.id.individualcenterCurriculumCancellation);
		untilToast("取消成功!");
		// A fresh plan shows only 李二, so the cancel removed the other enrolled student.
		ListView left = list(open(IndiviualcenterCoachPlayActivity.class), R.id.individualcenterCoachPlanListView);
		until(() -> rows(left) == 1);
		assertEquals("李二", rowText(left, 0, R.id.individualCenterStudentname));
	}

	@Test
	public void studentPlansListTheirCoursesAndPickUps() {
		String coachPhone = newPhone(), phone = newPhone();
		UserObj coach = register(coachPhone, "123456", "冯教练", "0", coachPhone);
		UserObj me = register(phone, "123456", "周三", "1", coachPhone);
		course(coach, "曲线行驶", me.getMemberId());
		// A course with no members belongs to no one here and must be left out of the student's
		// list.
		course(coach, "别人的课", "");
		pickUp(coach, "东门", "考场", me.getMemberId());
		logIn(phone);

		ListView courses = list(open(IndiviualcenterStudyPlayActivity.class), R.id.individualcenterStudyPlanListView);
		until(() -> rows(courses) == 1);
		assertEquals("曲线行驶（5）", rowText(courses, 0, R.id.individualCenterStudyName));
		assertEquals("未开始", rowText(courses, 0, R.id.individualcenterstudyClass));
		assertEquals("-10:00", rowText(courses, 0, R.id.individualcenterStudyDate));

		ListView rides = list(open(IndiviualcenterCarpoolingPlayStudentActivity.class), R.id.CarpoolingPlanStudentListView);
		until(() -> rows(rides) == 1);
		assertEquals("东门", rowText(rides, 0, R.id.individualcenterRoadStartStudent));
		assertEquals("冯教练", rowText(rides, 0, R.id.individualCarpoolingCoachName));
	}

	@Test
	public void coachPickUpPlanListsRidersAndCancelsOne() {
		String coachPhone = newPhone();
		UserObj coach = register(coachPhone, "123456", "陈教练", "0", coachPhone);
		UserObj a = register(newPhone(), "123456", "吴四", "1", coachPhone);
		pickUp(coach, "南门", "考场", a.getMemberId());
		logIn(coachPhone);

		IndiviualcenterCarpoolingPlayActivity plan = open(IndiviualcenterCarpoolingPlayActivity.class);
		ListView rows = list(plan, R.id.individualcenterCarpoolingPlanListView);
		until(() -> rows(rows) == 1);
		assertEquals("吴四", rowText(rows, 0, R.id.individualCenterCoachName));
		assertEquals("南门 - 考场", rowText(rows, 0, R.id.individualcenterRoadEnd));
		tap(rows, 0, R.id.individualcenterCarpoolingCancellation);
		// Cancelling a pick-up first asks in a dialog; confirming it removes the only rider's row.
		confirm(ShadowAlertDialog.getLatestAlertDialog());
		until(() -> rows(rows) == 0);
	}
}
