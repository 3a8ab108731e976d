/*
 * Timer task that scrolls the owner's work bench while a drag hovers near a list edge, speeding up
 * the longer the state stays non-idle. The drag listener writes state, each run reads it, and
 * going idle resets the counter so the start delay applies again.
 */
package com.alvoro.photogram.widget;

import java.util.TimerTask;

class ScrollTask extends TimerTask {
    public static final int STATE_IDLE = 0;
    public static final int STATE_SCROLL_BACKWARD = 1;
    public static final int STATE_SCROLL_FORWARD  = 2;

    public static final int SCROLL_START_DELAY = 500;
    public static final int MAX_ELAPSED = SCROLL_START_DELAY * 10;
    public static final int TICK_INTERVAL = 100;
    public static final int INITIAL_ELAPSED = -2 * SCROLL_START_DELAY;

    final ThemeDragListener owner;
    int state = STATE_IDLE;

    /**
     * Counts up by TICK_INTERVAL per run, whatever the real period: from -1000 it reaches 500
     * after 15 runs, giving a scroll step of 500/500 = 1, and caps at 5000, giving a step of 10.
     */
    private int elapsedTime = INITIAL_ELAPSED;

    ScrollTask(ThemeDragListener owner) {
        this.owner = owner;
    }

    public void setState(int state) {
        this.state = state;
    }
    @Override
    public void run() {
        if (state == STATE_IDLE) {
            elapsedTime = INITIAL_ELAPSED;
        } else {
            elapsedTime += TICK_INTERVAL;
            if (elapsedTime > MAX_ELAPSED) elapsedTime = MAX_ELAPSED;
            if (elapsedTime >= SCROLL_START_DELAY) {
                if (ScrollTask.STATE_SCROLL_BACKWARD == state) {
                    owner.mActivity.getWorkBench().scrollByOffset(-(elapsedTime / SCROLL_START_DELAY));
                } else if (ScrollTask.STATE_SCROLL_FORWARD == state) {
                    owner.mActivity.getWorkBench().scrollByOffset((elapsedTime / SCROLL_START_DELAY));
                }
            }
        }
    }
}
