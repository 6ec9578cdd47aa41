/*
 * Shows a contact picker grouped by area. processLogic fetches every contact from the server,
 * replaces the local staff table with them, and fills the adapter with one header row per area
 * followed by that area's contacts. Three fields stay in step: dataadp is the list handed to the
 * adapter, arr holds a "true"/"false" flag for each row at the same index, and map groups contacts
 * by area name. Search rebuilds the rows from the local table, the select-all box sets every flag,
 * and confirm returns the flagged contact rows to the caller as the "data" extra.
 */
package com.calvilix.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.calvilix.adapter.MyCustomAdapter;
import com.calvilix.bean.AddressBean;
import com.calvilix.bean.AddressData;
import com.calvilix.myapplication.MyApplication;
import com.calvilix.utils.Constant;
import com.calvilix.utils.GsonUtils;
import com.calvilix.utils.ToastUtils;
import com.calvilix.yingsu.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AddressActivity extends BaseActivity {
    private TextView tv_sure, tv_search;
    private List<AddressData> data;
    private EditText ed_search;
    private ListView addressview;
    /**
     * Shared with MyCustomAdapter through its constructor; the confirm loop reads it by row
     * position alongside arr.
     */
    private ArrayList<AddressData> dataadp = new ArrayList<AddressData>();
    private ArrayList<AddressData> datasend = new ArrayList<AddressData>();
    private ArrayList<AddressData> dataadd = new ArrayList<AddressData>();
    /**
     * One string flag per adapter row, headers included; every addSeparatorItem and addItem call
     * below is paired with arr.add("false") so indexes line up.
     */
    private ArrayList<String> arr = new ArrayList<String>();
    private MyCustomAdapter addressadapter;
    private CheckBox allbox;
    /**
     * Maps an area name to the contacts in that area; it is cleared and refilled before rows are
     * laid out.
     */
    private Map<String, ArrayList<AddressData>> map;
    private List<String> keyList;
    private TextView addresstv_back;
    private ImageView addressimback;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_address);

    }

    @Override
    protected void findViewById() {
        map = new HashMap<>();
        addressview = (ListView) findViewById(R.id.address_listview);
        allbox = (CheckBox) findViewById(R.id.address_all);
        // The adapter is created before any data exists and is only attached to the ListView once
        // the first load finishes.
        addressadapter = new MyCustomAdapter(this, arr, map, dataadp);
        tv_sure = (TextView) findViewById(R.id.address_sure);
        ed_search = (EditText) findViewById(R.id.address_search_editer);
        tv_search = (TextView) findViewById(R.id.address_search);
        addresstv_back = (TextView) findViewById(R.id.address_tv_back);
        ImageView image = (ImageView) findViewById(R.id.address_main_imback);
        image.setOnClickListener(this);
    }

    @Override
    protected void setListener() {
        addresstv_back.setOnClickListener(this);
        allbox.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        tv_search.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.address_main_imback:
                onBackPressed();
                break;
            case R.id.address_tv_back:
                onBackPressed();
                break;
            case R.id.address_sure:
                Intent intent = new Intent();
                // Only rows flagged "true" whose adapter view type is 0 are sent; rows of any
                // other type are skipped even when flagged, because select-all flags every row.
                for (int i = 0; i < dataadp.size(); i++) {
                    if (arr.get(i).equals("true") && addressadapter.getItemViewType(i) == 0) {
                        datasend.add(dataadp.get(i));
                    }
                }
                intent.putExtra("data", datasend);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.address_search:
                String keyword = ed_search.getText().toString().trim();
                try {
                    // The LIKE pattern wraps the trimmed keyword in %, so an empty box matches
                    // every stored name, and "li" matches any employee_name containing "li".
                    data = MyApplication.sTAFF_DB.findAll(Selector.from(AddressData.class).where("employee_name", "like", "%" + keyword + "%"));
                    // Flags, groups and adapter rows are cleared together so the new rows start at
                    // index 0 in both arr and the adapter.
                    arr.clear();
                    map.clear();
                    addressadapter.clearItem();
                    if (data != null) {
                        for (int i = 0; i < data.size(); i++) {
                            // The first pass creates one empty list per distinct area so the
                            // second pass can append to it without a null check.
                            if (!map.containsKey(data.get(i).getArea_name())) {
                                map.put(data.get(i).getArea_name(), new ArrayList<AddressData>());
                            }
                        }
                        for (int i = 0; i < data.size(); i++) {
                            String name = data.get(i).getArea_name();
                            ArrayList<AddressData> user = map.get(name);
                            user.add(data.get(i));

                        }
                        // HashMap key order is unspecified, so headers appear in that order
                        // reversed, not sorted. Example: contacts A (area X), B (area Y) and C
                        // (area X) give X:[A,C] and Y:[B], which become five rows, each header
                        // followed by its contacts, with five "false" flags.
                        keyList = Set2List(map.keySet());
                        Collections.reverse(keyList);
                        for (int i = 0; i < keyList.size(); i++) {
                            // Headers made during search carry only the area name; the initial
                            // load also sets an id.
                            AddressData da = new AddressData();
                            da.setArea_name(keyList.get(i));
                            addressadapter.addSeparatorItem(da);
                            arr.add("false");
                            for (int j = 0; j < map.get(keyList.get(i)).size(); j++) {
                                addressadapter.addItem(map.get(keyList.get(i)).get(j));
                                arr.add("false");
                            }
                        }
                        addressadapter.notifyDataSetChanged();
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.address_all:
                // Every flag, header rows included, is set to match the box; confirm later filters
                // by view type.
                if (allbox.isChecked()) {
                    for (int i = 0; i < arr.size(); i++) {
                        arr.set(i, "true");
                    }
                } else {
                    for (int i = 0; i < arr.size(); i++) {
                        arr.set(i, "false");
                    }
                }
                addressadapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    protected void processLogic() {
        initaddress();
    }

    private void initaddress() {
        // The progress dialog stays up until the callback dismisses it on failure, on an
        // unsuccessful response, or after the rows are built.
        showDialog("联系人加载中。。。");
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        // Posts dbcode=1 as a query parameter to the contacts URL built from HomeActivity's host
        // and port.
        params.addQueryStringParameter("dbcode", "1");
        http.send(
                HttpRequest.HttpMethod.POST,
                "http://" + HomeActivity.IpAdress + ":" + HomeActivity.IpPort + Constant.ADDRESS_ALL_URL, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        Log.e("addressActivity", e.toString());
                        dismissDialog();
                        ToastUtils.showToast(AddressActivity.this, "请求服务器失败", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // If the parsed bean reports failure, only the dialog is dismissed and the
                        // list stays empty.
                        final AddressBean bean = GsonUtils.json2Bean(responseInfo.result, AddressBean.class);
                        if (bean.isSuccess()) {
                            // Database writes and row building run off the UI thread; only
                            // dismissing the dialog and attaching the adapter are posted back
                            // through runOnUiThread.
                            new Thread(){
                                @Override
                                public void run() {
                                    data = bean.getData();
                                    try {
                                        // The whole local table is replaced by the server's list,
                                        // which is what the search button later queries.
                                        MyApplication.sTAFF_DB.deleteAll(AddressData.class);
                                        for (int i = 0; i < data.size(); i++) {
                                            MyApplication.sTAFF_DB.save(data.get(i));
                                            if (!map.containsKey(data.get(i).getArea_name())) {
                                                map.put(data.get(i).getArea_name(), new ArrayList<AddressData>());
                                            }
                                        }
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                    for (int i = 0; i < data.size(); i++) {
                                        String name = data.get(i).getArea_name();
                                        ArrayList<AddressData> user = map.get(name);
                                        user.add(data.get(i));

                                    }
                                    keyList = Set2List(map.keySet());
                                    Collections.reverse(keyList);
                                    for (int i = 0; i < keyList.size(); i++) {
                                        AddressData da = new AddressData();
                                        da.setArea_name(keyList.get(i));
                                        // Each header's id is its group index as a string, for
                                        // example "0" for the first area.
                                        da.setId(i+"");
                                        addressadapter.addSeparatorItem(da);
                                        arr.add("false");
                                        for (int j = 0; j < map.get(keyList.get(i)).size(); j++) {
                                            addressadapter.addItem(map.get(keyList.get(i)).get(j));
                                            arr.add("false");
                                        }
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissDialog();
                                            // Attaching the adapter here, after all rows exist, is
                                            // what first shows the list.
                                            addressview.setAdapter(addressadapter);
                                        }
                                    });
                                }
                            }.start();
                        } else {
                            dismissDialog();
                        }
                    }
                });
    }


    /**
     * Copies the key set into a new ArrayList so it can be reversed and read by index.
     */
    public static <T> List<T> Set2List(Set<T> oSet) {
        List<T> tList = new ArrayList<T>(oSet);
        return tList;
    }

}
