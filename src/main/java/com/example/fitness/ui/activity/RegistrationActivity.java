/*
 * Registers a new teacher or student account by phone number. The user first requests an SMS code
 * (request code 2). Its reply is kept in smsReply and starts a 60-second countdown that hides the
 * request button. On submit, checkAll compares the typed code against smsReply's message, then
 * getReg posts every field with the MD5 of the password (request code 3). Switching the radio
 * group sets AccountType and isTeacher and clears the form. The "data" extra picks which role is
 * preselected, and the "tag" extra decides whether LogoActivity is opened when the screen closes.
 */
package com.example.fitness.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.fitness.R;
import com.example.fitness.entity.BaseModel;
import com.example.fitness.entity.SMSObj;
import com.example.fitness.entity.UserObj;
import com.example.fitness.net.BaseAsyncTask;
import com.example.fitness.ui.base.BaseActivity;
import com.example.fitness.util.EncryptionUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class RegistrationActivity extends BaseActivity implements View.OnClickListener {
	private Button registration, registrationReturn;
	private EditText registrationPhoneNumber, registrationMessageAuthenticationCode, registrationPassword,
			registrationRepeatPassword, registrationRealName, registrationEmail, registrationCoachNumber,
			registrationSchool, registrationPNONumber;
	private RadioGroup registrationRadio;
	/**
	 * 0 means teacher and 1 means student, matching the radio handler below. The value is sent as
	 * _accounttype.
	 */
	private Integer AccountType = 0;// 账号类型
	private LinearLayout registrationSchoolLayout, ll_pno;
	private RadioButton registrationStudentRadio, registrationTeacherRadio;

	private String CellPhone;
	private String Verification;
	private String Password;
	private String RepeatPassword;
	private String ReallyName;
	private String Email;
	private String TrainCard;
	private String School;
	private String Pno;
	/**
	 * This is assigned only by the SMS reply in onSuccess. Until a code arrives it is null, and
	 * checkAll rejects any typed code.
	 */
	private SMSObj smsReply;
	private boolean isTeacher;
	private TextView registrationGetCodelabel, registrationGetCode;
	private static final int col = 0xFF00B8EA;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_registration);
		init();

		registrationReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A non-empty "tag" extra means LogoActivity is opened again before this screen
				// closes.
				if (!TextUtils.isEmpty(getIntent().getStringExtra("tag"))) {
					startActivity(LogoActivity.class);
				}
				RegistrationActivity.this.finish();
			};
		});
		registrationRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				switch (radioButtonId) {
				case R.id.registrationTeacherRadio:
					AccountType = 0;
					isTeacher = true;
					// Switching roles clears the inputs, so values typed under the other role are
					// not submitted.
					removeAll();
					break;
				case R.id.registrationStudentRadio:
					AccountType = 1;
					isTeacher = false;
					removeAll();
					break;
				default:
					break;
				}
			}
		});
		registration.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (checkAll()) {
					getReg();
				}
			}
		});
		// The listener is already attached, so a state change from setChecked also runs removeAll.
		// Setting AccountType directly keeps it right even when no change callback fires, for
		// example if the button was already checked.
		if (getIntent().getBooleanExtra("data", false)) {
			registrationTeacherRadio.setChecked(true);
			AccountType = 0;
		} else {
			registrationStudentRadio.setChecked(true);
			AccountType = 1;
		}
	}

	private void removeAll() {
		registrationPhoneNumber.setText("");
		registrationMessageAuthenticationCode.setText("");
		registrationPassword.setText("");
		registrationRepeatPassword.setText("");
		registrationRealName.setText("");
		registrationEmail.setText("");
		registrationSchool.setText("");
		registrationPNONumber.setText("");

		// Re-reading the views after clearing keeps the cached strings in step with the now-empty
		// fields.
		CellPhone = registrationPhoneNumber.getText().toString().trim();
		Verification = registrationMessageAuthenticationCode.getText().toString().trim();
		Password = registrationPassword.getText().toString().trim();
		RepeatPassword = registrationRepeatPassword.getText().toString().trim();
		ReallyName = registrationRealName.getText().toString().trim();
		Email = registrationEmail.getText().toString().trim();
		TrainCard = registrationCoachNumber.getText().toString().trim();
		School = registrationSchool.getText().toString().trim();
		Pno = registrationPNONumber.getText().toString().trim();
	}

	private boolean checkAll() {
		CellPhone = registrationPhoneNumber.getText().toString().trim();
		Verification = registrationMessageAuthenticationCode.getText().toString().trim();
		Password = registrationPassword.getText().toString().trim();
		RepeatPassword = registrationRepeatPassword.getText().toString().trim();
		ReallyName = registrationRealName.getText().toString().trim();
		Email = registrationEmail.getText().toString().trim();
		TrainCard = registrationCoachNumber.getText().toString().trim();
		School = registrationSchool.getText().toString().trim();
		Pno = registrationPNONumber.getText().toString().trim();
		if (AccountType == null || AccountType.equals("")) {
			DisplayToast("请选择身份信息！");
			return false;
		} else if (CellPhone == null || CellPhone.equals("")) {
			DisplayToast("手机号码不能为空！");
			return false;
		} else if (!EncryptionUtil.isMobile(CellPhone)) {
			DisplayToast("手机号码格式不正确！");
			return false;
		} else if (Verification == null || Verification.equals("")) {
			DisplayToast("短信验证码不能为空！");
			return false;
		} else if (smsReply == null || !Verification.equals(smsReply.getMessage())) {
			DisplayToast("短信验证码错误！");
			return false;
		} else if (Password == null || Password.equals("")) {
			DisplayToast("密码不能为空！");
			return false;
		} else if (Password.length() < 6 || Password.length() > 12) {
			DisplayToast("密码不足6位或大于12位!");
			return false;
		} else if (RepeatPassword == null || RepeatPassword.equals("")) {
			DisplayToast("重复密码不能为空！");
			return false;
		} else if (!RepeatPassword.equals(Password)) {
			DisplayToast("重复密码输入不一致！");
			return false;
		} else if (Email != null && !"".equals(Email) && !EncryptionUtil.isEmail(Email)) {
			DisplayToast("邮箱格式不正确!");
			return false;
		}
		// Reaching here means every earlier check passed, so getReg can read the cached fields.
		return true;
	}

	private void init() {
		registration = (Button) findViewById(R.id.registration);
		registrationPhoneNumber = (EditText) findViewById(R.id.registrationPhoneNumber);
		registrationMessageAuthenticationCode = (EditText) findViewById(R.id.registrationMessageAuthenticationCode);
		registrationPassword = (EditText) findViewById(R.id.registrationPassword);
		registrationRepeatPassword = (EditText) findViewById(R.id.registrationRepeatPassword);
		registrationRealName = (EditText) findViewById(R.id.registrationRealName);
		registrationEmail = (EditText) findViewById(R.id.registrationEmail);
		registrationCoachNumber = (EditText) findViewById(R.id.registrationCoachNumber);
		registrationSchool = (EditText) findViewById(R.id.registrationSchool);
		registrationPNONumber = (EditText) findViewById(R.id.registrationPNONumber);
		registrationRadio = (RadioGroup) findViewById(R.id.registrationRadio);
		registrationSchoolLayout = (LinearLayout) findViewById(R.id.registrationSchoolLayout);
		ll_pno = (LinearLayout) findViewById(R.id.ll_pno);
		registrationReturn = (Button) findViewById(R.id.registrationReturn);
		registrationStudentRadio = (RadioButton) findViewById(R.id.registrationStudentRadio);
		registrationTeacherRadio = (RadioButton) findViewById(R.id.registrationTeacherRadio);
		registrationGetCodelabel = (TextView) findViewById(R.id.registrationGetCodelabel);
		// The countdown label stays hidden until an SMS reply arrives.
		registrationGetCodelabel.setVisibility(View.GONE);
		registrationGetCode = (TextView) findViewById(R.id.registrationGetCode);
		registrationGetCode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.registrationGetCode:
			// Only a blank or whitespace-only number is rejected here. Format is checked later in
			// checkAll.
			if ("".equals(registrationPhoneNumber.getText().toString().trim())
					|| registrationPhoneNumber.getText().toString() == null) {
				DisplayToast("请输入电话号码！");
			} else {
				getSMS(registrationPhoneNumber.getText().toString().trim());
			}
			break;
		}
	}

	private void getReg() {
		Type t = new TypeToken<UserObj>() {
		}.getType();
		// Request code 3 is matched by case 3 in onSuccess.
		BaseAsyncTask<UserObj> task = new BaseAsyncTask<UserObj>(this, t, 3);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("_cellphone", CellPhone);
		datas.put("_verification", Verification + "");
		// Only the MD5 digest of the password is sent.
		datas.put("_password", EncryptionUtil.MD5Encode(Password));
		datas.put("_reallyname", ReallyName + "");
		datas.put("_email", Email + "");
		datas.put("_traincard", TrainCard + "");
		datas.put("_school", School + "");
		datas.put("_accounttype", AccountType + "");
		datas.put("_pno", Pno + "");
		task.execute(datas);
	}

	private void getSMS(String cellPhone) {
		Type t = new TypeToken<SMSObj>() {
		}.getType();
		// Request code 2 routes the reply to the SMS case in onSuccess.
		BaseAsyncTask<SMSObj> task = new BaseAsyncTask<SMSObj>(this, t, 2);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("strCellPhone", cellPhone);
		task.execute(datas);
	}

	@Override
	public void onSuccess(BaseModel res) {
		// The base handling runs first, before the request-specific cases.
		super.onSuccess(res);
		switch (res.getInfCode()) {
		case 3:
			showToast(R.string.success);
			if (!TextUtils.isEmpty(getIntent().getStringExtra("tag"))) {
				startActivity(LogoActivity.class);
			}
			finish();
			break;
		case 2:
			// A null payload shows a toast and returns early, so no countdown starts and the
			// request button stays usable.
			if (res.getObj() == null) {
				showToast(R.string.full);
				return;
			} else {
				showToast(R.string.success);
			}
			smsReply = (SMSObj) res.getObj();
			// The first countdown tick runs one second after the reply. Until then the label shows
			// the starting 60.
			Handler handler = new Handler();
			handler.postDelayed(runnable, 1000);
			registrationGetCodelabel.setVisibility(View.VISIBLE);
			registrationGetCodelabel.setText("60秒后重新获取");
			registrationGetCode.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Runs one countdown tick per second. A single Runnable instance keeps recLen across runs, so
	 * each tick lowers the same counter: the first shows 59, and after 60 ticks it reaches 0,
	 * restores the button and resets to 60 for the next request.
	 */
	Runnable runnable = new Runnable() {
		int recLen = 60;

		@Override
		public void run() {
			// This stops the self-posting chain once the activity is finishing.
			if (isFinishing()) {
				return;
			}
			recLen--;
			if (recLen > 0 && recLen <= recLen) {
				registrationGetCodelabel.setText(recLen + "秒后重新获取");
				Handler handler = new Handler();
				// Each tick schedules the same Runnable again, so the countdown continues until
				// recLen reaches 0.
				handler.postDelayed(this, 1000);
			} else if (recLen == 0) {
				registrationGetCode.setVisibility(View.VISIBLE);
				registrationGetCode.setText("重新获取");
				registrationGetCodelabel.setVisibility(View.GONE);
				// Resetting here lets a later SMS request count down from 60 again.
				recLen = 60;
			}
		}
	};
}
