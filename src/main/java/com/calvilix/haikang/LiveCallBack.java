package com.calvilix.haikang;

/**
 *
 * message 回调接口
 *
 */
public interface LiveCallBack {
  /**
   * 获取 安卓message消息
   * @param message 消息
   */
  void onMessageCallback(int message);

}
