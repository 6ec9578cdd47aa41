/*
 * Turns hour and minute numbers into two-digit display strings and returns null for anything out
 * of range.
 */
package com.calvilix.utils;

public class MathUtils {
	public static String HoursMathString(int num){
		// Hour 0 becomes "24", not "00": 0 gives "24", 7 gives "07", 25 gives null.
		if (num==0||num==24) {
			return "24";
		}else if (num>0&&num<10) {
			return "0"+num;
		}else if (10<=num&&num<=23) {
			return num+"";
		}else {
			return null;
		}
	}

	public static String MinutesMathString(int num){
		if (num==0||num==60) {
			return "00";
		}else if (num>0&&num<10) {
			return "0"+num;
		}else if (10<=num&&num<60) {
			return num+"";
		}else {
			return null;
		}
	}
	
}
