// Stand-in for the Hikvision RTSP SDK's absolute time (month 1-12).
package com.hik.mcrsdk.rtsp;

public class ABS_TIME {

	int year;
	int month;
	int day;
	int hour;
	int minute;
	int second;

	public void setYear(int year) {
		this.year = year;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public void setSecond(int second) {
		this.second = second;
	}
}
