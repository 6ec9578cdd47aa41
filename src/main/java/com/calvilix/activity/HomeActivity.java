/*
 * Main screen activity: a ViewPager of four fragments kept in step with a bottom RadioGroup, plus
 * a left SlidingMenu holding two expandable camera lists. On setup it reads the server address
 * into static fields, binds a push alias, and logs into the VMS SDK on a background thread.
 * processLogic then sends two POST requests whose responses fill the shared map and seeData. Both
 * camera-click paths read that data and forward a Message to mHandler, with what 1 for 大华 cameras
 * and 0 for others. The request URLs are built from IpAdress and IpPort, so loadViewLayout must
 * have run before processLogic, and setHandler must have supplied mHandler before any camera or
 * right-button click.
 */
package com.calvilix.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.hikvision.vmsnetsdk.ServInfo;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.calvilix.adapter.MyExpandListViewAdapter;
import com.calvilix.adapter.MyPagerAdapter;
import com.calvilix.adapter.SuperTreeViewAdapter;
import com.calvilix.adapter.TreeViewAdapter;
import com.calvilix.bean.CameraData;
import com.calvilix.bean.CameraDatas;
import com.calvilix.bean.MyGroup;
import com.calvilix.bean.SeeData;
import com.calvilix.bean.SeeDatap;
import com.calvilix.bean.SeeDatas;
import com.calvilix.fragment.HomeFragment;
import com.calvilix.fragment.MainFragment;
import com.calvilix.fragment.PicFragment;
import com.calvilix.fragment.ShiJieFragment;
import com.calvilix.haikang.TempData;
import com.calvilix.myapplication.MyApplication;
import com.calvilix.service.UpdateService;
import com.calvilix.utils.CommonUtil;
import com.calvilix.utils.ConfigManager;
import com.calvilix.utils.Constant;
import com.calvilix.utils.GsonUtils;
import com.calvilix.utils.ToastUtils;
import com.calvilix.utils.ZhuTiUtils;
import com.calvilix.yingsu.MainActivity;
import com.calvilix.yingsu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HomeActivity extends BaseActivity {
    //获取服务器ip地址
    public static String IpAdress;
    //获取服务器端口号
    public static String IpPort;
    //ToolBar两侧
    private TextView home_left, textright;
    //四个按钮
    private TextView tmain, tshijie, tpic, thome;
    //包着四个按钮的radiogroup
    private RadioGroup group;
    //我的视频复选框
    private CheckBox my_video;
    //我要看复选框
    private CheckBox see_video;
    //fragment链表
    private ArrayList<Fragment> listFragments;
    //viewpager实例
    private ViewPager pager;
    //SlidingMenu实例
    private SlidingMenu menu;
    //MainFragment/ShiJieFragment/PicFragment实例
    private MainFragment mainFragment;
    /**
     * Each fragment is created once in findViewById and held for the activity's lifetime. The list
     * order fixes its page index: main 0, shijie 1, pic 2, home 3.
     */
    private ShiJieFragment jieFragment;
    private PicFragment picFragment;
    private HomeFragment homeFragment;
    //顶部标题栏布局
    private LinearLayout home_title_linear;

    private ExpandableListView my_video_list;
    /**
     * Public so other classes can show or dismiss the popup built by initPopViewForMenu.
     */
    public Dialog PopDialogForMenu;
    public View PopViewForMenu;

    /**
     * Assigned only through setHandler. Receives what 0 (ordinary camera), 1 (大华 camera) and 10
     * (right title button); each camera message carries cameraid, cameraname and sitename.
     */
    private Handler mHandler;
    //返回键退出时间
    private long exitTime = 0;
    int count = 0;

    /**
     * Filled by initListView with a site → type → camera tree built from seeData, and clicked
     * through stvClickEvent.
     */
    private ExpandableListView see_video_list;
    //网络是否通畅
    private boolean isnettrue;

    private LinearLayout my_video_linear, see_video_linear;

    /**
     * Each successful "see" response appends to this list, and nothing clears it. stvClickEvent
     * indexes it with the same site/type/camera positions used to build the tree.
     */
    private List<SeeDatap> seeData;
    SuperTreeViewAdapter superAdapter;

    private MyExpandListViewAdapter myadapter;


    /**
     * Holds "group,child" keys of the selected rows in the my-video list. The same list object is
     * handed to MyExpandListViewAdapter, so changes here show up after notifyDataSetChanged.
     */
    private List<String> checkedChildren = new ArrayList<String>();

    /**
     * Builds and shows a left-aligned dialog from the same layout the SlidingMenu uses, with its
     * background at alpha 210 out of 255. The dialog is MyApplication.width minus 200 pixels wide
     * and the full screen height; for example, a width of 1080 gives 880.
     */
    public void initPopViewForMenu() {
        PopViewForMenu = getLayoutInflater().inflate(R.layout.dialog_slide_right, null, false);
        PopViewForMenu.getBackground().setAlpha(210);
        PopDialogForMenu = new Dialog(this, R.style.CustomDialog);
        PopDialogForMenu.setCanceledOnTouchOutside(true);
        PopDialogForMenu.setContentView(PopViewForMenu);
        Window window = PopDialogForMenu.getWindow();
        //设置动画
        window.setWindowAnimations(R.style.PopAnimal);
        //设置宽高
        android.view.WindowManager.LayoutParams wm = window.getAttributes();
        wm.width = MyApplication.width - 200;
        wm.height = MyApplication.height;
        wm.gravity = Gravity.LEFT;
        PopDialogForMenu.show();
    }


    /**
     * Runs on every resume, so UpdateService is started again each time the activity returns to
     * the front. If the stored isLogin flag is false, it opens MainActivity and finishes. A
     * missing flag defaults to true and keeps the user here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = new Intent(HomeActivity.this, UpdateService.class);
        startService(intent);
        if (!ConfigManager.getBoolean(this, "isLogin", true)) {
            Intent intent1 = new Intent(HomeActivity.this, MainActivity.class);
            startActivity(intent1);
            finish();
        }

    }

    /**
     * The menu is attached with SLIDING_CONTENT, so it wraps the layout already set by
     * setContentView. This is why loadViewLayout calls it only after setting the content view.
     */
    private void initSlidingMenu() {
        //实例化slidingmenu
        menu = new SlidingMenu(this);
        //设置菜单在左侧
        menu.setMode(SlidingMenu.LEFT);
        //设置触发slidingmenu的模式，触摸全屏，边缘，偏移边缘
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        //设置阴影
        menu.setShadowDrawable(R.drawable.shadow);
        //设置可以呈现的范围
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        //设置侧边页面渐变的范围
        menu.setFadeDegree(0.35f);
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        menu.setMenu(R.layout.dialog_slide_right);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_home);
        ZhuTiUtils.initSystemBar(this);//沉浸式
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        initSlidingMenu();
        IpAdress = ConfigManager.getString(getApplicationContext(), Constant.IPAdress, "");
        IpPort = ConfigManager.getString(getApplicationContext(), Constant.IPPort, "");
        Log.i("cvcv", "userid:" + ConfigManager.getString(getApplicationContext(), Constant.USER_ID, "") + "ip:port" + IpAdress + IpPort);
        /**
         * 设置推送别名
         */
        String alias = ConfigManager.getString(getApplicationContext(), Constant.USER_ID, "");
        //别名设置userid
        JPushInterface.setAliasAndTags(getApplicationContext(), alias, null, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String s, Set<String> set) {
                //设置推送别名
                if (code == 0) {
                    Log.i("cvcv", "推动绑定成功");
                }
            }
        });


    }

    @Override
    protected void findViewById() {
        // Filled in by the SDK login call below, then stored in TempData on success.
        servInfo = new ServInfo();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread because the login is a blocking network call. Host, user
                // name and password come from preferences, with a fixed default host, and the
                // device MAC from getMacAddr is passed along.
                boolean ret = VMSNetSDK.getInstance().login("http://" + ConfigManager.getString(HomeActivity.this, Constant.HKIP, "203.0.113.1"), ConfigManager.getString(HomeActivity.this, Constant.HKUSERNAME, ""), ConfigManager.getString(HomeActivity.this, Constant.HKPASSWORD, ""), getMacAddr(), servInfo);

                if (ret) {
                    Log.e("homeactivity", "海康登陆成功");
                    // Keeps the logged-in server info in the TempData singleton for later use; on
                    // failure, only a log line is written.
                    TempData.getIns().setLoginData(servInfo);
                } else {
                    Log.e("homeactivity", "海康登陆失败");
                }
            }
        }).start();

        seeData = new ArrayList<SeeDatap>();
        // stvClickEvent is a field initializer, so it already exists when this runs during the
        // activity's lifecycle callbacks and is never passed as null.
        superAdapter = new SuperTreeViewAdapter(HomeActivity.this, stvClickEvent);


        my_video = (CheckBox) findViewById(R.id.my_video);
        see_video = (CheckBox) findViewById(R.id.see_video);

        my_video_linear = (LinearLayout) findViewById(R.id.my_video_linear);
        see_video_linear = (LinearLayout) findViewById(R.id.see_video_linear);
        home_title_linear = (LinearLayout) findViewById(R.id.home_title_linear);
        my_video_list = (ExpandableListView) findViewById(R.id.my_video_list);
        see_video_list = (ExpandableListView) findViewById(R.id.see_video_list);


        home_left = (TextView) findViewById(R.id.home_left);
        textright = (TextView) findViewById(R.id.home_right);
        //四个按钮
        tmain = (TextView) findViewById(R.id.home_text_mian);
        tshijie = (TextView) findViewById(R.id.home_text_shijie);
        tpic = (TextView) findViewById(R.id.home_text_pic);
        thome = (TextView) findViewById(R.id.home_text_home);

        //实例化fragment
        mainFragment = new MainFragment();
        jieFragment = new ShiJieFragment();
        picFragment = new PicFragment();
        homeFragment = new HomeFragment();

        //集合存fragments
        listFragments = new ArrayList<>();
        listFragments.add(mainFragment);
        listFragments.add(jieFragment);
        listFragments.add(picFragment);
        listFragments.add(homeFragment);

        //实例化viewpager
        pager = (ViewPager) findViewById(R.id.fragment_viewpager);
        //设置预加载
        pager.setOffscreenPageLimit(3);
        //实例化radiogroup并设置第一个引导页
        group = (RadioGroup) findViewById(R.id.home_group);
        ((RadioButton) group.getChildAt(0)).setChecked(true);

        //显示顶部栏
        home_title_linear.setVisibility(View.VISIBLE);
        //fragment管理者
        FragmentManager fm = getSupportFragmentManager();
        //viewpager设置适配器
        pager.setAdapter(new MyPagerAdapter(fm, listFragments));
    }

    @Override
    protected void setListener() {
        my_video.setOnClickListener(this);
        see_video.setOnClickListener(this);
        home_left.setOnClickListener(this);
        textright.setOnClickListener(this);
        // Wires the two-way pager/radio sync; group and pager must already exist from
        // findViewById.
        initPagerListenner();

        //我的视频子项点击
        my_video_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent,
                                        View v, int groupPosition, int childPosition, long id) {
                // The child row view is assumed to be a TextView, as the adapter produces it; its
                // colour and right icon mark the selection state.
                TextView tv = (TextView) v;


                // The key is the group and child positions joined by a comma, e.g. group 2, child 5
                // gives "2,5". A second click on the same child removes the key and restores the
                // unselected colour and icon.
                if (checkedChildren.contains(groupPosition + "," + childPosition)) {
                    checkedChildren.remove(groupPosition + "," + childPosition);
                    tv.setTextColor(getResources().getColor(R.color.slidethree));
                    //设置drawableRight
                    Drawable drawable = getResources().getDrawable(R.drawable.right_select);
                    /// 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv.setCompoundDrawables(null, null, drawable, null);
                } else {
                    checkedChildren.add(groupPosition + "," + childPosition);
                    tv.setTextColor(getResources().getColor(R.color.slidetwo));
                    //设置drawableRight
                    Drawable drawable = getResources().getDrawable(R.drawable.right_select_on);
                    /// 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv.setCompoundDrawables(null, null, drawable, null);
                }

                // Makes the adapter redraw rows from checkedChildren, so recycled views show the
                // right state. myadapter exists only after mysildeData succeeds, which is also
                // when the list first gets rows to click.
                myadapter.notifyDataSetChanged();


                // The HashMap key set is copied into a list and indexed by groupPosition. The
                // lookup finds the right group only while the adapter lists groups in this same
                // key iteration order.
                List<String> keyList = Set2List(map.keySet());
                // A camera with no type is refused here, after its selection state has already
                // been toggled. No message is sent.
                if (map.get(keyList.get(groupPosition)).get(childPosition).getType() == null) {
                    ToastUtils.showToast(HomeActivity.this, "摄像头类型为空不支持播放", Toast.LENGTH_LONG);
                    return false;
                }

                //根据类型是否为大华发送不同的消息
                if (map.get(keyList.get(groupPosition)).get(childPosition).getType().equals("大华")) {
                    //发送大华规则用的消息

                    Message msg = mHandler.obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putString("cameraid", map.get(keyList.get(groupPosition)).get(childPosition).getCamera_id());
                    bundle.putString("cameraname", map.get(keyList.get(groupPosition)).get(childPosition).getCamera_custom_alias());
                    bundle.putString("sitename", "我的分组");
                    msg.setData(bundle);
                    //此消息为1，大华规则通道用的
                    msg.what = 1;

                    mHandler.sendMessage(msg);
                } else {
                    //发送普通通道的消息
                    Message msg = mHandler.obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putString("cameraid", map.get(keyList.get(groupPosition)).get(childPosition).getCamera_id());
                    bundle.putString("cameraname", map.get(keyList.get(groupPosition)).get(childPosition).getCamera_custom_alias());
                    bundle.putString("sitename", "我的分组");
                    msg.setData(bundle);
                    //此消息为0，普通通道用的
                    msg.what = 0;
                    mHandler.sendMessage(msg);
                }
                ToastUtils.showToast(HomeActivity.this, map.get(keyList.get(groupPosition)).get(childPosition).getCamera_id() + "", Toast.LENGTH_LONG);
                // A child was found in map to get here, so map is non-empty and this returns
                // false, reporting the click as not consumed.
                return map.isEmpty();


            }
        });


    }


    //viewpager滑动切换
    private void initPagerListenner() {
        // A swipe checks the matching radio button, and checking a button moves the pager. When
        // both already agree, setCurrentItem targets the current page and the cycle stops.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageSelected(int arg0) {
                //根据页面checked
                ((RadioButton) group.getChildAt(arg0)).setChecked(true);
            }
        });
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                // Only the first page shows the top title bar, which holds the menu and right
                // buttons.
                if (R.id.home_main == id) {
                    //第一个页面显示顶部
                    home_title_linear.setVisibility(View.VISIBLE);
                } else {
                    //其他页面隐藏顶部
                    home_title_linear.setVisibility(View.GONE);
                }
                switch (id) {
                    case R.id.home_main:
                        pager.setCurrentItem(0);
                        //只有第一个页面可以滑出侧边菜单
                        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
                        break;
                    case R.id.home_shijie:
                        pager.setCurrentItem(1);
                        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                        break;
                    case R.id.home_pic:
                        pager.setCurrentItem(2);
                        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                        break;
                    case R.id.home_home:
                        pager.setCurrentItem(3);
                        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                        break;
                }
            }
        });
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            //toggle如果打开关起来，如果关闭打开起来
            case R.id.home_left:
                // Opens the sliding menu if it is closed, or closes it if it is open.
                menu.toggle();
                break;
            case R.id.home_right:
                //弹出右侧布局
                Log.i("cvcv", "执行了弹出右侧");
                // Only signals the external handler with what 10; this class attaches no data.
                mHandler.sendEmptyMessage(10);

                break;
            case R.id.my_video:
                //显示隐藏我的视频下的内容
                if (map != null) {
                    if (map.size() == 0) {
                        ToastUtils.showToast(HomeActivity.this, "暂时还没分组请添加", Toast.LENGTH_LONG);
                    }
                }
                if (map == null) {
                    ToastUtils.showToast(HomeActivity.this, "服务器异常", Toast.LENGTH_LONG);
                }
                if (my_video.isChecked()) {
                    my_video_linear.setVisibility(View.VISIBLE);
                } else {
                    my_video_linear.setVisibility(View.GONE);
                }

                break;
            case R.id.see_video:
                //先判断网络

                if (!isnettrue) {
                    ToastUtils.showToast(HomeActivity.this, "网络不通畅数据尚未加载完成请稍等片刻...", Toast.LENGTH_LONG);
                    return;
                }
                //显示隐藏我要看下的内容
                if (see_video.isChecked()) {
                    see_video_linear.setVisibility(View.VISIBLE);
                } else {
                    see_video_linear.setVisibility(View.GONE);
                }

                break;
        }
    }

    @Override
    protected void processLogic() {
        // Both drawer requests are sent only when a network is available; otherwise nothing loads
        // and the two lists stay empty.
        if (CommonUtil.hasNetwork(this)) {
            //映射关系map，分组名称及camerId
            mysildeData();
            //我要看token（用户手机号）
            seesildeData();
        } else {
            ToastUtils.showToast(HomeActivity.this, "当前没有网络", Toast.LENGTH_LONG);
        }
    }

    //抽屉数据请求
    private Map<String, ArrayList<CameraData>> map;

    /**
     * POSTs the user name and date 0, then rebuilds map from scratch, grouping CameraData by
     * group_name. For example, rows named A, B, A give {A:[row 1, row 3], B:[row 2]}. The first
     * pass creates one empty list per distinct name, so the second pass always finds a list to
     * append to.
     */
    private void mysildeData() {
        //请求数据
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("userName", ConfigManager.getString(getApplicationContext(), Constant.user_name, ""));
        params.addQueryStringParameter("date", 0 + "");
        http.send(HttpRequest.HttpMethod.POST, "http://" + IpAdress + ":" + IpPort + Constant.MY_GROUP_URL, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("homeActivity", e.toString());

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // map is replaced before the success check, so a failed response leaves an empty
                // map. The my_video click then reports that no groups exist.
                map = new HashMap<>();
                MyGroup group = GsonUtils.json2Bean(responseInfo.result, MyGroup.class);
                if (!group.isSuccess()) {
                    ToastUtils.showToast(getApplicationContext(), "group" + group.getMsg(), Toast.LENGTH_SHORT);
                    return;
                }
                for (int i = 0; i < group.getData().size(); i++) {
                    if (!map.containsKey(group.getData().get(i).getGroup_name())) {
                        map.put(group.getData().get(i).getGroup_name(), new ArrayList<CameraData>());
                    }
                }

                for (int j = 0; j < group.getData().size(); j++) {
                    String group_name = group.getData().get(j).getGroup_name();
                    //根据分组名称查找集合
                    ArrayList<CameraData> cd = map.get(group_name);
                    cd.add(group.getData().get(j));
                }
                // A new adapter is built on each success and shares checkedChildren, so earlier
                // selections carry over by position.
                myadapter = new MyExpandListViewAdapter(HomeActivity.this, map, checkedChildren);
                my_video_list.setAdapter(myadapter);
            }
        });

    }

    /**
     * Public entry for starting another activity with the right-in/left-out slide animation.
     */
    public void myStartAcy(Intent i) {
        startActivity(i);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }


    //我要看数据请求
    private void seesildeData() {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        //从SharedPreferences中获取手机号
        params.addQueryStringParameter("userName", ConfigManager.getString(getApplicationContext(), Constant.PHONE, ""));
        params.addQueryStringParameter("date", 0 + "");
        http.send(HttpRequest.HttpMethod.POST, "http://" + IpAdress + ":" + IpPort + Constant.SEE_GROUP_URL, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("homeActivity", error.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                // Sites from every successful response are appended to seeData; the tree is built
                // only when this response held at least one site.
                SeeData data = GsonUtils.json2Bean(response.result, SeeData.class);
                if (data.isSuccess()) {

                    //获取到网络数据的标识
                    isnettrue = true;
                    for (int i = 0; i < data.getData().size(); i++) {
                        seeData.add(data.getData().get(i));
                    }
                    if (data.getData().size() > 0) {

                        // initListView touches views, so it is posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initListView();
                            }
                        });
                        //请求成功
                    } else
                        ToastUtils.showToast(getApplicationContext(), "视频查看暂无数据", Toast.LENGTH_LONG);
                } else
                    ToastUtils.showToast(HomeActivity.this, data.getMsg(), Toast.LENGTH_LONG);
            }
        });

    }

    /**
     * 填充树形目录
     */
    private void initListView() {
        // Appends to the adapter's existing node list, so repeated calls add the whole of seeData
        // again. A null site or type name becomes "未分组"; each leaf is a camera display name.
        List<SuperTreeViewAdapter.SuperTreeNode> superNodeTree = superAdapter.GetTreeNode();
        for (int i = 0; i < seeData.size(); i++) {
            SuperTreeViewAdapter.SuperTreeNode superNode = new SuperTreeViewAdapter.SuperTreeNode();
            if (seeData.get(i).getSiteName() == null) {
                superNode.parent = "未分组";
            } else
                superNode.parent = seeData.get(i).getSiteName();

            for (int j = 0; j < seeData.get(i).getData().size(); j++) {
                TreeViewAdapter.TreeNode node = new TreeViewAdapter.TreeNode();
                if (seeData.get(i).getData().get(j).getTypeName() == null) {
                    node.parent = "未分组";
                } else
                    node.parent = seeData.get(i).getData().get(j).getTypeName();
                for (int k = 0; k < seeData.get(i).getData().get(j).getCameraData().size(); k++) {
                    node.childs.add(seeData.get(i).getData().get(j).getCameraData().get(k).getDeviceCamereName());

                }
                superNode.childs.add(node);
            }

            superNodeTree.add(superNode);
        }
        // The adapter is given the updated tree and then set on the list; the adapter's node order
        // is what stvClickEvent's indices refer to.
        superAdapter.UpdateTreeNode(superNodeTree);
        see_video_list.setAdapter(superAdapter);
    }

    /**
     * 树形目录的单击事件
     */
    SuperTreeViewAdapter.StvClickEvent stvClickEvent = new SuperTreeViewAdapter.StvClickEvent() {
        // s, t and c index seeData the same way initListView built the tree. A null type shows a
        // toast; otherwise the message code follows the same 大华 rule as the my-video list, with
        // the site name taken from seeData.
        @Override
        public void groupdata(int s, int t, int c) { //s-站点索引 t-类型索引 c-摄像头索引
            seeData.get(s).getData().get(t).getCameraData().get(c).getDeviceCamereName();
            if (seeData.get(s).getData().get(t).getCameraData().get(c).getType() != null) {

                if (seeData.get(s).getData().get(t).getCameraData().get(c).getType().equals("大华")) {
                    //发送大华的消息
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("cameraid", seeData.get(s).getData().get(t).getCameraData().get(c).getDeviceCameraId());
                    bundle.putString("cameraname", seeData.get(s).getData().get(t).getCameraData().get(c).getDeviceCamereName());
                    bundle.putString("sitename", seeData.get(s).getSiteName());
                    msg.setData(bundle);
                    mHandler.sendMessage(msg);
                } else {
                    //发送普通的消息

                    Message msg = mHandler.obtainMessage();

                    Bundle bundle = new Bundle();
                    bundle.putString("cameraid", seeData.get(s).getData().get(t).getCameraData().get(c).getDeviceCameraId());
                    bundle.putString("cameraname", seeData.get(s).getData().get(t).getCameraData().get(c).getDeviceCamereName());
                    bundle.putString("sitename", seeData.get(s).getSiteName());
                    msg.what = 0;
                    msg.setData(bundle);
                    mHandler.sendMessage(msg);
                }
            } else {
                //type为空
                ToastUtils.showToast(HomeActivity.this, "摄像头类型为空不支持播放", Toast.LENGTH_LONG);
            }
        }
    };

    /**
     * 获取MAC地址
     */
    protected String getMacAddr() {
        WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        String mac = wm.getConnectionInfo().getMacAddress();
        return mac == null ? "" : mac;
    }


    /**
     * Copies the set into a new list in the set's iteration order; for a HashMap key set, that
     * order is not sorted.
     */
    public static <T> List<T> Set2List(Set<T> oSet) {
        List<T> tList = new ArrayList<T>(oSet);
        return tList;
    }


    private ServInfo servInfo;

    /**
     * Must be called before any camera click or right-button tap, since those paths call mHandler
     * directly.
     */
    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * A back press more than 2000 ms after the last recorded one only shows a toast and records
     * the time. One within 2000 ms finishes and exits the process. For example, presses at 10000
     * and 11500 exit, while presses at 10000 and 12500 give a second toast. Back is always
     * consumed; other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //返回按钮函数
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出鹰溯", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }
}
