/*
 * Runs the account screens end to end against the service replacement: registration, login,
 * password recovery, profile completion and the back-key exit. `login` calls the service directly
 * and checks what each flow saved, independently of the UI. Registration helpers request an SMS
 * code first, and the tests read that code back from the server by phone number. Several tests
 * depend on step order, for example typing a second phone only after the code was sent.
 */
package com.example.fitness.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.example.fitness.AppHarness;
import com.example.fitness.R;
import com.example.fitness.entity.UserObj;
import com.example.fitness.util.EncryptionUtil;
import com.example.fitness.util.PreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppHarness {

	/**
	 * The password is sent as its MD5 form. A status other than 1 yields null. On success, "data"
	 * is itself a JSON string holding an array, and its first user is returned.
	 */
	private static UserObj login(String phone, String password) {
		JsonObject res = call("Members.asmx", "Login", "_cellphone", phone, "_password", EncryptionUtil.MD5Encode(password));
		return res.get("status").getAsInt() != 1 ? null
				: new Gson().fromJson(res.get("data").getAsString(), UserObj[].class)[0];
	}

	/**
	 * The code label turning visible is taken as the sign that the code request completed, so
	 * `getLastSmsCode` has a value afterwards.
	 */
	private static RegistrationActivity registrationWithCode(boolean coach, String phone) {
		RegistrationActivity reg = open(RegistrationActivity.class, new Intent().putExtra("data", coach).putExtra("tag", "tag"));
		type(reg, R.id.registrationPhoneNumber, phone);
		click(reg, R.id.registrationGetCode);
		until(() -> reg.findViewById(R.id.registrationGetCodelabel).getVisibility() == View.VISIBLE);
		return reg;
	}

	/**
	 * The real name is always the same, so only code and passwords vary between calls.
	 */
	private static void fill(RegistrationActivity reg, String code, String password, String repeat) {
		type(reg, R.id.registrationMessageAuthenticationCode, code);
		type(reg, R.id.registrationPassword, password);
		type(reg, R.id.registrationRepeatPassword, repeat);
		type(reg, R.id.registrationRealName, "张三");
		click(reg, R.id.registration);
	}

	@Test
	public void registerCoachThenStudentWithTheCoachsPno() {
		String coachPhone = newPhone();
		RegistrationActivity reg = registrationWithCode(true, coachPhone);
		type(reg, R.id.registrationPNONumber, "P7001");
		// The coach's PNO is typed before the form is submitted; the student later reuses it to be
		// linked to this coach.
		fill(reg, server.getLastSmsCode(coachPhone), "123456", "123456");
		until(reg::isFinishing);
		assertEquals(LogoActivity.class.getName(), next(reg).getComponent().getClassName());
		UserObj coach = login(coachPhone, "123456");
		// A coach account is stored with account type "0" and a student with "1".
		assertEquals("0", coach.getAccountType());

		String studentPhone = newPhone();
		reg = registrationWithCode(false, studentPhone);
		type(reg, R.id.registrationPNONumber, "P7001");
		fill(reg, server.getLastSmsCode(studentPhone), "654321", "654321");
		until(reg::isFinishing);
		UserObj student = login(studentPhone, "654321");
		assertEquals("1", student.getAccountType());
		// The student's `T_MemberId` must be the coach's member id, which is how the shared PNO is
		// resolved.
		assertEquals(coach.getMemberId(), student.getT_MemberId());
	}

	@Test
	public void registrationChecksStopIt() {
		RegistrationActivity reg = open(RegistrationActivity.class, new Intent().putExtra("data", false));
		// Submitting an empty form must stop at the first check, the missing phone number.
		click(reg, R.id.registration);
		untilToast("手机号码不能为空！");
		String phone = newPhone();
		reg = registrationWithCode(false, phone);
		// The wrong code is picked so that it can never equal the real one: "111111" if the server
		// sent "000000", otherwise "000000".
		fill(reg, "000000".equals(server.getLastSmsCode(phone)) ? "111111" : "000000", "123456", "123456");
		untilToast("短信验证码错误！");
		// A five-character password is too short; the next step uses a repeat of seven characters
		// that does not match.
		fill(reg, server.getLastSmsCode(phone), "12345", "12345");
		untilToast("密码不足6位或大于12位!");
		fill(reg, server.getLastSmsCode(phone), "123456", "1234567");
		untilToast("重复密码输入不一致！");
		assertFalse(reg.isFinishing());
		// None of the failed submissions may have created the account.
		assertEquals(null, login(phone, "123456"));
	}

	@Test
	public void loginFirstThenLaterAndRemembered() {
		String phone = newPhone();
		UserObj member = register(phone, "123456", "李四", "1", "");
		LogoActivity logo = open(LogoActivity.class);
		type(logo, R.id.user, phone);
		// A wrong password must show the error toast and leave the screen open.
		type(logo, R.id.password, "999999");
		click(logo, R.id.logo);
		untilToast("用户名或密码错误");
		assertFalse(logo.isFinishing());

		type(logo, R.id.password, "123456");
		// The save-password toggle is clicked before the successful login, so the next login
		// screen comes back pre-filled.
		click(logo, R.id.ll_save_password);
		click(logo, R.id.logo);
		until(logo::isFinishing);
		Intent first = next(logo);
		// A member without a completed profile is sent to the profile screen with its id and type
		// "1".
		assertEquals(OverDetailActivity.class.getName(), first.getComponent().getClassName());
		assertEquals(member.getMemberId(), first.getStringExtra("id"));
		assertEquals("1", first.getStringExtra("type"));

		// The profile is completed on the service directly, so the following login must go
		// straight to Home.
		call("Members.asmx", "PerfectMember", "id", member.getMemberId(), "_reallyname", "李四", "_email", "",
				"_traincard", "T1", "_school", "", "_pno", "");
		LogoActivity again = open(LogoActivity.class);
		assertEquals(phone, ((TextView) again.findViewById(R.id.user)).getText().toString());
		assertEquals("123456", ((TextView) again.findViewById(R.id.password)).getText().toString());
		click(again, R.id.logo);
		until(again::isFinishing);
		assertEquals(HomeActivity.class.getName(), next(again).getComponent().getClassName());
	}

	@Test
	public void backAsksThenFinishesEveryOpenScreen() {
		NavigationPageActivity other = open(NavigationPageActivity.class);
		LogoActivity logo = open(LogoActivity.class);
		// The back key must not finish the screen at once; it asks through a dialog first.
		logo.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(logo.isFinishing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming finishes every open screen, including the unrelated navigation page opened
		// earlier.
		until(() -> logo.isFinishing() && other.isFinishing());
	}

	@Test
	public void retrievePasswordThenLogInWithTheNewOne() {
		String phone = newPhone();
		register(phone, "123456", "王五", "1", "");
		RetrievePasswordActivity retrieve = open(RetrievePasswordActivity.class);
		type(retrieve, R.id.phoneNumber, phone);
		// The verification code shown on the screen is copied into the input field.
		type(retrieve, R.id.verificationCode, ((TextView) retrieve.findViewById(R.id.verificationCodeDisplay)).getText().toString());
		click(retrieve, R.id.verificationCodeNextStep);
		until(retrieve::isFinishing);
		Intent toCode = next(retrieve);

		RetrievePasswordPhoneCodeActivity code = open(RetrievePasswordPhoneCodeActivity.class, toCode);
		click(code, R.id.sendVerificationCode);
		until(() -> code.findViewById(R.id.sendVerificationCodelabel).getVisibility() == View.VISIBLE);
		// the new password goes to the number that got the code, not to one typed in afterwards
		type(code, R.id.phoneNumbers, newPhone());
		// The SMS code is read for the original phone, which got the code.
		type(code, R.id.phoneVerificationCode, server.getLastSmsCode(phone));
		click(code, R.id.phoneCodeVerification);
		Intent toNew = next(code);
		assertEquals(phone, toNew.getStringExtra("cellphone"));

		NewPasswordActivity newPassword = open(NewPasswordActivity.class, toNew);
		type(newPassword, R.id.newpwd, "abcdef");
		type(newPassword, R.id.newpwdtwo, "abcdef");
		click(newPassword, R.id.newPasswordSubmit);
		until(newPassword::isFinishing);
		// The new password must work and the old one must be rejected.
		assertTrue(login(phone, "abcdef") != null);
		assertEquals(null, login(phone, "123456"));
	}

	@Test
	public void unknownPhoneCannotRetrieve() {
		RetrievePasswordActivity retrieve = open(RetrievePasswordActivity.class);
		// The phone number is never registered in this test, so the lookup must fail.
		type(retrieve, R.id.phoneNumber, "13999999999");
		type(retrieve, R.id.verificationCode, ((TextView) retrieve.findViewById(R.id.verificationCodeDisplay)).getText().toString());
		click(retrieve, R.id.verificationCodeNextStep);
		untilToast("该手机号码未注册");
		assertFalse(retrieve.isFinishing());
	}

	@Test
	public void completingTheProfileLogsInAgainAndOpensHome() {
		String phone = newPhone();
		// The member is registered with an empty real name and saved with its password set.
		// Profile completion needs the password to log in again.
		UserObj member = register(phone, "123456", "", "1", "");
		member.setPsd("123456");
		PreferencesUtil.setPreferences(RuntimeEnvironment.getApplication(), "user", member);
		OverDetailActivity over = open(OverDetailActivity.class,
				new Intent().putExtra("type", "1").putExtra("id", member.getMemberId()).putExtra("flag", true));
		type(over, R.id.registrationRealName, "赵六");
		type(over, R.id.registrationCoachNumber, "C-01");
		click(over, R.id.btn_sub);
		until(over::isFinishing);
		assertEquals(HomeActivity.class.getName(), next(over).getComponent().getClassName());
		UserObj saved = (UserObj) PreferencesUtil.getPreferences(over, "user");
		// After submitting, the saved user must be marked as first-registered "1", carry the new
		// name and have auto-login switched on.
		assertEquals("1", saved.getFirstregist());
		assertEquals("赵六", saved.getReallyName());
		assertTrue(saved.isAutoLogin());
	}
}
