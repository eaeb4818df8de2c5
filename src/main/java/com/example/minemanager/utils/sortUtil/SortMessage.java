/*
 * Orders MessageInfo objects by msgDate in reverse of its natural comparison, so later dates sort
 * first if msgDate's compareTo is chronological.
 */
package com.example.minemanager.utils.sortUtil;

import com.example.minemanager.pojo.MessageInfo;

import java.util.Comparator;

public class SortMessage implements Comparator<Object> {
    @Override
    public int compare(Object o1, Object o2) {
        MessageInfo h1 = (MessageInfo) o1;
        MessageInfo h2 = (MessageInfo) o2;
        // 根据时间进行排列
        int flag = h1.getMsgDate().compareTo(h2.getMsgDate());
        // Both branches negate, so any nonzero comparison result is reversed; equal dates return
        // 0.
        if (flag != 0) {
            if (flag == 1) {
                flag =  -flag;
            } else {
                flag =  -flag;
            }
        }
        return flag;
    }
}
