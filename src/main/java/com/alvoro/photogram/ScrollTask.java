/*
 * Timer task that scrolls the deck while a drag hovers near an edge, speeding up the longer it
 * stays there.
 */
package com.alvoro.photogram;

import java.util.TimerTask;

class ScrollTask extends TimerTask {
	public static final int DIRECTION_NONE = 0;
	public static final int DIRECTION_BACKWARD = 1;
	public static final int DIRECTION_FORWARD = 2;

	public static final int SCROLL_THRESHOLD = 1000;
	public static final int MAX_SCROLL_DELAY = 5000;
	public static final int SCROLL_STEP = 100;
	public static final int INITIAL_DELAY = (SCROLL_THRESHOLD * -1);
	
	final DeckDragListener owner;
	
	int direction = DIRECTION_NONE;
	/**
	 * Starting at -1000 delays scrolling: at 100 per tick, elapsed reaches the 1000 threshold
	 * after 20 ticks.
	 */
	private int elapsed = INITIAL_DELAY;

	ScrollTask(DeckDragListener owner) {
		super();
		this.owner = owner;
	}
	
	public void setDirection(int direction) {
		this.direction = direction;
	}

	@Override
	public void run() {

		switch (direction) {
			case DIRECTION_BACKWARD:
			case DIRECTION_FORWARD:
				// Each tick scrolls by elapsed / 1000 items: 1 while elapsed is between 1000 and
				// 1999, rising to 5 once it is capped at 5000. Any other direction resets elapsed,
				// so the delay starts over.
				elapsed = elapsed + SCROLL_STEP;
				if (elapsed > MAX_SCROLL_DELAY) {
					elapsed = MAX_SCROLL_DELAY;
				}
				if (elapsed >= SCROLL_THRESHOLD) {
					if (DIRECTION_BACKWARD == direction) {
						owner.activity.deckView.scrollByDelta(-(elapsed / SCROLL_THRESHOLD));
					} else if (DIRECTION_FORWARD == direction) {
						owner.activity.deckView.scrollByDelta((elapsed / SCROLL_THRESHOLD));
					}
				}
				break;
				
			default:
				// reset
				elapsed = INITIAL_DELAY;
				break;
		}
	}	
}
