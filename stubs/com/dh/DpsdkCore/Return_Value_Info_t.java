// Stand-in for the Dahua DPSDK's output slot: the SDK writes a handle, sequence or count into it.
package com.dh.DpsdkCore;

import java.io.Serializable;

public class Return_Value_Info_t implements Serializable
{
	private static final long serialVersionUID = 1L;

	public int nReturnValue;
};
