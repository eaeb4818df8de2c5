/*
 * Callback interface whose one method receives the WheelMain instance it concerns.
 */
package com.example.minemanager.utils.wheeltime;

public interface OnOkSelectorListener {

    void onOkSelector(WheelMain wheelMain);
}
