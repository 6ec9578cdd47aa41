/*
 * Screen listing the user's cameras grouped by group name. processLogic sends one POST to the
 * server, whose host and port come from static fields on HomeActivity. The success callback parses
 * the reply into a MyGroup, sorts its CameraData entries into a map keyed by group_name, and hands
 * the key list and the map to VedioGroupAdapter. Until an adapter with rows is set, the ListView
 * shows the layout's android.R.id.empty view.
 */
package com.calvilix.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.calvilix.adapter.VedioGroupAdapter;
import com.calvilix.bean.CameraData;
import com.calvilix.bean.MyGroup;
import com.calvilix.utils.ConfigManager;
import com.calvilix.utils.Constant;
import com.calvilix.utils.GsonUtils;
import com.calvilix.utils.ToastUtils;
import com.calvilix.yingsu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VedioGroupActivity extends BaseActivity{

    private ListView grouplist;
    /**
     * Maps each group name to the cameras in that group; it is rebuilt from scratch on every
     * successful response.
     */
    private Map<String,ArrayList<CameraData>> map;
    private VedioGroupAdapter adapter;
    private TextView tv_back,tv_title,tv_other;
    private ImageView imback;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_vediogroup);
        initView();
    }

    private void initView() {
        imback=(ImageView)findViewById(R.id.main_imback);
        imback.setOnClickListener(this);
        tv_back=(TextView)findViewById(R.id.main_back_btn);
        tv_back.setOnClickListener(this);
        tv_title=(TextView)findViewById(R.id.main_title_btn);
        tv_title.setText("视频分组");
        tv_other=(TextView)findViewById(R.id.main_other_btn);
    }

    @Override
    protected void findViewById() {
        grouplist = (ListView) findViewById(R.id.vedio_group_list);
        //设置空布局view
        View emptyView = findViewById(android.R.id.empty);
        // With no adapter set, as after a failed request, only this empty view is visible.
        grouplist.setEmptyView(emptyView);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.main_imback:
                VedioGroupActivity.this.onBackPressed();
                break;
            case R.id.main_back_btn:
                VedioGroupActivity.this.onBackPressed();
                break;
        }
    }

    @Override
    protected void processLogic() {
        mysildeData();

    }

    /**
     * 请求我的分组
     */
    private void mysildeData() {
        HttpUtils http = new HttpUtils();
        final RequestParams params = new RequestParams();
        // The user name comes from ConfigManager and falls back to an empty string when none is
        // stored; date is always sent as "0".
        params.addQueryStringParameter("userName", ConfigManager.getString(getApplicationContext(), Constant.user_name, ""));
        params.addQueryStringParameter("date", "0");
        http.send(HttpRequest.HttpMethod.POST,"http://" + HomeActivity.IpAdress+":"+HomeActivity.IpPort+ Constant.MY_GROUP_URL, params,new RequestCallBack<String>() {

            public void onFailure(HttpException arg0, String arg1) {
                // Failures are only logged, so the list keeps its empty view and the user sees no
                // message.
                Log.e("homeActivity", arg0.toString());
            }

            public void onSuccess(ResponseInfo<String> arg0) {
                map = new HashMap<String, ArrayList<CameraData>>();
                MyGroup group = GsonUtils.json2Bean(arg0.result, MyGroup.class);
                if (group.isSuccess()) {
                    //将所有分组放入到hashmap的key中
                    for (int i = 0; i < group.getData().size(); i++) {
                        if (!map.containsKey(group.getData().get(i).getGroup_name())) {
                            map.put(group.getData().get(i).getGroup_name(), new ArrayList<CameraData>());
                        }
                    }
                    //将对应map中的key中的cameraData集合 set进相应的list
                    for (int j = 0; j < group.getData().size(); j++) {
                        String group_name = group.getData().get(j).getGroup_name();
                        ArrayList<CameraData> cd = map.get(group_name);
                        cd.add(group.getData().get(j));
                    }
                    // Key order comes from the HashMap, so groups are neither in response order
                    // nor sorted.
                    List<String> list = Set2List(map.keySet());
                    adapter = new VedioGroupAdapter(VedioGroupActivity.this, list, map);
                    grouplist.setAdapter(adapter);

                } else {
                    // Shows the server's message with "group" in front of it.
                    ToastUtils.showToast(getApplicationContext(), "group" + group.getMsg(), Toast.LENGTH_SHORT);
                }

            }
        });
    }
    /**
     * set集合转换为list集合
     *
     * @param <T>
     * @param oSet
     * @return
     */
    public static <T> List<T> Set2List(Set<T> oSet) {
        // Copies the set into a new ArrayList, so later changes to the map's keys do not alter the
        // returned list.
        List<T> tList = new ArrayList<T>(oSet);
        return tList;
    }
}
