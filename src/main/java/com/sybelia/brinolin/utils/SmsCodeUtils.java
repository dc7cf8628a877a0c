/*
 * Drives the countdown on an SMS verification-code button. A lazily created singleton wires a
 * click listener that starts a 60-second timer before running the caller's listener, and a
 * separate method starts a 120-second timer for resends. Both timers tick once per second and keep
 * the button unclickable while running. When they finish, they restore the button's text and
 * clickability.
 */
package com.sybelia.brinolin.utils;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

public class SmsCodeUtils {

    /**
     * Created on the first getInstance call and reused afterwards; the private constructor leaves
     * getInstance as the only way to obtain it.
     */
    private static SmsCodeUtils smsCodeUtils;

    private SmsCodeUtils() {
    }

    public static SmsCodeUtils getInstance() {
        if (smsCodeUtils == null) {
            smsCodeUtils = new SmsCodeUtils();
        }

        return smsCodeUtils;
    }

    /**
     * 发送验证码按钮的点击监听
     *
     * @param onClickListener
     */
    public void addSmsCodeListner(Button smsBtn, final View.OnClickListener onClickListener) {
        smsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new timer is created on every click, so the countdown starts again from 60
                // each time this listener fires.
                TimeCount time = new TimeCount(60000, 1000, smsBtn);
                time.start();
                // The caller's listener runs after the timer has started, so the countdown begins
                // whatever the listener then does.
                onClickListener.onClick(v);
            }
        });
    }

    /**
     * 重新启动验证码发送倒计时
     */
    public void reStartCodeSms(Button smsBtn) {
        // Uses a 120 s countdown; on finish the text is reset to 重新发送.
        TimeCountReStart time = new TimeCountReStart(120000, 1000, smsBtn);
        time.start();
    }


    /**
     * 发送验证码倒计时。默认60S后恢复
     */
    private class TimeCount extends CountDownTimer {

        private Button button;
        /**
         * Counted down separately from millisUntilFinished: each tick decrements it before
         * display, so the first tick shows 59.
         */
        private int waitTime = 60;

        public TimeCount(long millisInFuture, long countDownInterval, Button button) {
            super(millisInFuture, countDownInterval);
            this.button = button;
        }

        @Override
        public void onFinish() {
            button.setText("重新发送");
            button.setClickable(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is revoked on each tick rather than at the click, and it is given back
            // only in onFinish.
            button.setClickable(false);
            waitTime--;
            button.setText(waitTime + "");
        }
    }


    /**
     * 重新发送验证码倒计时。默认120S后恢复
     */
    private class TimeCountReStart extends CountDownTimer {

        private Button button;
        private int waitTime = 120;

        public TimeCountReStart(long millisInFuture, long countDownInterval, Button button) {
            super(millisInFuture, countDownInterval);
            this.button = button;
        }

        @Override
        public void onFinish() {
            button.setText("重新发送");
            button.setClickable(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            button.setClickable(false);
            waitTime--;
            // Uses the same decrement-then-show scheme as TimeCount, so the first tick shows
            // 倒计时119秒.
            button.setText("倒计时" + waitTime + "秒");
        }
    }
}
