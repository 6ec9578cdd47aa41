package com.calvilix.haikang;

import android.view.SurfaceView;

import com.hik.mcrsdk.rtsp.RtspClient;


/**
 * Playback of a Hikvision recording over the RTSP client. States: 0 = idle, 2 = playing,
 * 3 = stopped. Messages to the PlayBackCallBack (on the stream's thread): 1001 = ready (first
 * frame), 10006 = the stream could not start.
 */
public class PlayBackControl {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_STOPPED = 3;

    private static final int MSG_READY = 1001;
    private static final int MSG_STREAM_FAIL = 10006;

    private PlayBackCallBack playBackCallBack;
    private volatile int state = STATE_IDLE;
    private SurfaceView surfaceView;
    private int handle;
    private final StreamRecorder recorder = new StreamRecorder();

    public void setPlayBackCallBack(PlayBackCallBack playBackCallBack) {
        this.playBackCallBack = playBackCallBack;
    }

    /**
     * Plays params.url with the device login (a playback already running is stopped first).
     */
    public void startPlayBack(PlayBackParams params) {
        if (state == STATE_PLAYING) {
            stopPlayBack();
        }
        surfaceView = params.surfaceView;
        int ret = RtspClient.getInstance().startStream(params.url, params.name, params.passwrod,
                new RtspClient.StreamCallback() {
                    private boolean firstFrame = true;

                    @Override
                    public void onData(byte[] data, int length) {
                        recorder.write(data, length);
                        if (firstFrame) {
                            firstFrame = false;
                            playBackCallBack.onMessageCallback(MSG_READY);
                        }
                    }
                });
        if (ret < 0) {
            handle = 0;
            state = STATE_STOPPED;
            playBackCallBack.onMessageCallback(MSG_STREAM_FAIL);
        } else {
            handle = ret;
            state = STATE_PLAYING;
        }
    }

    public void stopPlayBack() {
        stopRecord();
        if (handle > 0) {
            RtspClient.getInstance().stopStream(handle);
            handle = 0;
        }
        state = STATE_STOPPED;
    }

    public int getPlayBackState() {
        return state;
    }

    /**
     * Saves a picture of the view as the JPEG dir/fileName; false when not playing.
     */
    public boolean capture(String dir, String fileName) {
        return state == STATE_PLAYING && LiveControl.saveCapture(surfaceView, dir, fileName);
    }

    /**
     * Appends the frames received from now on to dir/fileName; false when not playing.
     */
    public boolean startRecord(String dir, String fileName) {
        return state == STATE_PLAYING && recorder.start(dir, fileName);
    }

    public void stopRecord() {
        recorder.stop();
    }
}
