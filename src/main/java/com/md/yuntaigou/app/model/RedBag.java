/*
 * Plain data holder for an integer id, an integer isuser value, a double amount and three text
 * fields. It has only the default constructor, so each field starts at 0, 0.0 or null until a
 * setter runs.
 */
package com.md.yuntaigou.app.model;

public class RedBag {
    private int rpid, isuser;
    /**
     * Kept as a double, so totals built from these amounts can show floating-point rounding.
     */
    private double money;
    private String redpackname, addtime, limittime;

    public int getIsuser() {
        return isuser;
    }

    public void setIsuser(int isuser) {
        this.isuser = isuser;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getRedpackname() {
        return redpackname;
    }

    public void setRedpackname(String redpackname) {
        this.redpackname = redpackname;
    }

    public int getRpid() {
        return rpid;
    }

    public void setRpid(int rpid) {
        this.rpid = rpid;
    }

    public String getLimittime() {
        return limittime;
    }

    public void setLimittime(String limittime) {
        this.limittime = limittime;
    }


}
