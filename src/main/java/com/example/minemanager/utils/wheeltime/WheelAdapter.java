package com.example.minemanager.utils.wheeltime;

/**
 * Items are addressed by index; getMaximumLength reports the longest item text, separate from the
 * item count.
 */
public interface WheelAdapter {
    /**
     * 获取列表项的数目
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Returns the text of the item at the given index
     * 返回给定位置的列表项文本
     *
     * @param index the item index
     * @return the item text
     */
    String getItem(int index);

    /**
     * Returns maximum item length.
     * 返回最大项目长度
     *
     * @return Maximum length of wheel item
     */
    int getMaximumLength();
}
