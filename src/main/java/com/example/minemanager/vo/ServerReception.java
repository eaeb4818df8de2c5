/*
 * Serializable bean of seventeen private fields, each reached through a getter and setter pair
 * that stores or returns the value with no validation or conversion. A static accessor also
 * exposes the serial version UID.
 */
package com.example.minemanager.vo;

import java.io.Serializable;

public class ServerReception  implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Each int field defaults to 0 when never set, so an unset value reads as 0; the String fields
     * default to null.
     */
    private  int memberid;
    private  String status;
    private 	String remark ;
    private  String photo ;
    /**
     * createtime, modifytime and servicetime are kept as raw Strings, so nothing here parses or
     * checks their format.
     */
    private  String createtime;
    /**
     * id is a String while memberid, guanjiaid and serviceorderaddressid are ints, so they need
     * different handling when compared or converted.
     */
    private  String id;
    private  String modifytime ;
    private  String tileimage;
    private int guanjiaid;
    private String title;
    private String parentclassid;
    /**
     * Plain int with no range check; setPingjialevel stores whatever value it receives.
     */
    private  int pingjialevel;
    private String servicetime ;
    private int serviceorderaddressid;
    private String ordername;
    /**
     * An int, so only whole values fit; the accessors keep the same spelling, getMoeny and
     * setMoeny.
     */
    private int moeny;
    private String pingjia;
    public String getParentclassid() {
        return parentclassid;
    }
    public void setParentclassid(String parentclassid) {
        this.parentclassid = parentclassid;
    }
    public int getMemberid() {
        return memberid;
    }
    public void setMemberid(int memberid) {
        this.memberid = memberid;
    }
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getRemark() {
        return remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    public String getPhoto() {
        return photo;
    }
    public void setPhoto(String photo) {
        this.photo = photo;
    }
    public String getCreatetime() {
        return createtime;
    }
    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getModifytime() {
        return modifytime;
    }
    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public String getTileimage() {
        return tileimage;
    }

    public void setTileimage(String tileimage) {
        this.tileimage = tileimage;
    }

    public int getGuanjiaid() {
        return guanjiaid;
    }

    public void setGuanjiaid(int guanjiaid) {
        this.guanjiaid = guanjiaid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPingjialevel() {
        return pingjialevel;
    }

    public void setPingjialevel(int pingjialevel) {
        this.pingjialevel = pingjialevel;
    }

    public String getServicetime() {
        return servicetime;
    }

    public void setServicetime(String servicetime) {
        this.servicetime = servicetime;
    }

    public int getServiceorderaddressid() {
        return serviceorderaddressid;
    }

    public void setServiceorderaddressid(int serviceorderaddressid) {
        this.serviceorderaddressid = serviceorderaddressid;
    }

    public String getOrdername() {
        return ordername;
    }

    public void setOrdername(String ordername) {
        this.ordername = ordername;
    }

    public int getMoeny() {
        return moeny;
    }

    public void setMoeny(int moeny) {
        this.moeny = moeny;
    }

    public String getPingjia() {
        return pingjia;
    }

    public void setPingjia(String pingjia) {
        this.pingjia = pingjia;
    }

    /**
     * Static, so it belongs to the class rather than being an instance bean property; it just
     * returns the constant declared above.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
