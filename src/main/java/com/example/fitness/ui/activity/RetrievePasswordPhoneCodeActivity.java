/*
 * Second step of password recovery: the phone number arrives in the "cellphone" intent extra.
 * Tapping the send control calls getSMS with request code 2. A code-2 reply that carries an object
 * is stored as smsReply, hides the send control and starts runnable's 120-second countdown. The
 * verify button compares the typed code with smsReply's message and, on a match, opens
 * NewPasswordActivity with the number and finishes.
 */
package com.example.fitness.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.fitness.R;
import com.example.fitness.entity.BaseModel;
import com.example.fitness.entity.SMSObj;
import com.example.fitness.net.BaseAsyncTask;
import com.example.fitness.ui.base.BaseActivity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class RetrievePasswordPhoneCodeActivity extends BaseActivity implements View.OnClickListener{
	private TextView phoneCodeVerification;
	private TextView retrievepasswordPhoneCodeReturn;
	private TextView sendVerificationCode;
	private TextView sendVerificationCodelabel;
	
	private EditText phoneNumbers;
	private EditText phoneVerificationCode;
	
	private String Cellphone;
	
	/**
	 * Null until a code-2 reply with an object arrives; every verification attempt compares
	 * against its message.
	 */
	private SMSObj smsReply;
	
	// Counts down the resend delay once per second, then shows the resend button again
	Runnable runnable=new Runnable(){
		// recLen lives in the single runnable instance, so it carries across ticks and is reset to
		// 120 at zero so the next send starts fresh.
		int recLen=120;
    	public void run(){
    		// Stops rescheduling once the screen is closing, so ticks do not touch a finished
    		// activity.
    		if (isFinishing()) {
    			return;
    		}
    		// Example: the first tick runs one second after the reply, 120 becomes 119 and the
    		// label reads "119秒后重新获取"; after 119 more ticks it reaches 0 and the send control
    		// reappears.
    		recLen--;
    		if((recLen>0)&&(recLen<=recLen)){
    			sendVerificationCodelabel.setText(String.valueOf(recLen)+"秒后重新获取");
    			Handler handler = new Handler();
    			handler.postDelayed(this, 1000 );
    		}
    		else if (recLen == 0){
    			sendVerificationCode.setVisibility(View.VISIBLE);
    			sendVerificationCode.setText("重新获取");
    			sendVerificationCodelabel.setVisibility(View.GONE);
    			recLen = 120; 
    		}
    	}
    };
	
	/**
	 * Sends the number under "strCellPhone" with request code 2, the case onSuccess handles, and
	 * has the reply parsed as SMSObj.
	 */
	private void getSMS(String cellPhone) {
		Type t = new TypeToken<SMSObj>() {
		}.getType();
		BaseAsyncTask<SMSObj> task = new BaseAsyncTask<SMSObj>(this, t,
				2);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("strCellPhone", cellPhone);
		task.execute(datas);
	}
	
	@Override
	public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
	        case 2:
	        	// A reply without an object starts no countdown and keeps any earlier smsReply.
	        	if (res.getObj() != null ){
	        		smsReply = (SMSObj) res.getObj();
	        		Handler handler = new Handler();
	    			handler.postDelayed(runnable, 1000);
	    			sendVerificationCodelabel.setVisibility(View.VISIBLE);
	    			// The label text is set here because the first tick only updates it one second
	    			// later.
	    			sendVerificationCodelabel.setText("120秒后重新获取");
	    			sendVerificationCode.setVisibility(View.GONE);
	        	}
	        	break;
        }
	}
	
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB) 	 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrievepassword_phone_code);
		init();
		this.Cellphone = phoneNumbers.getText().toString().trim();
		Intent intent = getIntent();
		phoneNumbers.setText(intent.getStringExtra("cellphone"));
		
		phoneCodeVerification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A missing reply, a null message or an empty message all give the same prompt to
				// request a code first.
				if(smsReply == null ){
					DisplayToast("请获取验证码！");
				}else if(smsReply.getMessage() == null ){
					DisplayToast("请获取验证码！");
				}else if(smsReply.getMessage().equals("")){
					DisplayToast("请获取验证码！");
				}else if(phoneVerificationCode.getText() != null 
						&& !"".equals(phoneVerificationCode.getText().toString().trim())){
					// The comparison is exact: the typed text is not trimmed and case matters,
					// unlike the check on the first screen.
					if(!smsReply.getMessage().equals(phoneVerificationCode.getText().toString())){
						DisplayToast("短信验证码错误！");
					}else{
						Intent intent=new Intent();
						// Cellphone is the number from the last send click, so editing the field
						// afterwards does not change which number goes forward.
						intent.putExtra("cellphone", Cellphone);
                		intent.setClass(RetrievePasswordPhoneCodeActivity.this, NewPasswordActivity.class);  
                		RetrievePasswordPhoneCodeActivity.this.startActivity(intent);
                		RetrievePasswordPhoneCodeActivity.this.finish();
					}
				}else{
					DisplayToast("请输入验证码！");
				}
			}
			
		});
	}
	private void init(){
		phoneNumbers = (EditText)findViewById(R.id.phoneNumbers);
		phoneCodeVerification = (TextView)findViewById(R.id.phoneCodeVerification);
		retrievepasswordPhoneCodeReturn = (TextView)findViewById(R.id.retrievepasswordPhoneCodeReturn);
		retrievepasswordPhoneCodeReturn.setOnClickListener(this);
		sendVerificationCode = (TextView)findViewById(R.id.sendVerificationCode);
		sendVerificationCode.setOnClickListener(this);
		phoneVerificationCode = (EditText)findViewById(R.id.phoneVerificationCode);
		sendVerificationCodelabel =  (TextView)findViewById(R.id.sendVerificationCodelabel);
		sendVerificationCodelabel.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.retrievepasswordPhoneCodeReturn:
			this.finish();
			break;
		case R.id.sendVerificationCode:
			// 验证码发往的号码，即验证通过后修改密码的号码
			Cellphone = phoneNumbers.getText().toString().trim();
			getSMS(Cellphone);
			break;
		default:
			break;
		}
	}
	
	
}
