/*
 * The end moment is fixed once as elapsedRealtime plus the remaining millis, and every start()
 * builds a new CountDownTimer from the time left until that moment. The constructor starts it at
 * once, the attach listener restarts it and the detach listener cancels it.
 */
package com.gardara.ssjt.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

/**
 * 倒计时：getmDateTv() 返回一个每秒刷新剩余时间的 TextView。
 * pattern 里的 dd、HH、mm、ss 依次换成剩余的天、时、分、秒（两位），如 "dd天HH时mm分ss秒"；
 * 时间到（或已过）显示全 0。TextView 离开窗口时停止计时，回到窗口时按结束时刻继续。
 */
public class TimerUtils {

    private TextView mDateTv;
    private String pattern;
    private long endAt;
    private CountDownTimer timer;

    /**
     * @param style       倒计时样式，调用方目前只用一种显示
     * @param millis      剩余毫秒数，可为负（已结束）
     * @param drawableRes TextView 的背景，0 表示不设背景
     */
    public static TimerUtils getTimer(int style, Context context, long millis, String pattern, int drawableRes) {
        return new TimerUtils(context, millis, pattern, drawableRes);
    }

    private TimerUtils(Context context, long millis, String pattern, int drawableRes) {
        this.pattern = pattern;
        // elapsedRealtime ignores wall-clock changes and keeps counting during sleep, so time
        // spent detached still counts down.
        endAt = SystemClock.elapsedRealtime() + millis;
        mDateTv = new TextView(context);
        if (drawableRes != 0) {
            mDateTv.setBackgroundResource(drawableRes);
        }
        mDateTv.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                start();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                cancel();
            }
        });
        start();
    }

    public TextView getmDateTv() {
        return mDateTv;
    }

    private void start() {
        // Cancelling first keeps a single timer alive when start runs twice, as with the
        // constructor call followed by the first attach.
        cancel();
        long left = endAt - SystemClock.elapsedRealtime();
        mDateTv.setText(format(left));
        // Nothing is scheduled once time is up; the text already shows all zeros.
        if (left <= 0) {
            return;
        }
        timer = new CountDownTimer(left, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mDateTv.setText(format(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                mDateTv.setText(format(0));
            }
        };
        timer.start();
    }

    private void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private String format(long millis) {
        // Rounds up to whole seconds so a partial second still shows as 1: 90,061,500 ms becomes
        // 90,062 s, giving dd=01, HH=01, mm=01, ss=02.
        long seconds = millis > 0 ? (millis + 999) / 1000 : 0;
        return pattern.replace("dd", two(seconds / 86400))
                .replace("HH", two(seconds % 86400 / 3600))
                .replace("mm", two(seconds % 3600 / 60))
                .replace("ss", two(seconds % 60));
    }

    /**
     * Pads to two digits; 100 or more days show three.
     */
    private static String two(long value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
