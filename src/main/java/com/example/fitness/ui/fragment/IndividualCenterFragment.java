/*
 * Builds the personal-center screen and adapts it to the logged-in user's role, using the
 * inherited isTeacher flag and the stored user record. onCreateView inflates the layout, looks up
 * every row, fills in the name lines and hides rows by role, then registers one shared click
 * listener. Most rows open their own activity; the logout row asks for confirmation before it
 * returns to LogoActivity and clears auto-login. A version check is also started once per process
 * with request code 58, and onSuccess turns its reply into an update dialog.
 */
package com.example.fitness.ui.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.fitness.MyApplication;
import com.example.fitness.R;
import com.example.fitness.config.Constants;
import com.example.fitness.entity.BaseModel;
import com.example.fitness.entity.UserObj;
import com.example.fitness.entity.VersionShellObj;
import com.example.fitness.net.BaseAsyncTask;
import com.example.fitness.ui.activity.IndiviualcenterCarpoolingPlayActivity;
import com.example.fitness.ui.activity.IndiviualcenterCarpoolingPlayStudentActivity;
import com.example.fitness.ui.activity.IndiviualcenterCoachPlayActivity;
import com.example.fitness.ui.activity.IndiviualcenterEvaluationActivity;
import com.example.fitness.ui.activity.IndiviualcenterStudentFeedbackActivity;
import com.example.fitness.ui.activity.IndiviualcenterStudentManagerActivity;
import com.example.fitness.ui.activity.IndiviualcenterStudyPlayActivity;
import com.example.fitness.ui.activity.LogoActivity;
import com.example.fitness.ui.activity.MsgListActivity;
import com.example.fitness.ui.base.BaseFragment;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 个人中心界面
 * */
@SuppressLint("CommitPrefEdits")
public class IndividualCenterFragment extends BaseFragment
{
	private View rootView;
	public static final String TAG = "IndividualCenterFragment";
	/**
	 * Holds the same view as rootView; findViewById reads children through this field, so it must
	 * be set before that call.
	 */
	View v;
	/**教练计划*/
	private LinearLayout individualcenterCoachPlan,individualcenterCarpoolingPlan,individualcenterCarpoolingPlan_Student;
	private LinearLayout individualcenterStudentManager,individualcenterStudentFank,individualcenterStudentManagerGone,individualcenterCoachEvaluations;
	private LinearLayout individualcenterStudyPlans,individualcenterCoachEvaluation,ll_message;
	private TextView individualcenterStudentName,individualcenterCoachNumber,individualcenterCoachName,coachIds,studentIds;
	private TextView backAppLog;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		rootView = inflater.inflate(R.layout.fragment_individualcenter, container, false);
		v = rootView;
		// The lookups must come first, because showUserInfo and the listener registration below
		// dereference these fields.
		findViewById();
		showUserInfo();
		/**实例化一个具体类，监听所有点击事件*/
		Listener ll = new Listener();
		individualcenterCoachPlan.setOnClickListener(ll);
		individualcenterCarpoolingPlan.setOnClickListener(ll);
		individualcenterCarpoolingPlan_Student.setOnClickListener(ll);
		individualcenterStudentManager.setOnClickListener(ll);
		individualcenterStudentFank.setOnClickListener(ll);
		individualcenterCoachEvaluations.setOnClickListener(ll);
		individualcenterStudyPlans.setOnClickListener(ll);
		backAppLog.setOnClickListener(ll);
		ll_message.setOnClickListener(ll);
		// Runs on every view creation, but the static flag inside checkVer lets the request go out
		// only once.
		checkVer();
		return rootView;
	}

	/**
	 * Fills the header from the stored user and hides rows that do not apply to the current role.
	 */
	private void showUserInfo() {
		String ReallyName="";
		String TrainCard="";
		String T_ReallyName="";
		// With no stored user, all three strings stay empty, so the labels show blank text instead
		// of failing.
		if(getUserData()!=null)
		{UserObj u = getUserData();
		 ReallyName=u.getReallyName();//用户真实姓名
		 TrainCard=u.getTrainCard();
		 T_ReallyName=u.getT_ReallyName();//如果自己是学员,这里保存关注的教练的真实姓名
		 } 
		individualcenterStudentName.setText(ReallyName);
		// These four plan rows are hidden for both roles; their listeners are still registered
		// below, but a GONE view receives no clicks.
		individualcenterStudyPlans.setVisibility(View.GONE);
		individualcenterCarpoolingPlan_Student.setVisibility(View.GONE);
		individualcenterCarpoolingPlan.setVisibility(View.GONE);
		individualcenterCoachPlan.setVisibility(View.GONE);
		// Coach: the number line shows the train card, and the coach-evaluation row and studentIds
		// label are hidden. Student: it shows the followed coach's real name, and the
		// student-manager block and coachIds label are hidden.
		if (isTeacher) {
			individualcenterCoachName.setText("(教练用户)");
			individualcenterCoachNumber.setText(TrainCard);
			individualcenterCoachEvaluation.setVisibility(View.GONE);
			studentIds.setVisibility(View.GONE);
		}
		else{
			individualcenterCoachName.setText("(学员用户)");   
			individualcenterCoachNumber.setText(T_ReallyName);
			individualcenterStudentManagerGone.setVisibility(View.GONE);
			coachIds.setVisibility(View.GONE);
		}
	
	}
	
	private void findViewById()
	{
		individualcenterCoachPlan = (LinearLayout) v.findViewById(R.id.individualcenterCoachPlan);
		coachIds=(TextView) v.findViewById(R.id.coachIds);
		studentIds=(TextView) v.findViewById(R.id.studentIds);
		individualcenterCarpoolingPlan = (LinearLayout) v.findViewById(R.id.individualcenterCarpoolingPlan);
		individualcenterStudentManager = (LinearLayout) v.findViewById(R.id.individualcenterStudentManager);
		individualcenterStudentFank = (LinearLayout) v.findViewById(R.id.individualcenterStudentFank);
		individualcenterCoachEvaluations = (LinearLayout) v.findViewById(R.id.individualcenterCoachEvaluations);
		individualcenterCarpoolingPlan_Student = (LinearLayout) v.findViewById(R.id.individualcenterCarpoolingPlan_Student);
		individualcenterStudyPlans = (LinearLayout) v.findViewById(R.id.individualcenterStudyPlans);
		individualcenterCoachEvaluation = (LinearLayout) v.findViewById(R.id.individualcenterCoachEvaluation);
		individualcenterStudentManagerGone = (LinearLayout) v.findViewById(R.id.individualcenterStudentManagerGone);
		individualcenterStudentName = (TextView) v.findViewById(R.id.individualcenterStudentName);
		individualcenterCoachNumber = (TextView) v.findViewById(R.id.individualcenterCoachNumber);
		individualcenterCoachName = (TextView) v.findViewById(R.id.individualcenterCoachName);
		backAppLog = (TextView) v.findViewById(R.id.backAppLog);
		ll_message = (LinearLayout) v.findViewById(R.id.ll_message);
	}
	
	/**
	 * One instance serves all rows and dispatches on the clicked view's id; any id without a case
	 * does nothing.
	 */
	class Listener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			Intent it = new Intent();
			switch(v.getId())
			{
			case R.id.individualcenterCoachPlan:	//教练计划
				it.setClass(getActivity(), IndiviualcenterCoachPlayActivity.class);
				startActivity(it);
				break;
			case R.id.individualcenterStudyPlans:
				it.setClass(getActivity(), IndiviualcenterStudyPlayActivity.class);
				startActivity(it);
				break;
			case R.id.individualcenterCarpoolingPlan://教练拼车
				it.setClass(getActivity(), IndiviualcenterCarpoolingPlayActivity.class);
				startActivity(it);
				break;
			case R.id.individualcenterCarpoolingPlan_Student://学员拼车
				it.setClass(getActivity(), IndiviualcenterCarpoolingPlayStudentActivity.class);
				startActivity(it);
				break;
			case R.id.individualcenterStudentManager://学员管理
				it.setClass(getActivity(), IndiviualcenterStudentManagerActivity.class);
				startActivity(it);
				break;
			case R.id.individualcenterStudentFank://学员反馈
				it.setClass(getActivity(), IndiviualcenterStudentFeedbackActivity.class);
				startActivity(it);
				break;
			case R.id.individualcenterCoachEvaluations:
				it.setClass(getActivity(), IndiviualcenterEvaluationActivity.class);
				startActivity(it);
				break;
			case R.id.ll_message:
				// Uses the inherited activity field as the context instead of getActivity(), as
				// the other cases do.
				it.setClass(activity, MsgListActivity.class);
				startActivity(it);
				break;
			case R.id.backAppLog:
				// The logout choice only takes effect through the positive button; cancelling
				// simply dismisses the dialog.
				new AlertDialog.Builder(getActivity())
				.setTitle("提示")
				.setMessage("确认退出吗?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The login screen is started before the host activity is finished, so the
						// user lands there rather than leaving the app.
						Intent it = new Intent();
						it.setClass(getActivity(), LogoActivity.class);
						startActivity(it);
						activity.finish();
						  //退出登录，取消自动登录并保存用户信息
                        UserObj u = getUserData();
                        
                     // Auto-login is turned off and the record is saved back, so the next launch
                     // does not sign in silently; the global login flag is cleared too.
                     if (u != null) {
                         u.setAutoLogin(false);
                         MyApplication.isLogin = false;
                         
                         setUserData(u);
                     }
					}
				} )
				.setNegativeButton("取消", null)
				.show();
				break;
			}
		}
	}
	
	
	/** 检查版本*/
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	private void checkVer() {
		// The TypeToken captures VersionShellObj as a reflective Type so the task can deserialize
		// the reply into that class.
		Type t = new TypeToken<VersionShellObj>() {
		}.getType();
		// 58 is the request code that comes back in BaseModel.getInfCode(); onSuccess's case 58
		// must match it.
		BaseAsyncTask<VersionShellObj> task = new BaseAsyncTask<VersionShellObj>(this, t, 58);
		HashMap<String, String> datas = new HashMap<String, String>();
		PackageManager mPackageManager = activity.getPackageManager();
		PackageInfo info = null;
		try {
			info = mPackageManager.getPackageInfo(activity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// If the package lookup fails, the server is told version 1, which is lower than any real
		// build and so likely gets an update offer.
		int versionCode = 1;
		if (info != null) {
			versionCode = info.versionCode;
		}
		datas.put("versionNo", versionCode + "");
		datas.put("phoneType", "android");
		// The static flag is cleared before executing, so later fragment instances in the same
		// process skip the request; the parameter map is still built each time.
		if (Constants.isFirstGo) {
			Constants.isFirstGo = false;
			task.execute(datas);
		}
	}
	
	
	@Override
	public void onSuccess(BaseModel res) {
		// Replies are routed by request code, so this fragment could handle more than one request
		// type.
		int infCode = res.getInfCode();
		switch (infCode) {
		case 58: {
			// A null payload means no dialog appears, which is how a "no update" reply ends
			// quietly.
			final VersionShellObj versionObj = (VersionShellObj) res.getObj();
			if (versionObj != null) {
				// Version number and update text are joined with no separator; for example, "2.1"
				// and "Bug fixes" display as "2.1Bug fixes".
				AlertDialog.Builder dialog = new AlertDialog.Builder(activity).setTitle("版本更新")
						.setMessage(versionObj.getVersionNo() + versionObj.getUpdateContent())
						.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								String s = versionObj.getUrl();
								if (!versionObj.getUrl().contains("://")) {
									s = "http://" + versionObj.getUrl();
								}
								Uri uri = Uri.parse(s);
								Intent it = new Intent(Intent.ACTION_VIEW, uri);
								startActivity(it);
								// On a forced update, a "com.fitness.finishAll" broadcast is sent
								// after the download link opens, for receivers that close the
								// app's screens.
								if (versionObj.isForceUpdate()) {
									Intent intent = new Intent();
									intent.setAction("com.fitness.finishAll");
									activity.sendBroadcast(intent);
								}
							}
						});
				// Optional updates offer a decline button. Forced ones have none and cannot be
				// dismissed with Back, so only the update button leaves the dialog.
				if (!versionObj.isForceUpdate()) {
					dialog.setNegativeButton(R.string.no_update, null);
				} else {
					dialog.setCancelable(false);
				}
				dialog.show();
			}
			break;
		}

		default:
			break;
		}
	}
	
	
	@Override
	public void onFail(BaseModel res) {
		// Failure and cancellation are left entirely to BaseFragment's handling.
		super.onFail(res);
	}
	
	
	@Override
	public void onCancel(BaseModel res) {
		super.onCancel(res);
	}
	
	
}
