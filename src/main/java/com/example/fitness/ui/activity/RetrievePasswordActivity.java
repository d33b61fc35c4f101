/*
 * First step of password recovery: the screen shows a random 4-character code, and the user types
 * it back along with a phone number. When the checks pass, getPhoneData sends the number through
 * BaseAsyncTask with request code 40. onSuccess answers that same code by opening
 * RetrievePasswordPhoneCodeActivity with the number and closing this screen. The return button
 * goes back to LogoActivity instead.
 */
package com.example.fitness.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.fitness.R;
import com.example.fitness.entity.BaseModel;
import com.example.fitness.net.BaseAsyncTask;
import com.example.fitness.ui.base.BaseActivity;
import com.example.fitness.util.EncryptionUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;


public class RetrievePasswordActivity extends BaseActivity{
	
	private Button retrievePasswordReturn;
	private Button verificationCodeNextStep;
	private Button verificationCodeButton;
	private TextView verificationCodeDisplay;
	private EditText verificationCode;
	private EditText phoneNumber;
	/**
	 * Code currently on display; it is replaced on each refresh click and is what the typed input
	 * is compared with.
	 */
	private String randomstr;
	/**
	 * Set on every next-step click, so onSuccess forwards the number that was actually sent.
	 */
	private String Cellphone;
	private String VerificationCode;
	
	/**
	 * Sends the number under the key "_cellphone" with request code 40; onSuccess matches on that
	 * same 40, so the two values must change together.
	 */
	private void getPhoneData(String _cellphone) {
		Type t = new TypeToken<Object>() {
		}.getType();
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t,
				40);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("_cellphone", _cellphone);
		task.execute(datas);
	}
	
	@Override
	public void onSuccess(BaseModel res) {
        // Only result code 40 is handled; replies with any other code leave the screen unchanged.
        switch (res.getInfCode()) {
        case 40:
            Intent itnt = new Intent(this,RetrievePasswordPhoneCodeActivity.class);
            itnt.putExtra("cellphone", Cellphone);
            startActivity( itnt);
            this.finish();
            break;
        }
	}
	
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB) 	 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrieve_password);
		init();
		// Generated before any click can happen, so randomstr is set whenever the next-step check
		// reads it.
		randomstr = EncryptionUtil.generateRandomCharAndNumber(4);
		verificationCodeDisplay.setText(randomstr);
		verificationCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				randomstr=EncryptionUtil.generateRandomCharAndNumber(4);
				verificationCodeDisplay.setText(randomstr);
			}
		});

		verificationCodeNextStep.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Cellphone = phoneNumber.getText().toString().trim();
				// Lowercasing on both sides makes the match case-insensitive, e.g. a displayed
				// "aB3k" accepts a typed "AB3K".
				VerificationCode = verificationCode.getText().toString().trim().toLowerCase();
				// Checks run in order: empty phone, phone format, empty code, code mismatch; the
				// first failure shows its toast and nothing is sent.
				if (Cellphone != null && !Cellphone.equals("")) {
					if (EncryptionUtil.isMobile(Cellphone)) {
						if (VerificationCode != null && !VerificationCode.equals("")) {
							if (randomstr.trim().toLowerCase().equals(												verificationCode.getText().toString().trim().toLowerCase())) {
								getPhoneData(Cellphone);
							} else {
								DisplayToast("验证码错误！");
							}
						} else {
							DisplayToast("请输入验证码！");
						}
					} else {
						DisplayToast("手机号码格式不正确！");
					}
				} else {
					DisplayToast("请输入手机号码！");
				}
			}
			
		});
		
		retrievePasswordReturn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent itnt = new Intent(RetrievePasswordActivity.this, LogoActivity.class);
				startActivity(itnt);
				RetrievePasswordActivity.this.finish();
				
			}
		});
		
	  	
	  }
	
	private void init() {
		verificationCodeButton = (Button)findViewById(R.id.verificationCodeButton);
		verificationCodeNextStep = (Button)findViewById(R.id.verificationCodeNextStep);
		retrievePasswordReturn = (Button)findViewById(R.id.retrievePasswordReturn);
		verificationCodeDisplay = (TextView)findViewById(R.id.verificationCodeDisplay);
		verificationCode = (EditText)findViewById(R.id.verificationCode);
		phoneNumber = (EditText)findViewById(R.id.phoneNumber);
	}
}
