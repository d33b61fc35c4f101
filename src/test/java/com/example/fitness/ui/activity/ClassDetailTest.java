/*
 * Drives the course detail screen, opened from Home's course list, for a coach and for students.
 * Course, student and roster helpers come from `CurriculumTest`, and roster state is checked on
 * the service after each action. The coach side covers unread badges, attendance, chat, removing a
 * member, edit and delete. The student side covers a full course refusing, enrolling, dialling and
 * chat.
 */
package com.example.fitness.ui.activity;

import static com.example.fitness.ui.fragment.CurriculumTest.as;
import static com.example.fitness.ui.fragment.CurriculumTest.coach;
import static com.example.fitness.ui.fragment.CurriculumTest.course;
import static com.example.fitness.ui.fragment.CurriculumTest.courses;
import static com.example.fitness.ui.fragment.CurriculumTest.roster;
import static com.example.fitness.ui.fragment.CurriculumTest.row;
import static com.example.fitness.ui.fragment.CurriculumTest.student;
import static com.example.fitness.ui.fragment.CurriculumTest.text;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.fitness.AppHarness;
import com.example.fitness.R;
import com.example.fitness.entity.UserObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ClassDetailTest extends AppHarness {

	/** Opens the course list as the given member and taps row i: the "class" detail it opens. */
	private static ClassesAndCarDetailActivity detail(UserObj user, int i, int courseCount) {
		as(user);
		HomeActivity home = open(HomeActivity.class);
		ListView lv = courses(home);
		until(() -> lv.getAdapter().getCount() == courseCount + 1);
		lv.performItemClick(row(lv, i), i + 1, i);
		return open(ClassesAndCarDetailActivity.class, next(home));
	}

	/**
	 * Builds a fresh row view for roster member i from the detail's own list adapter.
	 */
	private static View member(ClassesAndCarDetailActivity d, int i) {
		ListView lv = (ListView) d.findViewById(R.id.lv_list);
		return lv.getAdapter().getView(i, null, lv);
	}

	/**
	 * -1 means no adapter is set yet, which tells "not loaded" apart from an empty roster.
	 */
	private static int rosterSize(ClassesAndCarDetailActivity d) {
		ListView lv = (ListView) d.findViewById(R.id.lv_list);
		return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
	}

	@Test
	public void coachSeesRosterWithUnreadTogglesRemovesEditsAndDeletes() {
		UserObj coach = coach();
		UserObj first = student(coach, "学员甲");
		UserObj second = student(coach, "学员乙");
		String id = course(coach, "瑜伽", "5", first.getMemberId() + "|" + second.getMemberId());
		// Two messages from the first student give the unread count 2 shown on that student's row.
		for (int i = 0; i < 2; i++) {
			call("Course.asmx", "saveMessage", "courseId", id, "receiveId", coach.getMemberId(), "strLoginId",
					first.getMemberId(), "messageCon", "你好");
		}
		ClassesAndCarDetailActivity d = detail(coach, 0, 1);
		until(() -> rosterSize(d) == 2);
		View page = d.getWindow().getDecorView();
		assertEquals("课程详情", text(page, R.id.tv_title));
		assertEquals("瑜伽(5)", text(page, R.id.tv_name));
		assertEquals("2030-03-01 09:00 - 11:00", text(page, R.id.tv_times));
		assertEquals("体育馆", text(page, R.id.tv_loc));
		assertEquals("修改课程", text(page, R.id.tv_bt_left));
		assertEquals("删除课程", text(page, R.id.tv_bt_right));
		View row = member(d, 0);
		assertEquals("学员甲", text(row, R.id.tv_name));
		// The badge is the second child of the name's parent view.
		TextView badge = (TextView) ((ViewGroup) row.findViewById(R.id.tv_name).getParent()).getChildAt(1);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("2", badge.getText().toString());

		// Tapping the status must make the service record IsAbsen "1" for the first roster entry.
		row.findViewById(R.id.tv_status).performClick();
		untilToast("操作成功！");
		assertEquals("1", roster(id).get(0).getAsJsonObject().get("IsAbsen").getAsString());
		row.findViewById(R.id.tv_message).performClick();
		Intent chat = next(d);
		assertEquals(MsgChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(first.getMemberId(), chat.getStringExtra("data"));
		// Removing the second member must shrink both the shown list and the service roster to
		// one.
		member(d, 1).findViewById(R.id.tv_cancel).performClick();
		until(() -> rosterSize(d) == 1);
		assertEquals(1, roster(id).size());

		click(d, R.id.tv_bt_left);
		Intent edit = next(d);
		assertEquals(CurriculumUpdateActivity.class.getName(), edit.getComponent().getClassName());
		// The edit screen receives the course id under "_curseid".
		assertEquals(id, edit.getStringExtra("_curseid"));
		click(d, R.id.tv_bt_right);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(d::isFinishing);
		// After the confirmed delete, a lookup by id must return status 0.
		assertEquals(0, call("Course.asmx", "CourseSelectById", "_courseid", id).get("status").getAsInt());
	}

	@Test
	public void studentEnrolsThenDialsAndChatsAndAFullCourseRefuses() {
		UserObj coach = coach();
		UserObj other = student(coach, "学员乙");
		UserObj me = student(coach, "学员甲");
		String id = course(coach, "瑜伽", "3", other.getMemberId());
		// The one-seat course already holds another student. With two courses, it is listed at row
		// 0 and the course to enrol in at row 1.
		course(coach, "满员课", "1", other.getMemberId());

		ClassesAndCarDetailActivity full = detail(me, 0, 2);
		until(() -> rosterSize(full) == 1);
		assertEquals("报名", text(full.getWindow().getDecorView(), R.id.tv_bt_left));
		// Enrolling in the full course must fail with the full toast and leave the button
		// unchanged.
		click(full, R.id.tv_bt_left);
		untilToast("该课程人数已满");
		assertEquals("报名", text(full.getWindow().getDecorView(), R.id.tv_bt_left));

		ClassesAndCarDetailActivity d = detail(me, 1, 2);
		until(() -> rosterSize(d) == 1);
		View page = d.getWindow().getDecorView();
		assertEquals("学员乙", text(member(d, 0), R.id.tv_name));
		// The roster shows the other student as already checked in before this one enrols.
		assertEquals("已报到", text(member(d, 0), R.id.tv_status));
		assertEquals("私信", text(page, R.id.tv_bt_right));
		click(d, R.id.tv_bt_left);
		untilToast("报名成功");
		// After enrolling, the left button turns into the dial action and the roster on the
		// service grows to two.
		assertEquals("一键拨打", text(page, R.id.tv_bt_left));
		assertEquals(2, roster(id).size());
		// Opening the detail again must show the enrolled state taken from the service, not only
		// the in-screen change.
		ClassesAndCarDetailActivity again = detail(me, 1, 2);
		until(() -> "一键拨打".equals(text(again.getWindow().getDecorView(), R.id.tv_bt_left)));

		click(d, R.id.tv_bt_left);
		Intent dial = next(d);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + coach.getCellPhone(), dial.getData().toString());
		click(d, R.id.tv_bt_right);
		Intent chat = next(d);
		assertEquals(MsgChatActivity.class.getName(), chat.getComponent().getClassName());
		// Chat from a course carries its id as "cId" and its name as "cName".
		assertEquals(id, chat.getStringExtra("cId"));
		assertEquals("瑜伽", chat.getStringExtra("cName"));
	}
}
