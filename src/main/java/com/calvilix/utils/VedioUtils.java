/*
 * Helpers around video playback: load a saved image from disk, map player error codes to user
 * messages, capture a frame from a playback port into a JPEG and record it in
 * MyApplication.sTAFF_DB, and report free internal storage. The capture methods pass the port to
 * IPlaySDK.PLAYCatchPic and treat any nonzero return as success. Database save failures are
 * printed rather than thrown.
 */
package com.calvilix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import com.company.PlaySDK.IPlaySDK;
import com.lidroid.xutils.exception.DbException;
import com.calvilix.bean.ScreenShotPhoto;
import com.calvilix.bean.VedioRecord;
import com.calvilix.myapplication.MyApplication;

import java.io.File;

public class VedioUtils {
	 //照片加载
    public static Bitmap getDiskBitmap(String pathString)
    {
    	Bitmap bitmap = null;
    	try {
    	File file = new File(pathString);
    	if(file.exists())
    	{
    	bitmap = BitmapFactory.decodeFile(pathString);
    	}
    	} catch (Exception e) {
    	}
    	
    	return bitmap;
    }
    /**
	 * 获取警告提示
	 * 
	 * @param RetError 错误代码
	 * @return
	 */
    public static  String getWarnPrompt(int RetError) {
    	String prompt ;
		// The order of checks matters: 1010, 1008 and 9 are tested before the generic below-20
		// branch, so 9 gives the not-logged-in text. Negative codes fall into the below-20 branch.
		if (RetError == 1010) {
			prompt = "当前网络不好,请等网络好的时候重试~ 错误代码 1010";
		} else if (RetError == 1008
				|| RetError == 9) {
			prompt = "平台没有登陆~, 错误代码  " + RetError;
		} else if (RetError < 20) {
			prompt = "摄头数据错误或者通道错误~ 错误代码" + RetError;
		} else if (RetError == 1000438) {
			prompt = "摄像头连接数量过多，请稍后查看~ 错误代码" + RetError;
		} else {
			prompt = "未知错误，您可以退到桌面重新进入~ 错误代码" + RetError;
		}
		return prompt;
	}
    
	/**
	 * The file is named date + ".jpg" and is returned whether or not the capture worked. A "分享时"
	 * title only captures the picture; any other title also saves a ScreenShotPhoto, with the site
	 * name taken from preferences. The success toast appears before the save, so a failed save
	 * shows both toasts.
	 */
	public static File jietu(int port,Context context, String title,String note,String date,String cameraname){
		String name=date+".jpg";
	    	// Two captures with the same date string write to the same file name.
	    	File file = new File(Environment.getExternalStorageDirectory()
	    			.getAbsolutePath()+"/yspicsdcard"+"/"+name);
			int ret = IPlaySDK.PLAYCatchPic(port, file.getAbsolutePath());
			if (ret != 0) {
				
				Toast.makeText(context, "截图成功", Toast.LENGTH_LONG).show();
				
				if (!title.equals("分享时")) {
					ScreenShotPhoto photo=new ScreenShotPhoto();
					photo.setTitle(title);
					photo.setCameraname(cameraname);
					photo.setSitename(ConfigManager.getString(context, Constant.SITE_NAME, ""));
					photo.setNote(note);
					photo.setDatetime(date);
					photo.setCuttype("视频截图");
					photo.setPicpath(file.getAbsolutePath());
					try {
						MyApplication.sTAFF_DB.save(photo);
					} catch (DbException e) {
						e.printStackTrace();
						Toast.makeText(context, "截图失败", Toast.LENGTH_LONG).show();
					}
				}
				
			} else {
				Toast.makeText(context, "截图失败", Toast.LENGTH_LONG).show();
			}
			return file;
		
		
	}
	/**
	 * Writes under a "/sdcard" folder on external storage. The date is used only to name the file,
	 * and a VedioRecord is saved only when the capture returns nonzero, with no toast either way.
	 */
	public static void vedioRecord(int port,Context context, String time,String cameraid,String title,String date,String type){
	String name=date+".jpg";
		
		
	    	File file = new File(Environment.getExternalStorageDirectory()
		    		.getAbsolutePath()+"/sdcard"+"/"+name);
		        int ret = IPlaySDK.PLAYCatchPic(port, file.getAbsolutePath());
		        
		        if (ret != 0) {
		        	
		        	VedioRecord vedioRecord=new VedioRecord();
					vedioRecord.setTime(time);
					vedioRecord.setCameraId(cameraid);
					vedioRecord.setTitle(title);
					vedioRecord.setType(type);
				
					vedioRecord.setPicpath(file.getAbsolutePath());
					try {
						MyApplication.sTAFF_DB.save(vedioRecord);
					} catch (DbException e) {
						e.printStackTrace();
					}
		        	
				}
	    
	}
	
	
	/**
	 * Records a path the caller already has, without capturing anything; nothing checks that the
	 * file exists before the row is saved.
	 */
	public static void hkvedioRecord(String file,String time,String cameraid,String title,String date,String type){
		        	
		        	VedioRecord vedioRecord=new VedioRecord();
					vedioRecord.setTime(time);
					vedioRecord.setCameraId(cameraid);
					vedioRecord.setTitle(title);
					vedioRecord.setType(type);
					
					vedioRecord.setPicpath(file);
					try {
						MyApplication.sTAFF_DB.save(vedioRecord);
					} catch (DbException e) {
						e.printStackTrace();
					}
	    
	    
	}
	/**
	 * 获取内部存储的可用空间（MB）
	 * 
	 * @param context
	 * @return
	 */
	public static  int getFreeSpaceMB(Context context){
          // Measures the internal data partition, not external storage.
          File dataDir = Environment.getDataDirectory();
        return  getMemoryInfo(dataDir,context);
    }
	//获取路径path所在分区的可用空间（MB）
    private static int getMemoryInfo(File path,Context context){   
        // Available blocks times block size gives bytes, and dividing by 1024 twice gives whole
        // MiB, truncated: 2560 blocks of 4096 bytes gives 10.
        StatFs stat = new StatFs(path.getPath());   
        long blockSize = stat.getBlockSize();   
        long availableBlocks = stat.getAvailableBlocks();   
        return (int) (availableBlocks*blockSize/1024/1024);   
    }   
    
}
