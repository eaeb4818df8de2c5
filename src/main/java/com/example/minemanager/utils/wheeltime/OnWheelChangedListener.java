package com.example.minemanager.utils.wheeltime;

/**
 * 用于监听选择列表项选择事件的接口
 */
public interface OnWheelChangedListener {
    /**
     * 重写以侦听选定列表项事件
     *
     * @param wheel    The instance of a wheel view
     * @param oldValue the value of old selected item
     * @param newValue the value of new selected item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
