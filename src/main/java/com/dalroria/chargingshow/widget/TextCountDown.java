/*
 * A text view that, once start is called, counts down countDownTime seconds with a CountDownTimer
 * that ticks each second. It relabels itself as "跳过 n" and passes each tick and the finish to the
 * listener. setCountDownTime must be called before start. Calling start again cancels the running
 * timer first, and stop cancels it without calling onFinish.
 */
package com.dalroria.chargingshow.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Skip button that counts down whole seconds and shows how many are left.
 */
public class TextCountDown extends AppCompatTextView {
    private int countDownTime;
    private OnCountDownListener listener;
    private CountDownTimer timer;

    public TextCountDown(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountDownTime(int seconds) {
        this.countDownTime = seconds;
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Cancels any timer still running, so two timers never update the label at once.
        stop();
        showRest(countDownTime);
        timer = new CountDownTimer(countDownTime * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 2400 ms left gives (2400 + 999) / 1000 = 3, and the
                // label keeps showing 3 until 2000 ms or less remain.
                long rest = (millisUntilFinished + 999) / 1000;
                showRest(rest);
                if (listener != null) {
                    listener.onTick(rest);
                }
            }

            @Override
            public void onFinish() {
                showRest(0);
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
        timer.start();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void showRest(long seconds) {
        setText("跳过 " + seconds);
    }

    public interface OnCountDownListener {
        void onTick(long restTime);

        void onFinish();
    }
}
