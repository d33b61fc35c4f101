/*
 * Drives the pick-up detail screen, opened from the carpool tab, for coach and student accounts.
 * Pick-ups are published and joined through the service, and the detail's texts and rider list are
 * compared with that data. The coach can remove a rider, delete the pick-up or edit it. The edit
 * screen's results are handed back to the detail, and the detail is reloaded by a pause and
 * resume. A student can cancel and rejoin. Service records are read back to check what was saved.
 */
package com.example.fitness.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.fitness.AppHarness;
import com.example.fitness.R;
import com.example.fitness.entity.UserObj;
import com.example.fitness.ui.fragment.CarpoolingTest;
import com.example.fitness.util.PreferencesUtil;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CarDetailTest extends AppHarness {

	/** Signs the user in, opens the carpool tab and taps its first pick-up. */
	private static ActivityController<ClassesAndCarDetailActivity> detailFromTheCarpoolTab(UserObj user) {
		PreferencesUtil.setPreferences(RuntimeEnvironment.getApplication(), "user", user);
		// "data" 3 is the Home tab that holds the carpool list.
		HomeActivity home = open(HomeActivity.class, new Intent().putExtra("data", 3));
		ListView list = ((PullToRefreshListView) home.findViewById(R.id.carpoolingFragmentListView)).getRefreshableView();
		// Each test publishes one pick-up, and the list count is one more than that, so position 1
		// is the first pick-up.
		until(() -> list.getCount() == 2);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		// The controller is returned rather than the activity so that a test can drive the
		// detail's lifecycle later.
		return Robolectric.buildActivity(ClassesAndCarDetailActivity.class, next(home)).setup();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * A fresh row view is built from the adapter each time, so it reflects the adapter's current
	 * data.
	 */
	private static String riderName(ListView riders, int row) {
		return ((TextView) riders.getAdapter().getView(row, null, riders).findViewById(R.id.tv_name)).getText().toString();
	}

	/**
	 * Joining goes straight to the service, so riders exist before the detail loads.
	 */
	private static void join(String pickUpId, UserObj member) {
		call("PickUpCar.asmx", "AttendInsert", "_pickupcarid", pickUpId, "_memberid", member.getMemberId());
	}

	@Test
	public void coachSeesRidersRemovesOneAndDeletesThePickUp() {
		UserObj coach = register(newPhone(), "123456", "孙教练", "0", "P9101");
		String id = CarpoolingTest.publish(coach, "2030-05-06 07:30", "3", "人民广场", "训练场");
		join(id, register(newPhone(), "123456", "学员一", "1", "P9101"));
		join(id, register(newPhone(), "123456", "学员二", "1", "P9101"));
		ClassesAndCarDetailActivity detail = detailFromTheCarpoolTab(coach).get();
		ListView riders = (ListView) detail.findViewById(R.id.lv_list);
		// The name shows start and end joined by a tilde. The wait also covers the rider list,
		// which may fill after the header.
		until(() -> "人民广场~训练场".equals(text(detail, R.id.tv_name)) && riders.getCount() == 2);
		assertEquals("接送详情", text(detail, R.id.tv_title));
		assertEquals("2030-05-06 07:30", text(detail, R.id.tv_times));
		// The count shown is the seat count given to `publish`, 3, not the two riders.
		assertEquals("参加人数 3", text(detail, R.id.tv_loc));
		assertEquals("修改拼车", text(detail, R.id.tv_bt_left));
		assertEquals("删除拼车", text(detail, R.id.tv_bt_right));
		assertEquals("学员一", riderName(riders, 0));

		// Cancelling the first rider must leave only the second in the list.
		riders.getAdapter().getView(0, null, riders).findViewById(R.id.tv_cancel).performClick();
		until(() -> riders.getCount() == 1);
		assertEquals("学员二", riderName(riders, 0));

		click(detail, R.id.tv_bt_right);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(detail::isFinishing);
		JsonObject gone = call("PickUpCar.asmx", "PickUpCarSelectById", "_pickupcarid", id);
		// After the confirmed delete, a lookup by the same id must return the not-found
		// description.
		assertEquals("拼车信息不存在", gone.get("error_desc").getAsString());
	}

	@Test
	public void coachEditsThePickUpFromItsDetail() {
		UserObj coach = register(newPhone(), "123456", "周教练", "0", "P9102");
		register(newPhone(), "123456", "学员三", "1", "P9102");
		String id = CarpoolingTest.publish(coach, "2030-05-06 07:30", "2", "人民广场", "训练场");
		ActivityController<ClassesAndCarDetailActivity> controller = detailFromTheCarpoolTab(coach);
		ClassesAndCarDetailActivity detail = controller.get();
		until(() -> "修改拼车".equals(text(detail, R.id.tv_bt_left)));
		click(detail, R.id.tv_bt_left);
		CarpoolingUpdateActivity edit = open(CarpoolingUpdateActivity.class, next(detail));
		until(() -> "人民广场".equals(text(edit, R.id.insertCarpoolingStartDate)));
		assertEquals("2030-05-06 07:30", text(edit, R.id.insertCarpoolingDate));
		assertEquals("2", text(edit, R.id.insertCarpoolingPersonal));
		// the picker opens on the stored time; turning the day keeps 07:30
		click(edit, R.id.insertCarpoolingDate);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(7, ((NumberPicker) shadowOf(picker).getView().findViewById(R.id.hour)).getValue());
		assertEquals(30, ((NumberPicker) shadowOf(picker).getView().findViewById(R.id.min)).getValue());
		((NumberPicker) shadowOf(picker).getView().findViewById(R.id.day)).setValue(8);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(() -> "2030-05-08 07:30".equals(text(edit, R.id.insertCarpoolingDate)));
		type(edit, R.id.insertCarpoolingPersonal, "4");
		type(edit, R.id.insertCarpoolingEndDate, "体育馆");
		type(edit, R.id.et_bz, "早到");

		click(edit, R.id.ll_invite);
		Intent toInvite = next(edit);
		InviteStudentListActivity invite = open(InviteStudentListActivity.class, toInvite);
		until(() -> ((PullToRefreshListView) invite.findViewById(R.id.lv_student)).getRefreshableView().getCount() == 2);
		click(invite, R.id.tv_selectAll);
		click(invite, R.id.tv_complete);
		// The invite screen's result intent is passed to the edit screen by hand, as a reply to
		// the intent that opened it.
		shadowOf(edit).receiveResult(toInvite, Activity.RESULT_OK, shadowOf(invite).getResultIntent());

		click(edit, R.id.insertCarpooling);
		until(edit::isFinishing);
		// Pausing and resuming the detail makes it show the edited pick-up. It must then show the
		// new end point, four seats, the note and the invited student as its one rider.
		controller.pause().resume();
		ListView riders = (ListView) detail.findViewById(R.id.lv_list);
		until(() -> "人民广场~体育馆".equals(text(detail, R.id.tv_name)) && riders.getCount() == 1);
		assertEquals("2030-05-08 07:30", text(detail, R.id.tv_times));
		assertEquals("参加人数 4", text(detail, R.id.tv_loc));
		assertEquals("早到", text(detail, R.id.tv_content));
		assertEquals("学员三", riderName(riders, 0));
		JsonObject saved = call("PickUpCar.asmx", "PickUpCarSelectById", "_pickupcarid", id);
		// The saved record must carry a `BelongCity` value even though the city was never touched
		// in this edit.
		assertEquals(true, saved.get("data").getAsString().contains("\"BelongCity\":\"上海\""));
	}

	@Test
	public void studentSeesJoinedStateAndRidersThenCancelsAndJoinsAgain() {
		UserObj coach = register(newPhone(), "123456", "吴教练", "0", "P9103");
		String id = CarpoolingTest.publish(coach, "2030-05-06 07:30", "3", "人民广场", "训练场");
		UserObj student = register(newPhone(), "123456", "学员四", "1", "P9103");
		join(id, student);
		join(id, register(newPhone(), "123456", "学员五", "1", "P9103"));
		ClassesAndCarDetailActivity detail = detailFromTheCarpoolTab(student).get();
		ListView riders = (ListView) detail.findViewById(R.id.lv_list);
		// A joined student sees the cancel label; the wait also covers the rider list filling.
		until(() -> "取消报名".equals(text(detail, R.id.tv_bt_left)) && riders.getCount() == 2);
		assertEquals("学员四", riderName(riders, 0));
		click(detail, R.id.tv_call);
		assertEquals("tel://" + coach.getCellPhone(), next(detail).getDataString());

		click(detail, R.id.tv_bt_left);
		// Cancelling flips the button to the join label and removes this student, leaving the
		// other rider.
		until(() -> "报名".equals(text(detail, R.id.tv_bt_left)) && riders.getCount() == 1);
		assertEquals("学员五", riderName(riders, 0));
		click(detail, R.id.tv_bt_left);
		untilToast("报名成功");
		assertEquals("取消报名", text(detail, R.id.tv_bt_left));
	}

	@Test
	public void editingKeepsACityThatThePickerLacks() {
		UserObj coach = register(newPhone(), "123456", "郑教练", "0", "P9104");
		// This `publish` call takes a city as its first argument, unlike the other tests.
		String id = CarpoolingTest.publish(coach, "北京", "2030-05-06 07:30", "2", "东门", "考场");
		PreferencesUtil.setPreferences(RuntimeEnvironment.getApplication(), "user", coach);
		CarpoolingUpdateActivity edit = open(CarpoolingUpdateActivity.class, new Intent().putExtra("id", id));
		until(() -> "东门".equals(text(edit, R.id.insertCarpoolingStartDate)));
		// Saving without editing anything must keep the city given at publish time.
		click(edit, R.id.insertCarpooling);
		until(edit::isFinishing);
		JsonObject saved = call("PickUpCar.asmx", "PickUpCarSelectById", "_pickupcarid", id);
		assertEquals(true, saved.get("data").getAsString().contains("\"BelongCity\":\"北京\""));
	}
}
