package com.jd.cto.ai.shuashua.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Count-down of the "获取验证码" button: while it runs the button is disabled and shows the seconds
 * left; at the end it is enabled and reads "获取验证码" again.
 */
public class KeyCodeTimer extends CountDownTimer {
    private final Button button;
    private long countTime;

    public KeyCodeTimer(Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        countTime = millisUntilFinished;
        // Disabled on every tick, so the request cannot be started again during the count.
        button.setEnabled(false);
        // Rounded down: 59,800 ms left shows 59秒后重新获取.
        button.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        countTime = 0;
        button.setEnabled(true);
        button.setText("获取验证码");
    }

    /** Milliseconds left; 0 before the first tick and after the end. */
    public long getCountTime() {
        return countTime;
    }
}
