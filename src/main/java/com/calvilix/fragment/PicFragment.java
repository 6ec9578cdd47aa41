/*
 * Lists saved screenshots and video records from the app database in two grids, switched by radio
 * buttons, and deletes the selected items. Each onResume reloads both tables, builds
 * Vector<Boolean> selection flags of the same length, and hands each list and its flags to its
 * adapter. The edit checkbox toggles multi-select mode by writing the shared "multiChoose"
 * preference. Item clicks read that preference to choose between opening a detail screen and
 * toggling selection. Delete removes the flagged rows by matching datetime, then drops them from
 * the list and the flags and refreshes the grid.
 */
package com.calvilix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.calvilix.activity.PicDetailsActivity;
import com.calvilix.activity.PlayDemoActivity;
import com.calvilix.adapter.PicAdapter;
import com.calvilix.adapter.VedioAdapter;
import com.calvilix.bean.ScreenShotPhoto;
import com.calvilix.bean.ScreenVedio;
import com.calvilix.myapplication.MyApplication;
import com.calvilix.utils.ConfigManager;
import com.calvilix.utils.ToastUtils;
import com.calvilix.yingsu.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class PicFragment extends Fragment {
	private View view;
	private GridView gd, vgd;
	private PicAdapter adapter;
	private VedioAdapter vadapter;
	/**
	 * photo and vedio are set by onResume and are index-aligned with mImage_bs and vmImage_bs. The
	 * Delete lists are scratch buffers cleared and refilled on each delete tap.
	 */
	private List<ScreenShotPhoto> photo, photoDelete = new ArrayList<ScreenShotPhoto>();
	private List<ScreenVedio> vedio, vedioDelete = new ArrayList<ScreenVedio>();

	/**
	 * One flag per item. The adapters are given these same Vector instances, so the delete loop
	 * reads the flags the adapters hold.
	 */
	private Vector<Boolean> mImage_bs = new Vector<Boolean>(),
			mImage_bsDelete = new Vector<Boolean>();
	private Vector<Boolean> vmImage_bs = new Vector<Boolean>(),
			vmImage_bsDelete = new Vector<Boolean>();

	private LinearLayout bottomlinear;
	private RadioGroup group;
	private RadioButton picradio, veradio;
	private CheckBox tveditor;
	private TextView tvcancel, tvdelete;
	private Handler handler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_pic, null, false);
		initview();
		setlinstenner();
		return view;
	}

	private void initview() {
		bottomlinear = (LinearLayout) view.findViewById(R.id.piv_foot_linear);
		tvcancel = (TextView) view.findViewById(R.id.pic_linear_finish);
		tvdelete = (TextView) view.findViewById(R.id.pic_linear_delete);
		gd = (GridView) view.findViewById(R.id.pic_gridview);
		vgd = (GridView) view.findViewById(R.id.vedio_gridview);
		group = (RadioGroup) view.findViewById(R.id.pic_group);
		picradio = (RadioButton) view.findViewById(R.id.pic_radio_pic);
		// Pictures are the starting tab, so the delete button acts on photos until the video radio
		// is checked.
		picradio.setChecked(true);
		veradio = (RadioButton) view.findViewById(R.id.pic_radio_vedio);
		tveditor = (CheckBox) view.findViewById(R.id.pic_radio_editor);
	}

	private void setlinstenner() {
		// Leaves multi-select mode: hides the bottom bar, unchecks the edit box and calls
		// changeState for each flagged item in both grids. It then clears the shared flag so grid
		// taps open details again.
		tvcancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bottomlinear.setVisibility(View.GONE);
				tveditor.setText("编辑");
				tveditor.setChecked(false);
				// Relies on onResume having already loaded photo and vedio.
				for (int i = 0; i < photo.size(); i++) {
					if (mImage_bs.get(i)) {
						mImage_bs.indexOf(false, i);
						adapter.changeState(i);
					}
				}
				for (int i = 0; i < vedio.size(); i++) {
					if (vmImage_bs.get(i)) {
						vmImage_bs.indexOf(false, i);
						vadapter.changeState(i);
					}
				}
				ConfigManager.put(getActivity(), "multiChoose", false);
			}
		});

		tvdelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts only on the grid whose radio is checked.
				if (picradio.isChecked()) {
					photoDelete.clear();
					mImage_bsDelete.clear();
					for (int i = 0; i < photo.size(); i++) {

						if (mImage_bs.get(i)) {
							// The database delete matches on datetime alone. A DbException is
							// logged, and the item is still removed from the list.
							try {
								MyApplication.sTAFF_DB
										.delete(ScreenShotPhoto.class, WhereBuilder
												.b("datetime", "=", photo.get(i)
														.getDatetime()));
							} catch (DbException e) {
								e.printStackTrace();
							}
							photoDelete.add(photo.get(i));
							mImage_bsDelete.add(mImage_bs.get(i));
						}

					}

					// Removal waits until after the loop so indices stay aligned during the scan.
					// The flag buffer holds only true values, so removeAll drops every true flag:
					// [false,true,true] becomes [false].
					photo.removeAll(photoDelete);
					mImage_bs.removeAll(mImage_bsDelete);
					adapter.notifyDataSetChanged();

				} else {
					vedioDelete.clear();
					vmImage_bsDelete.clear();

					for (int i = 0; i < vedio.size(); i++) {

						if (vmImage_bs.get(i)) {
							try {
								MyApplication.sTAFF_DB
										.delete(ScreenVedio.class, WhereBuilder
												.b("datetime", "=", vedio.get(i)
														.getDatetime()));
							} catch (DbException e) {
								e.printStackTrace();
							}
							vedioDelete.add(vedio.get(i));
							vmImage_bsDelete.add(vmImage_bs.get(i));
						}

					}

					vedio.removeAll(vedioDelete);
					vmImage_bs.removeAll(vmImage_bsDelete);

					vadapter.notifyDataSetChanged();

				}

			}
		});

		tveditor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isChecked already shows the new state when the click fires. Unchecked leaves
				// multi-select as the cancel button does; checked shows the delete bar and sets
				// the shared flag.
				if (!tveditor.isChecked()) {
					bottomlinear.setVisibility(View.GONE);
					tveditor.setText("编辑");
					for (int i = 0; i < photo.size(); i++) {
						if (mImage_bs.get(i)) {
							mImage_bs.indexOf(false, i);
							adapter.changeState(i);
						}
					}
					for (int i = 0; i < vedio.size(); i++) {
						if (vmImage_bs.get(i)) {
							vmImage_bs.indexOf(false, i);
							vadapter.changeState(i);
						}
					}
					ConfigManager.put(getActivity(), "multiChoose",
							false);
				} else {
					bottomlinear.setVisibility(View.VISIBLE);
					tveditor.setText("多选");
					ConfigManager.put(getActivity(), "multiChoose", true);
				}
			}
		});

		gd.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// The intent is built even in multi-select mode but is started only when the
				// shared flag is false.
				Intent intent = new Intent(getActivity(),
						PicDetailsActivity.class);
				intent.putExtra("pic_url", photo.get(position).getPicpath());
				intent.putExtra("title", photo.get(position).getTitle());
				intent.putExtra("remark", photo.get(position).getNote());
				intent.putExtra("time", photo.get(position).getDatetime());
				intent.putExtra("camera", photo.get(position).getCameraname());
				intent.putExtra("position", position);
				intent.putExtra("cuttype", photo.get(position).getCuttype());
				// 多选模式下点击只切换选中状态
				if (!ConfigManager.getBoolean(getActivity(),
						"multiChoose", false)) {
					startActivity(intent);
				} else {
					adapter.changeState(position);
				}

			}
		});
		vgd.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				Intent intent = new Intent(getActivity(),
						PlayDemoActivity.class);
				intent.putExtra("pic_url", vedio.get(position).getPicpath());
				intent.putExtra("title", vedio.get(position).getTitle());
				intent.putExtra("time", vedio.get(position).getDatetime());
				// A null camera id, site name or back picture path is sent as an empty string;
				// type is passed as it is.
				if (vedio.get(position).getCameid() == null) {
					intent.putExtra("cameraid", "");
				} else {
					intent.putExtra("cameraid", vedio.get(position).getCameid());
				}
				if (vedio.get(position).getSitename() != null) {
					intent.putExtra("sitename", vedio.get(position).getSitename());
				} else {
					intent.putExtra("sitename", "");
				}
				intent.putExtra("type", vedio.get(position).getType());

				if (vedio.get(position).getPicpathback() == null) {
					intent.putExtra("picpath", "");
				} else {
					intent.putExtra("picpath", vedio.get(position).getPicpathback());
				}
				if (!ConfigManager.getBoolean(getActivity(), "multiChoose",false)) {
					startActivity(intent);
				} else {
					vadapter.changeState(position);
				}

			}
		});
		// Only grid visibility changes here; the selection flags and multiChoose are kept across
		// tab switches.
		picradio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (picradio.isChecked()) {
					gd.setVisibility(View.VISIBLE);
					vgd.setVisibility(View.GONE);
				}

			}
		});
		veradio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (veradio.isChecked()) {
					gd.setVisibility(View.GONE);
					vgd.setVisibility(View.VISIBLE);
				}

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reset so a return to this screen starts outside multi-select mode; the edit checkbox
		// itself is not changed here.
		ConfigManager.put(getActivity(), "multiChoose", false);
		try {
			// Each load builds a fresh adapter over the new list with one false flag per row, so
			// three saved videos give [false,false,false].
			vedio = MyApplication.sTAFF_DB.findAll(ScreenVedio.class);
			vmImage_bs.clear();
			for (int i = 0; i < vedio.size(); i++) {
				vmImage_bs.add(false);
			}
			vadapter = new VedioAdapter(vedio, getActivity(), vmImage_bs);
			vgd.setAdapter(vadapter);
		} catch (DbException e) {
			e.printStackTrace();
		}
		try {
			photo = MyApplication.sTAFF_DB.findAll(ScreenShotPhoto.class);
			mImage_bs.clear();

			for (int i = 0; i < photo.size(); i++) {
				mImage_bs.add(false);
			}

			adapter = new PicAdapter(photo, getActivity(), mImage_bs);
			gd.setAdapter(adapter);

		} catch (DbException e) {
			e.printStackTrace();
		}
		// The toast appears only when both tables are empty.
		if (vedio.size() == 0 && photo.size() == 0) {
			ToastUtils.showToast(getActivity(), "暂时还没有图片和视频", Toast.LENGTH_LONG);
		}

	}
}
