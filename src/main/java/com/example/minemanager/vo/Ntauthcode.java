/*
 * Serializable holder for a single msmcode string, read and written through a plain getter and
 * setter.
 */
package com.example.minemanager.vo;

import java.io.Serializable;

public class Ntauthcode implements Serializable {
    // msmcode为用户输入的验证码
    private  String msmcode;

    public String getMsmcode() {
        return msmcode;
    }

    public void setMsmcode(String msmcode) {
        this.msmcode = msmcode;
    }
}
