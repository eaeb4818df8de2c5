/*
 * Holds the display details of one service order as mutable fields set through setters and read
 * through getters. These include the guanJia's profile, the service time, the amount, the rating,
 * the order type and name, two addresses and a title image. It declares no constructor, so only
 * the implicit no-argument one exists and every field starts as null or 0. Unlike the two
 * Serializable classes beside it, it does not implement Serializable.
 */
package com.example.minemanager.pojo;

/**
 * Repeats many TravelPojo fields without sharing a type with it, so adding or changing a field in
 * one does not carry over to the other.
 */
public class VipSerciceDeatilsPojo {
    private String guanJiaImg; //管家图片
    private String guanJiaLevel;//管家级别
    private String sex;//性别
    private String name;//管家名字
    private String serverTime;//服务时间
    private int money;//金额
    private int PingJiaLevel;//评价级别
    private String pingjia;//评价
    private String typename;//订单类型
    private String ordername;//预约行程单
    private String handAddress;//手机地址
    private String titleimage;//标题图片

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    /**
     * Declared after its accessors and capitalised, so setAddress assigns it without this and
     * relies on its parameter differing by case.
     */
    private String Address;//地址


    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getPingjia() {
        return pingjia;
    }

    public void setPingjia(String pingjia) {
        this.pingjia = pingjia;
    }

       public String getHandAddress() {
        return handAddress;
    }

    public void setHandAddress(String handAddress) {
        this.handAddress = handAddress;
    }

    public String getGuanJiaImg() { return guanJiaImg; }

    public void setGuanJiaImg(String guanJiaImg) { this.guanJiaImg = guanJiaImg; }

    public String getGuanJiaLevel() { return guanJiaLevel; }

    public void setGuanJiaLevel(String guanJiaLevel) { this.guanJiaLevel = guanJiaLevel; }

    public String getSex() { return sex; }

    public void setSex(String sex) { this.sex = sex; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getServerTime() { return serverTime; }

    public void setServerTime(String serverTime) { this.serverTime = serverTime; }

    public int getMoney() { return money; }

    public void setMoney(int money) { this.money = money; }

    public int getPingJiaLevel() { return PingJiaLevel; }

    public void setPingJiaLevel(int pingJiaLevel) { PingJiaLevel = pingJiaLevel; }

    public String getOrdername() {
        return ordername;
    }

    public void setOrdername(String ordername) {
        this.ordername = ordername;
    }

    /**
     * The image is held as a String exactly as given; nothing here loads or checks it.
     */
    public String getTitleimage() {
        return titleimage;
    }

    public void setTitleimage(String titleimage) {
        this.titleimage = titleimage;
    }
}
