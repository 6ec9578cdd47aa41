package com.dh.DpsdkCore;

public class Login_Info_t
{
	/**
	 * Default buffers are fixed-size; assigning another array replaces the buffer with that
	 * array's length.
	 */
	public byte[]szIp = new byte[48];			//IP地址缓存区
	public int nPort;							//端口号
	public byte[] szUsername = new byte[64];    //用户名
	public byte[] szPassword = new byte[64];	//密码
	public int  iType;     //用户类型
	public int nProtocol;     //协议
};
