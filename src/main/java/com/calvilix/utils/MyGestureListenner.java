package com.calvilix.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;

/**
 * Gestures on a grid cell: a single tap sends what=2 (play the cell), a double tap sends what=3
 * (open the full view). Each message carries obj = the cell's SurfaceView and data = the cell's
 * Bundle ("position", "CameraNowBean"). Nothing is sent without a handler.
 */
public class MyGestureListenner extends GestureDetector.SimpleOnGestureListener {

	private SurfaceView surfaceView;
	private Handler handler;
	private Bundle bundle;

	public MyGestureListenner(SurfaceView surfaceView, Handler handler, Bundle bundle) {
		this.surfaceView = surfaceView;
		this.handler = handler;
		this.bundle = bundle;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		send(2);
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		send(3);
		return true;
	}

	private void send(int what) {
		if (handler != null) {
			Message msg = handler.obtainMessage(what, surfaceView);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}
}
