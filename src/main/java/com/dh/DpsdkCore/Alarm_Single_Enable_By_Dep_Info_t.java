/*
 * Holds a 64-byte department code buffer and three package-private alarm integers.
 */
package com.dh.DpsdkCore;

public class Alarm_Single_Enable_By_Dep_Info_t
{
	public byte[] szAlarmDepartmentCode = new byte[64];//告警部门Code
	int nAlarmType;				        //告警类型
	int nVideoNo;			            //视频号
	int nAlarmInput;					//告警输入端口号
};
