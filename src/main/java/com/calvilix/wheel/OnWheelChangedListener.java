package com.calvilix.wheel;

/**
 * 滑轮改变的监听器接口
 * 
 */
public interface OnWheelChangedListener {
	
	/**
	 * 当前项改变的回调函数
	 * @param wheel 轮盘的控件
	 * @param oldValue 上一个项目
	 * @param newValue 当前的项目
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
