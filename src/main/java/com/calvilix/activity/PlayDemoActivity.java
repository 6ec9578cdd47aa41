package com.calvilix.activity;

import android.content.Intent;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.company.PlaySDK.IPlaySDK;
import com.calvilix.utils.ToastUtils;
import com.calvilix.yingsu.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Plays a clip recorded from a camera (picture tab, video grid). The clip file holds the stream
 * data the camera SDK delivered, so it is fed to the player library on a free port, for 海康 and
 * 大华 clips alike. Extras (String): pic_url = the clip's path, title, time, cameraid, sitename,
 * type, picpath (thumbnail).
 */
public class PlayDemoActivity extends BaseActivity {

	private TextView tv_title;
	private TextView tv_site;
	private TextView tv_cameraid;
	private TextView tv_time;
	private SurfaceView surfaceView;

	private String clipPath;
	private int port;
	private volatile boolean playing;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_text_file);
	}

	@Override
	protected void findViewById() {
		Intent intent = getIntent();
		clipPath = intent.getStringExtra("pic_url");
		tv_title = (TextView) findViewById(R.id.main_title_btn);
		tv_site = (TextView) findViewById(R.id.vediodetails_site);
		tv_cameraid = (TextView) findViewById(R.id.vediodetails_cameraid);
		tv_time = (TextView) findViewById(R.id.vediodetails_datetime);
		surfaceView = (SurfaceView) findViewById(R.id.sv_demo_view);
		tv_title.setText(intent.getStringExtra("title"));
		tv_site.setText("站      点:" + intent.getStringExtra("sitename"));
		tv_cameraid.setText("摄像头编号:" + intent.getStringExtra("cameraid"));
		// time is the clip's key, epoch milliseconds as a decimal string.
		tv_time.setText("录像  时间:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date(Long.parseLong(intent.getStringExtra("time")))));
		// Playing a local file needs no network, so it starts here rather than in processLogic.
		play();
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void onClickEvent(View v) {
	}

	@Override
	protected void processLogic() {
	}

	/**
	 * Opens a player port on the surface and feeds it the clip file on a worker thread.
	 */
	private void play() {
		port = IPlaySDK.PLAYGetFreePort();
		if (IPlaySDK.PLAYOpenStream(port, null, 0, 1536000) == 0) {
			ToastUtils.showToast(this, "播放失败", Toast.LENGTH_LONG);
			return;
		}
		if (IPlaySDK.PLAYPlay(port, surfaceView) == 0) {
			IPlaySDK.PLAYCloseStream(port);
			ToastUtils.showToast(this, "播放失败", Toast.LENGTH_LONG);
			return;
		}
		playing = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				FileInputStream in = null;
				try {
					in = new FileInputStream(clipPath);
					byte[] buffer = new byte[1024];
					int n;
					while (playing && (n = in.read(buffer)) != -1) {
						if (IPlaySDK.PLAYInputData(port, buffer, n) == 0) {
							break;
						}
					}
				} catch (IOException e) {
					Log.e("PlayDemoActivity", "read " + clipPath + ": " + e);
					ToastUtils.showToast(PlayDemoActivity.this, "视频文件不存在", Toast.LENGTH_LONG);
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		if (playing) {
			playing = false;
			IPlaySDK.PLAYStop(port);
			IPlaySDK.PLAYCloseStream(port);
		}
		super.onDestroy();
	}
}
