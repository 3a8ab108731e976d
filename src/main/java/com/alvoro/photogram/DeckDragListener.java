/*
 * Handles drag events on deck item views: it highlights the hovered item, reorders items on drop
 * and auto-scrolls the deck near its visible edges. A drag start creates a Timer that runs a
 * ScrollTask every 30 ms. Location events set that task's direction from the hovered item's
 * position, and the drag end cancels both. A drop reads the source index from the clip label and
 * the target index from the view tag, then moves the item in the activity's deck adapter.
 */
package com.alvoro.photogram;

import android.graphics.PorterDuff;
import android.view.DragEvent;
import android.view.View;
import android.view.View.OnDragListener;
import android.widget.ImageView;

import com.alvoro.cameraace.R;

import java.util.Timer;

class DeckDragListener implements OnDragListener {

	final MainActivity activity;

	private Timer scrollTimer;
	private ScrollTask scrollTask;
	
	DeckDragListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onDrag(View v, DragEvent event) {
		
		switch(event.getAction()) {
			case DragEvent.ACTION_DRAG_STARTED:
				// Every deck view with this listener receives the start event, so the null check
				// keeps a single timer and task per drag.
				if (scrollTimer == null) {
					scrollTimer = new Timer();
					scrollTask = new ScrollTask(this);
					scrollTimer.scheduleAtFixedRate(scrollTask, 0, 30);
				}
				break;
				
			case DragEvent.ACTION_DRAG_ENTERED:
				ImageView highlighted = (ImageView) v.findViewById(R.id.image_view);
				highlighted.setColorFilter(activity.shadowColor, PorterDuff.Mode.SRC_OVER);
				highlighted.setBackgroundColor(activity.highlightColor);
				break;
				
			case DragEvent.ACTION_DRAG_LOCATION:
				if (scrollTask != null) {
					int first = activity.deckView.getFirstVisiblePosition();
					int last = activity.deckView.getLastVisiblePosition();
					
					// The tag is the slot index as a string, set in the deck adapter's getView;
					// with first 3 and last 9, hovering 3 or 4 scrolls backward and 8 or 9
					// forward.
					int position = Integer.valueOf((String) v.getTag());
					
					// scroll when dragging over the first two or the last two visible items
					if ((position == first) || (position == (first + 1))) {
						scrollTask.setDirection(ScrollTask.DIRECTION_BACKWARD);
					} else if ((position == last) || (position == (last - 1))) {
						scrollTask.setDirection(ScrollTask.DIRECTION_FORWARD);
					} else {
						scrollTask.setDirection(ScrollTask.DIRECTION_NONE);
					}
				}
				break;
			case DragEvent.ACTION_DRAG_EXITED:
		        ImageView view = (ImageView) v.findViewById(R.id.image_view);
	        	view.setColorFilter(null);
	        	view.setBackgroundColor(activity.highlightIndex);
	        	if (scrollTask != null) {
	        		scrollTask.setDirection(ScrollTask.DIRECTION_NONE);
	        	}

				break;
				
			case DragEvent.ACTION_DROP:
				ImageView image = (ImageView) v.findViewById(R.id.image_view);
				image.setColorFilter(null);
				image.setBackgroundColor(activity.highlightIndex);

				try {
					// A label that is not a number, or a missing description, throws here; the
					// empty catch swallows it and leaves the deck unchanged.
					int from = Integer.valueOf(event.getClipDescription().getLabel().toString());
					int to = Integer.valueOf((String) v.getTag());
					if (from != to) {
							activity.deckAdapter.moveItem(from, to);
			        			activity.deckView.refreshChildViews();
							activity.deckAdapter.setDragging(true);
					}
				} catch (Exception ex) { }
				
				break;

			case DragEvent.ACTION_DRAG_ENDED:
				// Cancelling the task stops further scroll ticks, and nulling both lets the next
				// drag create a fresh timer, because a cancelled Timer cannot be scheduled again.
				if (scrollTimer != null) {
					if (scrollTask != null) {
						scrollTask.setDirection(ScrollTask.DIRECTION_NONE);
						scrollTask.cancel();
						scrollTask = null;
					}
					scrollTimer.purge();
					scrollTimer.cancel();
					scrollTimer = null;
				}

				ImageView view2 = (ImageView) v.findViewById(R.id.image_view);
	        	view2.setColorFilter(null);
				view2.setBackgroundColor(activity.highlightIndex);
				break;
				
			default:
				break;
		}

		return true;
	}

}
