/*
 * Runs the photo-editing screen for one image. The image comes from a file path in the launch
 * intent, from a shared stream copied into the temp folder, or from a JPEG written by
 * onSaveInstanceState. The working image lives in the three-slot bitmaps array. The filter list,
 * the frame list, the transform tab and the caption, crop and draw screens each rewrite slot 1 or
 * the frame settings, and slot 2 is rebuilt from them for display. Filter work is started by
 * loadEffectImage and finishes through messages to the handler field, which refreshes the image
 * and the previews. The compare toggle swaps between slot 2 and a rebuilt slot 0. Saving writes
 * slot 2, or slot 1 when slot 2 is absent, into the current theme's folder on a background thread;
 * the m_modified flag and the processing flag gate exit prompts and clicks.
 */
package com.alvoro.photogram;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.samsung.sdraw.SDrawLibrary;
import com.alvoro.cameraace.R;
import com.alvoro.photogram.datastruct.GroupThemes;
import com.alvoro.photogram.util.AppPaths;
import com.alvoro.photogram.util.CommonUtils;
import com.alvoro.photogram.util.DefaultPrefs;
import com.alvoro.photogram.util.FilterNames;
import com.alvoro.photogram.util.FrameCatalog;
import com.alvoro.photogram.util.FrameMaterial;
import com.alvoro.photogram.util.MarketLinks;
import com.alvoro.photogram.util.MarketUtil;
import com.alvoro.photogram.util.UtilBmp;
import com.alvoro.photogram.widget.HExpandableListView;
import com.alvoro.photogram.widget.OnChildClickListener;
import com.alvoro.photogram.widget.OnGroupClickListener;
import com.alvoro.photogram.widget.SaundProgressBar;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Extends BasePackageActivity, whose onPackageChanged callback is overridden here to react when
 * frame or filter packs are installed or removed.
 */
public class PEffectActivity extends BasePackageActivity
{
	public static final String        TAG                    = "PEffectActivity";

	/**
	 * Intent extra read in onCreate with a default of 0 and handed to the image view's
	 * setInitShowHight.
	 */
	public static final String        PREV_SHOW_HEIGHT_KEY   = "EXTRA_PREV_SHOW_HEIGHT";
	/**
	 * Log tag for messages about loading and deleting the cached filter results in the temp
	 * folder.
	 */
	public static final String        LOG_TEMP_FILE_TAG      = "LOG_TEMP_FILE, ";

	/**
	 * Request codes 10 to 14 for startActivityForResult. onActivityResult handles EDIT, CROP and
	 * DRAW alike, by reading a returned BitmapParcel; CAPTION reads the caption extras, and SHARE
	 * only refreshes the filter list.
	 */
	public static final int           REQUEST_EDIT           = 10;
	public static final int           REQUEST_CAPTION        = REQUEST_EDIT + 1;
	public static final int           REQUEST_SHARE          = REQUEST_EDIT + 2;
	public static final int           REQUEST_CROP           = REQUEST_EDIT + 3;
	public static final int           REQUEST_DRAW           = REQUEST_EDIT + 4;

	// 상태 정보
	public static final int           MODE_EFFECT            = 20;
	public static final int           MODE_FILTER            = MODE_EFFECT + 1;
	public static final int           MODE_FRAME             = MODE_EFFECT + 2;
	public static final int           MODE_CROP              = MODE_EFFECT + 3;

	/**
	 * Values for menuState: MODE_MAIN slides the work bench and the main menu in, and
	 * MODE_SECONDARY slides them out.
	 */
	public static final int           MODE_MAIN              = 0;
	public static final int           MODE_SECONDARY         = MODE_MAIN + 1;

	/**
	 * Equals the platform's Activity.RESULT_OK value, -1, and is the value result codes are
	 * compared against in onActivityResult.
	 */
	public static final int           RESULT_OK              = -1;

	/**
	 * Values of editMode: 0 shows the filter list, 1 the frame list and 2 the transform layout.
	 * Only 0 and 1 are ever stored as the mode to open with next time.
	 */
	public static final int           TAB_FILTER             = 0;
	public static final int           TAB_FRAME              = TAB_FILTER + 1;
	public static final int           TAB_EFFECT             = TAB_FILTER + 2;

	/**
	 * Written only through setSaveEnabled, so it always matches the save button's enabled state.
	 * It decides whether leaving asks to save, whether saveInBackground does anything, and it is
	 * saved as KEY_SAVE_ENABLE_ON_FIRST.
	 */
	private boolean                   m_modified;

	/**
	 * Path of the source image. For shared images it points to the copy in the temp folder. It is
	 * reread to rebuild slot 0 for compare and when filter 0 is chosen.
	 */
	String                            filePath;
	/**
	 * Base name used for the saved output, the crop screen, the caption screen and the JPEG
	 * written after an edit returns.
	 */
	private String                    fileName;

	/**
	 * Output file name of the last save. An overwrite save reuses it, and it is replaced by a
	 * fresh unique name whenever a non-overwrite save runs or none exists yet.
	 */
	String                            outputPath;

	/**
	 * Initial state of the save button and of m_modified, applied in initSaveButton. Share
	 * launches set it to true.
	 */
	private boolean                   saveEnabledOnFirst;

	private LinearLayout              effectImageLayout;
	ViewTouchImage                    mainImageView;

	/**
	 * Display height minus the d70 and d80 dimensions, computed by readDisplaySize.
	 */
	int                               expandedHeight;
	int                               collapsedHeight;

	private Animation                 fadeInAnimation;
	private Animation                 fadeOutAnimation;

	private Animation                 topInAnimation;
	private Animation                 topOutAnimation;
	private Animation                 bottomInAnimation;
	private Animation                 bottomOutAnimation;

	/**
	 * Created on first use by getMenuHelper, so calls made during initViews, before any other
	 * setup, still get an instance.
	 */
	private SPenHoverManager          menuHelper;

	LinearLayout                      mainMenuLayout;

	View                              drawButtonView;
	private View                      saveButtonView;
	private View                      captionButtonView;
	/**
	 * Reset on every onResume and embedded in buildTempFileName, so cached filter results written
	 * before a pause get names that the lookups after it no longer match.
	 */
	private long                      startTimeMillis;

	/**
	 * Read through synchronized accessors. Most button handlers return early while it is true.
	 */
	private boolean                   processing;

	private View                      filterButtonView;
	private View                      frameButtonView;
	private View                      rotateButtonView;

	View                              cropButtonView;

	SaundProgressBar                  miniProgressBar;
	LinearLayout                      progressLayout;

	/**
	 * At most one progress task exists. startEffectTask creates it only when this is null, and
	 * cancelEffectTask cancels it and clears the field.
	 */
	private EffectProgressTask        effectTask;

	View                              workBench;
	HExpandableListView                       prevListView;
	FilterPreviewAdapter              mAdapter;
	HExpandableListView                       frameListView;
	FramePreviewAdapter               frameAdapter;

	/**
	 * Starts at -1 and is set to a TAB_ value in onCreate before any click can arrive.
	 */
	private int                       editMode            = -1;

	EffectController                  mEffectController;
	FrameRenderer                     captionController;
	private EditFunctionController    imageTransformer;

	LinearLayout                      compareButtonLayout;

	private View                      compareButton;
	private View                      beforeIndicator;
	private View                      afterIndicator;
	private TextView                  afterTextView;
	private TextView                  beforeTextView;
	private int                       textColorNormal;

	AlertDialog                       shareDialog;

	private boolean                   fromShareIntent;

	boolean                           menuTransitioning;
	int                               tempIndex;
	/**
	 * Slot 0 is the unfiltered source rebuilt for compare, slot 1 is the working image without a
	 * frame, and slot 2 is slot 1 with the frame applied, which is what the screen and save use.
	 */
	Bitmap[]                          bitmaps;

	public final int                  stepCount           = 5;

	public final int                  defaultAlpha        = 50;

	/**
	 * Current menu slide state, compared in setMenuState so that repeated requests for the same
	 * state start no animation.
	 */
	private int                       menuState           = MODE_MAIN;

	/**
	 * Native-side bitmap buffer sent to the crop and draw screens inside a BitmapParcel and
	 * replaced by the one they return.
	 */
	BitmapData                        bitmapData          = new BitmapData();

	/**
	 * Pick the theme page and the collection within it, whose display path becomes the save folder
	 * in saveImage.
	 */
	int                               currentGroupTheme   = 0;
	int                               currentGroup        = 0;

	/**
	 * When true, slot 2 (the edited result) is shown and the after indicator is lit. When false,
	 * slot 0 (the source with the same transform and frame) is shown.
	 */
	boolean                           showingOriginal     = true;

	/**
	 * Built on the activity's creating thread, so workers can post results that are handled where
	 * views may be touched. Every branch returns false.
	 */
	private Handler                   handler             = new Handler(new Handler.Callback()
	                                                      {
		                                                      @Override
		                                                      public boolean handleMessage(Message msg)
		                                                      {
			                                                      boolean ret = false;

			                                                      // what is the message the workers send: 20 and 21 from
			                                                      // MainImageRunnable (no image / filtered image ready in
			                                                      // bitmaps[1]), 22 from FilterImageLoader (a preview was
			                                                      // stored in the adapter's grids).
			                                                      switch (msg.what)
			                                                      {
				                                                      case 20:
				                                                      {
					                                                      // No image came back, so only the progress task is
					                                                      // stopped; the current image stays on screen.
					                                                      cancelEffectTask();
					                                                      Log.e(TAG, "effect result is null, filter " + mEffectController.getFilterId());
					                                                      break;
				                                                      }

				                                                      case 21:
				                                                      {
					                                                      // Order matters: stop the progress, rebuild slot 2
					                                                      // from the new slot 1 and show it with a crossfade,
					                                                      // fade in the compare button, then mark the image as
					                                                      // modified.
					                                                      cancelEffectTask();
					                                                      restoreMainImage();
					                                                      setCompareVisible(true, true);
					                                                      setSaveEnabled(true);
					                                                      break;
				                                                      }

				                                                      case 22:
				                                                      {
					                                                      // Redraw the list so the newly stored preview
					                                                      // appears in its cell.
					                                                      mAdapter.notifyDataSetChanged();
					                                                      prevListView.updateViewContents();
					                                                      break;
				                                                      }

				                                                      default:
				                                                      {
					                                                      break;
				                                                      }
			                                                      }
			                                                      return ret;
		                                                      }

	                                                      });

	/**
	 * Synchronized, like the setter, so a value written on one thread is seen by click handlers on
	 * the UI thread.
	 */
	public synchronized boolean isProcessing()
	{
		return processing;
	}

	public synchronized void setProcessing(boolean processing)
	{
		this.processing = processing;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setLogTag(TAG);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.new_effect_activity);

		// The controllers are created before state is restored, because the restore branch writes
		// the filter id, frame index and caption into them.
		mEffectController = new EffectController(this);
		captionController = new FrameRenderer(this);
		imageTransformer = new EditFunctionController(this);

		bitmaps = null;
		System.gc();

		// Slots are indexed 0 to 2 throughout the class; see the field comment for what each
		// holds.
		bitmaps = new Bitmap[3];
		// bitmaps[0] = ORIGINAL_BITMAP = 0
		// bitmaps[1] = TRANSFORMED_BITMAP = 1
		// bitmaps[2] = PREVIEW_TRANSFORMED_BITMAP = 2

		if (savedInstanceState != null)
		{
			Log.i(TAG, "EffectActivity died? " + "savedInstanceState != null");
			filePath = savedInstanceState.getString("KEY_FILE_PATH");
			fileName = savedInstanceState.getString("KEY_FILE_NAME");
			editMode = savedInstanceState.getInt("KEY_EDIT_MODE");
			saveEnabledOnFirst = savedInstanceState.getBoolean("KEY_SAVE_ENABLE_ON_FIRST");

			int effectId = savedInstanceState.getInt("KEY_EFFECT_TYPE");
			int frameId = savedInstanceState.getInt("KEY_FRAME_STYLE");
			String caption = savedInstanceState.getString("KEY_CAPTION_TEXT");
			String captionDate = savedInstanceState.getString("KEY_CAPTION_DATE");
			long date = savedInstanceState.getLong("KEY_DATEINMILLIS");

			// Written by onSaveInstanceState under the same name without the suffix, which
			// saveJpegToFolder completes with .jpg. The file is deleted right after loading, so it
			// is read at most once.
			final String imagePath = AppPaths.TEMP_DIR + "/" + "CameraAceSaveInstanceState"
					+ ".jpg";
			UtilBmp.safeRecycle2(bitmaps[1]);
			bitmaps[1] = UtilBmp.loadBitmapDefault(this, imagePath);
			UtilBmp.deleteFile(imagePath);

			currentGroupTheme = savedInstanceState.getInt("KEY_CURRENT_GROUP_THEME");
			currentGroup = savedInstanceState.getInt("KEY_CURRENT_GROUP");

			mEffectController.setFilterId(effectId);
			captionController.setFrameIndex(frameId);
			captionController.setTopText(caption);
			captionController.setBottomText(captionDate);
			captionController.setTimestamp(date);

		}
		else
		{
			Intent intent = getIntent();
			// Falls back to the filter tab when no mode was stored.
			editMode = DefaultPrefs.getIntOr("KEY_LAST_EFECT_MODE", TAB_FILTER);

			// A SEND intent carrying a stream is treated as a share from another app; any other
			// intent with extras is a launch from within the app.
			if ((intent != null) && (intent.getAction() != null)
					&& intent.getAction().equalsIgnoreCase("android.intent.action.SEND")
					&& intent.hasExtra("android.intent.extra.STREAM"))
			{
				loadSharedImage(intent);
			}
			else if ((intent != null) && (intent.getExtras() != null))
			{
				filePath = intent.getExtras().getString("KEY_FILE_PATH");
				fileName = intent.getExtras().getString("KEY_FILE_NAME");
				saveEnabledOnFirst = intent.getExtras().getBoolean(
						"KEY_SAVE_ENABLE_ON_FIRST");
				currentGroupTheme = intent.getExtras().getInt(
						"KEY_CURRENT_GROUP_THEME");
				currentGroup = intent.getExtras().getInt("KEY_CURRENT_GROUP");
			}
			else
			{
				// With no intent data, no source path is set.
				filePath = null;
				fileName = null;
				currentGroupTheme = 0;
				currentGroup = 0;
			}
		}

		// Views must exist before the image is shown, because showMainImage and the adapter calls
		// below use mainImageView and mAdapter.
		initViews();

		// An empty slot 1 means a fresh start, or a restore whose JPEG could not be read: the file
		// is loaded with EXIF rotation applied and shown without a frame. A restored slot 1 is
		// framed into slot 2 by refreshMainImage2.
		if (bitmaps[1] == null)
		{
			initOriginalImage();
			showMainImage(bitmaps[1]);
		}
		else
		{
			refreshMainImage2();
		}

		final int prevShowHeight = getIntent().getIntExtra(PREV_SHOW_HEIGHT_KEY, 0);
		mainImageView.setInitShowHight(prevShowHeight);
		updateEditMode(editMode);
		setCompareVisible(true, false);
		// Filter previews are built from the working image, so they reflect a restored or freshly
		// loaded slot 1.
		mAdapter.startLoadingImages(bitmaps[1]);
		readDisplaySize();
	}

	/**
	 * Accepts only a Uri stream, resolves it to a path outside the app's data folder, copies it to
	 * TEMP_DIR/<fileName>.jpg and points filePath at the copy. Any failure calls finish and
	 * returns. The theme and group come from preferences, and saving is enabled from the start.
	 */
	private void loadSharedImage(Intent intent)
	{
		Object obj = intent.getExtras().get("android.intent.extra.STREAM");

		if (obj == null)
		{
			finish();

			return;
		}
		else if (obj instanceof Uri == false)
		{
			finish();

			return;
		}

		Uri sharedUri = (Uri) obj;
		fromShareIntent = true;
		String scheme = sharedUri.getScheme();
		// A file Uri already carries the path. Other schemes are resolved through
		// UtilBmp.getPathFromUri, which may yield null.
		if ((scheme != null) && scheme.equals("file"))
		{
			filePath = sharedUri.getPath();
		}
		else
		{
			filePath = UtilBmp.getPathFromUri(this, sharedUri);
		}

		// Rejects files that live in the app's own data folder as well as unresolved Uris.
		if ((filePath == null) || isInsideAppDataDir(filePath))
		{
			finish();
			return;
		}

		fileName = CommonUtils.stripExtension(new File(filePath).getName());
		File file = new File(AppPaths.TEMP_DIR, fileName + ".jpg");

		try
		{
			CommonUtils.copyFile(filePath, file.getPath(), 0);
			filePath = file.getPath();
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			finish();
			return;
		}

		currentGroupTheme = DefaultPrefs.getInt("KEY_GROUP_THEME_INDEX");
		currentGroup = DefaultPrefs.getInt("KEY_GALLERY_MODE");
		saveEnabledOnFirst = true;
	}

	/**
	 * Compares canonical paths, so ".." segments and symbolic links are resolved first. With a
	 * data folder of /data/data/com.x, the path /data/data/com.x/../com.x/f.jpg counts as inside,
	 * while /data/data/com.xy/f.jpg does not, because of the appended separator. An IOException is
	 * answered with true, so the share is refused.
	 */
	private boolean isInsideAppDataDir(String path)
	{
		try
		{
			String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
			String canonical = new File(path).getCanonicalPath();
			return canonical.equals(dataDir) || canonical.startsWith(dataDir + File.separator);
		}
		catch (IOException e)
		{
			return true;
		}
	}

	/**
	 * Uses the deprecated Display.getHeight, which returns the full display height in pixels.
	 */
	private void readDisplaySize()
	{
		final Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay();
		final Resources resources = getResources();

		expandedHeight = display.getHeight()
				- resources.getDimensionPixelSize(R.dimen.d70);
		collapsedHeight = display.getHeight()
				- resources.getDimensionPixelSize(R.dimen.d80);
	}

	/**
	 * Sets menuTransitioning so that the touch listeners on the image layout and the image view
	 * consume touches during the slide. Only the top animation's end listener clears it again.
	 */
	private void setMenuState(int state)
	{
		if (menuState != state)
		{
			menuTransitioning = true;
			this.menuState = state;

			if (menuState == MODE_MAIN)
			{
				workBench.startAnimation(topInAnimation);
				workBench.setVisibility(View.VISIBLE);
				mainMenuLayout.startAnimation(bottomInAnimation);
				mainMenuLayout.setVisibility(View.VISIBLE);

				topInAnimation.setAnimationListener(new AnimationListener()
				{
					@Override
					public void onAnimationStart(Animation animation)
					{
					}

					@Override
					public void onAnimationRepeat(Animation animation)
					{
					}

					@Override
					public void onAnimationEnd(Animation animation)
					{
						menuTransitioning = false;
					}
				});
			}
			else
			{
				workBench.startAnimation(topOutAnimation);
				mainMenuLayout.startAnimation(bottomOutAnimation);

				topOutAnimation.setAnimationListener(new AnimationListener()
				{
					@Override
					public void onAnimationStart(Animation animation)
					{
					}

					@Override
					public void onAnimationRepeat(Animation animation)
					{
					}

					@Override
					public void onAnimationEnd(Animation animation)
					{
						menuTransitioning = false;
					}
				});
			}
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// The Flurry session continues if the activity starts again within 30 seconds of the last
		// onEndSession.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.setContinueSessionMillis(30 * 1000); // 30 seconds
		FlurryAgent.onPageView();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onPackageChanged(String what, int packageId)
	{
		// Any action other than PACKAGE_REMOVED counts as an install.
		boolean installed = !what.equals(Intent.ACTION_PACKAGE_REMOVED);
		String msg = null;

		if (MarketLinks.isFramePack(packageId))
		{
			if (frameListView != null)
			{
				int groupId = MarketLinks.getGroupIndex(packageId);
				// Expands the pack's group when it was installed and collapses it when it was
				// removed.
				frameListView.setExpand(groupId, installed);
			}
			msg = installed ? getString(R.string.msg_frame_pack_installed)
					: getString(R.string.msg_frame_pack_removed);
		}
		else if (MarketLinks.isFilterPack(packageId))
		{
			if (prevListView != null)
			{
				int groupId = MarketLinks.getGroupIndex(packageId);
				prevListView.setExpand(groupId, installed);
			}
			msg = installed ? getString(R.string.msg_filter_pack_installed)
					: getString(R.string.msg_filter_pack_removed);

			if (mAdapter != null)
			{
				// Previews are rebuilt from the source file with EXIF rotation and the current
				// transform matrix, not from slot 1, so they start from the unfiltered image.
				Bitmap orgBitmap = UtilBmp.loadBitmapDefault(getBaseContext(), filePath);
				orgBitmap = UtilBmp.applyExifOrientation(filePath, orgBitmap);
				orgBitmap = UtilBmp.transformBitmap(this, orgBitmap, imageTransformer.getMatrix());
				mAdapter.startLoadingImages(orgBitmap);
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setPositiveButton(R.string.okay, null);
		CommonUtils.safeDialogShow2(this, builder.create());
	}

	/**
	 * Stores the mode as the next startup tab only for the filter and frame tabs, and never for
	 * share launches, so a shared image does not change the tab the app opens with.
	 */
	private void updateEditMode(int mode)
	{
		editMode = mode;

		if (!fromShareIntent)
		{
			if ((editMode == TAB_FILTER) || (editMode == TAB_FRAME))
			{
				DefaultPrefs.putInt("KEY_LAST_EFECT_MODE", editMode);
			}
		}

		ImageView imageViewNew = (ImageView) findViewById(R.id.work_bench_bg_view);
		ImageView imageViewNew2 = (ImageView) findViewById(R.id.work_bench_bg_view2);

		getMenuHelper().setMode(editMode);
		if (editMode == TAB_FILTER)
		{
			// Only the filter tab hands its list and preview bitmaps to the hover helper.
			getMenuHelper().setExpandableList(prevListView, mAdapter.getSmallBitmaps());
		}

		switch (editMode)
		{
			// The caption button is made visible here but is not hidden by the other branches.
			case TAB_FRAME:
				imageViewNew.setVisibility(View.VISIBLE);
				imageViewNew2.setVisibility(View.GONE);
				prevListView.setVisibility(View.GONE);
				frameListView.setVisibility(View.VISIBLE);
				imageTransformer.getEditLayout().setVisibility(View.GONE);
				filterButtonView.setSelected(false);
				frameButtonView.setSelected(true);
				rotateButtonView.setSelected(false);
				captionButtonView.setVisibility(View.VISIBLE);
				break;

			case TAB_EFFECT:
				imageViewNew.setVisibility(View.GONE);
				imageViewNew2.setVisibility(View.VISIBLE);
				prevListView.setVisibility(View.GONE);
				frameListView.setVisibility(View.GONE);
				imageTransformer.getEditLayout().setVisibility(View.VISIBLE);
				filterButtonView.setSelected(false);
				frameButtonView.setSelected(false);
				rotateButtonView.setSelected(true);
				break;

			// Covers TAB_FILTER and any other value, including the initial -1.
			default:
				imageViewNew.setVisibility(View.VISIBLE);
				imageViewNew2.setVisibility(View.GONE);
				prevListView.setVisibility(View.VISIBLE);
				frameListView.setVisibility(View.GONE);
				imageTransformer.getEditLayout().setVisibility(View.GONE);
				filterButtonView.setSelected(true);
				frameButtonView.setSelected(false);
				rotateButtonView.setSelected(false);
				break;
		}

		filterButtonView.invalidate();
		frameButtonView.invalidate();
		rotateButtonView.invalidate();
	}

	/**
	 * Returns the live array, so callers see and change the same slots this class uses.
	 */
	public Bitmap[] getBitmaps()
	{
		return bitmaps;
	}

	/**
	 * layoutMenuButtons runs last because it measures using the visibility that initDrawButton may
	 * have set to GONE. The lists and buttons must exist before onCreate calls updateEditMode.
	 */
	private void initViews()
	{
		loadAnimations();
		initWorkBench();
		initTitleBar();
		initPreviewExpansion();
		initCompare();
		initProgress();
		initShareButton();
		initSaveButton();
		initDrawButton();
		initFilterButtons();
		initCaptionButton();
		initMainImage2();
		initFilterList();
		initFrameList();
		initTransformer();
		layoutMenuButtons();
	}

	/**
	 * An unmodified image leaves at once. Otherwise the dialog's Save saves as a new file rather
	 * than overwriting, and dismissing the dialog keeps the user editing.
	 */
	final void confirmExit()
	{
		if (!m_modified)
		{
			finishToMain();
		}
		else
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.msg_save);
			builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					saveInBackground(false);
				}
			});
			builder.setNeutralButton(R.string.dialog_button_dont_save,
					new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							finishToMain();
						}
					});
			CommonUtils.safeDialogShow2(this, builder.create());
		}
	}

	/**
	 * Every animation is forced to 300 ms, whatever duration its resource specifies.
	 */
	private void loadAnimations()
	{
		fadeInAnimation = AnimationUtils.loadAnimation(getBaseContext(),
				android.R.anim.fade_in);
		fadeInAnimation.setDuration(300);

		fadeOutAnimation = AnimationUtils.loadAnimation(getBaseContext(),
				android.R.anim.fade_out);
		fadeOutAnimation.setDuration(300);

		topInAnimation = AnimationUtils.loadAnimation(getBaseContext(),
				R.anim.top_in_animation);
		topInAnimation.setDuration(300);

		topOutAnimation = AnimationUtils.loadAnimation(getBaseContext(),
				R.anim.top_out_animation);
		topOutAnimation.setDuration(300);

		bottomInAnimation = AnimationUtils.loadAnimation(getBaseContext(),
				R.anim.bottom_in_animation);
		bottomInAnimation.setDuration(300);

		bottomOutAnimation = AnimationUtils.loadAnimation(getBaseContext(),
				R.anim.bottom_out_animation);
		bottomOutAnimation.setDuration(300);
	}

	private void initWorkBench()
	{
		workBench = findViewById(R.id.work_bench);
		effectImageLayout = (LinearLayout) findViewById(R.id.effect_image_layout);
		effectImageLayout.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Returning true consumes the touch, so the image cannot be dragged while the
				// menus slide.
				return (menuTransitioning == true);
			}
		});
	}

	private void initMainImage2()
	{
		mainImageView = (ViewTouchImage) findViewById(R.id.effect_image);
		mainImageView.setListener(new ViewTouchImage.Listener()
		{
			@Override
			public void onChange()
			{
				if (mainImageView != null)
				{
					// Any zoom or pan change on the image view enables saving.
					setSaveEnabled(true);
				}
			}

			@Override
			public void onMotionStart()
			{
			}

			@Override
			public void onMotioning()
			{
			}

			@Override
			public void onMotionStop()
			{
			}

			@Override
			public void onTouchMove(MotionEvent event)
			{
				if (editMode == TAB_EFFECT)
				{
					// Converts view-local coordinates to the transformer's frame by adding the
					// view's position. The event is changed in place, so later handlers see the
					// shifted coordinates. The same applies in the down and up handlers below.
					event.setLocation(event.getX() + mainImageView.getViewX(),
							event.getY() + mainImageView.getViewY());
					imageTransformer.onTouchMove(event);
				}
			}

			@Override
			public void onTouchDown(MotionEvent event)
			{
				if (editMode == TAB_EFFECT)
				{
					event.setLocation(event.getX() + mainImageView.getViewX(),
							event.getY() + mainImageView.getViewY());
					imageTransformer.onTouchDown(event);
				}
			}

			@Override
			public void onTouchUp(MotionEvent event)
			{
				if (editMode == TAB_EFFECT)
				{
					event.setLocation(event.getX() + mainImageView.getViewX(),
							event.getY() + mainImageView.getViewY());
					imageTransformer.onTouchUp(event);
				}
			}
		});
		mainImageView.setBaseRatio(0.5f);
		mainImageView.setTag("ViewTouchImage");

		mainImageView.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{
				if (mainImageView == null)
				{
					return true;
				}

				// Touches are swallowed while the menus are animating
				return (menuTransitioning == true);
			}
		});
	}

	public EffectController getEffectController()
	{
		return mEffectController;
	}

	public FrameRenderer getCaptionController()
	{
		return captionController;
	}

	/**
	 * Group clicks show the header's left image as the work bench background. Child clicks resolve
	 * a filter id and then either open the purchase screen, handle a download or launch cell
	 * (negative ids), or apply the filter.
	 */
	private void initFilterList()
	{
		mAdapter = new FilterPreviewAdapter(this);
		prevListView = (HExpandableListView) findViewById(R.id.prev_list_view);
		prevListView.setAdapter(mAdapter);
		prevListView.setOnGroupClickListener(new OnGroupClickListener()
		{
			@Override
			public boolean onGroupClick(HExpandableListView parent, View view,
					int groupPosition, int id)
			{
				ImageView imageViewNew = (ImageView) findViewById(R.id.work_bench_bg_view);
				ImageView iv = ((ImageView) view.findViewById(R.id.left_view));
				if (iv != null)
				{
					imageViewNew.setImageDrawable(iv.getDrawable());
					imageViewNew.setVisibility(View.VISIBLE);
				}
				// A pack that is not available stays collapsed, its download cells hidden: its header
				// opens the pack screen in their place.
				if (!mAdapter.isGroupEnabled(groupPosition))
				{
					return mAdapter.handleDownloadClick(groupPosition, 0);
				}
				return false;
			}
		});
		prevListView.setOnChildClickListener(new OnChildClickListener()
		{
			@Override
			public boolean onChildClick(HExpandableListView parent, View v,
					int groupPosition, int childPosition)
			{
				// A negative id marks a cell that is not a filter, such as a download or launch
				// entry.
				final int filterId = mAdapter.calcFilterId(groupPosition, childPosition);

				if (launchPurchaseIfLocked(filterId, groupPosition))
				{
					return true;
				}

				if (filterId < 0)
				{
					if (mAdapter.handleDownloadClick(groupPosition, childPosition))
					{
						return true;
					}

					// Returning false after the launch lets the list handle the click in its
					// default way.
					mAdapter.handleLaunchClick(groupPosition, childPosition);
					return false;
				}

				mAdapter.onFilterItemClick(filterId);
				loadEffectImage();
				// Saved after every applied filter so the expanded groups survive leaving the
				// screen.
				HExpandableListView.saveExpandState(prevListView, mAdapter,
						"KEY_GROUP_DATA_FILTER");
				return true;
			}
		});
	}

	/**
	 * Returns true, after opening PPurchaseActivity with the pack index for the group, only for
	 * filter ids 47, 48 and 49 of the package com.alvoro.cameraace.lighting when its installed
	 * version code is below 2050. compareTo equal to 0 is a plain equality test, and
	 * TextUtils.isEmpty also guards against null.
	 */
	private boolean launchPurchaseIfLocked(int filterId, int groupPosition)
	{
		final String packageId = FilterNames.getPackageName(filterId);
		boolean ret = false;

		if (!TextUtils.isEmpty(packageId)
				&& "com.alvoro.cameraace.lighting".compareTo(packageId) == 0)
		{
			if (filterId == 47
					|| filterId == 48
					|| filterId == 49)
			{
				int pkId = MarketLinks.getVersionCode(packageId);
				if (pkId < 2050)
				{
					int pkIndex = FilterNames.getPackageIndex(groupPosition);
					Intent intent = new Intent(this, PPurchaseActivity.class);
					intent.putExtra("EXTRA_PKG_ID", pkIndex);
					startActivity(intent);

					ret = true;
				}
			}
		}
		return ret;
	}

	/**
	 * Mirrors the filter list with the frame adapter and the second background view. A frame is
	 * stored only if it fits the photo, while the expand state is saved even when it does not.
	 */
	private void initFrameList()
	{
		frameAdapter = new FramePreviewAdapter(this);
		frameListView = (HExpandableListView) findViewById(R.id.frame_list_view);
		frameListView.setAdapter(frameAdapter);
		frameListView.setOnGroupClickListener(new OnGroupClickListener()
		{
			@Override
			public boolean onGroupClick(HExpandableListView parent, View view,
					int groupPosition, int id)
			{
				ImageView imageViewNew2 = (ImageView) findViewById(R.id.work_bench_bg_view2);
				ImageView iv = ((ImageView) view.findViewById(R.id.left_view));
				// Unlike the filter list, the background view's visibility is left to
				// updateEditMode.
				if (iv != null)
				{
					imageViewNew2.setImageDrawable(iv.getDrawable());
				}
				if (!frameAdapter.isGroupEnabled(groupPosition))
				{
					return frameAdapter.handleDownloadClick(groupPosition, 0);
				}
				return false;
			}
		});
		frameListView.setOnChildClickListener(new OnChildClickListener()
		{
			@Override
			public boolean onChildClick(HExpandableListView parent, View v,
					int groupPosition, int childPosition)
			{
				final int frameId = frameAdapter.calcFrameId(groupPosition, childPosition);

				if (frameId < 0)
				{
					if (frameAdapter.handleDownloadClick(groupPosition, childPosition))
					{
						return true;
					}

					frameAdapter.handleLaunchClick(groupPosition, childPosition);
					return false;
				}

				if (applyFrame(frameId))
				{
					setSaveEnabled(true);

					// The frame index is stored before refreshEffect so that the redraw uses the
					// new frame.
					captionController.setFrameIndex(frameId);
					captionController.refreshEffect();
				}
				HExpandableListView.saveExpandState(frameListView, frameAdapter,
						"KEY_GROUP_DATA_FRAME");
				return true;
			}
		});
	}

	/**
	 * Builds a FrameMaterial for slot 1 only to ask whether the frame fits, and discards it
	 * afterwards. An empty slot 1 or a frame that does not fit shows a toast and returns false.
	 */
	private boolean applyFrame(int frameId)
	{
		boolean possible = false;
		FrameMaterial frame = null;

		if (bitmaps[1] != null)
		{
			frame = new FrameMaterial(this, bitmaps[1], "", "", frameId);
		}

		if (frame != null && frame.fitsPhoto())
		{
			possible = true;
		}
		else
		{
			showShortToast(R.string.toast_frame_is_not_supported);
		}

		return possible;
	}

	private void initTransformer()
	{
		imageTransformer.attachViews();
	}

	/**
	 * Centers the menu row by setting the right margin to half the display width minus half the
	 * row width. The row is eight buttons wide, less one for each of the draw and caption buttons
	 * that is GONE. For example, a 720 px display with 80 px buttons and the draw button hidden
	 * gives a 560 px row and a margin of 360 - 280 = 80.
	 */
	@SuppressWarnings("deprecation")
	private void layoutMenuButtons()
	{
		WindowManager windowMgr = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = windowMgr.getDefaultDisplay();
		int displayWidth = display.getWidth();

		Resources resources = getResources();
		int buttonWidth = resources
				.getDimensionPixelSize(R.dimen.effect_screen_menu_button_width);
		int layoutWidth = buttonWidth * 8;

		if (View.GONE == drawButtonView.getVisibility())
		{
			layoutWidth -= buttonWidth;
		}

		if (View.GONE == captionButtonView.getVisibility())
		{
			layoutWidth -= buttonWidth;
		}

		int margin = (displayWidth / 2) - (layoutWidth / 2);

		mainMenuLayout = (LinearLayout) findViewById(R.id.main_menu_button_layout01);
		ViewGroup.MarginLayoutParams layoutParms = (ViewGroup.MarginLayoutParams) mainMenuLayout
				.getLayoutParams();
		layoutParms.setMargins(layoutParms.leftMargin, layoutParms.topMargin, margin,
				layoutParms.bottomMargin);
		mainMenuLayout.setLayoutParams(layoutParms);
		mainMenuLayout.invalidate();
	}

	private void initTitleBar()
	{
		findViewById(R.id.title_bar_back).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				confirmExit();
			}
		});
	}

	/**
	 * Gives the hover helper the views for the enlarged preview and the view that receives hover
	 * events.
	 */
	private void initPreviewExpansion()
	{
		View previewPanel = findViewById(R.id.preview_expansion_container);
		ImageView imageView = (ImageView) findViewById(R.id.preview_expansion_view);
		TextView textView = (TextView) findViewById(R.id.preview_expansion_text_view);

		getMenuHelper().setPreviewViews(previewPanel, imageView, textView);
		getMenuHelper().registerHoverListener(
				findViewById(R.id.preview_hover_event_view));
	}

	/**
	 * Copies slot 1 into bitmapData and sends it to the drawing screen in a parcel; the result
	 * comes back through onActivityResult with REQUEST_DRAW. The button stays marked until that
	 * result arrives. It is hidden on old SDKs, on models the drawing library does not support,
	 * and for store type 1 with less than 512 of total RAM.
	 */
	private void initDrawButton()
	{
		drawButtonView = findViewById(R.id.draw_button_view);
		drawButtonView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (isProcessing())
				{
					return;
				}

				// temporarily disabling.
				CommonUtils.setViewMarked(drawButtonView, true);
				BitmapParcel parcel = new BitmapParcel();

				saveDrawingBitmap();

				mainImageView.resetBase();
				parcel.data = bitmapData;

				setShowingOriginal(false);

				Intent intent = new Intent(PEffectActivity.this, PDrawingActivity.class);
				intent.putExtra("bitmap", parcel);
				startActivityForResult(intent, REQUEST_DRAW);
			}
		});
		if (CommonUtils.isOldSdk() || !SDrawLibrary.isSupportedModel()
				|| ((MarketUtil.getStoreType(this) == 1) && (PApp.getTotalRam() < 512)))
		{
			drawButtonView.setVisibility(View.GONE);
			Log.e(TAG, "This feature is not supported in this device.");
		}
	}

	/**
	 * Copies slot 1 into native slot 1 of bitmapData and records its size and a pixel flag: 2 for
	 * RGB_565 and 4 otherwise. restoreBitmapFromParcel reads flag 2 back as RGB_565 and anything
	 * else as ARGB_8888. A 1000x750 ARGB_8888 bitmap, for example, is stored as values (1, 1000,
	 * 750) with flag 4.
	 */
	final void saveDrawingBitmap()
	{
		bitmapData.saveBitmap(bitmaps[1], 1);
		if (bitmaps[1] == null)
		{
			Toast.makeText(getBaseContext(), R.string.toast_drawing_init_failed,
					Toast.LENGTH_SHORT).show();
			// dismiss() closes the activity's progress dialog; the Toast created just above stays.
			getProgressHelper().dismiss();

			Log.e("PBasePackageActivity",
					"saveBitmap is failed for PConst.TRANSFORMED_BITMAP : 2131296578");
		}
		else
		{
			bitmapData.setValues(1, bitmaps[1].getWidth(),
					bitmaps[1].getHeight());

			if (bitmaps[1].getConfig() == Bitmap.Config.RGB_565)
			{
				bitmapData
						.setFlag(1, 2);
			}
			else
			{
				bitmapData
						.setFlag(1, 4);
			}
		}
	}

	/**
	 * The filter and frame buttons reset the zoom, switch tabs, put the compare state on the
	 * source image and store the list expansion. The rotate button only resets the zoom and
	 * switches tabs.
	 */
	private void initFilterButtons()
	{
		filterButtonView = findViewById(R.id.filter_button_view);
		filterButtonView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (isProcessing())
				{
					return;
				}

				mainImageView.resetBase();
				updateEditMode(TAB_FILTER);
				setShowingOriginal(false);
				saveListState();
			}
		});

		frameButtonView = findViewById(R.id.frame_button_view);
		frameButtonView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (isProcessing())
				{
					return;
				}

				mainImageView.resetBase();
				updateEditMode(TAB_FRAME);
				setShowingOriginal(false);
				saveListState();
			}
		});

		rotateButtonView = findViewById(R.id.rotate_button_view);
		rotateButtonView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (isProcessing())
				{
					return;
				}

				mainImageView.resetBase();
				updateEditMode(TAB_EFFECT);
			}
		});

		// Needs slot 1. It is copied into bitmapData for CropActivity, which is told the temp
		// folder and file name, and the cropped image returns through onActivityResult with
		// REQUEST_CROP.
		cropButtonView = findViewById(R.id.crop_button_view);
		cropButtonView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (isProcessing())
				{
					return;
				}

				// temporarily disabling.
				CommonUtils.setViewMarked(cropButtonView, true);

				if (bitmaps[1] != null)
				{
					saveDrawingBitmap();
					mainImageView.resetBase();

					Intent intent = new Intent(PEffectActivity.this, CropActivity.class);
					intent.putExtra("DIR", AppPaths.TEMP_DIR);
					intent.putExtra("ISBITMAP", true);
					intent.putExtra("KEY_FILE_NAME", fileName);
					startActivityForResult(intent, REQUEST_CROP);
				}
				else
				{
					Toast toast = Toast.makeText(PEffectActivity.this,
							R.string.toast_crop_init_failed, Toast.LENGTH_SHORT);
					toast.show();
					// No result will arrive on this path, so the mark is cleared here rather than
					// in onActivityResult.
					CommonUtils.setViewMarked(cropButtonView, false);
					Log.e(TAG, "bitmaps[TRANSFORMED_BITMAP] is null");
				}
			}
		});
	}

	private void initCompare()
	{
		compareButtonLayout = (LinearLayout) findViewById(R.id.compare_button_layout);

		compareButton = findViewById(R.id.compare_button);
		beforeIndicator = findViewById(R.id.before_indicator);
		afterIndicator = findViewById(R.id.after_indicator);
		beforeTextView = (TextView) findViewById(R.id.before_text_view);
		afterTextView = (TextView) findViewById(R.id.after_text_view);
		// Cached so that setShowingOriginal can switch the before and after labels back to this
		// color.
		textColorNormal = getResources().getColor(R.color.text_color08);

		compareButtonLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!isProcessing())
				{
					setShowingOriginal(!showingOriginal);
				}
			}
		});
	}

	private void initProgress()
	{
		progressLayout = (LinearLayout) findViewById(R.id.progressbar_layout);
		miniProgressBar = (SaundProgressBar) findViewById(R.id.miniprogressbar);
		// Progress values run from 0 to 100.
		miniProgressBar.setMax(100);
	}

	/**
	 * The bitmaps are swapped only when the state actually changes, while the indicators are
	 * redrawn on every call. Switching to true shows slot 2 and recycles slot 0 to free memory.
	 * Switching to false rebuilds slot 0 if it is missing, from the source file with EXIF
	 * rotation, the current transform matrix and the current frame, so the comparison differs only
	 * in the filter.
	 */
	public void setShowingOriginal(boolean showingOriginal)
	{
		if (this.showingOriginal != showingOriginal)
		{
			if (showingOriginal)
			{
				showMainImage(bitmaps[2]);
				if (UtilBmp.safeRecycle2(bitmaps[0]))
				{
					bitmaps[0] = null;
					System.gc();
				}
			}
			else
			{
				if (bitmaps[0] == null)
				{
					Bitmap orgBitmap = UtilBmp.loadBitmapDefault(getBaseContext(), filePath);
					orgBitmap = UtilBmp.applyExifOrientation(filePath, orgBitmap);

					bitmaps[0] = UtilBmp.transformBitmap(this, orgBitmap, imageTransformer.getMatrix());
					bitmaps[0] = captionController.applyFrame(bitmaps[0]);
					System.gc();
				}
				showMainImage(bitmaps[0]);
			}
		}

		this.showingOriginal = showingOriginal;
		if (this.showingOriginal)
		{
			beforeIndicator.setBackgroundResource(R.drawable.before_bar_off);
			afterIndicator.setBackgroundResource(R.drawable.after_bar_on);
			compareButton.setBackgroundResource(R.drawable.after_bt);
			beforeTextView.setTextColor(getResources().getColor(R.color.text_color07));
			afterTextView.setTextColor(textColorNormal);
		}
		else
		{
			beforeIndicator.setBackgroundResource(R.drawable.before_bar_on);
			afterIndicator.setBackgroundResource(R.drawable.after_bar_off);
			compareButton.setBackgroundResource(R.drawable.before_bt);
			beforeTextView.setTextColor(textColorNormal);
			afterTextView.setTextColor(getResources().getColor(R.color.text_color07));
		}
	}

	/**
	 * Yes overwrites the file written by the last save (or picks a new name if there was none),
	 * and No always picks a new unique name.
	 */
	final void confirmOverwrite()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.overwrite);
		builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				saveInBackground(true);
			}
		});
		builder.setNeutralButton(R.string.no, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				saveInBackground(false);
			}
		});
		CommonUtils.safeDialogShow2(this, builder.create());
	}

	/**
	 * Does nothing unless the image is modified. The JPEG is written off the UI thread. On success
	 * the activity returns to the main screen; on failure saving is enabled again. Disabling save
	 * right after the thread starts blocks a second save and also clears m_modified while the
	 * write runs.
	 */
	private void saveInBackground(final boolean overwrite)
	{
		if (m_modified)
		{
			getProgressHelper().show(R.string.save);
			Thread thread = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					final Uri uri = saveImage(overwrite);

					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							getProgressHelper().dismiss();
							if (uri != null)
							{
								finishToMain();
							}
							else
							{
								setSaveEnabled(true);
							}
						}
					});
				}
			});

			thread.start();
			setSaveEnabled(false);
		}
	}

	/**
	 * A modified image asks whether to overwrite, and an unmodified one simply leaves.
	 */
	private void initSaveButton()
	{
		saveButtonView = findViewById(R.id.save_button_view);
		saveButtonView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!isProcessing() && (mainImageView != null))
				{
					if (m_modified)
					{
						confirmOverwrite();
					}
					else
					{
						finishToMain();
					}
				}
			}
		});

		if (saveEnabledOnFirst)
		{
			setSaveEnabled(true);
		}
		else
		{
			setSaveEnabled(false);
		}
	}

	/**
	 * The null check covers calls made before initSaveButton and after onDestroy clears the view.
	 */
	public void setSaveEnabled(boolean enabled)
	{
		m_modified = enabled;
		if (saveButtonView != null)
		{
			saveButtonView.setEnabled(enabled);
		}
	}

	/**
	 * Runs on the save thread, so its toasts are posted to the UI thread. It writes slot 2 when
	 * present, otherwise slot 1, into the folder of the current theme collection and returns the
	 * MediaStore Uri, or null when slot 1, the theme page or the collection is missing, or when
	 * writing throws. The gallery preference is written first, even if the save later fails.
	 */
	private Uri saveImage(boolean overwrite)
	{
		DefaultPrefs.putInt("KEY_GALLERY_LAST_SELECTION", 1);
		if (bitmaps[1] == null)
		{
			return null;
		}

		Log.d(TAG, "save(), filename: " + fileName );

		String themeDirPath = "";
		String newFileName = "";
		Bitmap bitmap = bitmaps[1];

		if (bitmaps[2] != null)
		{
			bitmap = bitmaps[2];
		}

		CollectionManager cManager = (GroupThemes.getThemePages(currentGroupTheme));
		if (cManager == null)
		{
			return null;
		}
		SlideSettings slideSettings = cManager.getCollection(currentGroup);
		if (slideSettings == null)
		{
			return null;
		}
		themeDirPath = slideSettings.getThemeDisplayPath();

		CommonUtils.ensureDirectory(themeDirPath);

		// A non-overwrite save always takes a fresh unique name; an overwrite save keeps the
		// outputPath from a previous save in this activity.
		if (overwrite == false)
		{
			newFileName = CommonUtils.makeUniqueFileName(themeDirPath, fileName);
			outputPath = newFileName;
		}

		if (outputPath == null)
		{
			outputPath = CommonUtils.makeUniqueFileName(themeDirPath, fileName);
		}

		Uri uri = null;
		try
		{
			uri = UtilBmp.saveJpegToMediaStore(bitmap, themeDirPath, outputPath);
		}
		catch (Exception e)
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					showShortToast(R.string.err_save_image);
				}
			});
			e.printStackTrace();
			return null;
		}

		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				showShortToast(R.string.msg_saved);
			}
		});

		// Logs one analytics event per successful save, with the theme, filter and frame names.
		Map<String, String> saveCounter = new HashMap<String, String>();
		saveCounter.put("Tracking_Info", "Effect");
		saveCounter.put("Theme_Info", slideSettings.getThemeName());
		saveCounter.put("Filter_Info", FilterNames.getFilterName(mEffectController.getFilterId()));
		saveCounter.put("Frame_Info",
				FrameCatalog.getFrameNameById(captionController.getFrameIndex()));

		FlurryAgent.logEvent("Theme_Action", saveCounter);
		return uri;
	}

	/**
	 * Cycles an index from 0 to 9 kept in preferences, so share files reuse ten names. For
	 * example, a stored 9 gives CameraAce_9 and stores 0 for the next share. mkdirs also creates
	 * SHARE_DIR itself when it is missing.
	 */
	private String createShareFileName()
	{
		File file = new File(AppPaths.SHARE_DIR + "/.nomedia/");

		if (!file.isDirectory())
		{
			file.mkdirs();
		}

		int fileIndex = DefaultPrefs.getInt("KEY_SHARE_FILE_INDEX");
		String newFileName = "CameraAce_" + fileIndex;

		fileIndex++;
		if (fileIndex >= 10)
		{
			fileIndex = 0;
		}
		DefaultPrefs.putInt("KEY_SHARE_FILE_INDEX", fileIndex);

		return newFileName;
	}

	/**
	 * Writes the framed image, or slot 1 when no framed copy exists, to the share folder and
	 * returns a file Uri. It returns null when slot 1 is empty or the write gives back a null or
	 * empty path.
	 */
	final Uri createShareUri()
	{
		Uri uri = null;
		String sharePath = "";
		if (bitmaps[1] != null)
		{
			Bitmap postBmp = bitmaps[1];
			if (bitmaps[2] != null)
			{
				postBmp = bitmaps[2];
			}
			sharePath = UtilBmp.saveJpegToFolder(postBmp, AppPaths.SHARE_DIR, createShareFileName());

			if ((sharePath != null) && !sharePath.equals(""))
			{
				uri = Uri.fromFile(new File(sharePath));
			}
		}
		return uri;
	}

	private void initShareButton()
	{
		final View view = findViewById(R.id.share_button_view);
		view.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!isProcessing() && (mainImageView != null))
				{
					// The mark is held only while the file is written, because the share dialog
					// does not block.
					CommonUtils.setViewMarked(view, true);
					Uri uri = createShareUri();
					showShareDialog(uri);
					CommonUtils.setViewMarked(view, false);
				}
			}
		});
	}

	private void initCaptionButton()
	{
		captionButtonView = findViewById(R.id.caption_button_view);
		captionButtonView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (isProcessing())
				{
					return;
				}

				saveListState();

				// The caption screen reads caption_text and date_in_millis, and answers with those
				// and caption_date, read in onActivityResult.
				Intent intent = new Intent(PEffectActivity.this, CaptionActivity.class);
				intent.putExtra("KEY_FILE_PATH", filePath);
				intent.putExtra("KEY_FILE_NAME", fileName);
				intent.putExtra("caption_text", captionController.getTopText());
				intent.putExtra("KEY_CAPTION_DATE", captionController.getBottomText());
				intent.putExtra("date_in_millis", captionController.getTimestamp());

				startActivityForResult(intent, REQUEST_CAPTION);
			}

		});
	}

	/**
	 * Recycles the previous framed copy before replacing it, then shows the new one without a
	 * transition.
	 */
	public void refreshMainImage2()
	{
		Log.v(TAG, "refreshMainImage()");
		UtilBmp.safeRecycle2(bitmaps[2]);
		bitmaps[2] = captionController
				.applyFrame(bitmaps[1]);
		showMainImage(bitmaps[2]);
	}

	/**
	 * Loads the source file into slot 1 with EXIF rotation, without a transform or frame.
	 */
	private void initOriginalImage()
	{
		Log.v(TAG, "initOriginalImageFromOriPath()");

		UtilBmp.safeRecycle2(bitmaps[1]);
		bitmaps[1] = UtilBmp.loadBitmapDefault(getBaseContext(), filePath);
		bitmaps[1] = UtilBmp.applyExifOrientation(filePath,
				bitmaps[1]);
	}

	/**
	 * Bakes the transform matrix into slot 1, frames the result into slot 2 and shows it with a
	 * crossfade. It returns early, changing nothing, if the view, the transformer or slot 1 is
	 * missing.
	 */
	private void refreshMainImageAfterInit2()
	{
		Log.v(TAG, "refreshMainImageAfterInit()");
		if ((mainImageView == null) || (imageTransformer == null)
				|| (bitmaps[1] == null))
		{
			return;
		}

		bitmaps[1] = UtilBmp.transformBitmap(this,
				bitmaps[1], imageTransformer.getMatrix());

		if (bitmaps[2] != null)
		{
			UtilBmp.safeRecycle2(bitmaps[2]);
		}
		bitmaps[2] = captionController
				.applyFrame(bitmaps[1]);

		setMainImage2(bitmaps[2], true);
	}

	/**
	 * Shown only when a filter other than 0 is active. Hiding with animation sets INVISIBLE only
	 * at the fade's end, where the display also switches back to the edited image.
	 */
	public void setCompareVisible(boolean compareVisible, boolean animate)
	{
		compareButtonLayout.clearAnimation();

		if (compareVisible)
		{
			if (mEffectController.getFilterId() != 0)
			{
				if (animate)
				{
					compareButtonLayout.startAnimation(fadeInAnimation);
				}
				compareButtonLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				compareButtonLayout.setVisibility(View.INVISIBLE);
			}
		}
		else
		{
			if (animate)
			{
				compareButtonLayout.startAnimation(fadeOutAnimation);
			}
			else
			{
				compareButtonLayout.setVisibility(View.INVISIBLE);
			}
			fadeOutAnimation.setAnimationListener(new AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{
				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{
				}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					compareButtonLayout.setVisibility(View.INVISIBLE);
					setShowingOriginal(true);
				}
			});
		}
	}

	/**
	 * Hiding with animation sets INVISIBLE in the fade's end callback, so the bar stays laid out
	 * until the fade finishes.
	 */
	public void setProgressVisible(boolean progressVisible, boolean animate)
	{
		progressLayout.clearAnimation();

		if (progressVisible)
		{
			if (animate)
			{
				progressLayout.startAnimation(fadeInAnimation);
			}
			progressLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			if (animate)
			{
				progressLayout.startAnimation(fadeOutAnimation);
			}
			else
			{
				progressLayout.setVisibility(View.INVISIBLE);
			}
			fadeOutAnimation.setAnimationListener(new AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{
				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{
				}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					progressLayout.setVisibility(View.INVISIBLE);
				}
			});
		}
	}

	/**
	 * Shows the result side and stops any running filter. If a cached result exists it is used and
	 * the progress task is cancelled; otherwise the progress task is started and the controller
	 * runs the filter, reporting through the handler's messages 20 and 21.
	 */
	public void loadEffectImage()
	{
		setShowingOriginal(true);
		mEffectController.stop();

		if (true == loadSavedEffectImage())
		{
			cancelEffectTask();
		}
		else
		{
			startEffectTask();
			mEffectController.start();
		}
	}

	/**
	 * Filter 0 reloads the source file. Any other filter looks for a cached result named by
	 * buildTempFileName in the temp folder; for example, start time 123456 and filter 7 give
	 * TRANSFORMED_123456_7.jpg. A missing file returns false so the caller runs the filter. The
	 * local fileName shadows the field.
	 */
	private boolean loadSavedEffectImage()
	{
		boolean ret = false;
		Bitmap loadedImage = null;
		boolean isEffectedImage = false;

		if (mEffectController.getFilterId() == 0)
		{
			loadedImage = UtilBmp.loadBitmapDefault(getBaseContext(), filePath);
		}
		else
		{
			isEffectedImage = true;
			String fileName = buildTempFileName(mEffectController.getFilterId()) + ".jpg";
			final File file = new File(AppPaths.TEMP_DIR,
				fileName);
			if (!file.exists())
			{
				return ret;
			}

			String filePath2 = file.getAbsolutePath();
			loadedImage = UtilBmp.loadBitmapDefault(getBaseContext(), filePath2);
			Log.v(LOG_TEMP_FILE_TAG, "loadEffectedMainImageFromStorage(), " + fileName);
		}

		// A loaded image replaces slot 1, is transformed, framed and shown. The compare button
		// appears only for a filtered image.
		if (loadedImage != null)
		{
			UtilBmp.safeRecycle2(bitmaps[1]);
			bitmaps[1] = loadedImage;
			ret = true;

			refreshMainImageAfterInit2();
			setCompareVisible(isEffectedImage, false);
		}

		return ret;
	}

	/**
	 * Copies the view's current zoom and pan matrix before changing the image and reapplies it
	 * after resetBase, so switching images keeps the view's position.
	 */
	public void setMainImage2(Bitmap bitmap, boolean enableAnimation)
	{
		if (mainImageView == null)
		{
			Log.e(TAG, "setMainImage(), bitmap is NULL");
			return;
		}

		Matrix prevMatrix = new Matrix();
		prevMatrix.set(mainImageView.getImageMatrix());

		mainImageView.setVisibility(View.VISIBLE);
		if (enableAnimation)
		{
			// The crossfade starts from the first small preview, framed and transformed like the
			// full image. If the preview is wider it is scaled down to the new bitmap's width
			// while keeping its aspect ratio; for example, a 200x150 preview and a 100 px wide
			// bitmap give 100x75. If either bitmap is null the view's drawable is left as it was.
			Bitmap orgBitmap = mAdapter.getFirstSmallBitmap();
			orgBitmap = captionController.applyFrame(orgBitmap);

			orgBitmap = UtilBmp.transformBitmap(this, orgBitmap, imageTransformer.getMatrix());

			if ((orgBitmap != null) && (bitmap != null))
			{
				if (orgBitmap.getWidth() > bitmap.getWidth())
				{
					orgBitmap = Bitmap.createScaledBitmap(orgBitmap, bitmap.getWidth(), orgBitmap.getHeight() * bitmap.getWidth() / orgBitmap.getWidth(), true);
				}

				Drawable[] layers = new Drawable[2];
				layers[0] = new BitmapDrawable(getResources(), orgBitmap);
				layers[1] = new BitmapDrawable(getResources(), bitmap);
				TransitionDrawable result = new TransitionDrawable(layers);
				mainImageView.setImageDrawable(result);
				result.startTransition(300);
			}
		}
		else
		{
			if (bitmap != null)
			{
				mainImageView.setImageBitmap(bitmap);
			}
			else
			{
				// Without a bitmap the loading drawable is shown instead.
				mainImageView.setImageResource(R.drawable.loading);
			}
		}

		mainImageView.resetBase();
		mainImageView.setDisplayMatrix(prevMatrix);
	}

	public void showMainImage(Bitmap bitmap)
	{
		setMainImage2(bitmap, false);
	}

	/**
	 * Applies only the current frame to the given bitmap and returns the framed result.
	 */
	public Bitmap applyEffect(Bitmap bitmapImage)
	{
		bitmapImage = captionController.applyFrame(bitmapImage);
		return bitmapImage;
	}

	/**
	 * Reads the width from getValue and the height from getOffset, the pair stored by setValues,
	 * and allocates a fresh bitmap in the recorded pixel format to receive the native pixels. The
	 * native copy is then cleared and its size set to 0, so a second call logs and leaves the slot
	 * unchanged.
	 */
	private void restoreBitmapFromParcel(BitmapData dataObject, int bitmapIndex)
	{
		if (dataObject != null)
		{
			int width = dataObject.getValue(bitmapIndex);
			int height = dataObject.getOffset(bitmapIndex);
			if ((width != 0) && (height != 0))
			{
				Bitmap.Config config =
						(dataObject.getFlag(bitmapIndex) == 2 ? Bitmap.Config.RGB_565
								: Bitmap.Config.ARGB_8888);

				UtilBmp.safeRecycle2(bitmaps[bitmapIndex]);
				bitmaps[bitmapIndex] = Bitmap.createBitmap(width, height, config);

				if (dataObject.getBitmap(bitmaps[bitmapIndex], bitmapIndex) == 0)
				{
					Log.i(TAG, "getBitmapfromParcel(), " + "can't get, ndk buffer is empty");
				}

				dataObject.clearBitmap(bitmapIndex);
				dataObject.setValues(bitmapIndex, 0, 0);
			}
			else
			{
				Log.i(TAG, "getBitmapfromParcel(), " + "no save img??");
			}
		}
	}

	/**
	 * The draw and crop marks and the progress dialog are cleared for every result, cancelled ones
	 * included. A share result refreshes the filter list even though it carries no data.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.i(TAG, "onActivityResult(), " + requestCode);
		CommonUtils.setViewMarked(drawButtonView, false);
		CommonUtils.setViewMarked(cropButtonView, false);

		getProgressHelper().dismiss();

		if (requestCode == REQUEST_SHARE)
		{
			prevListView.updateViewContents();
		}

		if (data == null)
		{
			return;
		}

		Bundle extras = data.getExtras();

		if (extras == null)
		{
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}

		if (requestCode == REQUEST_EDIT || requestCode == REQUEST_CROP
				|| requestCode == REQUEST_DRAW)
		{
			if (resultCode == RESULT_OK)
			{
				BitmapParcel bitmapParcel = (BitmapParcel) extras.getParcelable("bitmap");
				if (bitmapParcel == null || bitmapParcel.data == null)
				{
					Log.e("PBasePackageActivity", "parcel or parcel.mayData is null.");
					return;
				}

				// The returned buffer replaces bitmapData and becomes the new slot 1. It is also
				// written to the temp folder under fileName.
				bitmapData = bitmapParcel.data;
				restoreBitmapFromParcel(bitmapData, 1);

				UtilBmp.saveJpegToFolder(bitmaps[1], AppPaths.TEMP_DIR, fileName);

				// The edited image becomes the new base, so the transform and filter are reset and
				// the cached filter results, made from the old base, are deleted before the
				// previews are rebuilt.
				imageTransformer.getMatrix().reset();
				mEffectController.setFilterId(0);

				prevListView.updateViewContents();

				deleteTempImages();

				mAdapter.startLoadingImages(bitmaps[1]);

				refreshMainImage2();
				mainImageView.resetBase();
				setShowingOriginal(true);
				setCompareVisible(false, false);
				setSaveEnabled(true);
			}
		}
		else if (requestCode == REQUEST_CAPTION)
		{
			if (resultCode == RESULT_OK)
			{
				// The caption screen answers with the top text, the date text and the timestamp,
				// and the frame is redrawn with them.
				captionController.setTopText(extras.getString("caption_text"));
				captionController.setBottomText(extras.getString("caption_date"));
				captionController.setTimestamp(extras.getLong("date_in_millis"));

				captionController.refreshEffect();
				setSaveEnabled(true);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Recycles the three slots, the adapter's previews and the bitmaps held by the image view's
	 * drawable: both layers of a crossfade, or the single bitmap. The isRecycled checks skip
	 * bitmaps that were already freed through the slots.
	 */
	@Override
	protected void onDestroy()
	{
		if (UtilBmp.safeRecycle2(bitmaps[0]))
		{
			bitmaps[0] = null;
		}
		if (UtilBmp.safeRecycle2(bitmaps[1]))
		{
			bitmaps[1] = null;
		}
		if (UtilBmp.safeRecycle2(bitmaps[2]))
		{
			bitmaps[2] = null;
		}
		bitmaps = null;

		mAdapter.releaseImages();

		bitmapData = null;
		effectImageLayout = null;
		if (mainImageView != null)
		{
			Drawable drawable = mainImageView.getDrawable();
			if (drawable != null)
			{
				if (drawable instanceof TransitionDrawable)
				{
					TransitionDrawable transition = (TransitionDrawable) drawable;
					for (int i = 0; i < transition.getNumberOfLayers(); i++)
					{
						BitmapDrawable layerDrawable = (BitmapDrawable) transition
								.getDrawable(i);
						if ((layerDrawable != null)
								&& (layerDrawable.getBitmap() != null)
								&& !layerDrawable.getBitmap().isRecycled())
						{
							layerDrawable.getBitmap().recycle();
						}
					}
				}
				else if (drawable instanceof BitmapDrawable)
				{
					BitmapDrawable layerDrawable = (BitmapDrawable) drawable;
					if ((layerDrawable != null) && (layerDrawable.getBitmap() != null)
							&& !layerDrawable.getBitmap().isRecycled())
					{
						layerDrawable.getBitmap().recycle();
					}
				}
			}
		}

		mainImageView = null;
		fadeInAnimation = null;
		fadeOutAnimation = null;
		saveButtonView = null;

		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		Log.i(TAG, "onBackPressed()");
		confirmExit();
	}

	/**
	 * Deletes the cached filter results and starts a new time stamp, so filters applied after
	 * resuming are computed and cached again under new names.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();

		deleteTempImages();

		startTimeMillis = System.currentTimeMillis();

		restoreListState();
		System.gc();
	}

	@Override
	protected void onPause()
	{
		if (mainImageView != null)
		{
			// Stores the displayed image height for other screens to read from preferences.
			DefaultPrefs.putInt("KEY_MAIN_GALLERY_IMAGE_HEIGHT",
					mainImageView.getImageDisplayHeight());
		}

		saveListState();

		super.onPause();
	}

	/**
	 * Every key written here is read back by onCreate's restore branch. The save-enabled flag
	 * receives m_modified, so a restored screen keeps its unsaved state.
	 */
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState)
	{
		Log.i(TAG, "onSaveInstanceState");

		// when os destroy EffectActivity, save imagePath and effectIndex for restore
		savedInstanceState.putString("KEY_FILE_PATH", filePath);
		savedInstanceState.putString("KEY_FILE_NAME", fileName);

		savedInstanceState.putInt("KEY_EFFECT_TYPE", mEffectController.getFilterId());
		savedInstanceState.putInt("KEY_EDIT_MODE", editMode);
		savedInstanceState.putBoolean("KEY_SAVE_ENABLE_ON_FIRST", m_modified);

		savedInstanceState.putInt("KEY_FRAME_STYLE", captionController.getFrameIndex());
		savedInstanceState.putString("KEY_CAPTION_TEXT", captionController.getTopText());
		savedInstanceState.putString("KEY_CAPTION_DATE", captionController.getBottomText());
		savedInstanceState.putLong("KEY_DATEINMILLIS", captionController.getTimestamp());

		savedInstanceState.putInt("KEY_CURRENT_GROUP_THEME", currentGroupTheme);
		savedInstanceState.putInt("KEY_CURRENT_GROUP", currentGroup);

		// The bitmap is written on a background thread that is waited for before returning, and
		// onCreate reads it back with a .jpg suffix.
		if (bitmaps[1] != null)
		{
			Thread thread = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					UtilBmp.saveJpegToFolder(bitmaps[1], AppPaths.TEMP_DIR,
							"CameraAceSaveInstanceState");
				}
			});

			thread.start();
			try
			{
				thread.join();
			}
			catch (InterruptedException e)
			{
				// Restores the interrupt flag that join cleared when it threw.
				Thread.currentThread().interrupt();
			}
		}
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * Deletes only entries whose names start with TRANSFORMED_, the cached filter results, and
	 * leaves other temp files in place. File.list returns null when the folder cannot be read,
	 * which the null check covers.
	 */
	private void deleteTempImages()
	{
		final File fileDirectory = new File(AppPaths.TEMP_DIR);
		if (fileDirectory.exists())
		{
			final String[] files = fileDirectory.list();
			if (files != null)
			{
				for (int i = 0; i < files.length; i++)
				{
					final String entry = files[i];
					if (!".nomedia".equalsIgnoreCase(entry))
					{
						if (entry.startsWith("TRANSFORMED_"))
						{
							final File file = new File(AppPaths.TEMP_DIR, entry);
							if (file.exists())
							{
								file.delete();
								Log.v(LOG_TEMP_FILE_TAG, "deleteEffectedTempImages(), " + entry);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * A share launch only finishes, returning to the app that shared the image. Otherwise the main
	 * screen is started without its splash animation.
	 */
	final void finishToMain()
	{
		if (!fromShareIntent)
		{
			Intent intent = new Intent(PEffectActivity.this, MainActivity.class);
			intent.putExtra("KEY_NO_SPLASH_ANIMATION", true);
			startActivity(intent);
		}
		finish();
	}

	/**
	 * Called for handler message 21: rebuilds and shows the framed image from the new slot 1 and
	 * redraws the filter list.
	 */
	final void restoreMainImage()
	{
		if (mainImageView != null)
		{
			mainImageView.setVisibility(View.VISIBLE);
		}
		refreshMainImageAfterInit2();
		prevListView.updateViewContents();
	}

	public String getFilePath()
	{
		return filePath;
	}

	/**
	 * Builds TRANSFORMED_<startTimeMillis>_<filterId>, the prefix that deleteTempImages matches.
	 */
	public String buildTempFileName(int filterId)
	{
		StringBuffer sb = new StringBuffer("TRANSFORMED_");
		sb.append(startTimeMillis).append("_").append(filterId);
		return sb.toString();
	}

	public SPenHoverManager getMenuHelper()
	{
		if (menuHelper == null)
		{
			menuHelper = new SPenHoverManager(this);
		}
		return menuHelper;
	}

	public Handler getHandler()
	{
		return handler;
	}

	public ViewTouchImage getMainImageView()
	{
		return mainImageView;
	}

	/**
	 * Lists the apps that accept an image SEND intent. The dialog is kept in a field so the row
	 * listener can close it.
	 */
	public void showShareDialog(Uri imageUri)
	{
		ShareAdapter shareAdapter = new ShareAdapter(PEffectActivity.this, Intent.ACTION_SEND, "image/*", false);
		ListView listView = new ListView(getBaseContext());
		listView.setCacheColorHint(0);
		listView.setAdapter(shareAdapter);
		listView.setOnItemClickListener(new ShareOnItemClickListener(shareAdapter, imageUri));

		AlertDialog.Builder builder = new AlertDialog.Builder(PEffectActivity.this);
		builder.setTitle(R.string.share_image);
		builder.setView(listView);
		shareDialog = builder.create();
		CommonUtils.safeDialogShow2(this, shareDialog);
	}

	/**
	 * Takes the adapter's intent for the tapped row, attaches the image Uri as the stream and
	 * starts it for REQUEST_SHARE before closing the dialog.
	 */
	private class ShareOnItemClickListener implements ListView.OnItemClickListener
	{

		private Uri uri;
		private ShareAdapter shareAdapter;

		public ShareOnItemClickListener(ShareAdapter shareAdapter, Uri imageUri)
		{
			this.uri = imageUri;
			this.shareAdapter = shareAdapter;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			Intent intent = shareAdapter.getIntent(position);
			intent.putExtra(Intent.EXTRA_STREAM, this.uri);
			startActivityForResult(intent, REQUEST_SHARE);
			if (shareDialog.isShowing())
				shareDialog.dismiss();
		}
	}

	/**
	 * Expansion state is stored per list, under the same keys that the click handlers and
	 * saveListState write.
	 */
	private void restoreListState()
	{
		HExpandableListView.loadExpandState(prevListView, mAdapter,
				"KEY_GROUP_DATA_FILTER");

		HExpandableListView.loadExpandState(frameListView, frameAdapter,
				"KEY_GROUP_DATA_FRAME");
	}

	private void saveListState()
	{
		HExpandableListView.saveExpandState(prevListView, mAdapter,
				"KEY_GROUP_DATA_FILTER");

		HExpandableListView.saveExpandState(frameListView, frameAdapter,
				"KEY_GROUP_DATA_FRAME");
	}

	/**
	 * Posting to the view's queue runs the fade-in on the UI thread, so worker threads can call
	 * this.
	 */
	final void postProgressShow()
	{
		progressLayout.post(new Runnable()
		{
			@Override
			public void run()
			{
				setProgressVisible(true, true);
			}
		});
	}

	/**
	 * Resets the bar to 0 before fading it out, so the next run starts empty.
	 */
	final void postProgressHide()
	{
		progressLayout.post(new Runnable()
		{
			@Override
			public void run()
			{
				setMiniProgress(miniProgressBar, 0);
				setProgressVisible(false, true);
			}
		});
	}

	private void startEffectTask()
	{
		if (effectTask == null)
		{
			// A new task is created for each run; cancelEffectTask clears the field so the next
			// start builds another.
			effectTask = new EffectProgressTask(PEffectActivity.this);
			effectTask.execute(new Void[0]);
		}
	}

	final void cancelEffectTask()
	{
		if (effectTask != null)
		{
			// cancel(true) is followed by clearing the field, so a later startEffectTask is not
			// blocked by the old task.
			effectTask.cancel(true);
			effectTask = null;
		}
	}

	void setMiniProgress(final SaundProgressBar progressBar, final int progress)
	{
		if (progressBar != null)
		{
			try
			{
				progressBar.setProgress(progress);
			}
			catch (Exception e)
			{
				// Progress can only be set from the UI thread; retry there
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						setMiniProgress(progressBar, progress);
					}
				});
			}
		}
	}
}
