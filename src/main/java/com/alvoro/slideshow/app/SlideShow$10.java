/*
 * Handles OK in the slide style dialog. It first resumes auto play. Only if the chosen style
 * differs from the current one does it store and save the style, relabel the style button and
 * reapply the view mode.
 */
package com.alvoro.slideshow.app;

import android.content.DialogInterface;

import com.alvoro.photogram.ChoiceListAdapter;

class SlideShow$10 implements DialogInterface.OnClickListener {
    final SlideShow owner;
    final ChoiceListAdapter adapter;

    SlideShow$10(SlideShow owner, ChoiceListAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.restoreAutoPlay();
        int selected = adapter.getSelectedValue();
        if (owner.mSlideStyle != selected) {
            try {
                owner.mSlideStyle = selected;
                owner.getSettings().setSlideStyle(selected);

                owner.getSettings().saveSetting(7);
                owner.animButton.setText(owner.getSettings().getSlideStyleName());

                // Page-curl styles are drawn by the curl view, so the slide transition only
                // receives the other styles.
                if (!owner.isPageCurlMode()) {
                    owner.pageTransition.setStyle(owner.mSlideStyle);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Runs even if saving threw, because mSlideStyle is assigned first and the visible
            // views must match it.
            owner.applyViewMode();
        }
    }
}
