/*
 * Carries one audio send request: a byte buffer, its size, audio format fields and two long user
 * and callback values.
 */
package com.dh.DpsdkCore;

public class Send_Audio_Data_Info_t {
	public Send_Audio_Data_Info_t(int maxDataLen)
	{
		// At construction nLen equals the length of the new pData array.
		nLen = maxDataLen;
		pData = new byte[nLen];
	}
	
	public long pUserParam;                   //用户参数
	public int nLen;                     //数据内存大小
	public byte[] pData;                      //数据缓存
	public int nAudioType;                    //音频数据类型
	public int nSampleRate; 				  //音频采样率
	public int nTalkBits;                     //语音对讲发送音频采样位宽
	public long pCallBackFun; 				  //回调函数指针
};
