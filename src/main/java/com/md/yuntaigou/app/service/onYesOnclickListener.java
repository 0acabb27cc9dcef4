/*
 * Listener that a confirm dialog calls when its confirm button is pressed.
 */
package com.md.yuntaigou.app.service;

public interface onYesOnclickListener{
    void onYesClick();
}
