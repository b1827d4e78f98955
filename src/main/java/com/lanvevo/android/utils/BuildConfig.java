package com.lanvevo.android.utils;

public class BuildConfig {
    /*
     * 将网络切换提示语关闭
     *
     * */
    public final static boolean NETWORK_CHANGE_ENABLE = false;

    /**
     * 将数据库日志写入本地
     */
    public final static boolean WRITE_LOG_TO_LOCAL_ENABLE = true;
    /*
     * 数据库日志是否开启
     * */
    public final static boolean DB_LOG_ENABLE = false;
}
