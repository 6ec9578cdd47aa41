package com.calvilix.haikang;

import android.graphics.Bitmap;
import android.view.SurfaceView;

import com.hik.mcrsdk.rtsp.RtspClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * Live view of one Hikvision camera over the RTSP client. Messages to the LiveCallBack (on the
 * stream's thread): 10002 = stream established (first frame), 10006 = the stream could not start.
 * It is a field of the Serializable CameraNowBean, so the stream state is transient.
 */
public class LiveControl implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final int MSG_STREAM_OK = 10002;
    private static final int MSG_STREAM_FAIL = 10006;

    private static final int DEFAULT_WIDTH = 352;
    private static final int DEFAULT_HEIGHT = 288;

    private transient LiveCallBack liveCallBack;
    private String url;
    private String name;
    private String password;

    private transient SurfaceView surfaceView;
    /** RtspClient stream handle, 0 when not playing. */
    private transient int handle;
    private final StreamRecorder recorder = new StreamRecorder();

    public void setLiveCallBack(LiveCallBack liveCallBack) {
        this.liveCallBack = liveCallBack;
    }

    public void setLiveParams(String url, String name, String password) {
        this.url = url;
        this.name = name;
        this.password = password;
    }

    /**
     * Starts the stream set by setLiveParams (a stream already running is stopped first).
     */
    public void startLive(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        RtspClient client = RtspClient.getInstance();
        if (handle > 0) {
            client.stopStream(handle);
        }
        int ret = client.startStream(url, name, password, new RtspClient.StreamCallback() {
            private boolean firstFrame = true;

            @Override
            public void onData(byte[] data, int length) {
                recorder.write(data, length);
                if (firstFrame) {
                    firstFrame = false;
                    liveCallBack.onMessageCallback(MSG_STREAM_OK);
                }
            }
        });
        if (ret < 0) {
            handle = 0;
            liveCallBack.onMessageCallback(MSG_STREAM_FAIL);
        } else {
            handle = ret;
        }
    }

    public void stop() {
        stopRecord();
        if (handle > 0) {
            RtspClient.getInstance().stopStream(handle);
            handle = 0;
        }
    }

    /**
     * Saves a picture of the view as the JPEG dir/fileName; false when not playing.
     */
    public boolean capture(String dir, String fileName) {
        return handle > 0 && saveCapture(surfaceView, dir, fileName);
    }

    /**
     * Appends the frames received from now on to dir/fileName; false when not playing.
     */
    public boolean startRecord(String dir, String fileName) {
        return handle > 0 && recorder.start(dir, fileName);
    }

    public void stopRecord() {
        recorder.stop();
    }

    /**
     * Writes a JPEG of the surface's size (352x288 before it is laid out) at dir/fileName.
     */
    static boolean saveCapture(SurfaceView surfaceView, String dir, String fileName) {
        int width = surfaceView != null && surfaceView.getWidth() > 0 ? surfaceView.getWidth() : DEFAULT_WIDTH;
        int height = surfaceView != null && surfaceView.getHeight() > 0 ? surfaceView.getHeight() : DEFAULT_HEIGHT;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, fileName));
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (FileNotFoundException e) {
            return false;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
