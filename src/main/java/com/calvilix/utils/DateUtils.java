/*
 * Date and time helpers: relative-age text such as "3天前", the current time in fixed text patterns,
 * parsing of "yyyy-MM-dd HH:mm:ss" strings into epoch millis or single calendar fields, a
 * background network-time broadcast, and a repeated-click guard. The only shared state is
 * lastClickTime, which only isFastDoubleClick reads and writes. Each parse helper builds its own
 * SimpleDateFormat in the device's default time zone, prints any parse failure and returns 0.
 */
package com.calvilix.utils;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
	/**
	 * Epoch millis of the last accepted click; it starts at 0, so the first call is never treated
	 * as a repeat.
	 */
	private static long lastClickTime;
	
	/**
	 * Units in milliseconds; month is a flat 30 days, not a calendar month.
	 */
	private static long minute = 60 * 1000; // 分
	private static long hour = 60 * minute; // 小时
	private static long day = 24 * hour; // 天
	private static long halfamonth = day * 15; // 半月

	private static long month = day * 30; // 月
	
	
	
	
	
	
	
	 /** 
     * 计算与当前时间的差，返回“几分钟前”之类的描述 
     * 
     * @param datatime 时间戳（毫秒）
 * @return  
     */  
    public static String getDateDiff(long datatime) {  
    	Date sysdate = new Date();  
		long diffValue = sysdate.getTime() - datatime;  
		
		// Every count uses truncating division, and the branches below check units from largest to
		// smallest. For example, a 10-day gap gives monthC 0 and weekC 1, so the result is "1周前".
		// A future timestamp makes every count zero or negative, so it falls through to "刚刚发表".
		long monthC = diffValue / month;  
		long weekC = diffValue / (7 * day);  
		long dayC = diffValue / day;  
		long hourC = diffValue / hour;  
		long minC = diffValue / minute;
		
		String shouldBe;
		if(monthC>=1){    
			shouldBe = monthC+"个月前";
		}else if(weekC>=1){    
			shouldBe = weekC+"周前";
		}else if(dayC>=1){    
			shouldBe = dayC+"天前";
		}else if(hourC>=1){    
			shouldBe = hourC+"个小时前";
		}else if(minC>=1){    
			shouldBe = minC+"分钟前";
		}else{
			shouldBe = "刚刚发表";
		}
    	return shouldBe;
    }
    /**
     * Returns at once. A new thread opens an HTTP connection, takes the server's Date header and
     * broadcasts it as a string of epoch millis under the extra pda_systime.
     */
    public static void getNetTime(final Context context) {
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
				URL url;
				try {
					url = new URL("http://www.baidu.com");

					URLConnection uc;
					try {
						uc = url.openConnection();
						uc.connect();

						// getDate is 0 when the response carries no Date header, and that 0 is
						// still broadcast.
						long ld = uc.getDate();
						Date date = new Date(ld);
						Intent i = new Intent("com.android.service_settings");
		        		i.putExtra("pda_systime", date.getTime()+"");
		                context.sendBroadcast(i);
		                
				
					} catch (IOException e) {
						// On a connection failure the error is only printed and no broadcast is
						// sent.
						e.printStackTrace();
					}

				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}
		}).start();
		
        
	}
    
    
    
    /**
     * Returns true for a call 1 to 499 ms after the last accepted one. A rejected call leaves
     * lastClickTime unchanged, so spacing is measured from the first accepted tap: taps at 1000,
     * 1300 and 1600 give false, true, false.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if ( 0 < timeD && timeD < 500) {     
            return true;     
        }     
        lastClickTime = time;     
        return false;     
    }
    /**
     * Formatted in the device's default time zone.
     */
    public static String getDateYMDHms() {
    	Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}
	public static String getDateYMD() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}
	public static String getTime() {
		Date date = new Date();
		return String.valueOf(date.getTime());
	}
	/**
	 * An unparseable string returns 0, which is also the epoch itself.
	 */
	public static long getlongTime(String date) {
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		 long time=0;
		try {
			time=sdf.parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		 return time;
	}
	/**
	 * This getter and the ones below each parse the full "yyyy-MM-dd HH:mm:ss" form, read one
	 * Calendar field, and return 0 when parsing fails.
	 */
	public static int getYear(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		int year = 0;
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(sdf.parse(date));

			year = c.get(Calendar.YEAR);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return year;
	}
	public static int getMonth(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		int month = 0;
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(sdf.parse(date));

			// Calendar.MONTH is zero-based, so January also returns 0, the same value as a parse
			// failure.
			month = c.get(Calendar.MONTH);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return month;
	}
	public static int getDate(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		int day = 0;
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(sdf.parse(date));

			// Day of month runs from 1 to 31, so 0 here can only mean a parse failure.
			day = c.get(Calendar.DATE);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return day;
	}
	public static int getHour(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		int hour = 0;
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(sdf.parse(date));

			// HOUR_OF_DAY runs from 0 to 23, so midnight and a parse failure both return 0.
			hour = c.get(Calendar.HOUR_OF_DAY);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return hour;
	}
	public static int getMin(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		int min = 0;
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(sdf.parse(date));

			min = c.get(Calendar.MINUTE);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return min;
	}
	public static int getSecond(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		int second = 0;
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(sdf.parse(date));

			second = c.get(Calendar.SECOND);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return second;
	}
}
