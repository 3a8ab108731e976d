/*
 * Static helpers that start short entry animations on a view (a scale pop, a slide with a pop, and
 * a slide), each with an overshoot interpolator. A factory also builds a RotateYScaleAnimation
 * pivoted on a view's centre. The start methods run at once through View.startAnimation and keep
 * no state, while createAnimation only returns the animation for the caller to start. None sets
 * fillAfter, so the view shows its laid-out position when the animation ends.
 */
package com.alvoro.photogram.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.alvoro.photogram.animation.RotateYScaleAnimation;
import com.alvoro.photogram.animation.ScaleMode;

public class AnimationUtil {
    public static final String TAG = "UtilAnimation";
    public AnimationUtil() {
    }

    public static void popIn(View v){
        // The view grows from half to full size. The x pivot is half the parent's width and the y
        // pivot is the view's own top edge, so it expands downward from its top.
        ScaleAnimation popIn = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
        popIn.setDuration(300);
        popIn.setInterpolator(new OvershootInterpolator(1));
        v.startAnimation(popIn);
    }
    
    public static void slideAndPop(View v){
        // The true argument makes the children share the set's interpolator, so the overshoot set
        // below drives both the slide and the pop.
        AnimationSet set = new AnimationSet(true);

        Animation slideUp = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, -2f, Animation.RELATIVE_TO_PARENT, 0.0f);
        slideUp.setDuration(300);

        Animation pop = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);

        // The pop runs from 100 ms to 400 ms, so the set lasts 400 ms while the slide ends at 300
        // ms.
        pop.setStartOffset(100);
        pop.setDuration(300);

        set.addAnimation(slideUp);
        set.addAnimation(pop);

        set.setInterpolator(new OvershootInterpolator(1));

        v.startAnimation(set);
    }
    
    /**
     * Creates a slide in animation for a view relative to its parent
     */
    public static void slideIn(View v) {
        // The view starts three parent heights above and ends a tenth of a parent height below its
        // laid-out position.
        Animation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, -3.0f, Animation.RELATIVE_TO_PARENT,
                0.1f);
        slideIn.setDuration(300);
        slideIn.setInterpolator(new OvershootInterpolator(1));
        v.startAnimation(slideIn);
    }
    

    public static Animation createAnimation(View view, int time, int fromDegree, int toDegree,
            Interpolator interpolator, ScaleMode scaleMode) {
 

        // The pivot uses integer division, so a width of 101 gives 50. A view that is not yet laid
        // out has size 0 and pivots on its top-left corner.
        Animation animation = new RotateYScaleAnimation(fromDegree, toDegree, view.getWidth() / 2,
                view.getHeight() / 2, scaleMode);
        animation.setDuration(time);
        animation.setInterpolator(interpolator);

        return animation;
    }
}
