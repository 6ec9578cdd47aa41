// Stand-in for the Dahua DPSDK's organisation (group) node: IDpsdkCore.DPSDK_GetDGroupRootInfo fills it.
package com.dh.DpsdkCore;

public class Dep_Info_t
{
	public byte[] szCoding = new byte[64];		//节点编码
};
