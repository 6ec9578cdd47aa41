package com.calvilix.haikang;

import android.util.Log;

/**
 * Log工具类
 *
 */
public class DebugLog {

    /**
     * One process-wide switch for every level; logging is on until setLogOption(false) is called.
     */
    private static boolean DEBUG = true;

    /**
     *设置log性
     * @param isPrintLog 是否打印log true 输出，false 不输出
     */
    public static void setLogOption(final boolean isPrintLog) {
        // Affects all callers at once, since every method reads this same static flag.
        DEBUG = isPrintLog;
    }

    /**
     * util类不需要生成对象
     */
    private DebugLog() {

    }

    /**
     * log debug
     *
     * @param tag  输出标签
     * @param desc 输出内容
     */
    public static void debug(final String tag, final String desc) {
        // Verbose through error are gated alike; there is no per-level filtering here.
        if (DEBUG) {
            Log.d(tag, desc);
        }
    }

    /**
     * log verbose
     *
     * @param tag  输出标签
     * @param desc 输出内容
     */
    public static void verbose(final String tag, final String desc) {
        if (DEBUG) {
            Log.v(tag, desc);
        }
    }


    /**
     * log warn
     *
     * @param tag  输出标签
     * @param desc 输出内容
     */
    public static void warn(final String tag, final String desc) {
        if (DEBUG) {
            Log.w(tag, desc);
        }
    }

    /**
     * log info
     *
     * @param tag  输出标签
     * @param desc 输出内容
     */
    public static void info(final String tag, final String desc) {
        if (DEBUG) {
            Log.i(tag, desc);
        }
    }


    /**
     * log error
     *
     * @param tag  输出标签
     * @param desc 输出内容
     */
    public static void error(final String tag, final String desc) {
        if (DEBUG) {
            Log.e(tag, desc);
        }
    }
}
