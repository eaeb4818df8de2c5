package com.example.minemanager.utils.wheeltime;

/**
 * This interface is used to listen to selection events.
 * 用于监听选择事件的接口
 */
public interface OnSelectorListener {

    /**
     * 重写以监听选择选项事件
     *
     * @param wheel The instance of a wheel view
     */
    void onOkSelector(WheelView wheel);
}
