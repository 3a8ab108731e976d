/*
 * Subclasses receive the page path and the left index. The transition is only held here for the
 * slide root to draw with. SlideRootView attaches it when the callback is set on the view, so set
 * the transition before that.
 */
package com.alvoro.slideshow.ui;

/**
 * Told by the slide root which page is up. The slide root draws with the transition set here.
 */
public abstract class PageCallback {
    private SlideTransition transition;

    /** index of the left page, the one before the page now up */
    public abstract void currentIndex(int index);

    public abstract void currentPageFile(String filePath);

    public void setTransition(SlideTransition transition) {
        this.transition = transition;
    }

    public SlideTransition getTransition() {
        return transition;
    }
}
