/*
 * Robolectric tests of the More tab, the screens behind its rows, and the city picker. moreTab
 * opens HomeActivity with a tab-choosing extra and waits until the More fragment and its row views
 * exist. row then clicks a row, checks which activity the click started, and opens that activity
 * with the same intent. Contact details and feedback go through the test server: the test sets the
 * contact values it serves and reads back the feedback entries it received.
 */
package com.example.fitness.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.fitness.AppHarness;
import com.example.fitness.R;
import com.example.fitness.entity.UserObj;
import com.example.fitness.ui.fragment.MoreFragment;
import com.example.fitness.util.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreTest extends AppHarness {

	private static HomeActivity moreTab(Intent intent) {
		HomeActivity home = open(HomeActivity.class, intent);
		// Finding the fragment is not enough; the row views must also exist before they are
		// clicked.
		until(() -> home.getSupportFragmentManager().findFragmentByTag(MoreFragment.TAG) != null
				&& home.findViewById(R.id.aboutUs) != null);
		return home;
	}

	/** Clicks a row of the More tab and opens the screen that it started. */
	private static <T extends Activity> T row(HomeActivity home, int id, Class<T> cls) {
		click(home, id);
		Intent intent = next(home);
		// The started intent is checked to name the expected screen before that screen is opened
		// with it.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return open(cls, intent);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void moreTabShowsVersionContactAndPromotionReturnsToIt() {
		// The server is given the address, phone, email, fax and postcode that the contact screen
		// should show.
		server.setContact("上海市徐汇区1号", "021-12345678", "kf@fit.cn", "021-87654321", "200030");
		HomeActivity home = moreTab(new Intent().putExtra("data", 5));

		MoreAboutUsActivity about = row(home, R.id.aboutUs, MoreAboutUsActivity.class);
		assertEquals("APP版本信息   V1.0", text(about, R.id.tv_vis));

		MoreCellphoneUsActivity contact = row(home, R.id.contactUs, MoreCellphoneUsActivity.class);
		// Contact details are loaded after the screen opens, so the test waits on the phone field
		// before reading the rest.
		until(() -> "021-12345678".equals(text(contact, R.id.companyCellphone)));
		assertEquals("上海市徐汇区1号", text(contact, R.id.companyLocal));
		assertEquals("kf@fit.cn", text(contact, R.id.companyEmail));
		assertEquals("021-87654321", text(contact, R.id.companyFax));
		assertEquals("200030", text(contact, R.id.campanyCode));

		MoreSoftwarePromotionActivity promotion = row(home, R.id.softwarePromotion, MoreSoftwarePromotionActivity.class);
		click(promotion, R.id.moreSoftwarePlanBack);
		// The back button finishes the screen and starts a home intent; moreTab reopens from that
		// intent to show it lands on the More tab.
		assertTrue(promotion.isFinishing());
		moreTab(next(promotion));
	}

	@Test
	public void feedbackIsSentAndEmptyTextSendsNothing() {
		UserObj member = register(newPhone(), "123456", "孙七", "1", "");
		PreferencesUtil.setPreferences(RuntimeEnvironment.getApplication(), "user", member);
		// Counting the entries first lets the checks ignore feedback already on the server.
		int before = server.getFeedback().size();
		MoreFeedbackActivity feedback = row(moreTab(new Intent().putExtra("CurriculumFragment", "5")), R.id.feedBack, MoreFeedbackActivity.class);

		// Submitting an empty note only shows a toast and keeps the screen open.
		click(feedback, R.id.submit_yijian);
		untilToast("反馈内容为空");
		assertFalse(feedback.isFinishing());
		assertEquals(before, server.getFeedback().size());

		// The padding checks that the option sent is trimmed.
		type(feedback, R.id.indivEvaluationNote, "  课程再多一些 ");
		click(feedback, R.id.submit_yijian);
		until(feedback::isFinishing);
		// The success toast comes as the screen finishes.
		assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, server.getFeedback().size());
		assertEquals(member.getMemberId(), server.getFeedback().get(before).get("MemberId"));
		assertEquals("课程再多一些", server.getFeedback().get(before).get("Option"));
	}

	@Test
	public void pickedCityIsStoredAndHomeOpens() {
		// address is the city picker. Item 2 of its list is expected to be 广州, which is saved in
		// the "add" preferences, and the home intent carries "2" as a String extra.
		address picker = open(address.class);
		ListView list = (ListView) picker.findViewById(R.id.shanghai);
		shadowOf(list).performItemClick(2);
		assertEquals("广州", picker.getSharedPreferences("add", Context.MODE_PRIVATE).getString("key", null));
		assertTrue(picker.isFinishing());
		Intent home = next(picker);
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("2", home.getStringExtra("CurriculumFragment"));
	}
}
