package com.alvoro.photogram;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 触摸图片类
 * 
 */
public class ViewTouchImage extends ImageView implements View.OnTouchListener {

	private static final String TAG = "ViewTouchImage";

	private static final boolean DEBUG = false;

	// These matrices will be used to move and zoom image
	Matrix displayMatrix = new Matrix();
	/**
	 * Copy of displayMatrix taken when a drag or pinch starts. Each move rebuilds displayMatrix
	 * from it, so offsets are totals since the gesture began and rounding never accumulates.
	 */
	Matrix savedMatrix = new Matrix();
	/**
	 * Result of the last validateMatrix pass. It is used to roll back a matrix whose scale passes
	 * MAX_SCALE.
	 */
	private Matrix lastMatrix = new Matrix();
	
	private static final float MAX_SCALE = 10.0f;

	// macros
	private static final int MODE_NONE    = 0;
	private static final int MODE_DRAG    = 1;
	private static final int MODE_ZOOM    = 2;

	// temps
	int touchMode = MODE_NONE;
	PointF lastTouchPoint = new PointF();
	private PointF midPoint = new PointF();
	private float startDistance = 1f;
	private float lastDistance;

	private boolean needsInit = false;
	private boolean fillScreen = false;

	ImageView imageView;

	// variable for fitImage
	private float baseRatio = 0.9f;	// puts a border around image
	private TouchImageListener listener;
	/** Editor callbacks: touch positions in view coordinates and the start, steps and end of a gesture. */
	private Listener motionListener;

	public interface Listener {
		void onChange();
		void onMotionStart();
		void onMotioning();
		void onMotionStop();
		void onTouchMove(MotionEvent event);
		void onTouchDown(MotionEvent event);
		void onTouchUp(MotionEvent event);
	}

	
	/*fling相关变量*/
	private int flingStartY;
	private float flingDirY = 1.0f;
	private int flingStartX;
	private float flingDirX = 0.0f;
	private int flingEndY;
	private int flingEndX;
	private float flingVelocity;
	boolean flingFinished;  // 是否已经结束
	private long flingStartTime;  // 开始的时间
	private int flingDuration;  // 持续时间
	private static final int FLING_IDLE   = 0;
	private static final int FLING_ACTIVE = 1;

	/**
	 * The static block sets this to 1/decayCurve(1) so the curve ends at exactly 1. It must stay 1
	 * until that block runs.
	 */
	private static float DECAY_NORMALIZER = 1.0f;    // See decayCurve()
	private static float DECAY_RATE = 8.0f;	
	int currentX;
	int currentY;
	
	private int initShowHeight;
	 /*用于投递fling动画的runnable*/
	final Handler handler = new Handler();
	/**
	 * Every constructor in the chain calls this, so one instance runs it up to three times. It
	 * only assigns state, so repeats give the same result.
	 */
	private void init(){
		imageView = this;
		setOnTouchListener(this);
		setScaleType(ScaleType.MATRIX);
		flingFinished = true;
	}
	
	public void setBaseRatio(float ratio){
		baseRatio = ratio;
	}
	
	/**
	 * 设置开始显示的高度，触摸图片类默认是居中显示，并且全部显示，但是有些场合是需要要显示高度，使用该方法可以达到效果。
	 * @param containMentHeight 通常指外层容器默认的高度(不是图片的高度)。
	 */
	public void setInitShowHight(int containMentHeight){
		this.initShowHeight = containMentHeight;
	}
	
	/**
	 * 获取显示出来的图片实际高度。
	 */
	public int getImageDisplayHeight(){
		float[] matrixValues = new float[9];
		displayMatrix.getValues(matrixValues);
		final Drawable drawable = getDrawable();
		if(drawable == null){
			return 0;
		}else{
			int drawableWidth = drawable.getIntrinsicWidth();
			int drawableHeight = drawable.getIntrinsicHeight();
			// Height is intrinsic height times the y scale. For wider-than-tall drawables it is
			// then multiplied by width/height, e.g. 400x200 at scale 1 gives 200, then 400.
			int realHeight = (int)(drawableHeight*matrixValues[Matrix.MSCALE_Y]);
			if(drawableWidth > drawableHeight){
				realHeight = (int)(realHeight*((float)drawableWidth/(float)drawableHeight));
			}
			return realHeight;
		}
	}
	
	public ViewTouchImage(Context context){
		this(context, null);
		init();
	}
	
	public ViewTouchImage(Context context, AttributeSet attrs){
		this(context, attrs, 0);
		init();
	}
	
	public ViewTouchImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed,left, top, right, bottom);
		// needsInit turns true once the matrices are set up, so only the first layout fits the
		// image. The setImage* overrides clear it while fillScreen is on.
		if(!needsInit){
			initMatrices();
			needsInit = true;
			// Must follow initMatrices, because the extra zoom is computed from the fitted scale.
			applyInitialZoom();
		}
	}
	
	//设置图片显示高度
	private void applyInitialZoom(){
		if(initShowHeight != 0){
			float[] matrixValues = new float[9];
			this.displayMatrix.getValues(matrixValues);
			final Drawable drawable = this.getDrawable();
			if(drawable != null){
				int h = drawable.getIntrinsicHeight();
				int sy = (int) (h * matrixValues[Matrix.MSCALE_Y]);
				// Example: intrinsic height 500 fitted at 0.8 is 400 px, and initShowHeight 800
				// gives scale 2. A zero sy gives infinity, which the cap turns into MAX_SCALE.
				float scale = (float)initShowHeight/(float)sy;
				if(scale > MAX_SCALE) scale = MAX_SCALE;
				this.displayMatrix.postScale(scale, scale);
				centerImage();
				// Cleared so the zoom applies once. It stays pending while no drawable is set.
				this.initShowHeight = 0;
			}
		}
	}
	
	public void setDisplayMatrix(Matrix drawMatrix){
		// Keeps the caller's Matrix object itself, so later gestures modify it in place.
		displayMatrix = drawMatrix;
		validateMatrix(displayMatrix, this);
		setImageMatrix(displayMatrix);
	}
	
	
	/**
	 * 设置显示图片居中，因为有些图片在设定宽/高、scale后图片有可能会回到最开始的位置：左上角。
	 */
	public void centerImage() {
		final Drawable drawable = this.getDrawable();
		if (drawable == null)
			return;
		final int drawableWidth = drawable.getIntrinsicWidth();
		final int drawableHeight = drawable.getIntrinsicHeight();
		final float[] matrixValues = new float[9];
		displayMatrix.getValues(matrixValues);
		final int sx = (int) (drawableWidth * matrixValues[Matrix.MSCALE_X]);
		final int sy = (int) (drawableHeight * matrixValues[Matrix.MSCALE_Y]);
		// Centres at the current scale even when the image is larger than the view. validateMatrix
		// then pulls the edges back so the image covers the view.
		matrixValues[Matrix.MTRANS_X] = (getWidth()/2f) - (sx/2f);
		matrixValues[Matrix.MTRANS_Y] = (getHeight()/2f) - (sy/2f);
		displayMatrix.setValues(matrixValues);
		validateMatrix(displayMatrix, this);
		setImageMatrix(displayMatrix);
	}
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		if (fillScreen) {
			// Cleared so the next layout refits as well as this immediate refit.
			needsInit = false;
			initMatrices();
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (fillScreen) {
			needsInit = false;
			initMatrices();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		if (fillScreen) {
			needsInit = false;
			initMatrices();
		}
	}
	
	/**
	 * 设置是否全部填满，填充满是相对于容器的。
	 * @param isTrue
	 */
	public void setFillViewTouchImage(boolean isTrue){
		fillScreen = isTrue;
	}

	/**
	 * Allocate the matrices; fix any that are null.
	 */
	protected void initMatrices() {
		if (displayMatrix == null) {
			displayMatrix = new Matrix();
		}

		// matrix saved at the start of a gesture
		if (savedMatrix == null) {
			savedMatrix = new Matrix();
		}

		// last allowed matrix
		if (lastMatrix == null) {
			lastMatrix = new Matrix();
		}

		// temp vars to track touch positions
		if (lastTouchPoint == null) {
			lastTouchPoint = new PointF();
		}
		if (midPoint == null) {
			midPoint = new PointF();
		}

		validateMatrix(displayMatrix, this);
		setImageMatrix(displayMatrix);
		fitImage();
	}

	public void fitImage() {
		final float[] matrixValues = new float[9];
		displayMatrix.getValues(matrixValues);

		int viewWidth  = getWidth();
		int viewHeight = getHeight();
		final Drawable drawable = this.getDrawable();
		if (drawable != null) {

			int drawableWidth  = drawable.getIntrinsicWidth();
			int drawableHeight = drawable.getIntrinsicHeight();
			int sWidth  = (int) (drawableWidth  * matrixValues[Matrix.MSCALE_X]);
			int sHeight = (int) (drawableHeight * matrixValues[Matrix.MSCALE_Y]);

			// reset translation before fitting
			matrixValues[Matrix.MTRANS_X] = 0;
			matrixValues[Matrix.MTRANS_Y] = 0;

			// card fills screen --> image is too large
			if(fillScreen){
				// is the limiting dimension width or height?
				float xRatio  = viewWidth / (float) drawableWidth;
				float yRatio  = viewHeight   / (float) drawableHeight;
				// The larger ratio makes the image cover the view, cropping the other axis.
				// Example: view 300x400 and drawable 600x600 give ratios 0.5 and 0.67, so the
				// scale is 0.67 and the image is 400x400.
				boolean scaleByHeight = xRatio < yRatio ? true : false;
				// scale by width
				if(scaleByHeight == false){
					matrixValues[Matrix.MSCALE_X] = matrixValues[Matrix.MSCALE_Y] = viewWidth / (float) drawableWidth;
				}
				// scale by height
				if(scaleByHeight){
					matrixValues[Matrix.MSCALE_X] = matrixValues[Matrix.MSCALE_Y] = viewHeight / (float) drawableHeight;
				}
                sWidth  = (int) (drawableWidth  * matrixValues[Matrix.MSCALE_X]);
				sHeight = (int) (drawableHeight * matrixValues[Matrix.MSCALE_Y]);
			}
			// card is smaller than screen --> make it fill baseRatio of the screen
			else {
				// clamp size to max of baseRatio
				int maxWidth  = (int) (viewWidth*baseRatio);
				int maxHeight = (int) (viewHeight*baseRatio);
				// need to scale?
				if (drawableWidth > maxWidth || drawableHeight > maxHeight){
					// scale by orientation (wider vs taller)
					boolean scaleByWidth = drawableWidth < drawableHeight ? true : false;
					// wider: scale by width
					if(scaleByWidth == false){
						matrixValues[Matrix.MSCALE_X] = matrixValues[Matrix.MSCALE_Y] = maxWidth / (float) drawableWidth;
					}
					// taller: scale by height
					if(scaleByWidth){
						matrixValues[Matrix.MSCALE_X] = matrixValues[Matrix.MSCALE_Y] = maxHeight / (float) drawableHeight;
					}
					sWidth  = (int) (drawableWidth  * matrixValues[Matrix.MSCALE_X]);
					sHeight = (int) (drawableHeight * matrixValues[Matrix.MSCALE_Y]);
					// rescale if still too large (rounding error)
					if (sWidth > maxWidth) {
					    matrixValues[Matrix.MSCALE_X] = matrixValues[Matrix.MSCALE_Y] = maxWidth / (float)drawableWidth;
					}
					if (sHeight > maxHeight) {
						matrixValues[Matrix.MSCALE_X] = matrixValues[Matrix.MSCALE_Y] = maxHeight / (float)drawableHeight;
					}
				}
				viewWidth  = getWidth();
				viewHeight = getHeight();
			}

			// compute screen position to center bitmap
			sWidth  = (int) (drawableWidth  * matrixValues[Matrix.MSCALE_X]);
			sHeight = (int) (drawableHeight * matrixValues[Matrix.MSCALE_Y]);
			// With fillScreen the image is centred on both axes even when larger, giving negative
			// offsets that crop both sides equally.
			if (sWidth < viewWidth || fillScreen) {
				matrixValues[Matrix.MTRANS_X] = (viewWidth/2f) - (sWidth/2f);
			}
			if (sHeight < viewHeight || fillScreen) {
				matrixValues[Matrix.MTRANS_Y] = (viewHeight/2f) - (sHeight/2f);
			}

			// enforce these changes
			displayMatrix.setValues(matrixValues);
			setImageMatrix(displayMatrix);
		}
	}
	
	
	@SuppressWarnings("deprecation")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final ImageView view = (ImageView) v;
		// The detector sees every event first so it can recognise a fling on ACTION_UP.
		gestureDetector.onTouchEvent(event);
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			//如果初始化滑动时候点击了，则停止当前的滑动，不然会一直滑个不停
			stopFling();
			savedMatrix.set(displayMatrix);
			lastTouchPoint.set(event.getX(), event.getY());
			touchMode = MODE_DRAG;
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			lastDistance = startDistance = spacing(event);
			// Fingers closer than 10 px are ignored, which keeps startDistance, the divisor of the
			// zoom scale, away from zero.
			if (startDistance > 10f) {
				savedMatrix.set(displayMatrix);
				computeMidPoint(midPoint, event);
				touchMode = MODE_ZOOM;
				if(listener!=null){
					final float[] matrixValues = new float[9];
					displayMatrix.getValues(matrixValues);
					listener.onScale(matrixValues[Matrix.MSCALE_X]);
				}
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting either finger ends the gesture; the remaining finger does not drag again
			// until a new ACTION_DOWN.
			touchMode = MODE_NONE;
			break;

		case MotionEvent.ACTION_MOVE:
			if (touchMode == MODE_DRAG) {
				displayMatrix.set(savedMatrix);
				displayMatrix.postTranslate(event.getX() - lastTouchPoint.x, event.getY() - lastTouchPoint.y);
			}else if (touchMode == MODE_ZOOM) {
				final float distance = spacing(event);
				if (distance > 10f) {
					displayMatrix.set(savedMatrix);
					// Scale is relative to the saved matrix: fingers 100 px apart at the start and
					// 150 px now zoom 1.5x about the midpoint.
					final float scale = (distance/startDistance);
					displayMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
					if(listener!=null){
						final float[] matrixValues = new float[9];
						displayMatrix.getValues(matrixValues);
						// Reports the change in spacing since the previous move, not since the
						// pinch began.
						listener.onPan(matrixValues[Matrix.MSCALE_X], distance-lastDistance);
					}
				}
				lastDistance = distance;
			}
			break;
		}

		// Every event, including down and up, ends with clamping, so the view never shows an
		// unchecked matrix.
		validateMatrix(displayMatrix, view);
		view.setImageMatrix(displayMatrix);
		if (motionListener != null) {
			// Reported last: the editor moves the event into its parent's frame in place.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				motionListener.onMotionStart();
				motionListener.onTouchDown(event);
				break;
			case MotionEvent.ACTION_MOVE:
				motionListener.onMotioning();
				motionListener.onTouchMove(event);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				motionListener.onTouchUp(event);
				motionListener.onMotionStop();
				break;
			}
		}
		return true;
	}

	/**
	 * Reached only when an outside OnTouchListener replaced this view's own one and let the event
	 * through; the view then still pans and zooms.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return onTouch(this, event);
	}

	public void setListener(Listener listener) {
		this.motionListener = listener;
	}

	/** Left edge of the view in its parent, to move touch positions into the parent's frame. */
	public float getViewX() {
		return getX();
	}

	public float getViewY() {
		return getY();
	}

	/** Stops any fling and gesture and fits the current drawable again, keeping the zoom. */
	public void resetBase() {
		stopFling();
		touchMode = MODE_NONE;
		needsInit = false;
		if (getWidth() > 0) {
			initMatrices();
			needsInit = true;
		}
	}

	/** Drops the zoom and pan and fits the current drawable again. */
	public void reset() {
		displayMatrix.reset();
		lastMatrix.reset();
		resetBase();
	}
	
	//绑定图片滑动的监听类
	public void setListener(TouchImageListener listener){
		this.listener = listener;
	}

	/**
	 * compute how far two fingers have traveled in a ontouch event
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		// Needs two pointers. It is only called on ACTION_POINTER_DOWN and in zoom mode.
		return FloatMath.sqrt(x*x + y*y);
	}
	
	private void computeMidPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
	
	/**
	 * Adjusts matrix in place so the drawable covers the view on axes where it is larger and is
	 * centred where it is smaller. It enforces the scale limits and records the result in
	 * lastMatrix.
	 */
	private void validateMatrix(Matrix matrix, ImageView view) {
		final float[] matrixValues = new float[9];
		matrix.getValues(matrixValues);

		final float[] lastMatrixValues = new float[9];
		lastMatrix.getValues(lastMatrixValues);

		int viewWidth  = view.getWidth();
		int viewHeight = view.getHeight();
		final Drawable drawable = view.getDrawable();
		if (drawable != null) {
			final int drawableWidth  = drawable.getIntrinsicWidth();
			final int drawableHeight = drawable.getIntrinsicHeight();
			final int sx = (int) (drawableWidth  * matrixValues[Matrix.MSCALE_X]);
			final int sy = (int) (drawableHeight * matrixValues[Matrix.MSCALE_Y]);

			// keep the right edge from moving inside the view
			if (matrixValues[Matrix.MTRANS_X] < viewWidth - sx) {
				matrixValues[Matrix.MTRANS_X] = viewWidth - sx;
			}

			// keep the bottom edge from moving inside the view
			if (matrixValues[Matrix.MTRANS_Y] < viewHeight - sy) {
				matrixValues[Matrix.MTRANS_Y] = viewHeight - sy;
			}

			// do not allow a left margin
			if (matrixValues[Matrix.MTRANS_X] > 0) {
				matrixValues[Matrix.MTRANS_X] = 0;
			}

			// do not allow a top margin
			if (matrixValues[Matrix.MTRANS_Y] > 0) {
				matrixValues[Matrix.MTRANS_Y] = 0;
			}

			// Do not allow the scale to exceed MAX_SCALE; fall back to the last valid matrix
			if (matrixValues[Matrix.MSCALE_X] > MAX_SCALE ||
				matrixValues[Matrix.MSCALE_Y] > MAX_SCALE) {
				matrixValues[Matrix.MSCALE_X] = lastMatrixValues[Matrix.MSCALE_X];
				matrixValues[Matrix.MSCALE_Y]   = lastMatrixValues[Matrix.MSCALE_Y];
		        matrixValues[Matrix.MTRANS_X] = lastMatrixValues[Matrix.MTRANS_X];
		        matrixValues[Matrix.MTRANS_Y]   = lastMatrixValues[Matrix.MTRANS_Y];
			}

			// card fills screen --> image is too large
			if(fillScreen){
				// too small in any direction? fill the view
				if (sx < viewWidth || sy < viewHeight) {
					// is the limiting dimension width or height?
					float xRatio = viewWidth / (float) drawableWidth;
					float yRatio = viewHeight   / (float) drawableHeight;
					boolean scaleByHeight = xRatio < yRatio ? true : false;
					// scale by width
					if(scaleByHeight == false){
						matrixValues[Matrix.MSCALE_X] = matrixValues[Matrix.MSCALE_Y] = viewWidth / (float) drawableWidth;
					}
					// scale by height
					if(scaleByHeight){
						matrixValues[Matrix.MSCALE_X] = matrixValues[Matrix.MSCALE_Y] = viewHeight / (float) drawableHeight;
					}
				}
			}
			// card is smaller than screen --> set to no less than 1x
			else {
				// do not allow less than 100% of original
				if (drawableWidth <= (int) (viewWidth*baseRatio)&&
					drawableHeight <= (int) (viewHeight*baseRatio)){
					// too small -- scale up
					if (matrixValues[Matrix.MSCALE_X] < 1) {
					    matrixValues[Matrix.MSCALE_X] = 1;
					}
					if (matrixValues[Matrix.MSCALE_Y] < 1) {
						matrixValues[Matrix.MSCALE_Y] = 1;
					}
				}
				// clamp size to max of baseRatio
				else {
					int maxWidth   = (int) (viewWidth* baseRatio);
					int maxHeight  = (int) (viewHeight* baseRatio);
					// scaled below the fit size?
					if (sx < maxWidth && sy < maxHeight){
						// scale by orientation (wider vs taller)
						boolean scaleByHeight = drawableWidth < drawableHeight ? true : false;
						// wider: scale by width
						if(scaleByHeight == false){
							matrixValues[Matrix.MSCALE_X] = matrixValues[Matrix.MSCALE_Y] = maxWidth / (float) drawableWidth;
						}
						// taller: scale by height
						if(scaleByHeight){
							matrixValues[Matrix.MSCALE_X] = matrixValues[Matrix.MSCALE_Y] = maxHeight / (float) drawableHeight;
						}
						int dw = (int) (drawableWidth  * matrixValues[Matrix.MSCALE_X]);
						int dd = (int) (drawableHeight * matrixValues[Matrix.MSCALE_Y]);
						// rescale if still too large (rounding error)
						if (dw > maxWidth) {
						    matrixValues[Matrix.MSCALE_X] = matrixValues[Matrix.MSCALE_Y] = maxWidth / (float)drawableWidth;
						}
						if (dd > maxHeight) {
							matrixValues[Matrix.MSCALE_X] = matrixValues[Matrix.MSCALE_Y] = maxHeight / (float)drawableHeight;
						}
					}
					viewWidth  = view.getWidth();
					viewHeight = view.getHeight();
				}
			}

			//---------------------------
			// compute new size, check against viewSize, recenter
			int w = (int) (drawableWidth  * matrixValues[Matrix.MSCALE_X]);
			int h = (int) (drawableHeight * matrixValues[Matrix.MSCALE_Y]);

			// Axes narrower than the view are centred; wider axes keep the edge clamping from
			// above.
			if (w < viewWidth) {
				matrixValues[Matrix.MTRANS_X] = (viewWidth/2f) - (w/2f);
			}
			if(!fillScreen){
				if (h < viewHeight) {
					matrixValues[Matrix.MTRANS_Y] = (viewHeight/2f) - (h/2f);
				}
			}else{
				if (h < viewHeight) {
					matrixValues[Matrix.MTRANS_Y] = (viewHeight/2f) - (h/2f);
				}
			}

			// finally update the matrix with any changes
			matrix.setValues(matrixValues);
			// and save off the last valid one - view uses this as next set of starting values
			lastMatrix.set(matrix);
		}
	}
	private final GestureDetector gestureDetector = new GestureDetector(new FlingGestureListener(this));
	
	
	

	
	static float decayCurve(float x)
	{
		final float y;
		final float k = DECAY_RATE;
		// Both branches equal exp(-1) at kx = 1, so the curve is continuous there.
		final float curveMidpt = 0.36787945f;    // exp(-1)
		final float kx = k * x;
		if (kx < 1.0f) {
			y = kx - (1.0f - (float)Math.exp(-kx));
		}
		else {
			final float x1 = 1.0f - kx;
			y = (1.0f - (float)Math.exp(x1)) * (1.0f - curveMidpt)
					+ curveMidpt;
		}

		return y * DECAY_NORMALIZER;    // normalize
	}
	
	// Normalize the decay curve, so f(0) = 0 and f(1) = 1
	static {        
		final float bottomValue = 0.0f;  // pointless to deduct it
		// With DECAY_RATE 8, decayCurve(1) is about 0.99942, so the normalizer is about 1.00058.
		final float normalizer = 1.0f/(decayCurve(1.0f) - bottomValue);
		DECAY_NORMALIZER = normalizer;
	}
	final float dpiScale = this.getResources().getDisplayMetrics().density * 160.0f;
	/**
	 * 386.0878 is Earth gravity in inches per second squared. Multiplied by pixels per inch
	 * (density * 160) and the scroll friction, it gives a deceleration in pixels per second
	 * squared.
	 */
	private final float deceleration = 386.0878f * dpiScale * ViewConfiguration.getScrollFriction();
	private void updateFling(long currentTime)
	{
		if (flingFinished) return;
		
		int timePassed = (int)(currentTime - flingStartTime);
		
		if (timePassed < flingDuration) {
			float timePassedSeconds = timePassed / 1000.0f;
			
			// Formula to decrease velocity over time
			float distance = (flingVelocity * timePassedSeconds
					- (deceleration * timePassedSeconds * timePassedSeconds / 2.0f));
			
			currentX = flingStartX + Math.round(distance * flingDirX);
			currentY = flingStartY + Math.round(distance * flingDirY);
			
			// Check for stopped state
			if ((currentX == flingEndX) && (currentY == flingEndY)) {
				flingFinished = true;
			}
		}
		else {
			currentX = flingEndX;
			currentY = flingEndY;
			flingFinished = true;
		}
	}
	
	final Runnable flingRunnable = new Runnable() {
		public void run() {
			updateFling(SystemClock.uptimeMillis());
			
			// Offsets are measured from lastTouchPoint and applied to savedMatrix, so the fling
			// continues the drag begun at ACTION_DOWN. startX and startY must therefore be in the
			// same view coordinates.
			float curX = currentX - lastTouchPoint.x;
			float curY = currentY - lastTouchPoint.y;;
			
			displayMatrix.set(savedMatrix);
			displayMatrix.postTranslate(curX, curY);
			
			imageView.invalidate();
			
			if (!flingFinished) {
				// mDuration hasn't been reached, so post another Runnable 20ms later
				handler.postDelayed(this, 20);  // 50 frames/sec
			}
			// Clamping runs on every frame, so a fling never moves the image past the clamped
			// edges.
			validateMatrix(displayMatrix, imageView);
			imageView.setImageMatrix(displayMatrix);

		}
	};
	public void fling(float velocityX, float velocityY, int startX, int startY) {
		flingFinished = false;
		float velocity = (float) Math.hypot(velocityX, velocityY);
		flingVelocity = velocity;
		// Duration is v/a seconds, and the total distance below is v^2/(2a), the point where
		// velocity reaches zero.
		flingDuration = (int)(1000.0f * velocity / deceleration);
		Log.i(TAG, "startFling velocity" + velocity + " mDuration=" + flingDuration);
		flingStartTime = SystemClock.uptimeMillis();
		flingStartX = startX;
		flingStartY = startY;
		// Zero velocity gives duration 0 and distance 0, so the end equals the start and the first
		// frame finishes the fling.
		flingDirX = (velocity == 0) ? 1.0f : velocityX / velocity;
		flingDirY = (velocity == 0) ? 1.0f : velocityY / velocity;

		int totalDistance = (int) ((velocity * velocity) / (2.0f * deceleration));

		flingEndX = startX + Math.round(totalDistance * flingDirX);
		flingEndY = startY + Math.round(totalDistance * flingDirY);

		handler.post(flingRunnable);
	}
	public void stopFling(){
		// Cancels queued frames so a new touch is not overridden by a running fling.
		handler.removeCallbacks(flingRunnable);
	}

}
