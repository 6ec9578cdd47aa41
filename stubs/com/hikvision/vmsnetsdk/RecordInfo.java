// Stand-in for the Hikvision VMS SDK's recording query result, filled by VMSNetSDK.queryCameraRecord.
package com.hikvision.vmsnetsdk;

import java.util.ArrayList;
import java.util.List;

public class RecordInfo {

	/** One entry per recorded segment, "begin-end" (yyyyMMddHHmmss). */
	public List<String> recSegmentList = new ArrayList<String>();
	/** The RTSP address that plays the segments back. */
	public String segmentListPlayUrl;
}
