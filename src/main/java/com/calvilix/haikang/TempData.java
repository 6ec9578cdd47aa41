package com.calvilix.haikang;

import com.hikvision.vmsnetsdk.ServInfo;

/**
 * Holds the ServInfo of the last successful VMS login (set by HomeActivity, read by the players).
 */
public class TempData {

    private static TempData ins = new TempData();

    private volatile ServInfo loginData;

    private TempData() {
    }

    public static TempData getIns() {
        return ins;
    }

    public ServInfo getLoginData() {
        return loginData;
    }

    public void setLoginData(ServInfo loginData) {
        this.loginData = loginData;
    }
}
