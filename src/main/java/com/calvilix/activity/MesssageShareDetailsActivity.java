/*
 * Shows one shared item with its author, camera, time, title, picture and comment thread, and lets
 * the user post a comment. The share id arrives as the "id" string extra. initView reads it and
 * starts initData, whose asynchronous POST stores the parsed response in bean and fills the views.
 * The send button hands the trimmed comment and the first row's msg id to CommentsService. Nothing
 * in this screen reloads the thread after sending.
 */
package com.calvilix.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.calvilix.bean.Content;
import com.calvilix.bean.Content2;
import com.calvilix.bean.FriendItems;
import com.calvilix.bean.MSDetatilsBean;
import com.calvilix.bean.MsgContext;
import com.calvilix.service.CommentsService;
import com.calvilix.utils.Constant;
import com.calvilix.utils.DateUtils;
import com.calvilix.utils.GsonUtils;
import com.calvilix.utils.ToastUtils;
import com.calvilix.view.CircleImageView;
import com.calvilix.yingsu.R;
import com.umeng.socialize.utils.Log;

public class MesssageShareDetailsActivity extends BaseActivity {
	private TextView tv_back;
	private TextView tv_title;
	private TextView tv_other;
	private ImageView imback;
	private CircleImageView ciView;
	private ImageView imbackg;
	private LinearLayout linear;
	/**
	 * Share id from the launching intent, sent unchanged as shareId.
	 */
	private String shareid = "";
	private TextView tv_name;
	private TextView tv_site;
	private TextView tv_time;
	private TextView tv_remark;
	private Button button;
	private EditText editText;
	/**
	 * Parsed detail response. It stays null until a response arrives, which is why the send
	 * handler checks it before reading.
	 */
	private MSDetatilsBean bean;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_msdetials);
		initView();

	}

	private void initView() {
		imback = (ImageView) findViewById(R.id.main_imback);
		imback.setOnClickListener(this);
		tv_back = (TextView) findViewById(R.id.main_back_btn);
		tv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.main_title_btn);
		tv_title.setText("分享详情");
		tv_other = (TextView) findViewById(R.id.main_other_btn);
		// The id is read before initData so that the request carries it.
		shareid = getIntent().getStringExtra("id");
		initData();
	}

	@Override
	protected void findViewById() {
		ciView = (CircleImageView) findViewById(R.id.msdetials_pic_head);
		imbackg = (ImageView) findViewById(R.id.msdetials_im_pic);
		linear = (LinearLayout) findViewById(R.id.linear_msdetials_continer);
		tv_name = (TextView) findViewById(R.id.msdetials_tv_realname);
		tv_site = (TextView) findViewById(R.id.msdetials_tv_cameraname);
		tv_time = (TextView) findViewById(R.id.msdetials_tv_update);
		tv_remark = (TextView) findViewById(R.id.msdetials_tv_titleremark);
		editText = (EditText) findViewById(R.id.msdetials_edit);
		button = (Button) findViewById(R.id.msdetials_fast_button);
	}

	@Override
	protected void setListener() {
		button.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.main_imback:
			onBackPressed();
			break;
		case R.id.msdetials_fast_button:
			// Input that is only whitespace counts as empty and is refused with a toast. The text
			// actually sent is trimmed the same way.
			if (editText.getText().toString().trim().equals("")) {
				ToastUtils.showToast(MesssageShareDetailsActivity.this, "评论内容不能为空",
						Toast.LENGTH_LONG);
				return;
			}
			if (bean == null || bean.getData() == null || bean.getData().size() == 0) {
				return; // the details have not loaded: there is no share to comment on
			}
			Intent intent = new Intent(MesssageShareDetailsActivity.this,
					CommentsService.class);
			// Only the first data row's msg id is used, matching what the screen displays. The
			// field is cleared right after startService returns, without waiting for the service's
			// result.
			intent.putExtra("msg", bean.getData().get(0).getMsg_id());
			intent.putExtra("content", editText.getText().toString().trim());
			startService(intent);
			editText.setText("");
			break;
		case R.id.main_back_btn:
			onBackPressed();
			break;

		}
	}

	private void initData() {
		// Both callbacks dismiss this dialog first, whatever the outcome.
		showDialog("");
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("shareId", shareid);
		http.send(HttpRequest.HttpMethod.POST, "http://" + HomeActivity.IpAdress + ":"
				+ HomeActivity.IpPort + Constant.SHARE_DETATILS_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dismissDialog();
						ToastUtils.showToast(MesssageShareDetailsActivity.this, "请求服务器失败", Toast.LENGTH_SHORT);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						dismissDialog();
						bean = GsonUtils
								.json2Bean(arg0.result, MSDetatilsBean.class);
						// Only the first element of the data list is displayed; an empty list
						// leaves the views as the layout defines them. If success is false, the
						// server's message is shown in a long toast.
						if (bean.isSuccess()) {
							if (bean.getData().size() > 0) {
								ImageLoader instance = ImageLoader
										.getInstance();
								// These options apply only to the head image: the logo while
								// loading, the item background for an empty URL or a failed load,
								// a view reset and a 500 ms delay before loading, and memory
								// caching without disk caching. The share-picture loads below use
								// the loader's default options.
								DisplayImageOptions options = new DisplayImageOptions.Builder()
										.displayer(new SimpleBitmapDisplayer())
										.showImageOnLoading(R.drawable.logo)
										.showImageForEmptyUri(
												R.drawable.mainfragment_item_backgroud)
										.showImageOnFail(
												R.drawable.mainfragment_item_backgroud)
										.resetViewBeforeLoading(true)
										.delayBeforeLoading(500)
										.cacheInMemory(true)
										.cacheOnDisk(false).build();
								instance.displayImage(bean.getData().get(0)
										.getHead_img_url(), ciView, options);
								// A null real name falls back to a fixed display name. In the
								// lines below, appending "" turns a null camera name or time into
								// the literal text null.
								if (bean.getData().get(0).getRealname() == null) {
									tv_name.setText("鹰溯");
								} else {
									tv_name.setText(bean.getData().get(0)
										.getRealname() + "");
								}
								tv_site.setText(bean.getData().get(0)
										.getDevice_camera_name() + "");
								tv_time.setText(bean.getData().get(0)
										.getStart_play_time() + "");
								// Title and remark are joined as title(remark); for example,
								// "Gate" and "north" give Gate(north).
								tv_remark.setText(bean.getData().get(0)
										.getTitle()
										+ "("
										+ bean.getData().get(0).getRemark()
										+ ")");
								// content is either JSON holding "PicUrl"/"picUrl" or a plain image URL
								String aa = bean.getData().get(0).getContent();
								// With no content, the item background drawable is set and no
								// image load is made.
								if (aa == null) {
									imbackg.setBackgroundResource(R.drawable.mainfragment_item_backgroud);
								} else {
									// The checks are case-sensitive and independent. A string
									// containing "PicUrl" is parsed as Content2, one containing
									// "picUrl" as Content, and one containing both starts both
									// loads. The whole string is used as an image URL only when
									// neither key appears.
									if (aa.contains("PicUrl")) {
										Content2 content2 = GsonUtils
												.json2Bean(aa, Content2.class);
										instance.displayImage(content2.PicUrl,
												imbackg);
										Log.i("cvcv",
												(content2.PicUrl + "222"));
									}
									if (aa.contains("picUrl")) {
										Content content = GsonUtils.json2Bean(
												aa, Content.class);
										instance.displayImage(content.picUrl,
												imbackg);
										Log.i("cvcv", (content.picUrl + "333"));
									}
									if (!aa.contains("PicUrl")
											&& !aa.contains("picUrl")) {
										instance.displayImage(aa, imbackg);
									}

								}
								// The thread is rebuilt only when there is at least one comment.
								// Old rows are removed first, so rows are not duplicated if the
								// container already holds some. An empty comment list leaves the
								// container untouched.
								if (bean.getData().get(0).getMsgContext().size() > 0) {
									linear.removeAllViews();
									for (int i = 0; i < bean.getData().get(0)
											.getMsgContext().size(); i++) {
										// The row is inflated with no parent, so its root layout
										// attributes are not applied. addView gives it the
										// container's default parameters instead.
										View view = getLayoutInflater()
												.inflate(R.layout.item_share_,
														null);
										TextView t1 = (TextView) view
												.findViewById(R.id.comments_name_one);
										t1.setTextColor(context.getResources()
												.getColor(R.color.blue));
										// A commenter with no real name is shown under the fixed
										// fallback name; either way a colon follows the name.
										if (bean.getData().get(0)
												.getMsgContext().get(i)
												.getRealname() == null) {
											t1.setText("鹰溯" + ":");
										} else {
											t1.setText(bean.getData().get(0)
												.getMsgContext().get(i)
												.getRealname() + ":");
										}
										TextView t2 = (TextView) view
												.findViewById(R.id.comments_c_two);
										t2.setText(bean.getData().get(0)
												.getMsgContext().get(i)
												.getContent());
										// The creation-time string is turned into a long timestamp
										// by DateUtils.getlongTime, and getDateDiff renders it as
										// a difference from now.
										long createTime = DateUtils.getlongTime(bean
												.getData().get(0)
												.getMsgContext().get(i)
												.getCreate_time());
										TextView t3 = (TextView) view
												.findViewById(R.id.comments_time_three);
										t3.setTextColor(context.getResources()
												.getColor(R.color.orange));
										t3.setText(DateUtils.getDateDiff(createTime));
										linear.addView(view);
									}
								}
							}
						} else {
							ToastUtils.showToast(
									MesssageShareDetailsActivity.this,
									bean.getMsg(), Toast.LENGTH_LONG);
						}
					}
				});
	}
}
