/*
 * Lets a member rate their coach on three scores (skills guidance, expertise, service attitude)
 * with a written note, and sends the rating to the server. onCreate binds the views and reads the
 * member and coach details from getUserData. It then checks a preferences file kept per member and
 * per coach: when a full earlier rating is stored there, it shows that rating on read-only bars
 * instead of the editable ones. The editable bars' listeners keep three float fields current, and
 * onClick checks the note and those fields before Insert posts them under request code 32. When
 * onSuccess reports that code, initRes stores the scores locally on the first success and closes
 * the screen.
 */
package com.example.fitness.ui.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fitness.R;
import com.example.fitness.entity.BaseModel;
import com.example.fitness.entity.UserObj;
import com.example.fitness.net.BaseAsyncTask;
import com.example.fitness.ui.base.BaseActivity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 描述：教练评价
 */
public class IndiviualcenterEvaluationActivity extends BaseActivity implements View.OnClickListener{
	
	//已经评分了的只读评分条
	private RatingBar skillsRatingBar1;//技巧指导
	private RatingBar expertiseRatingBar1;//专业技术
	private RatingBar attitudeRatingBar1;//服务态度
	
	private TextView indivSubmit;//提交
	private TextView indivEvaluationPhoneNumber;//教练手机号
	private TextView indivEvaluationTeachMechanism;//教学机构
	private TextView indivEvaluationCoachNumber;//教练证号
	private TextView JL_name;
	
	private EditText indivEvaluationNote;//评价输入框
	

	private RatingBar skillsRatingBar;//技巧指导
	private RatingBar expertiseRatingBar;//专业技术
	private RatingBar attitudeRatingBar ;//服务态度
	/**
	 * Names the preferences file together with the member ID, and is sent as _trainid.
	 */
	private String T_MemberId;//教练的ID
	private String T_ReallyName;//教练姓名
	private String T_CellPhone;//教练手机号
	/**
	 * Sent as _studentid.
	 */
	private String MemberId;//个人ID
	private String T_TrainCard;//驾照号
	
	private ArrayList<HashMap<String, Object>> listmap;
	
	/**
	 * Each score starts at 0, which onClick treats as unrated; the listeners set in initData
	 * update it, and onCreate may restore it from preferences.
	 */
	private float skillscount = 0;//技巧指导分数
	private float expertisecount = 0;//专业技术分数
	private float attitudecoount = 0;//服务态度分数

	private LinearLayout ll_back;
	
	/**
	 * 成功
	 */
	@Override
	public void onSuccess(BaseModel res) {
		// Only code 32, the code given to the task in Insert, is handled; any other code is
		// ignored.
		switch (res.getInfCode()) {
		case 32:// 插入
			initRes();
			break;
		}
	}
	
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.individualcenter_coach_evaluation);
		
		init();
		
		MemberId = getUserData().getMemberId();
		T_ReallyName = getUserData().getT_ReallyName();
		T_CellPhone = getUserData().getT_CellPhone();
		
		T_MemberId = getUserData().getT_MemberId();
		T_TrainCard = getUserData().getT_TrainCard();
		
		// Each logged-in member has a separate preferences file per coach, named "rating" plus the
		// member ID and the coach's ID.
		SharedPreferences rat = getSharedPreferences("rating"+getUserData().getMemberId()+"_"+T_MemberId, Context.MODE_PRIVATE);
		 // All four checks must hold. The float defaults are the fields' current values, all 0 at
		 // this point, so a missing key fails its > 0 test and the editable bars stay in use.
		 if(rat.getString("rating", "").equals("1")&&rat.getFloat("skillscount", skillscount)>0&&rat.getFloat("expertisecount", expertisecount)>0&&rat.getFloat("attitudecoount", attitudecoount)>0){
			 attitudeRatingBar1.setVisibility(View.VISIBLE);
			 expertiseRatingBar1.setVisibility(View.VISIBLE);
			 skillsRatingBar1.setVisibility(View.VISIBLE);
			 
			 skillsRatingBar.setVisibility(View.GONE);
			 expertiseRatingBar.setVisibility(View.GONE);
			 attitudeRatingBar .setVisibility(View.GONE);
			 
			 skillsRatingBar1.setRating(rat.getFloat("skillscount", 0));//技巧指导
			 expertiseRatingBar1.setRating(rat.getFloat("expertisecount", 0));//专业技术
			 attitudeRatingBar1.setRating(rat.getFloat("attitudecoount", 0));//服务态度
			 // Restoring the fields means a later submit passes the star checks even though the
			 // editable bars are hidden; a note of at least 5 characters is still required.
			 skillscount = rat.getFloat("skillscount", skillscount);
			 expertisecount =  rat.getFloat("expertisecount", expertisecount);
			 attitudecoount =  rat.getFloat("attitudecoount", attitudecoount);
			 
		 }else{
			 // Otherwise only the editable bars stay visible.
			 skillsRatingBar1.setVisibility(View.GONE);
			 expertiseRatingBar1.setVisibility(View.GONE);
			 attitudeRatingBar1.setVisibility(View.GONE);
		 }
		 // This must run after the coach fields are read, because it writes them into the text views.
		 initData();
	
		
	}

	private void init() {
		//评分已经评分了的
		skillsRatingBar1 = (RatingBar) findViewById(R.id.skillsRatingBar1);
		expertiseRatingBar1 = (RatingBar) findViewById(R.id.expertiseRatingBar1);
		attitudeRatingBar1 = (RatingBar) findViewById(R.id.attitudeRatingBar1);
		//提交
		indivSubmit = (TextView) findViewById(R.id.indivSubmit);
		indivEvaluationPhoneNumber =(TextView) findViewById(R.id.indivEvaluationPhoneNumber);
		indivEvaluationTeachMechanism =(TextView) findViewById(R.id.indivEvaluationTeachMechanism);
		indivEvaluationCoachNumber =(TextView) findViewById(R.id.indivEvaluationCoachNumber);
		JL_name = (TextView) findViewById(R.id.JL_name);
		indivEvaluationNote = (EditText) findViewById(R.id.indivEvaluationNote);
		
		skillsRatingBar = (RatingBar) findViewById(R.id.skillsRatingBar);
		expertiseRatingBar = (RatingBar) findViewById(R.id.expertiseRatingBar);
		attitudeRatingBar  = (RatingBar) findViewById(R.id.attitudeRatingBar);
		
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		
		
		
		// Each of the three listeners below copies its bar's current value into the matching score
		// field whenever the rating changes, whether or not the user made the change.
		indivSubmit.setOnClickListener(this);
		indivEvaluationPhoneNumber.setText(T_CellPhone);
		indivEvaluationCoachNumber.setText(T_TrainCard);
		indivEvaluationTeachMechanism.setText(getUserData()
				.getT_School());
		JL_name.setText(T_ReallyName);

		//技巧指导
		skillsRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				skillscount = skillsRatingBar.getRating();
				
			}
		});
		//专业技术
		expertiseRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				expertisecount = expertiseRatingBar.getRating();
			}
		});
		//服务态度
		attitudeRatingBar .setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				attitudecoount = attitudeRatingBar.getRating();
			}
		});
	}
	@Override
	public void onClick(View v) {
		String skillscountstr;
		String expertisecountstr;
		String attitudecoountstr;
		switch (v.getId()) {
		case R.id.indivSubmit:
			// String.valueOf gives the float in decimal form, e.g. 3.5f becomes "3.5" and 4f
			// becomes "4.0".
			skillscountstr = String.valueOf(skillscount);
			expertisecountstr = String.valueOf(expertisecount);
			attitudecoountstr = String.valueOf(attitudecoount);
			String Note = indivEvaluationNote.getText().toString().trim();
			
			// The checks run in this order and stop at the first failure, each with a toast: empty
			// note, note shorter than 5 characters after trimming, then a zero attitude, expertise
			// or skills score. For example "abcd" is refused at the length check before any score
			// is looked at.
			if(Note.equals("")){
				Toast.makeText(this, "内容不能为空", Toast.LENGTH_LONG).show();
				break;
			}
			if(Note.length()<5){
				Toast.makeText(this, "评论内容不能少于5个字符", Toast.LENGTH_LONG).show();
				break;	
			}
			if(attitudecoount<=0){
				Toast.makeText(this, "服务态度至少点亮一颗星", Toast.LENGTH_LONG).show();
				break;	
			}
			if(expertisecount<=0){
				Toast.makeText(this, "专业技术至少点亮一颗星", Toast.LENGTH_LONG).show();
				break;	
			}
			if(skillscount<=0){
				Toast.makeText(this, "技巧指导至少点亮一颗星", Toast.LENGTH_LONG).show();
				break;	
			}
			
			Insert(skillscountstr,expertisecountstr,attitudecoountstr,Note);
			
			break;
		}
	}
	/**
	 * 插入接口返回
	 */
	private void initRes() {
		
		SharedPreferences rat = getSharedPreferences("rating"+getUserData().getMemberId()+"_"+T_MemberId, Context.MODE_PRIVATE);
		
		// Scores are written only when no earlier rating is recorded, so the first successful
		// submission for this coach stays stored and later ones are not saved locally. commit
		// writes synchronously before the toast and finish.
		if(!rat.getString("rating", "").equals("1")){
			SharedPreferences.Editor editor = rat.edit();
			editor.putString("rating", "1");
			editor.putFloat("skillscount", skillscount);
			editor.putFloat("expertisecount", expertisecount);
			editor.putFloat("attitudecoount", attitudecoount);
			editor.commit();
		}
		Toast.makeText(IndiviualcenterEvaluationActivity.this, "评价成功", Toast.LENGTH_LONG).show();
		finish();
	}
	/**
	 * 插入接口信息
	 */
	private void Insert(String skillscountstr, String expertisecountstr, String attitudecoountstr, String note) {
		try {
			// The type token tells BaseAsyncTask how to parse the reply, although onSuccess does
			// not read the parsed object for code 32.
			Type t = new TypeToken<ArrayList<UserObj>>() {
			}.getType();

			BaseAsyncTask<ArrayList<UserObj>> task = new BaseAsyncTask<ArrayList<UserObj>>(
					this, t, 32);

			HashMap<String, String> datas = new HashMap<String, String>();

			// On the server, _majorgrade takes the expertise score, _teachgrade the skills score
			// and _servegrade the attitude score.
			datas.put("_trainid", String.valueOf(T_MemberId));
			datas.put("_studentid", String.valueOf(MemberId));
			datas.put("_majorgrade", expertisecountstr);
			datas.put("_teachgrade", skillscountstr);
			datas.put("_servegrade", attitudecoountstr);
			datas.put("_content", note);
			task.execute(datas);

		} catch (Exception e) {
			// A failure while building or starting the request is only printed: no toast appears
			// and the screen stays open.
			e.printStackTrace();
		}
	}

}
