/*
 * Pairs an integer type code with a text. The constructor sets both, and setters can replace them
 * later.
 */
package com.md.yuntaigou.app.model;

public class Reason {
    private int type;
    private String reaString;

    public Reason(int type, String reaString) {
        this.type = type;
        this.reaString = reaString;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getReaString() {
        return reaString;
    }

    public void setReaString(String reaString) {
        this.reaString = reaString;
    }
}
