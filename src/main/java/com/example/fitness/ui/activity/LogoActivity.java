/*
 * Login screen. onCreate checks connectivity and sets up the form, except on a connection that is
 * neither Wi-Fi nor 3G, where it waits three seconds, opens the wireless settings and closes. The
 * form checks that phone and password are non-empty, then sends the phone and an MD5 hash of the
 * password as interface 1 through BaseAsyncTask. onSuccess stores the returned user, registers a
 * JPush alias and routes to the next screen. A remember-password toggle both prefills the fields
 * from saved user data and marks the saved user for automatic login.
 */
package com.example.fitness.ui.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.example.fitness.MyApplication;
import com.example.fitness.R;
import com.example.fitness.entity.BaseModel;
import com.example.fitness.entity.UserObj;
import com.example.fitness.net.BaseAsyncTask;
import com.example.fitness.ui.base.BaseActivity;
import com.example.fitness.util.EncryptionUtil;
import com.example.fitness.util.NetworkUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class LogoActivity extends BaseActivity {

	private TextView logo,freeRegistration,findThePassword;
	private EditText password,user;
	private String _cellphone,_password;
	private LinearLayout ll_save_password;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logo);
		// With no network the form is still shown after the toast, and the click handler checks
		// the network again before each login.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			DisplayToast("网络故障，请先检查网络连");
			setUpLogin();
		} else if (NetworkUtils.isWifi(this)) {
			setUpLogin();
		} else if (NetworkUtils.is3G(this)) {
			setUpLogin();
		} else {
			// Reached only when a network is available but NetworkUtils judges it neither Wi-Fi
			// nor 3G. The form is never set up in that case.
			Thread startThread = new Thread(new StartThread());
			startThread.start();
		}
		
	}
	
	void setUpLogin(){
		init();
		logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!NetworkUtils.isNetworkAvailable(LogoActivity.this)) {
					DisplayToast("网络故障，请先检查网络连");
				} else {
					_cellphone = user.getText().toString().trim();
					_password = password.getText().toString().trim();
					// trim() never returns null, so the empty-string test is what rejects blank
					// input, including input of only spaces.
					if (_cellphone == null || _cellphone.equals("")) {
						DisplayToast("账号不能为空！");
					} else if (_password == null || _password.equals("")) {
						DisplayToast("密码不能为空！");
					} else {
						login();
					}
				}
			}
		});

		freeRegistration.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(LogoActivity.this,
						RegistrationActivity.class);
				startActivity(intent);
			}
		});
		findThePassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LogoActivity.this,
						RetrievePasswordActivity.class);
				startActivity(intent);
			}
		});
	}
	
	private void init() {

		logo = (TextView) findViewById(R.id.logo);
		freeRegistration = (TextView) findViewById(R.id.freeRegistration);
		findThePassword = (TextView) findViewById(R.id.findThePassword);
		password = (EditText) findViewById(R.id.password);
		user = (EditText) findViewById(R.id.user);

		ll_save_password = (LinearLayout) findViewById(R.id.ll_save_password);
		ll_save_password.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The row's selected state is the remember-password flag that onSuccess reads.
				if (ll_save_password.isSelected())
				{
					ll_save_password.setSelected(false);
				}
				else
				{
					ll_save_password.setSelected(true);
				}

			}
		});

		if (getUserData() != null)
		{
			// Fields are prefilled only when the saved user was marked auto, which onSuccess does
			// when the toggle was selected.
			if (getUserData().isAuto())
			{
				password.setText(getUserData().getPsd());
				user.setText(getUserData().getCellPhone());
				ll_save_password.setSelected(true);
			}
		}

	}

	// 返回键时处理方法
	private void dialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(LogoActivity.this);
		builder.setTitle("温馨提示:").setIcon(R.drawable.loading_1);
		builder.setMessage("确定要退出吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Broadcasts a finish-all action instead of finishing this activity directly. The
				// dialog is dismissed either way.
				Intent intent = new Intent();
				intent.setAction("com.fitness.finishAll");
				LogoActivity.this.sendBroadcast(intent);
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();

			}
		});
		builder.create().show();
	}

	@Override
	public boolean onKeyDown(int keyCode,android.view.KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			dialog();
			// Returning true consumes the back key so only the dialog reacts to it.
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}

	}

	/**
	 * Allows one repeat of the alias call per resume; onResume resets it.
	 */
	private boolean isFirstSet = true;
	/** 设置别名 **/
	private void setAlias(final String alias)
	{
		new Thread()
		{
			public void run()
			{
				// On the first result after a resume, the callback clears isFirstSet and calls
				// setAlias again with the alias it received. The second result stops there, so a
				// login sets the alias twice.
				JPushInterface.setAlias(LogoActivity.this, alias,
						new TagAliasCallback()
						{

							@Override
							public void gotResult(int code,String alias,Set<String> tags)
							{
								if (isFirstSet)
								{
									isFirstSet = false;
									setAlias(alias);
								}
								Log.d("JPush", "[AliasCallback], code: " + code);
								Log.d("JPush", "[AliasCallback], code: " + alias);
								Log.d("JPush", "[AliasCallback], code: " + tags);
							}
						});
			}
		}.start();
	}

	@Override
	protected void onResume()
	{
		isFirstSet = true;
		super.onResume();
	}

	@Override
	public void onSuccess(BaseModel res)
	{
		switch (res.getInfCode())
		{
			case 1:
				if (res.getObj() != null)
				{
					DisplayToast("登录成功！");
					MyApplication.isLogin = true;
					// The reply is a list, and only its first user is used.
					ArrayList<UserObj> userObjArrayList = (ArrayList<UserObj>) res.getObj();
					System.out.println(res.getObj().toString());
					final UserObj userObj = userObjArrayList.get(0);
					// The typed password is kept on the user object, which init reads back to
					// prefill the field.
					userObj.setPsd(_password);
					if (ll_save_password.isSelected())
					{
						userObj.setAuto(true);
						userObj.setAutoLogin(true);
					}
					// Saved before navigating so that later screens, and init on a later start,
					// can read it.
					setUserData(userObj);
					setAlias(userObj.getMemberId());
					Intent intent = new Intent();

					// Firstregist "0" opens OverDetailActivity with the account type and member id
					// as strings and flag true. Any other value goes to HomeActivity.
					if ("0".equals(userObj.getFirstregist()))
					{
						intent.putExtra("type", userObj.getAccountType() + "");
						intent.putExtra("id", userObj.getMemberId() + "");
						intent.putExtra("flag", true);
						intent.setClass(this, OverDetailActivity.class);
					}
					else
					{
						intent.setClass(this, HomeActivity.class);
					}
					startActivity(intent);
					finish();
				}
				else
				{
					// A null object from interface 1 is treated as wrong credentials.
					DisplayToast("用户名或密码错误！");
				}
				break;
		}

	}

	class StartThread implements Runnable {
		@Override
		public void run() {
			try {
				// Runs on its own thread so the 3000 ms wait does not hold up the UI. Any
				// exception, interruption included, is swallowed.
				Thread.sleep(3000);
				DisplayToast("网络故障，请先检查网络连");
				Intent intent = new Intent(
						android.provider.Settings.ACTION_WIRELESS_SETTINGS);
				startActivity(intent);
				LogoActivity.this.finish();
			} catch (Exception e) {
			}
		}
	}

	private void login()
	{
		Type t = new TypeToken<ArrayList<UserObj>>()
		{
		}.getType();
		BaseAsyncTask<ArrayList<UserObj>> task = new BaseAsyncTask<ArrayList<UserObj>>(this, t, 1);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("_cellphone", _cellphone);
		// Only the MD5 hash of the password is sent, while the raw value stays in _password for
		// onSuccess.
		datas.put("_password", EncryptionUtil.MD5Encode(_password));
		task.execute(datas);
	}

}
