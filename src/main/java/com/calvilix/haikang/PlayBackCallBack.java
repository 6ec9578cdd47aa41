package com.calvilix.haikang;

/**
 * message 回调接口 of the playback: 1001 = ready (first frame), 10006 = the stream failed.
 */
public interface PlayBackCallBack {
  /**
   * 获取 安卓message消息
   * @param message 消息
   */
  void onMessageCallback(int message);

}
