/*
 * Counts down up to TICKS polls on the main looper. onStart resets the counter and polls at once,
 * and each poll hands the owner an IPayResult. The owner's answer either ends polling or schedules
 * the next poll after the interval. With TICKS at 6, left drops to 5 on the first poll and to 0 on
 * the sixth, so an order that is never paid stops after six polls.
 */
package com.q1.sdk.pay.handler;

import android.os.Handler;
import android.os.Looper;

/** Polls for a payment's result: one tick now, then one every interval, until paid or the ticks run out. */
public class PayResultHandler {
    static final int TICKS = 6;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IGetPayResult getPayResult;
    private int left;
    private boolean over;

    public interface IGetPayResult {
        void onCountDownContinue(IPayResult payResult);
    }

    public interface IPayResult {
        /** Returns true when polling is over (paid, or the last tick was unpaid). */
        boolean onPayResult(boolean paid);
    }

    public PayResultHandler(IGetPayResult getPayResult) {
        this.getPayResult = getPayResult;
    }

    public void onStart(final long intervalMillis) {
        left = TICKS;
        over = false;
        tick(intervalMillis);
    }

    private void tick(final long intervalMillis) {
        left--;
        getPayResult.onCountDownContinue(paid -> {
            // Once polling is over, further answers, late or repeated on the same IPayResult, just
            // return true and schedule nothing.
            if (over) return true;
            if (paid || left <= 0) {
                over = true;
                return true;
            }
            handler.postDelayed(() -> tick(intervalMillis), intervalMillis);
            return false;
        });
    }
}
