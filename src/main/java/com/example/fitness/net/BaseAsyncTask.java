/*
 * Runs one web-service request on a background thread and hands the decoded result back to the
 * screen that started it. Each constructor fixes an integer interface code, the Gson target type
 * and the caller, which is a Context, a HomeActivity or a BaseFragment. onPreExecute may show a
 * progress dialog, and doInBackground maps the code to a service file and method name. getData
 * then sends the request, and parseJson turns the raw reply into a BaseModel<String>.
 * onPostExecute closes the dialog and routes to the caller's onSuccess, onFail or onCancel, using
 * the cancelled and isException flags set earlier.
 */
package com.example.fitness.net;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.example.fitness.config.Constants;
import com.example.fitness.R;
import com.example.fitness.entity.BaseModel;
import com.example.fitness.ui.activity.HomeActivity;
import com.example.fitness.ui.base.BaseActivity;
import com.example.fitness.ui.base.BaseFragment;
import com.example.fitness.util.WebServiceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * The generic T only types the BaseModel passed to onSuccess; the object inside it is built at run
 * time from mType.
 */
@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class BaseAsyncTask<T> extends AsyncTask<HashMap<String, String>, Integer, BaseModel<String>> {
	/**
	 * Static, so one value is shared by every task; initRequestType resets cancelled to false only
	 * while this is true.
	 */
	public static boolean isSoap = true;
	protected ProgressDialog proDialog;
	protected Context mContext;// 上下文引用
	protected boolean mIsShow = true;// 是否显示dialog
	protected Type mType;// 解析的类型
	/**
	 * Set on the worker thread by parseJson and read on the UI thread in onPostExecute; nothing
	 * sets it back to false for this instance.
	 */
	protected boolean isException = false;// 是否有异常
	/**
	 * Chooses the endpoint in doInBackground and is copied into the success model so that one
	 * callback can tell requests apart.
	 */
	protected int InfCode = -1;// 接口标识
	protected String msg;// dialog的内容
	protected HomeActivity fragActivity;
	protected BaseFragment fragment;
	/**
	 * True only after the BaseFragment constructor; it decides fragment-based routing in
	 * onPreExecute, getStringById and onPostExecute.
	 */
	private boolean isFragment;// 是否是fragment 调用
	/**
	 * Set by onCancelled; when true, onPostExecute sends the result to onCancel instead of
	 * onSuccess or onFail.
	 */
	private boolean cancelled;// 本任务是否已取消

	/**
	 * With showing enabled, onPreExecute casts the context to Activity, and onPostExecute casts it
	 * to BaseActivity, so the context passed in is expected to be a BaseActivity.
	 */
	public BaseAsyncTask(Context ctx, Type t, int inf) {
		this.mContext = ctx;
		this.InfCode = inf;
		this.mType = t;
		// Default dialog text; setDialogMsg replaces it, but only a call made before onPreExecute
		// runs has any effect.
		msg = mContext.getResources().getString(R.string.net_request);
		initRequestType();
	}

	/**
	 * Passing false for isShow keeps onPreExecute from building a dialog, and closeDialog then
	 * does nothing.
	 */
	public BaseAsyncTask(Context ctx, Type t, int inf, boolean isShow) {
		this.mContext = ctx;
		this.InfCode = inf;
		this.mType = t;
		this.mIsShow = isShow;
		msg = mContext.getResources().getString(R.string.net_request);
		initRequestType();
	}

	/**
	 * mContext stays null here, so no dialog is shown and onPostExecute falls through to the
	 * fragActivity branch.
	 */
	public BaseAsyncTask(HomeActivity _fragActivity, Type t, int inf) {
		this.fragActivity = _fragActivity;
		this.InfCode = inf;
		this.mType = t;
		msg = fragActivity.getResources().getString(R.string.net_request);
		initRequestType();
	}

	/**
	 * The dialog for this caller is attached to the fragment's host activity.
	 */
	public BaseAsyncTask(BaseFragment baseFragment, Type t, int inf) {
		this.fragment = baseFragment;
		this.isFragment = true;
		this.InfCode = inf;
		this.mType = t;
		msg = fragment.getResources().getString(R.string.net_request);
		initRequestType();
	}

	private void initRequestType() {
		if (isSoap) {
			cancelled = false;
		} 
	}

	public void setDialogMsg(String message) {
		msg = message;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (isFragment) {
			if (fragment != null) {
				if (mIsShow) {
					proDialog = new ProgressDialog(fragment.getActivity());
					proDialog.setMessage(msg);
					// Taps outside the dialog do not dismiss it, so cancelling it through the
					// dialog's cancel action is what triggers the listener below.
					proDialog.setCanceledOnTouchOutside(false);
					proDialog.show();
					// This calls onCancelled directly rather than AsyncTask.cancel, so
					// doInBackground keeps running; onPostExecute still fires, but it routes to
					// onCancel because cancelled is now true.
					proDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							BaseAsyncTask.this.onCancelled();
						}
					});
				}
			}
		} else {
			// The conditions short-circuit, so the Activity cast happens only when mContext is
			// non-null and showing is on; a finishing activity gets no dialog.
			if (mContext != null && mIsShow && !((Activity) mContext).isFinishing()) {
				proDialog = new ProgressDialog(mContext);
				proDialog.setMessage(msg);
				proDialog.setCanceledOnTouchOutside(false);
				proDialog.show();
				proDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						BaseAsyncTask.this.onCancelled();
					}
				});
			} else if (fragActivity != null) {
				if (!fragActivity.isFinishing()) {
				}
			}
		}
	}

	@Override
	protected BaseModel<String> doInBackground(HashMap<String, String>... params) {
		// Codes with no case, such as 29 to 31 or 59, leave both names empty, and the request goes
		// out with an empty service file and method name.
		String asmx = "", MethodName = "";
		// 这里通过接口标识判断接口
		switch (InfCode) {
		case 1:
			asmx = "Members.asmx";// 登录
			MethodName = "Login";// 登录
			break;
		case 2:
			asmx = "SendSMS.asmx";// 验证码
			MethodName = "SendSMSTemp";
			break;

		case 3:
			asmx = "Members.asmx";// 注册
			MethodName = "Register";
			break;

		case 4:
			asmx = "PickUpCar.asmx";// 查询接车
			MethodName = "PickUpCarSelect";
			break;

		case 5:
			asmx = "PickUpCar.asmx";// 查询接车
			MethodName = "PickUpCarSelectByPlace";
			break;

		case 6:
			asmx = "PickUpCar.asmx";// 参加活动
			MethodName = "AttendInsert";
			break;

		case 7:
			asmx = "Course.asmx";// 查询课程
			MethodName = "CourseSelect";
			break;

		case 8:
			asmx = "Course.asmx";// 创建课程
			MethodName = "CourseInsert";
			break;

		case 9:
			asmx = "Course.asmx";// 修改课程
			MethodName = "CourseUpdate";
			break;

		case 10:
			asmx = "Course.asmx";// 删除课程
			MethodName = "CourseDelete";
			break;

		case 11:
			asmx = "Course.asmx";// 报名课程
			MethodName = "AttendInsert";
			break;

		case 12:
			asmx = "Course.asmx";// 查询报名课程
			MethodName = "AttendSelect";
			break;

		case 13:
			asmx = "Course.asmx";// 修改报名课程
			MethodName = "AttendUpdate";
			break;

		case 14:
			asmx = "Course.asmx";// 取消报名的课程
			MethodName = "AttendDelete";
			break;

		case 15:
			asmx = "PickUpCar.asmx";// 删除接车
			MethodName = "PickUpCarDelete";
			break;

		case 16:
			asmx = "PickUpCar.asmx";// 查询接车报名情况
			MethodName = "AttendSelect";
			break;

		case 17:
			asmx = "PickUpCar.asmx";// 修改接车
			MethodName = "AttendUpdate";
			break;

		case 18:
			asmx = "PickUpCar.asmx";// 取消接车
			MethodName = "AttendDelete";
			break;

		case 19:
			asmx = "Calendar.asmx";//  查询教练日历上相关按钮的图标
			MethodName = "getCurrAndCar";
			break;

		case 20:
			asmx = "Calendar.asmx";//  根据教练id获取开启、关闭状态
			MethodName = "getStudentCurrAndCar";
			break;

		case 21:
			asmx = "PickUpCar.asmx";// 教练添加车辆
			MethodName = "PickUpCarInsert";
			break;

		case 22:
			asmx = "Calendar.asmx";//  获取重复类型
			MethodName = "getRepeatType";
			break;

		case 23:
			asmx = "PickUpCar.asmx";// 根据接车id展示接车详情
			MethodName = "PickUpCarSelectById";
			break;

		case 24:
			asmx = "Course.asmx";// 根据课程id展示课程详情
			MethodName = "CourseSelectById";
			break;
			
		case 25:
			asmx = "Course.asmx";// 根据课程id查询课程报名列表
			MethodName = "CurseUserList";
			break;

		case 26:
			// 根据接车id查询接车报名列表
			asmx = "PickUpCar.asmx";
			MethodName = "PickUpCarUserList";
			break;
			
		case 27:
			asmx = "Members.asmx";// 查询会员详情
			MethodName = "GetMember";
			break;
			
		case 28:	
			asmx = "Members.asmx";// 查询会员
			MethodName = "GetMembers";
			break;
			
		case 32:	
			asmx = "TrainEvaluate.asmx";// 上传教练评估
			MethodName = "TrainEvaluateInsert";
			break;
		
		case 33:	
			asmx = "Public.asmx";// 获取客服方式
			MethodName = "GetContact";
			break;
			
		case 34:	
			asmx = "Public.asmx";// 意见反馈
			MethodName = "MemberFeedback";
			break;
			
		case 35:	
			asmx = "Members.asmx";// 教练查询学员
			MethodName = "GetMembers";
			break;
			
		case 36:	// 获取教练评估
			asmx = "TrainEvaluate.asmx";
			MethodName = "TrainEvaluateSelect";
			break;
			
		case 37:	// 加入黑名单
			asmx = "Members.asmx";
			MethodName = "BlacklistInsert";
			break;
			
		case 38:	// 解除黑名单
			asmx = "Members.asmx";
			MethodName = "BlacklistDelete";
			break;
			
		case 39:	// 编辑接车
			asmx = "PickUpCar.asmx";
			MethodName = "PickUpCarUpdate";
			break;
			
		case 40:	// 验证手机号码是否已存在或存在于黑名单
			asmx = "Members.asmx";
			MethodName = "IsExistMembers";
			break;

		case 41:	// 忘记密码
			asmx = "Members.asmx";
			MethodName = "UpdatePassword";
			break;
			
		case 42:	// 根据教练id和课程id获取学员信息
			asmx = "Course.asmx";
			MethodName = "getStudentsList";
			break;
			
		case 43:	// 老带新创建课程时之前学员的信息
			asmx = "Course.asmx";
			MethodName = "RecommendationStudents";
			
			break;
			
		case 44:	// 判断课程是否已报名
			asmx = "Course.asmx";
			MethodName = "IsSignUp";
			break;
			
		case 45:	// 获取报名的用户信息
			asmx = "Course.asmx";
			MethodName = "AttendSelect";
			break;
			
		case 46:	// 删除教练车辆接车信息
			asmx = "PickUpCar.asmx";
			MethodName = "AttendDelete";
			break;
			
		case 47:	// 删除教练预约课程信息
			asmx = "Course.asmx";
			MethodName = "AttendDelete";
			break;
			
		case 48:			// 编辑学员的课程信息
			asmx = "Course.asmx";
			MethodName = "AttendUpdate";
			break;
			
		case 49:			// 编辑学员的接车信息
			asmx = "PickUpCar.asmx";
			MethodName = "AttendUpdate";
			break;
			
		case 50:			// 获取教练列表
			asmx = "Members.asmx";
			MethodName = "GetMembers";
			break;
			
		case 51:			// 推荐学员
			asmx = "Course.asmx";
			MethodName = "RecommendationStudents";
			break;
			
		case 52:			// 完善教练信息
			asmx = "Members.asmx";
			MethodName = "PerfectMember";
			break;

		case 53:	// 从接车列表预约接车
			asmx = "Calendar.asmx";
			MethodName = "getCoachRegistrationDate";
			break;
			
		case 54:	// 从课程列表预约课程
			asmx = "Calendar.asmx";
			MethodName = "getRegistrationDate";
			break;
			
		case 55:		// 学员查询信息列表
			asmx = "Course.asmx";
			MethodName = "messagelist";
			break;
			
		case 56:		// 日志提交
			asmx = "Course.asmx";
			MethodName = "saveLog";
			break;
			
		case 57:		// 学员自己添加信息
			asmx = "Course.asmx";
			MethodName = "saveMessage";
			break;
			
		case 58:		// 获取版本更新接口
			asmx = "Public.asmx";
			MethodName = "versionUpdate";
			break;
			
		case 60:		// 得到学员信息列表
			asmx = "Members.asmx";
			MethodName = "teacherGetMembers";
			break;
			
		case 61:		// 获取该教练的该学员未读信息
			asmx = "Course.asmx";
			MethodName = "CourseUserAndNotReadList";
			break;
			
		case 62:		// 设置24小时后提醒
			asmx = "Course.asmx";
			MethodName = "updateMessage";
			break;
		
		case 63:		// 根据教练id获取所有未读信息数
			asmx = "Course.asmx";
			MethodName = "teacherGetNotReadCount";
			break;
			
		default:
			break;
		}
		
		BaseModel<String> resModel;

		// Only the first map is sent and any further maps are ignored; with no argument, null is
		// passed as the request data.
		if (params != null && params.length >= 1) {
			resModel = getData(asmx, MethodName, params[0]);
		} else {
			resModel = getData(asmx, MethodName, null);
		}
		return resModel;
	}

	protected BaseModel<String> getData(String asmx, String MethodName, HashMap<String, String> data) {
		// The endpoint is the service base plus "/Services/" plus the file name, so code 7 calls
		// CourseSelect on ".../Services/Course.asmx".
		String res = WebServiceUtil.GetString(Constants.getService() + "/Services/" + asmx, "http://tempuri.org/", MethodName, data);
		return parseJson(res);
	}

	/**
	 * A reply containing "{" is parsed as JSON. The literal "system.err" gets the err_io message,
	 * and any other non-empty text gets err_unknow. A null or empty reply returns a fresh model
	 * with no error description, and any exception sets isException and returns the default model.
	 */
	private BaseModel<String> parseJson(String res) {
		BaseModel<String> resModel = new BaseModel<String>();
		try {
			if (!TextUtils.isEmpty(res)) {
				if (res.contains("{")) {
					Gson gson = new Gson();
					// The anonymous TypeToken subclass keeps the generic argument, so Gson fills
					// the data field as a raw String that onPostExecute parses a second time.
					Type t = new TypeToken<BaseModel<String>>() {
					}.getType();
					resModel = gson.fromJson(res, t);
				} else {
					if ("system.err".equals(res)) {
						resModel.setError_desc(getStringById(R.string.err_io));
					} else {
						resModel.setError_desc(getStringById(R.string.err_unknow));
					}
				}
			}
		} catch (Exception e) {
			isException = true;
			e.printStackTrace();
		}
		return resModel;
	}

	// 根据资源ID获取字符串
	private String getStringById(int resId) {
		// Fragment callers read the fragment's resources; otherwise mContext is used if present,
		// else fragActivity.
		if (isFragment) {
			return fragment.getResources().getString(resId);
		} else {
			return (mContext != null ? mContext : fragActivity).getResources().getString(resId);
		}
	}

	@Override
	protected void onPostExecute(BaseModel<String> result) {
		// The dialog is closed before any routing, whatever the outcome.
		closeDialog();
		if (!cancelled) {
			if (isFragment) {
				// A parse exception is reported as a network error toast followed by onCancel,
				// never onFail.
				if (isException) {
					fragment.showToast(fragment.getString(R.string.err_net));
					fragment.onCancel(result);
				} else {
					// Status 1 is the only success value. The data string is parsed again with
					// mType, and the result is wrapped with InfCode and the raw string. Any other
					// status passes the unparsed model to onFail.
					if (result.getStatus() == 1) {
						BaseModel<T> baseModel = new BaseModel<T>();
						baseModel.setInfCode(InfCode);
						baseModel.setData(result.getData());
						Gson gson = new Gson();
						baseModel.setObj(gson.fromJson(result.getData(), mType));
						Log.e("test"," baseModel ="+baseModel);	
						fragment.onSuccess(baseModel);
					} else {
						fragment.onFail(result);
					}
				}
			} else {
				// Activity callers are cast to BaseActivity for the callbacks.
				if (mContext != null) {
					if (isException) {
						((BaseActivity) mContext).showToast(getStringById(R.string.err_net));
						((BaseActivity) mContext).onCancel(result);
					} else {
						if (result.getStatus() == 1) {
							BaseModel<T> baseModel = new BaseModel<T>();
							baseModel.setInfCode(InfCode);
							baseModel.setData(result.getData());
							Gson gson = new Gson();
							baseModel.setObj(gson.fromJson(result.getData(), mType));
							Log.e("test"," baseModel ="+baseModel);	
							((BaseActivity) mContext).onSuccess(baseModel);
						} else {
							((BaseActivity) mContext).onFail(result);
						}
					}
				} else if (fragActivity != null) {
					// This branch is reached only when the task was built with the HomeActivity
					// constructor.
					if (isException) {
						fragActivity.showToast(getStringById(R.string.err_net));
						fragActivity.onCancel(result);
					} else if (result.getStatus() == 1) {
						BaseModel<T> baseModel = new BaseModel<T>();
						baseModel.setInfCode(InfCode);
						baseModel.setData(result.getData());
						Gson gson = new Gson();
						baseModel.setObj(gson.fromJson(result.getData(), mType));
						Log.e("test"," baseModel ="+baseModel);	
						fragActivity.onSuccess(baseModel);
					} else {
						fragActivity.onFail(result);
					}
				}
			}
		} else {
			// After a cancel, the result goes to onCancel, whether or not it succeeded.
			if (isFragment) {
				fragment.onCancel(result);
			} else {
				(mContext != null ? (BaseActivity) mContext : fragActivity).onCancel(result);
			}
		}
		super.onPostExecute(result);
	}

	/**
	 * Builds a query string with URL-encoded values, keys left as they are, and pairs in HashMap
	 * order. For example, {"id":"7 a"} gives "?id=7+a". A null or empty map gives "", and values
	 * must be non-null, because only UnsupportedEncodingException is caught.
	 */
	protected String getParamsByMap(HashMap<String, String> map) {
		String encode = "UTF-8";
		if (map == null || map.isEmpty()) {
			return "";
		}
		StringBuffer params = new StringBuffer();
		params.append("?");
		for (String key : map.keySet()) {
			try {
				params.append(key).append("=").append(URLEncoder.encode(map.get(key), encode)).append("&");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// Drops the trailing "&" added after the last pair.
		return params.substring(0, params.length() - 1);
	}

	/**
	 * Reached either from the dialog's cancel listener or from AsyncTask after cancel(); in both
	 * cases it closes the dialog and marks the task cancelled.
	 */
	@Override
	protected void onCancelled() {
		closeDialog();
		cancelled = true;
		super.onCancelled();
	}

	/**
	 * Setting proDialog to null makes a second call do nothing, and any exception from dismiss is
	 * printed and ignored.
	 */
	private void closeDialog() {
		try {
			if (proDialog != null && mIsShow) {
				proDialog.dismiss();
				proDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
