/*
 * Abstract countdown driven by a Handler message loop. start fixes an end time on the
 * elapsed-realtime clock and posts the first message; each message calls onTick with the time left
 * and schedules the next until the end time passes, then onFinish runs once. cancel removes
 * pending messages and sets a flag the handler checks first.
 */
package uniform.custom.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * 自定义 倒计时
 */
public abstract class CountDown {

    private final long millisInFuture;
    private final long countDownInterval;
    private long stopTimeInFuture;
    private boolean cancelled = false;

    public CountDown(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public final void cancel() {
        handler.removeMessages(1);
        cancelled = true;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * construction needs such a thread, and onTick and onFinish run there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Same monitor as start, so start's writes to stopTimeInFuture and cancelled are seen
            // together.
            synchronized (CountDown.this) {
                if (cancelled) {
                    return;
                }
                long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    onFinish();
                    cancelled = true;
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);
                    // Less than one interval left, e.g. 300 ms with a 1000 ms interval: wait
                    // exactly the rest so the next message finishes.
                    if (millisLeft < countDownInterval) {
                        sendMessageDelayed(obtainMessage(1), millisLeft);
                    } else {
                        // Delay is the interval minus the time onTick took; if it took 2500 ms
                        // with a 1000 ms interval, delay starts at -1500 and steps to 500.
                        long delay;
                        // 跳过已错过的间隔，直到下一次触发时间不早于当前
                        for (delay = (lastTickStart + countDownInterval - SystemClock.elapsedRealtime()); delay < 0; delay += countDownInterval)
                            ;
                        sendMessageDelayed(obtainMessage(1), delay);
                    }
                }
            }
        }
    };

    public final synchronized CountDown start() {
        // Zero or negative durations finish at once without posting any message.
        if (millisInFuture <= 0) {
            onFinish();
            cancelled = true;
            return this;
        }
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendMessage(handler.obtainMessage(1));
        // Reset after posting; the handler needs the lock held here, so it cannot see the old
        // flag.
        cancelled = false;
        return this;
    }

}
