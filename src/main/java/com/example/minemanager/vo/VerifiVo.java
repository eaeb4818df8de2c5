/*
 * Serializable holder for a single msmcode string, with a fixed serial version UID and plain
 * accessors.
 */
package com.example.minemanager.vo;

import java.io.Serializable;

public class VerifiVo implements Serializable {

    private static final long serialVersionUID = 1L;
//	msmcode为用户输入的验证码
    private  String msmcode;

    public String getMsmcode() {
        return msmcode;
    }

    public void setMsmcode(String msmcode) {
        this.msmcode = msmcode;
    }

}
