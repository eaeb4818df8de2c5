/*
 * Mutable holder for one Boolean status, which stays null until setStatus is called.
 */
package com.example.minemanager.vo;

/**
 * 用于判断checkbox的状态，是否被点击
 */
public class CheckBoxVo {
    Boolean status;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
