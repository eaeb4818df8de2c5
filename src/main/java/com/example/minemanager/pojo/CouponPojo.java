/*
 * Holds one coupon record as plain mutable fields, filled either through the all-fields
 * constructor or through setters after the no-argument constructor, and read back through getters.
 * Nothing is validated, copied or derived between a setter and its getter.
 */
package com.example.minemanager.pojo;

import java.io.Serializable;

public class CouponPojo implements Serializable {
    /**
     * Fixed at 1L; changing it makes already serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private int id;  //优惠券id
    private String couponExplain;  //优惠券说明
    private String couponName; //优惠券名称
    /**
     * Kept as free text, so no date format or expiry check happens here.
     */
    private String termvalidity;  //有效期
    /**
     * Plain int, so a coupon built with the no-argument constructor carries 0 until setMemberId is
     * called.
     */
    private int memberId;  //用户id
    private String couponCode;  //优惠券料码
    private String couponPhoto;  //优惠券图片

    public CouponPojo() {
    }
    /**
     * Three Strings come before memberId and two come after it, so two swapped String arguments
     * still compile and land in the wrong fields.
     */
    public CouponPojo(int id, String couponExplain, String couponName, String termvalidity, int memberId, String couponCode, String couponPhoto) {
        this.id = id;
        this.couponExplain = couponExplain;
        this.couponName = couponName;
        this.termvalidity = termvalidity;
        this.memberId = memberId;
        this.couponCode = couponCode;
        this.couponPhoto = couponPhoto;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCouponExplain() {
        return couponExplain;
    }

    public void setCouponExplain(String couponExplain) {
        this.couponExplain = couponExplain;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getTermvalidity() {
        return termvalidity;
    }

    public void setTermvalidity(String termvalidity) {
        this.termvalidity = termvalidity;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getCouponPhoto() {
        return couponPhoto;
    }

    public void setCouponPhoto(String couponPhoto) {
        this.couponPhoto = couponPhoto;
    }
}
