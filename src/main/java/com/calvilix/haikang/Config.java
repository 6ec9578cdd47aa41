package com.calvilix.haikang;

import android.content.Context;

import com.calvilix.utils.ConfigManager;
import com.calvilix.utils.Constant;

/**
 * Address of the Hikvision VMS server, the one HomeActivity logs in to ("http://" + the HKIP
 * setting). MyApplication hands it the application context.
 */
public class Config {

    private static Config ins = new Config();

    private Context context;

    private Config() {
    }

    public static Config getIns() {
        return ins;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getServerAddr() {
        return "http://" + ConfigManager.getString(context, Constant.HKIP, "203.0.113.1");
    }
}
