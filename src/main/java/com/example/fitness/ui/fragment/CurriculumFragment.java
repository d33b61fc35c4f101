/*
 * Shows a paged, pull-to-refresh list of courses and lets the user act on each course. Every
 * action starts a BaseAsyncTask with a numeric interface code: 7 loads, 10 deletes, 11 enrolls and
 * 14 cancels an enrollment. onSuccess switches on the code the result carries back. Each change
 * reloads page 1, and load failures or cancels step page back. The shared list and page fields tie
 * the refresh listeners, the adapter and the callbacks together. Teachers get delete by long-press
 * and no share or enroll controls; other users get share and enroll buttons on each row.
 */
package com.example.fitness.ui.fragment;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.fitness.R;
import com.example.fitness.entity.BaseModel;
import com.example.fitness.entity.CurriculumEntity;
import com.example.fitness.net.BaseAsyncTask;
import com.example.fitness.ui.activity.ClassesAndCarDetailActivity;
import com.example.fitness.ui.activity.CurriculumFragmentPublishActivity;
import com.example.fitness.ui.base.BaseFragment;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 教练首页 菜单栏：课程表
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CurriculumFragment extends BaseFragment{

    public static final String TAG = "CurriculumFragment";
    private View v;
    /**
     * One-based page number sent as pageNumber. Pull-down and every change reset it to 1, and
     * pull-up increments it before the request is sent.
     */
    private int page=1;
    private int resCode = 19813;    //定义结果码
    private ListView curriculumFragmentListView;
    private MyAdapter myAdapter;
    private PullToRefreshListView pullToRefreshListView;
    private LinearLayout tsst;
    private Button curriculum_publish;
    /**
     * Share service reused across rows; weixin() sets the share content on it just before
     * openShare shows the share panel.
     */
    final UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.share");
    /**
     * 获取课表信息
     */
    private void getCourseData(){
        // The TypeToken keeps the generic element type so the task can build an
        // ArrayList<CurriculumEntity> from the response instead of an untyped list.
        Type t =  new TypeToken<ArrayList<CurriculumEntity>>(){}.getType();
        // Code 7 comes back through res.getInfCode() and selects the list-loading branch in
        // onSuccess.
        BaseAsyncTask<ArrayList<CurriculumEntity>> task = new BaseAsyncTask<ArrayList<CurriculumEntity>>(this, t,
                7);
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("pageNumber",""+page);
        // Pages hold 10 items, so page 3 asks for items 21–30.
        datas.put("pageSize", 10+"");
        // Login id and account type come from the stored user data, so the server can tailor each
        // course's join and full flags to this user.
        datas.put("strLoginId",getUserData().getMemberId());
        datas.put("_accounttype",getUserData().getAccountType());
        task.execute(datas);
    }

    /**
     * 删除课程信息
     */
    private void deleteCourseData(String _courseid){
        Type t =  new TypeToken<Object>(){}.getType();
        // Code 10 routes the reply to the delete branch, which reloads from page 1 so the removed
        // row disappears.
        BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t,
                10);
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("_courseid", _courseid + "");
        task.execute(datas);
    }

    @Override
    public void onSuccess(BaseModel res) {
        switch(res.getInfCode()){
            case 7: // 获取课表
                pullToRefreshListView.onRefreshComplete();
                // Only a first-page load replaces the list; later pages append, so pull-up grows
                // the list in place.
                if (page==1){
                    list.clear();
                }
                // Notifying right after the clear keeps the adapter in step with the emptied list
                // even when the response carries no object.
                myAdapter.notifyDataSetChanged();
                if(res.getObj() != null){
                    ArrayList<CurriculumEntity> arrayList = (ArrayList<CurriculumEntity>) res.getObj();
                    list.addAll(arrayList);
                    myAdapter.notifyDataSetChanged();
                }
                break;
            case 10: // 删除课程
                showToast(R.string.success);
                // Page is reset before reloading, because the old page value may point past the
                // refreshed data.
                page = 1;
                getCourseData();
                break;
            case 11: // 报名
                showToast(R.string.jion_ok);
                page = 1;
                getCourseData();
                break;
            case 14: // 取消报名
                showToast(R.string.end_jion_ok);
                page = 1;
                getCourseData();
                break;
        }
    }

    @Override
    public void onFail(BaseModel res) {
        super.onFail(res);
        // A failure gets the same cleanup as a cancel, so the refresh spinner stops and the page
        // counter is rolled back.
        onCancel(res);
    }

    @Override
    public void onCancel(BaseModel res) {
        super.onCancel(res);
        pullToRefreshListView.onRefreshComplete();
        // Undoes a pull-up increment so the next pull-up requests the same page again: page 3
        // becomes 2, while page 1 stays 1.
        page =page > 1?page - 1:1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A load of page 1 runs on every resume, which also covers coming back from the publish screen.
        page = 1;
        getCourseData();
    }

    public CurriculumFragment(){
        super();
    }

    /**
     * Backing data for the adapter and the click handlers; it is created in onCreateView, before
     * any load can call back.
     */
    ArrayList<CurriculumEntity> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_curriculum, container, false);
        // Must run right after inflation, because it binds the widgets and listeners that later
        // lines and onSuccess use.
        findViewById();
        tsst.setVisibility(View.GONE);// 隐藏文字暂无课程信息
        // Non-teachers keep the publish button's space in the layout but cannot see it.
        if (!isTeacher) {
            curriculum_publish.setVisibility(View.INVISIBLE);
        }
        list = new ArrayList<CurriculumEntity>();
        myAdapter = new MyAdapter();
        curriculumFragmentListView.setAdapter(myAdapter);
        curriculum_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, CurriculumFragmentPublishActivity.class);
                startActivity(intent);
            }
        });
        return v;
    }
    //友盟分享
    private void weixin(String text){
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(activity,"WX_APP_ID","http://203.0.113.10:8001/AppDownLoad.aspx");
        // Registers the plain WeChat chat target with the share SDK; the second handler below does
        // the same for Moments.
        wxHandler.addToSocialSDK();

        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(activity,"WX_APP_ID","http://203.0.113.10:8001/AppDownLoad.aspx");
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        UMImage localImage = new UMImage(activity, R.drawable.icon_logo);
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent("健身助手，"+text+"http://203.0.113.10:8001/AppDownLoad.aspx");
        weixinContent.setTitle("健身助手");
        weixinContent.setShareImage(localImage);
        weixinContent.setTargetUrl("http://203.0.113.10:8001/AppDownLoad.aspx");
        // This image media is set first and then replaced by the WeChat content on the next call.
        mController.setShareMedia(new UMImage(activity,R.drawable.threejlogo));
        mController.setShareMedia(weixinContent);
     // 设置朋友圈分享的内容
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent("健身助手，"+text+"http://203.0.113.10:8001/AppDownLoad.aspx");
        circleMedia.setShareMedia(localImage);
        circleMedia.setTitle("健身助手");
        circleMedia.setTargetUrl("http://203.0.113.10:8001/AppDownLoad.aspx");
        // Moments get their own content object with the same text, image and target link as the
        // chat share.
        mController.setShareMedia(circleMedia);
    }

    /**
     * 报名活动
     */
    private void AttendInsert(String _courseid){
        Type t =  new TypeToken<Object>(){}.getType();             // 活动
        // Code 11 routes the reply to the enroll branch, which shows a toast and reloads page 1 so
        // the row's join state refreshes.
        BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t,
                11);
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("_courseid",_courseid+"");
        datas.put("_memberid",getUserData().getMemberId()+"");
        task.execute(datas);
    }

    /**
     * 取消报名
     */
    private void AttendDelete(String courseId){
        Type t =  new TypeToken<Object>(){}.getType();
        // Code 14 routes the reply to the cancel-enrollment branch, which shows its own toast and
        // reloads page 1.
        BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t,
                14);
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("_courseid",courseId+"");
        datas.put("_memberid",getUserData().getMemberId()+"");
        task.execute(datas);
    }

    /**************** 绑定控件 ****************/
    private void findViewById() {
        curriculum_publish= (Button) v.findViewById(R.id.curriculum_publish);
        pullToRefreshListView = (PullToRefreshListView)v.findViewById(R.id.curriculumFragmentListView);
        // The inner ListView receives the adapter and the item listeners, while the wrapper
        // handles the pull gestures.
        curriculumFragmentListView = pullToRefreshListView.getRefreshableView();
        // BOTH mode enables pull-down, which reloads page 1, and pull-up, which loads the next
        // page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page=1;
                getCourseData();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The increment happens before the request; onCancel/onFail take it back if the
                // load does not succeed.
                page ++;
                getCourseData();

            }
        });
        tsst= (LinearLayout) v.findViewById(R.id.tsst);
        // Long-press delete is wired only for teachers, and isTeacher must already be set when the
        // view is built.
        if (isTeacher) {
            curriculumFragmentListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                    // The refreshable list puts one header row before the data, so row position 1
                    // maps to list index 0.
                    final int index = position-1;
                    new AlertDialog.Builder(activity)
                            .setTitle("提示")
                            .setMessage("确认删除?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The course id is read when the user confirms, not when the
                                    // long-press happens, so a reload that lands in between
                                    // changes which course is removed.
                                    deleteCourseData(list.get(index).getCourseId());
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                    return true;
                }
            });
        }
        curriculumFragmentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same one-row header offset as the long-press handler.
                int index = position - 1;
                CurriculumEntity obj=list.get(index);

                String _courseid=obj.getCourseId();
                Log.i("11","==_courseid======>>>>"+_courseid);
                Intent intent =new Intent();
                // The detail screen gets the course fields from these extras, and the type value
                // "class" is passed along with them.
                intent.putExtra("_courseid", _courseid);
                intent.putExtra("StartTime",obj.getStartTime());
                intent.putExtra("EndTime",obj.getEndTime());
                intent.putExtra("type","class");
                intent.putExtra("name",obj.getCourseName());
                intent.putExtra("PeopleAmount",obj.getPeopleAmount());
                intent.putExtra("coursePlace", obj.getCoursePlace());
                intent.setClass(activity, ClassesAndCarDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Reads the fragment's list field directly, so list changes only show after
     * notifyDataSetChanged.
     */
    class MyAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;

        public MyAdapter(){

        }


        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id; ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row view is inflated on each call, so no listener or visibility setting
            // carries over from an earlier row.
            View view = layoutInflater.inflate(R.layout.fragment_curriculum_listview,parent,false);
            final TextView fragmentCurriculum=(TextView)view.findViewById(R.id.fragmentCurriculum);
            TextView fragmentCurriculumPlace = (TextView)view.findViewById(R.id.fragmentCurriculumPlace);
            TextView fragmentCurriculumShareButton = (TextView)view.findViewById(R.id.fragmentCurriculumShareButton);
            TextView fragmentCurriculumEnrollButton = (TextView)view.findViewById(R.id.fragmentCurriculumEnrollButton);
            TextView enrollButton2=(TextView)view.findViewById(R.id.fragmentCurriculumEnrollButton2);
            LinearLayout sssws=(LinearLayout)view.findViewById(R.id.sssws);
            TextView zai=(TextView)view.findViewById(R.id.zai);
            LinearLayout Curriculumpush=(LinearLayout)view.findViewById(R.id.Curriculumpush);

            fragmentCurriculumShareButton.setText("分享");
            TextView fragmentCurriculumTime_start = (TextView)view.findViewById(R.id.fragmentCurriculumTime_start);
            TextView fragmentCurriculumTime_end = (TextView)view.findViewById(R.id.fragmentCurriculumTime_end);
            // Teachers see the attendee names (zai) instead of the share, enroll and push
            // controls; everyone else has zai hidden instead.
            if (isTeacher) {
                fragmentCurriculumShareButton.setVisibility(View.GONE);
                fragmentCurriculumEnrollButton.setVisibility(View.GONE);
                Curriculumpush.setVisibility(View.GONE);

                sssws.setVisibility(View.GONE);
                // Also hides the empty-state panel each time a teacher's row is drawn.
                tsst.setVisibility(View.GONE);

            }else {
                zai.setVisibility(View.GONE);
            }
            final CurriculumEntity obj=list.get(position);
            fragmentCurriculumTime_start.setText(obj.getStartTime());
            String endTime=obj.getEndTime();
            // The end time is expected to be split by a space into day and time parts, and only
            // the second part is shown: "X 18:00" is displayed as "-  18:00".
            String[] endTimeParts=endTime.split(" ");
            fragmentCurriculumTime_end.setText("-  " + endTimeParts[1]);
            fragmentCurriculumPlace.setText(obj.getCoursePlace());
            zai.setText(obj.getAttendNames());
            // The title shows the capacity, so name "Yoga" with amount 20 reads "Yoga(限20人)".
            fragmentCurriculum.setText(obj.getCourseName() + "(限" + obj.getPeopleAmount() + "人)");
            // Full wins over joined. If isJoin is "1" the button is shown as selected, if it is
            // "0" a tap enrolls, and any other value leaves the button without a listener.
            if ("True".equals(obj.getIsFull())) {
                fragmentCurriculumEnrollButton.setText("已满");
                fragmentCurriculumEnrollButton.setBackgroundResource(R.color.Calendar_DayBgColor);
            }else if ("1".equals(obj.getIsJoin())){
                fragmentCurriculumEnrollButton.setText("已报名");
                fragmentCurriculumEnrollButton.setSelected(true);
            }else if("0".equals(obj.getIsJoin())) {
                fragmentCurriculumEnrollButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AttendInsert(obj.getCourseId()+"");
                    }
                });

            }
            fragmentCurriculumShareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Share text is the row's displayed title, read at click time, and it is set
                    // on mController before the panel opens.
                    weixin(fragmentCurriculum.getText().toString());

                    mController.openShare(activity,false);
                }
            });
            return view;
        }
    }


}
