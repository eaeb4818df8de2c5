package com.example.minemanager.utils.wheeltime;

/**
 * This interface is used to listen to selection-list scrolling events.
 * 用于监听选择列表滚动事件的接口
 */
public interface OnWheelScrollListener {
    /**
     * 重写以监听滚动开始事件
     *
     * @param wheel The instance of a wheel view
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 重写以侦听滚动结束事件
     *
     * @param wheel The instance of a wheel view
     */
    void onScrollingFinished(WheelView wheel);
}
