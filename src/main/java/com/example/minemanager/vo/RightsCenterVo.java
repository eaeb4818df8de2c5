/*
 * Serializable aggregate that bundles one MemberPojo, five lists of RightsPojo, a list of
 * CouponPojo and a MemberGiftPojo into one object. It can be built empty and filled through
 * setters, or filled in one call through the eight-argument constructor. Getters return the stored
 * references as they are, so changes made to a returned list show through this object.
 */
package com.example.minemanager.vo;

import com.example.minemanager.pojo.CouponPojo;
import com.example.minemanager.pojo.MemberGiftPojo;
import com.example.minemanager.pojo.MemberPojo;
import com.example.minemanager.pojo.RightsPojo;

import java.io.Serializable;
import java.util.List;

public class RightsCenterVo implements Serializable {
    /**
     * Declared explicitly so Java serialization uses this value rather than one computed from the
     * class structure.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The field name is capitalized, and the constructor and setMember assign it without this.
     * because the lowercase parameter does not shadow it.
     */
    private MemberPojo Member;
    private List<RightsPojo> memberPoints1;
    private List<RightsPojo> memberPoints2;
    private List<RightsPojo> memberPoints3;
    private List<RightsPojo> memberPoints4;
    private List<RightsPojo> memberRight;
    private List<CouponPojo> coupon;
    private MemberGiftPojo so;
    public RightsCenterVo() {
        super();
    }
    /**
     * Takes so before coupon, unlike the field order, so positional callers must pass the gift
     * before the coupon list; every list is stored by reference, not copied.
     */
    public RightsCenterVo(MemberPojo member, List<RightsPojo> memberPoints1,List<RightsPojo> memberPoints2,
                          List<RightsPojo> memberPoints3,List<RightsPojo> memberPoints4,List<RightsPojo> memberRight,
                          MemberGiftPojo so, List<CouponPojo> coupon) {
        super();
        Member = member;
        this.memberPoints1 = memberPoints1;
        this.memberPoints2 = memberPoints2;
        this.memberPoints3 = memberPoints3;
        this.memberPoints4 = memberPoints4;
        this.memberRight = memberRight;
        this.so = so;
        this.coupon = coupon;
    }
    public MemberPojo getMember() {
        return Member;
    }

    public void setMember(MemberPojo member) {
        Member = member;
    }

    public List<RightsPojo> getMemberPoints1() {
        return memberPoints1;
    }

    public void setMemberPoints1(List<RightsPojo> memberPoints1) {
        this.memberPoints1 = memberPoints1;
    }

    public List<RightsPojo> getMemberPoints2() {
        return memberPoints2;
    }

    public void setMemberPoints2(List<RightsPojo> memberPoints2) {
        this.memberPoints2 = memberPoints2;
    }

    public List<RightsPojo> getMemberPoints3() {
        return memberPoints3;
    }

    public void setMemberPoints3(List<RightsPojo> memberPoints3) {
        this.memberPoints3 = memberPoints3;
    }

    public List<RightsPojo> getMemberPoints4() {
        return memberPoints4;
    }

    public void setMemberPoints4(List<RightsPojo> memberPoints4) {
        this.memberPoints4 = memberPoints4;
    }

    public List<RightsPojo> getMemberRight() {
        return memberRight;
    }

    public void setMemberRight(List<RightsPojo> memberRight) {
        this.memberRight = memberRight;
    }

    public MemberGiftPojo getSo() {
        return so;
    }

    public void setSo(MemberGiftPojo so) {
        this.so = so;
    }

    public List<CouponPojo> getCoupon() {
        return coupon;
    }

    public void setCoupon(List<CouponPojo> coupon) {
        this.coupon = coupon;
    }

}
