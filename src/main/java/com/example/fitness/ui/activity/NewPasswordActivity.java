/*
 * Lets a user set a new password for the phone number passed in the launching intent. onCreate
 * binds the views and reads the "cellphone" extra. The submit click validates both fields in
 * order. When all checks pass, savePassword sends the number and the MD5 of the password through a
 * BaseAsyncTask tagged 41, and the reply comes back through onSuccess, which shows a toast and
 * closes the screen. PasswordSubmit is a separate, synchronous request path that strips an XML
 * wrapper from the reply, parses the JSON inside, and opens LogoActivity on a "true" result.
 */
package com.example.fitness.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.fitness.config.Constants;
import com.example.fitness.R;
import com.example.fitness.entity.BaseModel;
import com.example.fitness.entity.success;
import com.example.fitness.net.BaseAsyncTask;
import com.example.fitness.ui.base.BaseActivity;
import com.example.fitness.util.EncryptionUtil;
import com.example.fitness.util.HttpNetworkService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class NewPasswordActivity extends BaseActivity implements View.OnClickListener {
	private TextView newPasswordReturn, newPasswordSubmit;
	private EditText newpwd, newpwdtwo;
	private String cellphone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_new_password);
		ini();
		Intent intent = this.getIntent();
		// getStringExtra returns null when the extra is absent, and that value is stored and later
		// sent as-is.
		cellphone = intent.getStringExtra("cellphone");
		newPasswordReturn.setOnClickListener(this);
		newPasswordSubmit.setOnClickListener(this);
	}

	private void ini() {
		newPasswordReturn = (TextView) this.findViewById(R.id.newPasswordReturn);
		newPasswordSubmit = (TextView) this.findViewById(R.id.newPasswordSubmit);
		newpwd = (EditText) this.findViewById(R.id.newpwd);
		newpwdtwo = (EditText) this.findViewById(R.id.newpwdtwo);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newPasswordReturn:
			this.finish();
			break;
		case R.id.newPasswordSubmit:
			// The checks run in order, and only the first failing one shows its toast. Lengths are
			// counted on the raw text before trimming, so " abcde" (6 characters) passes the
			// length check and is then saved as the trimmed "abcde".
			if (TextUtils.isEmpty(newpwd.getText())) {
				DisplayToast("请输入密码！");
			} else if (newpwd.getText().length() < 6 || newpwd.getText().length() > 12) {
				DisplayToast("密码不足6位或大于12位!");
			} else if (TextUtils.isEmpty(newpwdtwo.getText())) {
				DisplayToast("请输入确认密码！");
			} else if (newpwdtwo.getText().length() < 6 || newpwdtwo.getText().length() > 12) {
				DisplayToast("确认密码不足6位或大于12位!");
			} else if (!newpwd.getText().toString().trim().equals(newpwdtwo.getText().toString().trim())) {
				DisplayToast("密码不一致！");
			} else {
				// At this point the trimmed confirmation equals the trimmed first entry, so either
				// value could be sent.
				savePassword(newpwdtwo.getText().toString().trim());
			}
			break;

		}
	}

	private void savePassword(String pwd) {
		// The reply body is read as a plain Object because only the info code is inspected in
		// onSuccess.
		Type t = new TypeToken<Object>() {
		}.getType();
		// The 41 passed here comes back through res.getInfCode(), so it must match the case in
		// onSuccess.
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t, 41);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("_cellphone", cellphone);
		// Only the MD5 digest of the password is put in the request map.
		datas.put("_password", EncryptionUtil.MD5Encode(pwd));
		task.execute(datas);
	}

	@Override
	public void onSuccess(BaseModel res) {
		// Any code other than 41 is ignored, and the screen stays open.
		switch (res.getInfCode()) {
		case 41:
			showToast(R.string.success);
			finish();
			break;
		default:
			break;
		}
	}

	private void PasswordSubmit(String password) {
		String reply = "";
		String path = Constants.getService() + "/Services//Services/Members.asmx/UpdatePassword";
		String query = "_cellphone=" + cellphone + "&_password=" + EncryptionUtil.MD5Encode(password);
		try {
			// This call runs on the calling thread. If it throws, reply keeps its initial ""
			// rather than null, so parsing still runs below.
			reply = HttpNetworkService.executeHttponly(path, query, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (reply != null) {
			// Removing the XML declaration and the string element leaves only the JSON body. The
			// body is then wrapped in brackets so that Gson parses a one-element list.
			reply = reply.replace("</string>", "").replace("<string xmlns=\"http://tempuri.org/\">", "")
					.replace("<string xmlns=\"http://tempuri.org/\" />", "")
					.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
			Gson gson = new Gson();
			List<success> list = gson.fromJson("[" + reply + "]", new TypeToken<List<success>>() {
			}.getType());
			if (list != null || "".equals(list)) {
				success curri = list.get(0);
				// The result is matched on the string form of getSuccess(). A value that is
				// neither "true" nor "false" produces no toast.
				if (curri.getSuccess().toString().equals("true")) {
					DisplayToast("修改成功！");
					Intent intent = new Intent(this, LogoActivity.class);
					this.startActivity(intent);
					this.finish();
				} else if (curri.getSuccess().toString().equals("false")) {
					DisplayToast("修改失败！");
				}
			}
		} else {
			DisplayToast("修改失败！");
		}
	}
}
