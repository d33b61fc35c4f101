/*
 * Edits an existing carpool record and sends the changes to the server. onCreate reads the record
 * and its id from the intent through getData, which also asks the server for a fresh copy under
 * interface code 23. It then binds the views, wires the date picker and the city spinner, and
 * fills the form through setData. When the fresh copy arrives, onSuccess swaps it in and runs
 * setData again. Member IDs picked on the invite screen come back through onActivityResult and
 * ride along with the save (code 39), which returns RESULT_OK and closes the screen on success.
 */
package com.example.fitness.ui.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.fitness.R;
import com.example.fitness.entity.BaseModel;
import com.example.fitness.entity.CarpolingEntity;
import com.example.fitness.net.BaseAsyncTask;
import com.example.fitness.ui.base.BaseActivity;
import com.example.fitness.util.SubUtil;
import com.google.gson.reflect.TypeToken;
import com.widget.time.JudgeDate;
import com.widget.time.ScreenInfo;
import com.widget.time.WheelMain;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * State shared by the callbacks: carpolingEntity is the record shown, id keys the server fetch and
 * the invite screen, and mens holds member IDs waiting to be saved.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CarpoolingUpdateActivity extends BaseActivity{
	
	private LinearLayout insertCarpoolingBack;
	
	private CarpolingEntity carpolingEntity;
	private EditText insertCarpoolingDate;
	private EditText et_bz;
	private EditText insertCarpoolingPersonal;
	private Spinner insertCarpoolingLocation;
	private EditText insertCarpoolingStartDate;
	private EditText insertCarpoolingEndDate;
	private TextView insertCarpooling;
	private String id;
	
	private List<String> list = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private LinearLayout ll_invite;//学生列表
	private String mens;// 拼车成员ID集
	private int inviteRequestCode = 2231;
	WheelMain wheelMain;
	/**
	 * Same pattern that the picker check uses, so a time typed or stored in this form reopens the
	 * picker at that moment.
	 */
	DateFormat date_fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.insert_carpooling_fragment);
		getData();
		// The default location becomes entry 0 before the adapter exists; setData may append the
		// record's own city after it.
		list.add(getResString(R.string.defaultLocation));
		findViewById();
		
		insertCarpoolingDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                LayoutInflater inflater = LayoutInflater.from(CarpoolingUpdateActivity.this);
                final View timepickerview = inflater.inflate(R.layout.timepicker, null);
                ScreenInfo screenInfo = new ScreenInfo(CarpoolingUpdateActivity.this);
                // A new picker is built on each click, and the OK handler reads this field, so it
                // always takes the picker just shown.
                wheelMain = new WheelMain(timepickerview);
            
                wheelMain.screenheight = screenInfo.getHeight();
                String time = insertCarpoolingDate.getText().toString();
                Calendar calendar = Calendar.getInstance();
                // A field not in yyyy-MM-dd HH:mm form, or one that fails to parse, leaves the picker
                // on the current date and time.
                if (JudgeDate.isDate(time, "yyyy-MM-dd HH:mm")) {
                    try {
                        calendar.setTime(date_fmt.parse(time));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                int year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, so March gives 2.
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DATE);
                //年月日时分
                int h = calendar.get(Calendar.HOUR_OF_DAY);
            	int m = calendar.get(Calendar.MINUTE);
            
                wheelMain.initDateTimePicker(year, month, day,h,m);
                new AlertDialog.Builder(CarpoolingUpdateActivity.this)
                        .setTitle("选择时间")
                        .setView(timepickerview)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                insertCarpoolingDate.setText(wheelMain.getTime());
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();

            }
        });
        
        // The adapter wraps the list object itself, so entries that setData adds show up once
        // notifyDataSetChanged is called.
        adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        
        insertCarpoolingLocation.setAdapter(adapter);
        
        insertCarpoolingLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1,int position, long arg3) {
                // The only place _belongcity is written, so the saved city is whatever the spinner
                // last reported.
                _belongcity = adapter.getItem(position);// 选中的城市
            }
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // Must follow adapter setup, because setData may add a city and call notifyDataSetChanged
        // on the adapter.
        setData();
		insertCarpooling.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				update();
			}
		});
	}
	/**
	 * Stays null until the spinner reports a selection, and update sends it through string
	 * concatenation.
	 */
	String _belongcity;
	/**
	 * Copies carpolingEntity into the form; it runs once at start-up and again when the server
	 * copy arrives, each time overwriting what the fields hold.
	 */
	private void setData(){
		if(carpolingEntity!=null){
			insertCarpoolingDate.setText(carpolingEntity.getPickUpTime());
			// A city that no entry equals is added to the list, so saving keeps it; if several
			// match, the last one wins.
			int index = -1;
			for(int i=0;i<list.size();i++){
				if(list.get(i).equals(carpolingEntity.getBelongCity())){
					index = i;
				}
			}
			if(index == -1 && !TextUtils.isEmpty(carpolingEntity.getBelongCity())){
				list.add(carpolingEntity.getBelongCity());
				adapter.notifyDataSetChanged();
				index = list.size() - 1;
			}
			insertCarpoolingLocation.setSelection(index, true);
			insertCarpoolingStartDate.setText(SubUtil.subStartTime(carpolingEntity.getSource()));
			insertCarpoolingEndDate.setText(SubUtil.subStartTime(carpolingEntity.getDestination()));
			et_bz.setText(carpolingEntity.getBZ());
			// A missing or empty amount shows as "0", and brackets are stripped, so "(3)" shows as
			// "3".
			String s = carpolingEntity.getPeopleAmount();
			if(s==null ||"".equals(s)){
				s="0";
			}else{
				if(s.contains("(")){
					s = s.replace("(", "");
				}
				if(s.contains(")")){
					s = s.replace(")", "");
				}
			}
			insertCarpoolingPersonal.setText(s);
		}
	}
	/**
	 * Asks for the record under interface code 23, keyed by id; onSuccess takes the first element
	 * of the returned list.
	 */
	private void getCar() {
		Type type = new TypeToken<ArrayList<CarpolingEntity>>() {}.getType();
		BaseAsyncTask<ArrayList<CarpolingEntity>> task = new BaseAsyncTask<ArrayList<CarpolingEntity>>(
				this, type, 23);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("_pickupcarid", id);// 拼车ID
		task.execute(params);
	}
	/**
	 * An "id" extra takes priority over the record's own pick-up car id. The fetch starts whenever
	 * an intent exists, even when no id was found.
	 */
	private void getData(){
		if(getIntent()!=null){
			if(getIntent().getSerializableExtra("carpolingEntity")!=null){
				carpolingEntity=(CarpolingEntity) getIntent().getSerializableExtra("carpolingEntity");
			}
			if(getIntent().getSerializableExtra("id")!=null){
				id=getIntent().getStringExtra("id");
			}
			if(carpolingEntity!=null){
				if(TextUtils.isEmpty(id)){
					id=carpolingEntity.getPickUpCarId();
				}
			}
			// Runs before the views are bound; its result is handled later in onSuccess, which
			// calls setData.
			getCar();
		}
		// Never left null, so setData and update can read it without checks.
		if(carpolingEntity==null){
			carpolingEntity=new CarpolingEntity();
		}
	}
	/**
	 * Binds the form views. Back closes the screen without saving.
	 */
	private void findViewById() {
		insertCarpoolingBack=(LinearLayout) findViewById(R.id.insertCarpoolingBack);
		insertCarpoolingDate=(EditText) findViewById(R.id.insertCarpoolingDate);
		et_bz=(EditText) findViewById(R.id.et_bz);
		insertCarpoolingPersonal=(EditText) findViewById(R.id.insertCarpoolingPersonal);
		insertCarpoolingLocation=(Spinner) findViewById(R.id.insertCarpoolingLocation);
		insertCarpoolingStartDate=(EditText) findViewById(R.id.insertCarpoolingStartDate);
		insertCarpoolingEndDate=(EditText) findViewById(R.id.insertCarpoolingEndDate);
		insertCarpooling=(TextView) findViewById(R.id.insertCarpooling);
		insertCarpoolingBack=(LinearLayout) findViewById(R.id.insertCarpoolingBack);
		insertCarpoolingBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		ll_invite = (LinearLayout) findViewById(R.id.ll_invite);// 学生列表
		// Opens the invite list in update mode for this carpool (type 1) and waits for the chosen
		// member IDs.
		ll_invite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {// 跳转到邀请列表中
				Intent intent = new Intent(CarpoolingUpdateActivity.this,
						InviteStudentListActivity.class);
				intent.putExtra("isUpdate", true);
				intent.putExtra("_courseid", id);
				intent.putExtra("_type", 1);// 拼车：1
				// inviteRequestCode must match the check in onActivityResult or the chosen members are
				// dropped.
				startActivityForResult(intent, inviteRequestCode);
			}
		});
	}

	/**
	 * Saves the form under interface code 39. The record id comes from carpolingEntity rather than
	 * the id field, and text fields are trimmed before sending.
	 */
	private void update() {
		Type type = new TypeToken<Object>() {
		}.getType();
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, type, 39);
		HashMap<String, String> params = new HashMap<String, String>();
		// Concatenating with an empty string turns a null id into the text "null" instead of
		// passing null.
		params.put("_pickupcarid", carpolingEntity.getPickUpCarId()+"");
		params.put("_pickuptime", insertCarpoolingDate.getText().toString().trim());
		params.put("_peopleamount", insertCarpoolingPersonal.getText().toString().trim());
		params.put("_belongcity", _belongcity+"");
		params.put("_source", insertCarpoolingStartDate.getText().toString().trim());
		params.put("_destination", insertCarpoolingEndDate.getText().toString().trim());
		params.put("_bz", et_bz.getText().toString().trim());
		// Member IDs go out only when some were picked on the invite screen, so leaving them
		// unpicked sends no member change.
		if (!TextUtils.isEmpty(mens)) {// 成员ID
			params.put("_memberids", mens);
		}
		task.execute(params);
	}
	/**
	 * Sends the picked member IDs for this carpool under interface code 51, with the current
	 * user's member id and type 1.
	 */
	private void invite() {
		Type type = new TypeToken<Object>() {
		}.getType();
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, type,
				51, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("_courseid", carpolingEntity.getPickUpCarId());// ID
		params.put("_memberid", getUserData().getMemberId());// 用户ID
		params.put("_memberids", mens);// 成员ID集
		params.put("_type", "1");// 拼车：1
		task.execute(params);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == inviteRequestCode) {
			if (data != null) {
				mens = data.getStringExtra("_memberids");// ID集
				Log.e("test", "_memberids =" + mens);
			}
		}
	}
	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		//获取拼车信息
		  case 23:
			@SuppressWarnings("unchecked")
			ArrayList<CarpolingEntity> carpolingEntities = (ArrayList<CarpolingEntity>) res.getObj();
			if(carpolingEntities!=null&&!carpolingEntities.isEmpty()){
				carpolingEntity=carpolingEntities.get(0);
				setData();
			}
			break;
		case 39: {
			showToast(R.string.success);
			setResult(RESULT_OK);
			finish();
			break;
		}
		default:
			break;
		}
	}
	
}
