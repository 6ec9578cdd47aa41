/*
 * Builds the popup from the take_photo_pop layout and sends all three button clicks to the single
 * listener it is given. That listener has to tell the buttons apart by the clicked view's id. The
 * popup spans the full width and is as tall as its content.
 */
package com.calvilix.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.calvilix.yingsu.R;

/**
 * Popup with the choices 拍照, 从相册选择 and 取消; the caller's listener handles the three buttons.
 */
public class TakePhotoPopWin extends PopupWindow {

	public TakePhotoPopWin(Context context, View.OnClickListener itemsOnClick) {
		View view = LayoutInflater.from(context).inflate(R.layout.take_photo_pop, null);
		Button takePhoto = (Button) view.findViewById(R.id.btn_take_photo);
		Button pickPhoto = (Button) view.findViewById(R.id.btn_pick_photo);
		Button cancel = (Button) view.findViewById(R.id.btn_cancel);
		takePhoto.setOnClickListener(itemsOnClick);
		pickPhoto.setOnClickListener(itemsOnClick);
		cancel.setOnClickListener(itemsOnClick);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, so key events such as back go to the popup and not to the window beneath it.
		setFocusable(true);
	}
}
