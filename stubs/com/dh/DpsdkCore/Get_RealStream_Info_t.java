// Stand-in for the Dahua DPSDK's real-time stream request (IDpsdkCore.DPSDK_GetRealStream).
package com.dh.DpsdkCore;

public class Get_RealStream_Info_t
{
	/**
	 * Fixed 64-byte buffer; callers copy the camera id into it, the zero bytes after the id end it.
	 */
	public byte[] szCameraId = new byte[64];	//通道ID
	public int nMediaType;						//媒体类型
	public int nRight;							//权限类型
	public int nStreamType;						//码流类型
	public int nTransType;						//传输类型
};
