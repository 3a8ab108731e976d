/*
 * Drives the rotate and flip tools of PEffectActivity's edit tab, from a four-item menu or from
 * swipes on the image. Each action starts a 500 ms view animation on the main image. The
 * animation's listener builds the transformed copy of bitmaps[1] when the animation starts. When
 * it ends, the listener swaps that copy in, re-applies the current effect into bitmaps[2] if one
 * exists, shows the result and records the step in matrix. attachViews must run before any rotate
 * or flip, because it fetches the shared bitmaps array. An action is dropped while the image view
 * holds a started animation.
 */
package com.alvoro.photogram;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvoro.cameraace.R;

public class EditFunctionController {
   public static final String TAG = "PFunctionEdit";

   Context context;
   PEffectActivity activity;
   /**
    * Collects every committed rotation and flip, in the order applied, for readers of getMatrix.
    */
   Matrix matrix;
   /**
    * The activity's bitmap array. Slot 1 is the working image, and slot 2 is the effect-applied
    * image or null.
    */
   Bitmap[] bitmaps;
   /**
    * Hands the transformed bitmap from onAnimationStart to onAnimationEnd, which recycles it once
    * it has been copied.
    */
   Bitmap tempBitmap;
   private LinearLayout editLayout;
   /** Where the current touch on the image went down, in the image's parent frame. */
   private float touchDownX;
   private float touchDownY;
   /**
    * True only from a one-finger touch down until its up, or until a second finger cancels it.
    */
   private boolean touchActive;

   private class ItemClickListener implements View.OnClickListener {
      public void onClick(View v) {
         // The tag is the menu index set in buildMenu. Indexes 0 and 1 rotate, and 2 and 3 flip,
         // with the index passed on as the flip type.
         int index = (Integer) v.getTag();
         switch (index) {
            case 0:
               EditFunctionController.this.rotate(0);
               break;
            case 1:
               EditFunctionController.this.rotate(1);
               break;
            case 2:
               EditFunctionController.this.flip(2);
               break;
            case 3:
               EditFunctionController.this.flip(3);
               break;
         }
      }
   }

   class FlipAnimationListener implements Animation.AnimationListener {
      /**
       * 2 mirrors left to right (scale -1, 1), 3 mirrors top to bottom (1, -1), and 5 does both.
       */
      final int flipType;

      public FlipAnimationListener(int i) {
         super();

         this.flipType = i;
      }

      public void onAnimationEnd(Animation anim) {
         Log.d("PFunctionEdit", "flip onAnimationEnd");

         activity.setShowingOriginal(true);
         // If the transform failed or was already recycled, nothing changes: the bitmaps and the
         // matrix keep their previous state.
         if ((tempBitmap != null) && (!tempBitmap.isRecycled())) {
            com.alvoro.photogram.util.UtilBmp.safeRecycle2(bitmaps[1]);

            bitmaps[1] = Bitmap.createBitmap(tempBitmap);

            if (bitmaps[2] != null) {
               com.alvoro.photogram.util.UtilBmp.safeRecycle2(bitmaps[2]);
               // Re-runs the effect on the flipped pixels so the filtered image shows the new
               // orientation.
               bitmaps[2] = activity.applyEffect(tempBitmap);
               activity.showMainImage(bitmaps[2]);
            }
            else {
               activity.showMainImage(bitmaps[1]);
            }

            com.alvoro.photogram.util.UtilBmp.safeRecycle2(tempBitmap);
            activity.getMainImageView().reset();

            // The matrix is only updated after the pixels have changed, so it never records a step
            // that did not happen.
            if (flipType == 3) {
               matrix.postScale(1, -1);
            }
            else if (flipType == 2) {
               matrix.postScale(-1, 1);
            }
            else if (flipType == 5) {
               matrix.postScale(-1, -1);
            }
         }
      }

      public void onAnimationRepeat(Animation animation) {
      }

      public void onAnimationStart(Animation animation) {
         // Built once when the animation starts, so the result is ready when it ends.
         tempBitmap = com.alvoro.photogram.util.UtilBmp.flipBitmapRecycling(context, bitmaps[1], this.flipType, false);
      }
   }

   class RotateAnimationListener implements Animation.AnimationListener {
      final int angle;

      public RotateAnimationListener(int i) {
         super();

         this.angle = i;
      }

      public void onAnimationEnd(Animation anim) {
         Log.d("PFunctionEdit", "rotate onAnimationEnd");

         activity.setShowingOriginal(true);
         if ((tempBitmap != null) && (!tempBitmap.isRecycled())) {
            // The animation only turns the view. Here the view's pixels are replaced by the turned
            // bitmap.
            com.alvoro.photogram.util.UtilBmp.safeRecycle2(bitmaps[1]);

            // Uses copy, so recycling tempBitmap below leaves bitmaps[1] intact.
            bitmaps[1] = tempBitmap.copy(tempBitmap.getConfig(), false);

            if (bitmaps[2] != null) {
               com.alvoro.photogram.util.UtilBmp.safeRecycle2(bitmaps[2]);
               bitmaps[2] = activity.applyEffect(tempBitmap);
               activity.showMainImage(bitmaps[2]);
            }
            else {
               activity.showMainImage(bitmaps[1]);
            }

            com.alvoro.photogram.util.UtilBmp.safeRecycle2(tempBitmap);
            activity.getMainImageView().reset();
            // angle is -90 or +90, matching the direction the view was animated.
            matrix.postRotate(this.angle);
         }
      }

      public void onAnimationRepeat(Animation animation) {
      }

      public void onAnimationStart(Animation animation) {
         tempBitmap = com.alvoro.photogram.util.UtilBmp.rotateBitmap(context, bitmaps[1], this.angle, false);
      }
   }

   public EditFunctionController(PEffectActivity activity) {
      this.activity = activity;
      // The activity doubles as the Context for inflating, resources and bitmap helpers.
      context = this.activity;
      matrix = new Matrix();
   }

   public void attachViews() {
      editLayout = (LinearLayout) activity.findViewById(R.id.edit_layout);
      buildMenu();
   }

   public LinearLayout getEditLayout() {
      return editLayout;
   }

   private void buildMenu() {
      LinearLayout base = new LinearLayout(context);
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // Keeps the array that getBitmaps returns. The animation listeners write slots 1 and 2 of
      // it.
      bitmaps = activity.getBitmaps();

      // Four items, whose order matches the cases in ItemClickListener and the entries of
      // EDIT_MENU_TITLES.
      for (int i = 0, size = 4; i < size; i++) {
         View item = inflater.inflate(R.layout.edit_menu_item, null);
         ImageView icon = (ImageView) item.findViewById(R.id.item_image_view);
         TextView title = (TextView) item.findViewById(R.id.item_text_view);
         int res = 0;
         switch (i) {
            case 0:
               res = R.drawable.res_cw;
               break;
            case 1:
               res = R.drawable.res_ccw;
               break;
            case 2:
               res = R.drawable.res_v;
               break;
            case 3:
               res = R.drawable.res_h;
               break;
         }
         icon.setImageDrawable(context.getResources().getDrawable(res));
         // EDIT_MENU_TITLES needs at least four entries, or this indexing throws.
         title.setText(com.alvoro.photogram.util.AppPaths.EDIT_MENU_TITLES[i]);
         item.setTag(i);
         base.addView(item);
         item.setOnClickListener(new ItemClickListener());
      }

      editLayout.addView(base);
   }

   /**
    * Touches on the image while the rotate tab is open: a swipe wider than a quarter of the image
    * rotates (left -90, right +90), a swipe taller than that flips the image upside down.
    */
   public void onTouchDown(MotionEvent event) {
      touchDownX = event.getX();
      touchDownY = event.getY();
      touchActive = true;
   }

   public void onTouchMove(MotionEvent event) {
      // A second finger means pinch zoom, not a swipe.
      if (event.getPointerCount() > 1) {
         // Once cancelled, the swipe stays off until the next touch down.
         touchActive = false;
      }
   }

   public void onTouchUp(MotionEvent event) {
      if (!touchActive) {
         return;
      }
      touchActive = false;
      float dx = event.getX() - touchDownX;
      float dy = event.getY() - touchDownY;
      // One threshold, a quarter of the view width, applies to both axes. On an 800 px wide view
      // it is 200 px: dx -300 and dy 50 give rotate(0) (-90), while dx 100 and dy 250 give
      // flip(3). Ties go to the horizontal case.
      float min = activity.getMainImageView().getWidth() / 4f;
      if (Math.abs(dx) > min && Math.abs(dx) >= Math.abs(dy)) {
         rotate(dx < 0 ? 0 : 1);
      }
      else if (Math.abs(dy) > min) {
         flip(3);
      }
   }

   public Matrix getMatrix() {
      return matrix;
   }

   final void rotate(int direction) {
      // While the view holds an animation that has started, the request is only logged and
      // dropped. This keeps overlapping transforms from sharing tempBitmap.
      if ((activity.getMainImageView().getAnimation() != null) && (activity.getMainImageView().getAnimation().hasStarted())) {
         Log.d("PFunctionEdit", "rotate preventClicking");
      }
      else {
         // Direction 0 maps to -90 degrees and 1 to +90. The same angle is later applied to the
         // pixels and the matrix.
         int min = direction == 0 ? -90 : 90;
         RotateAnimation rotateAnimation;
         // Type 1 is Animation.RELATIVE_TO_SELF, so the pivot sits at the view's centre (0.5,
         // 0.5).
         rotateAnimation = new RotateAnimation(0.0f, min, 1, 0.5f, 1, 0.5f);
         rotateAnimation.setInterpolator(new LinearInterpolator());
         rotateAnimation.setRepeatCount(0);
         rotateAnimation.setDuration(500);
         rotateAnimation.setFillEnabled(true);
         rotateAnimation.setAnimationListener(new RotateAnimationListener(min));
         activity.getMainImageView().startAnimation(rotateAnimation);
         // Any started rotate or flip marks the image as changed for saving.
         activity.setSaveEnabled(true);
      }
   }

   final void flip(int flipType) {
      if ((this.activity.getMainImageView().getAnimation() != null) && (this.activity.getMainImageView().getAnimation().hasStarted())) {
         Log.d("PFunctionEdit", "flip preventClicking");
      }
      else {
         // The custom flip animations take their pivot in pixels, so the view's centre is computed
         // here.
         float centerX = this.activity.getMainImageView().getWidth() / 2.0f;
         float centerY = this.activity.getMainImageView().getHeight() / 2.0f;

         Animation animation;
         // Only type 2 turns about the Y axis; any other type pivots about X. Both go from 0 to 90
         // degrees, so the image is edge-on when the new pixels are swapped in.
         if (flipType == 2) {
            animation = new com.alvoro.photogram.animation.RotateYScaleAnimation(0.0f, 90.0f, centerX, centerY, com.alvoro.photogram.animation.ScaleMode.SCALE_NONE);
         }
         else {
            animation = new com.alvoro.photogram.animation.PivotRotateXAnimation(0.0f, 90.0f, centerX, centerY);
         }
         animation.setDuration(500);
         animation.setInterpolator(new LinearInterpolator());
         animation.setAnimationListener(new FlipAnimationListener(flipType));
         this.activity.getMainImageView().startAnimation(animation);
         this.activity.setSaveEnabled(true);
      }
   }

}
