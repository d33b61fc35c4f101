/*
 * Checks the launcher's routing without the shared harness, building each activity directly with
 * Robolectric. `MainActivity` opens navigation when no user is saved. It opens Home when a saved
 * user has auto-login. Each of the three navigation choices finishes the page and starts its own
 * screen.
 */
package com.example.fitness.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.fitness.R;
import com.example.fitness.entity.UserObj;
import com.example.fitness.ui.activity.HomeActivity;
import com.example.fitness.ui.activity.LogoActivity;
import com.example.fitness.ui.activity.NavigationPageActivity;
import com.example.fitness.ui.activity.RegistrationActivity;
import com.example.fitness.util.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	/**
	 * A fresh navigation page is built for each choice, because the page is finishing after one
	 * click and its started intent is consumed here.
	 */
	private Intent choose(int viewId) {
		NavigationPageActivity nav = Robolectric.buildActivity(NavigationPageActivity.class).setup().get();
		nav.findViewById(viewId).performClick();
		assertTrue(nav.isFinishing());
		return shadowOf(nav).getNextStartedActivity();
	}

	@Test
	public void launcherOpensNavigationAndItsThreeChoices() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(NavigationPageActivity.class.getName(), next.getComponent().getClassName());

		Intent coach = choose(R.id.tv_teacher);
		assertEquals(RegistrationActivity.class.getName(), coach.getComponent().getClassName());
		// The default of false means a missing "data" extra would fail this coach check.
		assertTrue(coach.getBooleanExtra("data", false));
		Intent student = choose(R.id.tv_study);
		assertEquals(RegistrationActivity.class.getName(), student.getComponent().getClassName());
		// The default here is true, so the student check fails unless "data" is really present and
		// false.
		assertEquals(false, student.getBooleanExtra("data", true));
		Intent login = choose(R.id.tv_login);
		assertEquals(LogoActivity.class.getName(), login.getComponent().getClassName());
	}

	@Test
	public void savedUserWithAutoLoginOpensHome() {
		UserObj user = new UserObj();
		user.setAccountType("1");
		user.setAutoLogin(true);
		PreferencesUtil.setPreferences(RuntimeEnvironment.getApplication(), "user", user);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(HomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
