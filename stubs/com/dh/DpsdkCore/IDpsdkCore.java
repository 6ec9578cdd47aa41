// Stand-in for the Dahua DPSDK: a platform that accepts a complete login and delivers the frames
// of each stream asked for to the media callback until it is closed. Every method returns 0 on success.
package com.dh.DpsdkCore;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class IDpsdkCore
{
	/** An argument the call needs is empty. */
	private static final int ERR_PARAM = 1;
	/** The handle was not created or is not logged in (VedioUtils.getWarnPrompt: platform not logged in). */
	private static final int ERR_NOT_LOGGED_IN = 9;

	private static final int FRAME_SIZE = 1024;
	private static final long FRAME_PAUSE_MS = 100;
	private static final byte[] ROOT_CODING = "001".getBytes();

	private static final Set<Integer> sCreated = new HashSet<Integer>();
	private static final Set<Integer> sLoggedIn = new HashSet<Integer>();
	/** Open streams by sequence number. */
	private static final Map<Integer, Stream> sStreams = new HashMap<Integer, Stream>();
	private static int sLastHandle;
	/** Sequence numbers start far above the handles, so the two never meet. */
	private static int sLastSeq = 100000;

	private static class Stream
	{
		final int handle;
		final String cameraId;
		final boolean record;

		Stream(int handle, String cameraId, boolean record)
		{
			this.handle = handle;
			this.cameraId = cameraId;
			this.record = record;
		}
	}

	/** Creates an SDK instance; its handle goes into out.nReturnValue. */
	public static synchronized int DPSDK_Create(int nSdkType, Return_Value_Info_t out)
	{
		out.nReturnValue = ++sLastHandle;
		sCreated.add(out.nReturnValue);
		return 0;
	}

	/** Logs the instance in; needs the ip, a port, the user name and the password. */
	public static synchronized int DPSDK_Login(int nPDLLHandle, Login_Info_t info, int nTimeout)
	{
		if (!sCreated.contains(nPDLLHandle))
		{
			return ERR_NOT_LOGGED_IN;
		}
		if (text(info.szIp).length() == 0 || info.nPort <= 0 || text(info.szUsername).length() == 0
				|| text(info.szPassword).length() == 0)
		{
			return ERR_PARAM;
		}
		sLoggedIn.add(nPDLLHandle);
		return 0;
	}

	public static synchronized int DPSDK_Logout(int nPDLLHandle, int nTimeout)
	{
		if (!sLoggedIn.remove(nPDLLHandle))
		{
			return ERR_NOT_LOGGED_IN;
		}
		closeStreams(nPDLLHandle);
		return 0;
	}

	public static synchronized int DPSDK_Destroy(int nPDLLHandle)
	{
		if (!sCreated.remove(nPDLLHandle))
		{
			return ERR_NOT_LOGGED_IN;
		}
		sLoggedIn.remove(nPDLLHandle);
		closeStreams(nPDLLHandle);
		return 0;
	}

	public static synchronized int DPSDK_SetCompressType(int nPDLLHandle, int nCompressType)
	{
		return sLoggedIn.contains(nPDLLHandle) ? 0 : ERR_NOT_LOGGED_IN;
	}

	/** Loads the organisation tree: one root group, whose count goes into out.nReturnValue. */
	public static synchronized int DPSDK_LoadDGroupInfo(int nPDLLHandle, Return_Value_Info_t out,
			int nTimeout)
	{
		if (!sLoggedIn.contains(nPDLLHandle))
		{
			return ERR_NOT_LOGGED_IN;
		}
		out.nReturnValue = 1;
		return 0;
	}

	/** Writes the root group's coding ("001") into info.szCoding. */
	public static synchronized int DPSDK_GetDGroupRootInfo(int nPDLLHandle, Dep_Info_t info)
	{
		if (!sLoggedIn.contains(nPDLLHandle))
		{
			return ERR_NOT_LOGGED_IN;
		}
		Arrays.fill(info.szCoding, (byte) 0);
		System.arraycopy(ROOT_CODING, 0, info.szCoding, 0, ROOT_CODING.length);
		return 0;
	}

	/**
	 * Opens the camera's live stream: its sequence number goes into seqOut.nReturnValue and
	 * 1 KB frames, 100 ms apart, go to callback.invoke on a worker thread until it is closed.
	 */
	public static int DPSDK_GetRealStream(int nPDLLHandle, Return_Value_Info_t seqOut,
			Get_RealStream_Info_t info, fMediaDataCallback callback, int nTimeout)
	{
		return openStream(nPDLLHandle, seqOut, text(info.szCameraId), info.nMediaType, false, 0,
				callback);
	}

	/**
	 * As DPSDK_GetRealStream, for the camera's recordings from uBeginTime to uEndTime: each frame
	 * carries its recording time (epoch seconds, big-endian in bytes 1 to 8), from uBeginTime on.
	 */
	public static int DPSDK_GetRecordStreamByTime(int nPDLLHandle, Return_Value_Info_t seqOut,
			Get_RecordStream_Time_Info_t info, fMediaDataCallback callback, int nTimeout)
	{
		return openStream(nPDLLHandle, seqOut, text(info.szCameraId), 1, true, info.uBeginTime,
				callback);
	}

	/** Closes the live streams of the camera opened on this handle. */
	public static synchronized int DPSDK_CloseRealStreamByCameraId(int nPDLLHandle, byte[] szCameraId,
			int nTimeout)
	{
		if (!sLoggedIn.contains(nPDLLHandle))
		{
			return ERR_NOT_LOGGED_IN;
		}
		String cameraId = text(szCameraId);
		Iterator<Stream> it = sStreams.values().iterator();
		while (it.hasNext())
		{
			Stream stream = it.next();
			if (stream.handle == nPDLLHandle && !stream.record && stream.cameraId.equals(cameraId))
			{
				it.remove();
			}
		}
		return 0;
	}

	public static synchronized int DPSDK_CloseRecordStreamBySeq(int nPDLLHandle, int nSeq, int nTimeout)
	{
		if (!sLoggedIn.contains(nPDLLHandle))
		{
			return ERR_NOT_LOGGED_IN;
		}
		Stream stream = sStreams.get(nSeq);
		if (stream != null && stream.handle == nPDLLHandle && stream.record)
		{
			sStreams.remove(nSeq);
		}
		return 0;
	}

	/** Accepts the alarm-host control command when logged in. */
	public static synchronized int DPSDK_ControlVideoAlarmHost(int nPDLLHandle, byte[] szId,
			int nChannel, int nControlType, int nTimeout)
	{
		return sLoggedIn.contains(nPDLLHandle) ? 0 : ERR_NOT_LOGGED_IN;
	}

	/** Accepts the network alarm-host command when logged in. */
	public static synchronized int DPSDK_ControlNetAlarmHostCmd(int nPDLLHandle, byte[] szId,
			int nCmd, int nType, int nNo, int nParam, int nTimeout)
	{
		return sLoggedIn.contains(nPDLLHandle) ? 0 : ERR_NOT_LOGGED_IN;
	}

	private static int openStream(final int nPDLLHandle, Return_Value_Info_t seqOut,
			String cameraId, final int nMediaType, final boolean record, final long beginTime,
			final fMediaDataCallback callback)
	{
		final int seq;
		synchronized (IDpsdkCore.class)
		{
			if (!sLoggedIn.contains(nPDLLHandle))
			{
				return ERR_NOT_LOGGED_IN;
			}
			if (cameraId.length() == 0)
			{
				return ERR_PARAM;
			}
			seq = ++sLastSeq;
			sStreams.put(seq, new Stream(nPDLLHandle, cameraId, record));
		}
		seqOut.nReturnValue = seq;
		final byte[] nodeId = cameraId.getBytes();
		Thread streamer = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				for (int n = 0; ; n++)
				{
					if (n > 0)
					{
						try
						{
							Thread.sleep(FRAME_PAUSE_MS);
						}
						catch (InterruptedException e)
						{
							return;
						}
					}
					if (!isOpen(seq))
					{
						return;
					}
					byte[] frame = new byte[FRAME_SIZE];
					frame[0] = (byte) n;
					if (record)
					{
						ByteBuffer.wrap(frame, 1, 8).putLong(beginTime + n / 10);
					}
					callback.invoke(nPDLLHandle, seq, nMediaType, nodeId, 0, frame, frame.length);
				}
			}
		}, "dpsdk-stream-" + seq);
		streamer.setDaemon(true);
		streamer.start();
		return 0;
	}

	private static synchronized boolean isOpen(int seq)
	{
		return sStreams.containsKey(seq);
	}

	private static void closeStreams(int nPDLLHandle)
	{
		Iterator<Stream> it = sStreams.values().iterator();
		while (it.hasNext())
		{
			if (it.next().handle == nPDLLHandle)
			{
				it.remove();
			}
		}
	}

	/** The text of a byte buffer up to its first zero byte. */
	private static String text(byte[] buffer)
	{
		int length = 0;
		while (length < buffer.length && buffer[length] != 0)
		{
			length++;
		}
		return new String(buffer, 0, length);
	}
}
