/*
 * Completes an account profile. It reads an id, a type and a flag from the launching intent, and
 * shows the promotion-number row only when type is "0". On submit, checkAll validates the form and
 * sub posts it with request code 52. That reply makes onSuccess call login, which signs in again
 * with the stored phone and password (request code 1). Its reply stores the returned user and
 * opens HomeActivity. The order getData, findView, setData matters because setData branches on
 * type and touches views that findView binds.
 */
package com.example.fitness.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.fitness.MyApplication;
import com.example.fitness.R;
import com.example.fitness.entity.BaseModel;
import com.example.fitness.entity.UserObj;
import com.example.fitness.net.BaseAsyncTask;
import com.example.fitness.ui.base.BaseActivity;
import com.example.fitness.util.EncryptionUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class OverDetailActivity extends BaseActivity implements View.OnClickListener {
	private String id, type;
	private LinearLayout ll_back, ll_pno, ll_content;
	private EditText registrationRealName, et_email, registrationCoachNumber, et_number, registrationSchool;
	private Button btn_sub;
	private TextView tv_stu, tv_teacher;
	private boolean flag;
	/**
	 * login fills psd and isAuto so that onSuccess can copy them onto the UserObj returned by the
	 * server.
	 */
	private String psd;
	private boolean isAuto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_over);
		getData();
		findView();
		setData();
	}

	private void setData() {
		// Only the exact string "0" selects the teacher layout. Any other value, including a null
		// type, hides both the promotion-number and content rows.
		if ("0".equals(type)) {
			isTeacher = true;
			ll_pno.setVisibility(View.VISIBLE);
			tv_teacher.setSelected(true);
		} else {
			isTeacher = false;
			tv_stu.setSelected(true);
			ll_pno.setVisibility(View.GONE);
			ll_content.setVisibility(View.GONE);
		}
	}

	private void findView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		tv_stu = (TextView) findViewById(R.id.tv_stu);
		tv_teacher = (TextView) findViewById(R.id.tv_teacher);
		registrationRealName = (EditText) findViewById(R.id.registrationRealName);
		et_email = (EditText) findViewById(R.id.et_email);
		registrationCoachNumber = (EditText) findViewById(R.id.registrationCoachNumber);
		registrationSchool = (EditText) findViewById(R.id.registrationSchool);
		et_number = (EditText) findViewById(R.id.et_number);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		ll_pno = (LinearLayout) findViewById(R.id.ll_pno);
		btn_sub = (Button) findViewById(R.id.btn_sub);
		btn_sub.setOnClickListener(this);
	}

	private void getData() {
		if (getIntent() != null) {
			id = getIntent().getStringExtra("id");
			type = getIntent().getStringExtra("type");
			flag = getIntent().getBooleanExtra("flag", false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.btn_sub:
			// checkAll also refreshes the five string fields that sub sends, so it must run before
			// sub.
			if (checkAll()) {
				sub();
			}
			break;
		default:
			break;
		}
	}

	private void sub() {
		Type t = new TypeToken<UserObj>() {
		}.getType();
		BaseAsyncTask<UserObj> task = new BaseAsyncTask<UserObj>(this, t, 52);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("id", id);
		// These fields are assigned from trimmed text in checkAll, so they are non-null here, and
		// the `+ ""` only makes the value a String.
		datas.put("_reallyname", ReallyName + "");
		datas.put("_email", Email + "");
		datas.put("_traincard", TrainCard + "");
		datas.put("_school", school + "");
		datas.put("_pno", Pno + "");
		task.execute(datas);
	}

	private void login() {
		Type t = new TypeToken<ArrayList<UserObj>>() {
		}.getType();
		BaseAsyncTask<ArrayList<UserObj>> task = new BaseAsyncTask<ArrayList<UserObj>>(this, t, 1);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("_cellphone", getUserData().getCellPhone());
		// The stored password is read as plain text and hashed only for the request below.
		psd = getUserData().getPsd();
		isAuto = getUserData().isAuto();
		datas.put("_password", EncryptionUtil.MD5Encode(psd));
		task.execute(datas);
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case 1:
			// A null payload does nothing: no toast, no navigation, and the screen stays open.
			if (res.getObj() != null) {
				showToast(R.string.success);
				MyApplication.isLogin = true;
				@SuppressWarnings("unchecked")
				UserObj obj = ((ArrayList<UserObj>) res.getObj()).get(0);
				obj.setAuto(isAuto);
				// Auto-login is forced on, while the user's own isAuto choice and password are
				// carried over from the stored data.
				obj.setAutoLogin(true);
				obj.setPsd(psd);
				setUserData(obj);
				startActivity(HomeActivity.class);
				finish();
			}
			break;
		case 52:
			// A successful profile update chains into a fresh login, so the user data saved
			// afterwards comes from the login reply.
			login();
			break;

		default:
			break;
		}
	}

	private String ReallyName;
	private String Email;
	private String Pno;
	private String TrainCard;
	private String school;

	/**
	 * Reads all five inputs into fields and then applies the checks in order, returning false with
	 * a toast at the first failure.
	 */
	private boolean checkAll() {
		ReallyName = registrationRealName.getText().toString().trim();
		Email = et_email.getText().toString().trim();
		TrainCard = registrationCoachNumber.getText().toString().trim();
		Pno = et_number.getText().toString().trim();
		school = registrationSchool.getText().toString().trim();

		if (ReallyName == null || ReallyName.equals("")) {
			DisplayToast("真实姓名不能为空！");
			return false;
		} else if (Email != null && !"".equals(Email) && !EncryptionUtil.isEmail(Email)) {
			DisplayToast("邮箱格式不正确!");
			return false;
		} else if (TrainCard == null || TrainCard.equals("")) {
			DisplayToast("教练证编号不能为空！");
			return false;
		} else if (isTeacher) {
			if (Pno == null || Pno.equals("")) {
				DisplayToast("推广号不能为空！");
				return false;
			}
		}
		return true;
	}
}
