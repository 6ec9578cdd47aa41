package com.calvilix.haikang;

import android.view.SurfaceView;

import com.hik.mcrsdk.rtsp.ABS_TIME;

/**
 * What PlayBackControl.startPlayBack plays: the playback URL with the device login, the time
 * range and the surface.
 */
public class PlayBackParams {

    public SurfaceView surfaceView;

    public String name;

    public String passwrod;

    public String url;

    public ABS_TIME startTime;

    public ABS_TIME endTime;
}
