/*
 * Gives callers one shared StatisticsUtils instance, reached through get, and a public static
 * scheme selector. setChannel, onResume and onPause each branch on the static CURRENT_SCHEME
 * rather than on the instance field type. Changing CURRENT_SCHEME therefore changes the branch
 * taken for every caller at once.
 */
package com.ralnebex.lovestar.utils.statistics;

import android.content.Context;

public class StatisticsUtils {

    /**
     * Created eagerly when the class loads; get only builds a new one if this field is null.
     */
    private static StatisticsUtils INSTANCE = new StatisticsUtils();

    public Scheme type;

    public static StatisticsUtils get(){
        if (INSTANCE == null) {
            INSTANCE = new StatisticsUtils();
        }
        return INSTANCE;
    }

    /**
     * Public, mutable and shared by all instances; it defaults to UMENG.
     */
    public static Scheme CURRENT_SCHEME = Scheme.UMENG;

    public enum Scheme{
        /**
         * Each constant carries an int code, read through getValue: UNKNOW is 0 and UMENG is 1.
         */
        UNKNOW(0), UMENG(1);
        private int value;

        Scheme(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public void setChannel(String channel){
        switch (CURRENT_SCHEME) {
            case UNKNOW:
                break;
            case UMENG:
                break;
            default:
                break;
        }
    }

    public void onResume(Context context){
        switch (CURRENT_SCHEME){
            case UNKNOW:
                break;
            case UMENG:
                break;
            default:
                break;
        }
    }

    public void onPause(Context context){
        switch (CURRENT_SCHEME){
            case UNKNOW:
                break;
            case UMENG:
                break;
            default:
                break;
        }
    }
}
