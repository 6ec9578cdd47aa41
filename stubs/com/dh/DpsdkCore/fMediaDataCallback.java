// Stand-in for the Dahua DPSDK's media data callback: the SDK hands it each frame of a stream.
package com.dh.DpsdkCore;

public interface fMediaDataCallback
{
	public void invoke(int nPDLLHandle, int nSeq, int nMediaType, byte[] szNodeId, int nParamVal,
			byte[] szData, int nDataLen);
};
