package com.calvilix.wheel;

/**
 * 滑轮滚动监听接口
 * 
 */
public interface OnWheelScrollListener {
    /**
     * 在滚动开始时调用
     */
	 void onScrollingStarted(WheelView wheel);
	
    /**
     * 在滚动结束时调用
     */
	 void onScrollingFinished(WheelView wheel);
}
