/*
 * Carries one booked service order as mutable fields. These cover the assigned guanJia's profile,
 * the service time and type, the paid amount, the rating, the day and people counts, the awarded
 * points, the order name, the mailbox and two ids. It is filled either at once through the
 * sixteen-argument constructor or field by field through setters after the no-argument
 * constructor. It is read back through getters with no logic in between. Implementing Serializable
 * lets the whole record pass through Java object serialization.
 */
package com.example.minemanager.pojo;

import java.io.Serializable;

public class TravelPojo implements Serializable {
    /**
     * Fixed at 1L; changing it makes already serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String guanJiaImg; //管家头像
    private String guanJiaLevel;  //管家级别
    private String sex;   //管家性别
    private String name;  //管家名字
    private String serverTime;  //服务时间
    /**
     * Whole int units, so a fractional amount cannot be stored, and it is 0 until set.
     */
    private int money;  //支付金额
    /**
     * The field name is capitalised, so the constructor and setter assign it without this, relying
     * on the parameter pingJiaLevel differing by case. Renaming the parameter to match would turn
     * the assignment into a self-assignment that leaves the field at 0.
     */
    private int PingJiaLevel; //评价等级
    private String pingjia;  //评价
    private String typename;  //服务类型
    /**
     * Counts default to 0 after the no-argument constructor, and nothing here rejects zero or
     * negative values.
     */
    private int day;   //服务天数
    private int people;  //服务人数
    private int integral;  //赠送积分
    private String ordername;  //订单名
    private String mailbox;  //邮箱
    /**
     * Both ids are held as Strings, so no numeric parsing or range check happens here.
     */
    private String guanjiaid;  //管家id
    private String parentclassid;  //父类id

    public String getGuanjiaid() {
        return guanjiaid;
    }

    public void setGuanjiaid(String guanjiaid) {
        this.guanjiaid = guanjiaid;
    }

    public String getParentclassid() {
        return parentclassid;
    }

    public void setParentclassid(String parentclassid) {
        this.parentclassid = parentclassid;
    }

    public TravelPojo() {
    }

    /**
     * Each argument is assigned to its field one to one. The adjacent ints money and pingJiaLevel,
     * and day, people and integral, compile in any order, so check the argument order against this
     * signature.
     */
    public TravelPojo(String guanJiaImg, String guanJiaLevel, String sex, String name, String serverTime, int money, int pingJiaLevel, String pingjia, String typename, int day, int people, int integral, String ordername, String mailbox, String guanjiaid, String parentclassid) {
        this.guanJiaImg = guanJiaImg;
        this.guanJiaLevel = guanJiaLevel;
        this.sex = sex;
        this.name = name;
        this.serverTime = serverTime;
        this.money = money;
        PingJiaLevel = pingJiaLevel;
        this.pingjia = pingjia;
        this.typename = typename;
        this.day = day;
        this.people = people;
        this.integral = integral;
        this.ordername = ordername;
        this.mailbox = mailbox;
        this.guanjiaid = guanjiaid;
        this.parentclassid = parentclassid;
    }

    public String getGuanJiaImg() {
        return guanJiaImg;
    }

    public void setGuanJiaImg(String guanJiaImg) {
        this.guanJiaImg = guanJiaImg;
    }

    public String getGuanJiaLevel() {
        return guanJiaLevel;
    }

    public void setGuanJiaLevel(String guanJiaLevel) {
        this.guanJiaLevel = guanJiaLevel;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getPingJiaLevel() {
        return PingJiaLevel;
    }

    public void setPingJiaLevel(int pingJiaLevel) {
        PingJiaLevel = pingJiaLevel;
    }

    public String getPingjia() {
        return pingjia;
    }

    public void setPingjia(String pingjia) {
        this.pingjia = pingjia;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getPeople() {
        return people;
    }

    public void setPeople(int people) {
        this.people = people;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public String getOrdername() {
        return ordername;
    }

    public void setOrdername(String ordername) {
        this.ordername = ordername;
    }

    public String getMailbox() {
        return mailbox;
    }

    public void setMailbox(String mailbox) {
        this.mailbox = mailbox;
    }
}
