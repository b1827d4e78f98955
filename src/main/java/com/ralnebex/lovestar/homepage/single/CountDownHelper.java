/*
 * Drives a one-second countdown that writes the remaining time as HH:MM:SS into a TextView and
 * tells one listener when it ends. CountDownTimer calls onTick and onFinish. Text updates are
 * posted through UiHandlers with a UiRunnable tied to the activity. The finished flag makes sure
 * the listener hears of the end once per startTimer call. formatTime is static, and it leaves its
 * middle results in static fields that every instance shares.
 */
package com.ralnebex.lovestar.homepage.single;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.lanvevo.android.utils.UiHandlers;
import com.lanvevo.android.utils.UiRunnable;

public class CountDownHelper {
    private CountDownTimer countDownTimer;
    private TextView countDownTv;
    private OnFinishListener listener;
    private boolean finished;
    /**
     * These four static fields are scratch values that formatTime overwrites on every call.
     */
    static long quotient; //商
    static long remainder; //余数

    //分钟
    static long minutes;
    //秒
    static long seconds;
    //一小时的秒数
    private static final int MINUTES = 60 * 60;
    /**
     * Seconds per minute, used as the divisor for minutes and seconds.
     */
    private static final int SECONDS = 60;

    public CountDownHelper(
            final Activity activity, TextView countDownTv,
            long millisInFuture) {
        this.countDownTv = countDownTv;
        // Ticks every 1000 ms for millisInFuture in total.
        countDownTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onFinish() {
                //倒计时完成
                if (finished) {
                    return;
                }
                // onFinish can come from onTick when the count reaches zero and again from the
                // timer itself. The flag is set before notifying, so the second call returns
                // early.
                finished = true;
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59,999 ms shows 59 and 999 ms becomes 0, which
                // ends the countdown early.
                final int time = (int) (millisUntilFinished / 1000);
                //更新剩余时间
                if (time != 0) {
                    UiHandlers.post(new UiRunnable(activity) {
                        @Override
                        public void run() {
                            // This reads the constructor parameter, not the field, because the
                            // parameter shadows the field inside the anonymous class.
                            if (countDownTv != null) {
                                countDownTv.setText(formatTime(time));
                            }
                        }
                    });
                } else {
                    onFinish();
                }
            }
        };
    }

    //开始计时
    public void startTimer() {
        // The flag is reset here so that a restarted timer can notify the listener again.
        finished = false;
        countDownTimer.start();
    }

    //取消计时
    public void cancelTimer() {
        countDownTimer.cancel();
    }

    public void setOnFinishListener(OnFinishListener listener) {
        // The listener is read only when the count finishes, so it may be set after startTimer.
        this.listener = listener;
    }

    /**
     * Takes whole seconds. Each part is zero-padded to two digits, and hours of 100 or more print
     * all their digits. For example, 3725 gives hours 1, then a remainder of 125, which splits
     * into minutes 2 and seconds 5, producing "01:02:05".
     */
    public static String formatTime(int time) {
        String timeStr = null;
        if (time < SECONDS) {
            //不足一分钟
            timeStr = "00:00:" + (time < 10 ? ("0" + time) : time);
        } else if (time < MINUTES) {
            //不足一小时
            remainder = time % SECONDS;
            // For example, 125 gives quotient 2 and remainder 5, so the result is "00:02:05".
            quotient = time / SECONDS;
            timeStr = "00:";
            if (remainder == 0) {
                timeStr = timeStr + (quotient < 10 ? ("0" + quotient) : quotient) + ":00";
            } else {
                timeStr = timeStr + (quotient < 10 ? ("0" + quotient) : quotient) + ":" + (remainder < 10 ? ("0" + remainder) : remainder);
            }
        } else {
            //大于一小时
            remainder = time % MINUTES;
            quotient = time / MINUTES;
            if (remainder == 0) {
                timeStr = (quotient < 10 ? ("0" + quotient) : quotient) + ":00:00";
            } else {
                // For example, 3605 leaves a remainder of 5, under a minute, so the result is
                // "01:00:05".
                if (remainder < SECONDS) {
                    timeStr = (quotient < 10 ? ("0" + quotient) : quotient) + ":";
                    timeStr = timeStr + "00:" + (remainder < 10 ? ("0" + remainder) : remainder);
                } else {
                    seconds = remainder % SECONDS;
                    minutes = remainder / SECONDS;
                    if (seconds == 0) {
                        timeStr = (quotient < 10 ? ("0" + quotient) : quotient) + ":";
                        timeStr = timeStr + (minutes < 10 ? ("0" + minutes) : minutes) + ":" + "00";
                    } else {
                        timeStr = (quotient < 10 ? ("0" + quotient) : quotient) + ":";
                        timeStr = timeStr + (minutes < 10 ? ("0" + minutes) : minutes) + ":";
                        timeStr = timeStr + (seconds < 10 ? ("0" + seconds) : seconds);
                    }
                }
            }
        }
        return timeStr;
    }

    public interface OnFinishListener {
        void onFinish();
    }


}
