/*
 * Delayed task that hides the info, control and function panels together, but only while the info
 * panel is visible (0 is View.VISIBLE, 8 is View.GONE).
 */
package com.alvoro.slideshow.app;

class SlideShow$1 implements Runnable {
    final SlideShow owner;

    SlideShow$1(SlideShow owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.photoInfoLayout.getVisibility() == 0) {
            owner.photoInfoLayout.setVisibility(8);
            owner.controlLayout.setVisibility(8);
            owner.functionLayout.setVisibility(8);
        }
    }
}
