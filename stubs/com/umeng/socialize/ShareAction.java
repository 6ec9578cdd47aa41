// Stand-in for the Umeng share SDK's share builder: open() hands the first platform of the board to
// the board listener, share() reports the share to its listener on the main looper.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {

	private SHARE_MEDIA[] mDisplayList = new SHARE_MEDIA[0];
	private SHARE_MEDIA mPlatform;
	private UMShareListener mListener;
	private ShareBoardlistener mBoardListener;

	public ShareAction(Activity activity) {
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		mDisplayList = list;
		return this;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		mPlatform = platform;
		return this;
	}

	/** The content goes nowhere: no platform app is reached. */
	public ShareAction withText(String text) {
		return this;
	}

	public ShareAction withTitle(String title) {
		return this;
	}

	public ShareAction withTargetUrl(String url) {
		return this;
	}

	public ShareAction withMedia(UMImage media) {
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		mListener = listener;
		return this;
	}

	public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
		mBoardListener = listener;
		return this;
	}

	/** Shows the board: its first platform is chosen, reported to the board listener if set. */
	public void open() {
		if (mBoardListener == null || mDisplayList.length == 0) {
			return;
		}
		final SHARE_MEDIA platform = mDisplayList[0];
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mBoardListener.onclick(new SnsPlatform(), platform);
			}
		});
	}

	/** Shares to the platform set: onResult goes to the listener if set. */
	public void share() {
		if (mListener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mListener.onResult(mPlatform);
			}
		});
	}
}
