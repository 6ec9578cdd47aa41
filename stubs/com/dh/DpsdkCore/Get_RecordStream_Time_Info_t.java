// Stand-in for the Dahua DPSDK's request for recordings by time (IDpsdkCore.DPSDK_GetRecordStreamByTime).
package com.dh.DpsdkCore;

public class Get_RecordStream_Time_Info_t
{
	public byte[] szCameraId = new byte[64];	//通道ID
	public int nMode;							//录像类型
	public int nRight;							//权限类型
	public int nSource;							//录像来源
	public long uBeginTime;						//开始时间（秒）
	public long uEndTime;						//结束时间（秒）
};
