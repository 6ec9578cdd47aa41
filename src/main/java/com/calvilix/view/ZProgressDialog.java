package com.calvilix.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.calvilix.yingsu.R;

/**
 * Progress dialog: a spinning ProgressBar with the message beside it (layout progress_dialog).
 */
public class ZProgressDialog extends Dialog {

	public ZProgressDialog(Context context, String msg) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.progress_dialog);
		TextView message = (TextView) findViewById(R.id.message);
		message.setText(msg);
	}
}
