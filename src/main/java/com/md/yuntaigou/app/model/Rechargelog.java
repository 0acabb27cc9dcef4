/*
 * Plain data holder with three text fields and a double amount, and no logic beyond getters and
 * setters. Fields stay null or 0.0 until set.
 */
package com.md.yuntaigou.app.model;

public class Rechargelog {
    private String logtime,logdesc,limittime;
    /**
     * Kept as a double, so amounts carry binary floating-point rounding.
     */
    private double money;

    public String getLogtime() {
        return logtime;
    }

    public void setLogtime(String logtime) {
        this.logtime = logtime;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getLogdesc() {
        return logdesc;
    }

    public void setLogdesc(String logdesc) {
        this.logdesc = logdesc;
    }
    public String getLimittime() {
        return limittime;
    }

    public void setLimittime(String limittime) {
        this.limittime = limittime;
    }



}
