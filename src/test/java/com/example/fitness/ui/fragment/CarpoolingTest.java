/*
 * Robolectric tests of the carpool tab in HomeActivity and the publish screen behind it. Pick-ups
 * are seeded with publish straight at the service, and the member the tab acts for is stored under
 * "user". The tab is built through an ActivityController so that a test can pause and resume it
 * and make it reload. The tab's pull-to-refresh list has one header row, so row and rowText shift
 * by one and every count includes it. Time pickers are driven by setting their NumberPicker wheels
 * and pressing a dialog button, and paging by scrolling to an end and then dragging.
 */
package com.example.fitness.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.fitness.AppHarness;
import com.example.fitness.R;
import com.example.fitness.entity.CarpolingEntity;
import com.example.fitness.entity.UserObj;
import com.example.fitness.ui.activity.CarpoolingFragmentPublishActivity;
import com.example.fitness.ui.activity.HomeActivity;
import com.example.fitness.ui.activity.InviteStudentListActivity;
import com.example.fitness.ui.activity.address;
import com.example.fitness.util.PreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CarpoolingTest extends AppHarness {

	/** Publishes a pick-up in 上海 straight at the service; returns its id. */
	public static String publish(UserObj coach, String time, String amount, String from, String to) {
		// Delegates with the city fixed at 上海.
		return publish(coach, "上海", time, amount, from, to);
	}

	/** Publishes a pick-up in the given city straight at the service; returns its id. */
	public static String publish(UserObj coach, String city, String time, String amount, String from, String to) {
		// All fields go as form parameters, with the remark empty. The reply's "data" is a JSON
		// string holding an array of pick-ups, and the first one's id is returned.
		JsonObject res = call("PickUpCar.asmx", "PickUpCarInsert", "creator", coach.getMemberId(), "_pickuptime", time,
				"_peopleamount", amount, "_belongcity", city, "_source", from, "_destination", to, "_bz", "");
		return new Gson().fromJson(res.get("data").getAsString(), CarpolingEntity[].class)[0].getPickUpCarId();
	}

	/** The home screen on its carpool tab, for the member signed in. */
	private static ActivityController<HomeActivity> carpoolTab(UserObj user) {
		PreferencesUtil.setPreferences(RuntimeEnvironment.getApplication(), "user", user);
		// A "data" extra of 3 selects the carpool tab; setup brings the activity to resumed, and
		// the controller is kept so tests can pause and resume it.
		return Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("data", 3)).setup();
	}

	private static PullToRefreshListView pullList(Activity home) {
		return (PullToRefreshListView) home.findViewById(R.id.carpoolingFragmentListView);
	}

	/** A view of data row {@code row} (the list has one header row above the data). */
	private static View row(ListView list, int row) {
		return list.getAdapter().getView(row + 1, null, list);
	}

	private static String rowText(ListView list, int row, int id) {
		return ((TextView) row(list, row).findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens the picker behind {@code id}, turns its wheels to the values given, returns the dialog. */
	private static AlertDialog pickTime(Activity a, int id, int... values) {
		click(a, id);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// The wheels are set in this order, so passing three values sets only year, month and day.
		int[] wheels = { R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min };
		for (int i = 0; i < values.length; i++) {
			((NumberPicker) shadowOf(picker).getView().findViewById(wheels[i])).setValue(values[i]);
		}
		return picker;
	}

	/**
	 * Returns false so it can follow || in an until condition: each poll scrolls once, and polling
	 * stops when the list can no longer scroll that way.
	 */
	private static boolean scroll(ListView list, int dy) {
		list.scrollListBy(dy);
		return false;
	}

	/** A finger drag on the list: down, half-way, up, {@code dy} pixels in all. */
	private static void drag(View view, float dy) {
		// Down, move and up share one down time and are 50 ms apart, starting at y 300; a negative
		// dy moves the finger up.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300 + dy / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
	}

	@Test
	public void coachPublishesAPickUpWithInvitedStudentsAndSeesItListed() {
		UserObj coach = register(newPhone(), "123456", "王教练", "0", "P9001");
		register(newPhone(), "123456", "学员甲", "1", "P9001");
		ActivityController<HomeActivity> tab = carpoolTab(coach);
		ListView list = pullList(tab.get()).getRefreshableView();
		click(tab.get(), R.id.pulishcarpoolingButton);
		CarpoolingFragmentPublishActivity publish = open(CarpoolingFragmentPublishActivity.class, next(tab.get()));
		// Wheel values 2030, 5, 6, 7, 30 come back as 2030-05-06 07:30, so the month wheel takes
		// the month as written.
		pickTime(publish, R.id.publishCarpoolingTime, 2030, 5, 6, 7, 30).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(() -> "2030-05-06 07:30".equals(text(publish, R.id.publishCarpoolingTime)));
		type(publish, R.id.publicCarpoolingPersonal, "3");
		type(publish, R.id.publishCarpoolingStart, "人民广场");
		type(publish, R.id.publishCarpoolingEnd, "训练场");
		type(publish, R.id.et_bz, "带水");

		click(publish, R.id.ll_invite);
		Intent toInvite = next(publish);
		InviteStudentListActivity invite = open(InviteStudentListActivity.class, toInvite);
		// Two items: the header plus the one student registered with the coach's code.
		until(() -> ((PullToRefreshListView) invite.findViewById(R.id.lv_student)).getRefreshableView().getCount() == 2);
		click(invite, R.id.tv_selectAll);
		click(invite, R.id.tv_complete);
		// The invite screen's result is handed back to the publish screen by hand.
		shadowOf(publish).receiveResult(toInvite, Activity.RESULT_OK, shadowOf(invite).getResultIntent());

		click(publish, R.id.pulishcarpoolingButton);
		until(publish::isFinishing);
		// Pausing and resuming the tab makes it reload, which brings in the new pick-up.
		tab.pause().resume();
		until(() -> list.getCount() == 2);
		assertEquals("2030-05-06 07:30", rowText(list, 0, R.id.fragmentCoachCarpoolingDate));
		// This field shows the people count, 3, as typed on the publish screen.
		assertEquals("3", rowText(list, 0, R.id.fragmentCoachCarpoolingPhone));
		assertEquals("人民广场--训练场", rowText(list, 0, R.id.carpoolingPlaceCoach));
		CarpolingEntity saved = (CarpolingEntity) list.getAdapter().getItem(1);
		assertEquals("带水", saved.getBZ());
		// The service's rider list for the new pick-up must include the invited student.
		JsonObject riders = call("PickUpCar.asmx", "PickUpCarUserList", "_pickupcarid", saved.getPickUpCarId());
		assertEquals(true, riders.get("data").getAsString().contains("学员甲"));
	}

	@Test
	public void studentSearchesByPlaceAndDateJoinsDialsAndLeaves() {
		UserObj coach = register(newPhone(), "123456", "李教练", "0", "P9002");
		publish(coach, "2030-05-06 07:30", "2", "人民广场", "训练场");
		publish(coach, "2030-05-06 09:00", "2", "火车站", "训练场");
		publish(coach, "2030-05-07 07:30", "2", "人民广场", "训练场");
		HomeActivity home = carpoolTab(register(newPhone(), "123456", "学员乙", "1", "P9002")).get();
		ListView list = pullList(home).getRefreshableView();
		// The header plus the three seeded pick-ups.
		until(() -> list.getCount() == 4);
		click(home, R.id.shanghaibut);
		// The city button starts the address picker; its intent is only checked, not opened.
		assertEquals(address.class.getName(), next(home).getComponent().getClassName());
		type(home, R.id.startplace, "人民");
		AlertDialog picker = pickTime(home, R.id.startTimes, 2030, 5, 6);
		// With only a date asked for, the hour wheel's parent is hidden in the search picker.
		assertEquals(View.GONE, ((View) shadowOf(picker).getView().findViewById(R.id.hour).getParent()).getVisibility());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(() -> "2030-05-06".equals(text(home, R.id.startTimes)));
		click(home, R.id.carpoolingSearch);
		// The header plus one: of the three, only the 07:30 pick-up on the 6th starts at a place
		// containing 人民, since the 09:00 one starts at 火车站 and the third is on the 7th.
		until(() -> list.getCount() == 2);
		assertEquals("2030-05-06 07:30", rowText(list, 0, R.id.fragmentcarpoolingDate));
		assertEquals("李教练", rowText(list, 0, R.id.fragmentcarpoolingName));
		assertEquals("拼车", rowText(list, 0, R.id.fragmentcarpoolingCarpooling));

		row(list, 0).findViewById(R.id.fragmentcarpoolingCarpooling).performClick();
		untilToast("报名成功");
		// Joining turns the button to 已拼车; a second press leaves and turns it back.
		until(() -> "已拼车".equals(rowText(list, 0, R.id.fragmentcarpoolingCarpooling)));
		row(list, 0).findViewById(R.id.fragmentCurriculumDial).performClick();
		Intent dial = next(home);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial button starts a dialer intent for the coach's phone.
		assertEquals("tel:" + coach.getCellPhone(), dial.getDataString());
		row(list, 0).findViewById(R.id.fragmentcarpoolingCarpooling).performClick();
		untilToast("取消报名成功");
		until(() -> "拼车".equals(rowText(list, 0, R.id.fragmentcarpoolingCarpooling)));

		// the picker opens on the chosen date; cancel clears it, so the search spans every day
		click(home, R.id.startTimes);
		picker = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(5, ((NumberPicker) shadowOf(picker).getView().findViewById(R.id.month)).getValue());
		picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		until(() -> text(home, R.id.startTimes).isEmpty());
		click(home, R.id.carpoolingSearch);
		// The header plus both 人民广场 pick-ups, on the 6th and the 7th, since the place filter
		// stays.
		until(() -> list.getCount() == 3);
	}

	@Test
	public void aFullPickUpRefusesOneMore() {
		UserObj coach = register(newPhone(), "123456", "赵教练", "0", "P9003");
		// A capacity of one, which the other student then fills straight at the service while this
		// list still shows it open.
		String id = publish(coach, "2030-05-08 07:30", "1", "人民广场", "训练场");
		UserObj other = register(newPhone(), "123456", "学员丙", "1", "P9003");
		HomeActivity home = carpoolTab(register(newPhone(), "123456", "学员丁", "1", "P9003")).get();
		ListView list = pullList(home).getRefreshableView();
		until(() -> list.getCount() == 2);
		call("PickUpCar.asmx", "AttendInsert", "_pickupcarid", id, "_memberid", other.getMemberId());
		row(list, 0).findViewById(R.id.fragmentcarpoolingCarpooling).performClick();
		// The row still offered joining, so the refusal comes from the service.
		untilToast("该拼车已满员");
		click(home, R.id.carpoolingSearch);
		// Searching again reloads the list, which now marks the pick-up full.
		until(() -> "已满".equals(rowText(list, 0, R.id.fragmentcarpoolingCarpooling)));
	}

	@Test
	public void pullingUpLoadsTheNextPageAndPullingDownTheFirstAgain() {
		UserObj coach = register(newPhone(), "123456", "钱教练", "0", "P9004");
		// Eleven pick-ups from June 10 to 20; a page shows ten of them, so the first load is the
		// header plus ten.
		for (int i = 10; i <= 20; i++) {
			publish(coach, "2030-06-" + i + " 08:00", "4", "站点" + i, "训练场");
		}
		HomeActivity home = carpoolTab(coach).get();
		PullToRefreshListView pull = pullList(home);
		ListView list = pull.getRefreshableView();
		until(() -> list.getCount() == 11);
		// Scrolls until the list cannot move further down.
		until(() -> !list.canScrollList(1) || scroll(list, 100));
		// Dragging up by 200 at the bottom loads the next page: the header plus eleven.
		drag(pull, -200);
		until(() -> list.getCount() == 12);
		// Newest dates come first, so the last data row, index 10, is the earliest pick-up, 站点10.
		assertEquals("站点10--训练场", rowText(list, 10, R.id.carpoolingPlaceCoach));
		until(() -> !list.canScrollList(-1) || scroll(list, -100));
		// Dragging down at the top reloads page 1 alone, back to the header plus ten.
		drag(pull, 200);
		until(() -> list.getCount() == 11);
		// None of the gestures started another screen.
		assertNull(next(home));
	}
}
