/*
 * Sets up process-wide state once, when the application starts: the database, the screen size, the
 * version name, the Hikvision SDK singletons, the image loader and two storage folders. Other code
 * reads these through the static fields, which hold their values only after onCreate has run.
 */
package com.calvilix.myapplication;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.calvilix.haikang.Config;
import com.calvilix.utils.Constant;
import com.hik.mcrsdk.rtsp.RtspClient;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.lidroid.xutils.DbUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

public class MyApplication extends Application {
	/** The app's database (captures, recordings, saved tiles, selections). */
	public static DbUtils sTAFF_DB;
	/** Screen size in pixels. */
	public static int width;
	public static int height;
	/** versionName of the installed app. */
	public static String Version;
	/** Hikvision SDK instances used by RealTimeActivity. */
	public static VMSNetSDK kmVmsNetSDK;
	public static RtspClient kmRtspHandle;

	@Override
	public void onCreate() {
		super.onCreate();
		// The database named by Constant.YINGSU_DB is created or opened here and kept in a static
		// field for the whole process.
		sTAFF_DB = DbUtils.create(this, Constant.YINGSU_DB);

		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getMetrics(metrics);
		// Read once at start-up; nothing in this class updates these values later.
		width = metrics.widthPixels;
		height = metrics.heightPixels;

		try {
			// On NameNotFoundException the trace is printed and Version stays null.
			Version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		kmVmsNetSDK = VMSNetSDK.getInstance();
		kmRtspHandle = RtspClient.getInstance();
		// Config gets the application context, which lives as long as the process.
		Config.getIns().setContext(this);

		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

		// Captures go to /yspicsdcard, recordings and their thumbnails to /sdcard.
		String root = Environment.getExternalStorageDirectory().getAbsolutePath();
		// mkdirs returns false without error when the folder already exists, so this runs on every
		// start.
		new File(root + "/yspicsdcard").mkdirs();
		new File(root + "/sdcard").mkdirs();
	}
}
