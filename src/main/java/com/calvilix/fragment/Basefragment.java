package com.calvilix.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.calvilix.activity.BaseActivity;

/**
 * Base of the tab fragments: their progress dialog is the host BaseActivity's.
 */
public class Basefragment extends Fragment {

	/**
	 * Dismisses the host's progress dialog if it shows. Callable from worker threads: the dismiss
	 * runs on the main thread.
	 */
	public void dismissDialog() {
		final Activity activity = getActivity();
		if (activity instanceof BaseActivity) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					((BaseActivity) activity).dismissDialog();
				}
			});
		}
	}
}
