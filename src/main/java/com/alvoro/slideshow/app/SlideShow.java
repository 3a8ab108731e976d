/*
 * Runs a full-screen photo slideshow over a list of file paths. The list comes from an intent
 * array, from the theme's deck, or from a MediaStore query. Styles 11 and 12 show the photos in a
 * page-curl view; every other style uses the slide root with a SlideTransition. The buttons, the
 * page callback, both views and the load methods all share currentIndex, and a Handler
 * (SlideShow$3) receives the MSG_NEXT and MSG_SHOW_PAGE messages that pace playback. onResume or
 * window focus starts play again, while onPause stops it, resets the index to 0 and clears queued
 * messages. The style, interval and music dialogs resume play through restoreAutoPlay, and an
 * incoming call or the music ending can close the activity.
 */
package com.alvoro.slideshow.app;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.flurry.android.FlurryAgent;
import com.alvoro.cameraace.R;
import com.alvoro.photogram.ChoiceListAdapter;
import com.alvoro.photogram.IntervalAdapter;
import com.alvoro.photogram.MainActivity;
import com.alvoro.photogram.SlideSettings;
import com.alvoro.photogram.media.MusicPlayer;
import com.alvoro.photogram.datastruct.GroupThemes;
import com.alvoro.photogram.music.MusicSelectDialog;
import com.alvoro.photogram.util.CommonUtils;
import com.alvoro.photogram.util.DefaultPrefs;
import com.alvoro.photogram.util.DisplayOptions;
import com.alvoro.photogram.util.UtilBmp;
import com.alvoro.slideshow.core.LoadCallback;
import com.alvoro.slideshow.core.SlideshowManager;
import com.alvoro.slideshow.pagecurl.CurlView;
import com.alvoro.slideshow.ui.PageCallback;
import com.alvoro.slideshow.ui.SlideTransition;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * This class is for display picture in slide show mode
 *
 */
public final class SlideShow extends BaseSlideActivity {

	/**
	 * Intent extras read in onCreate, buildPhotoList and setStartIndex; KEY_ARRAY_DECK is read as
	 * a String array when KEY_FROM_DECK is true.
	 */
	public static final String KEY_FROM_WIDGET = "EXTRA_FROM_WIDGET";
	public static final String KEY_FROM_DECK = "EXTRA_FROM_DECK";
	public static final String KEY_FROM_CAMERA_BACK = "EXTRA_FROM_CAMERA_BACK";
	public static final String KEY_ARRAY_DECK = "EXTRA_ARRAY_DECK";
	public static final String KEY_START_FILE_PATH = "EXTRA_START_FILE_PATH";

	private static final String TAG = "SlideShow";
	/**
	 * MSG_NEXT is queued with the slide interval as its delay by postNextSlide and removed when
	 * play stops; MSG_SHOW_PAGE is sent once a page is ready to show.
	 */
	private static final int MSG_NEXT = 1;
	private static final int MSG_SHOW_PAGE = 2;
	/**
	 * The window's keep-screen-on bit, set by keepScreenOn and cleared by allowScreenOff.
	 */
	private static final int FLAG_KEEP_SCREEN_ON = 0x80;

	/**
	 * Created in initialize(), so hideControlsAfter, the play toggle and onPause all depend on
	 * onCreate having reached that call.
	 */
	Handler handler = null;

	private final long pageDelay = 300;
	/**
	 * Last loaded page, set by the loader callbacks or by loadNextPhoto/loadPrevPhoto;
	 * showCurrentSlide and postNextSlide read its bitmap.
	 */
	SlidePage currentPage;

	/**
	 * loadBitmap removes entries that fail to decode, which shifts every later index down by one.
	 */
	ArrayList<String> photoPaths;
	/**
	 * Read from default prefs in onCreate; together with galleryMode it picks the settings
	 * collection used by getSettings and buildPhotoList.
	 */
	private int themeIndex; // initial 0
	private int galleryMode; // initial 0


	private boolean fromWidget = false;
	private boolean fromDeck = false;
	private boolean fromCameraBack = false;
	/**
	 * Starts true and changes only when the music button is pressed, so the style and interval
	 * dialogs also resume play unless the music button saw play off.
	 */
	boolean autoPlay = true;
	private SlideSettings settings;
	/**
	 * Built lazily by getPlayer; released and set to null in onDestroy.
	 */
	MusicPlayer playbackController;
	private MusicSelectDialog musicPlayer;

	/**
	 * page curl members and method
	 */

	CurlView curlView = null;
	private CurlPageProvider pageProvider = null;
	private SlideshowManager pageLoader;
	private PageCallback pageCallback;
	SlideTransition pageTransition;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		setContentView(R.layout.gl_root_group);


		themeIndex = DefaultPrefs.getIntOr("KEY_GROUP_THEME_INDEX", 0);
		galleryMode = DefaultPrefs.getIntOr("KEY_GALLERY_MODE", 0);

		fromWidget = getIntent().getBooleanExtra(KEY_FROM_WIDGET, false);
		fromDeck = getIntent().getBooleanExtra(KEY_FROM_DECK, false);
		fromCameraBack = getIntent().getBooleanExtra(KEY_FROM_CAMERA_BACK, false);



		// initialize builds the handler, the curl view and the photo list; when it fails the
		// activity finishes before any button is wired.
		if (!initialize()) {
			// no need processing after this error.
			Log.d(TAG, "initializing failed!! no need processing after this error.");
			finish();
			return;
		}


		// Needs the curlView and photoPaths created by initialize.
		setStartIndex();

		// Order matters: initMenuButtons uses pageTransition from initCurlView, initInfoViews
		// posts to the handler, and initMusic can relabel musicButton through clearMusic.
		initMenuButtons();
		initShareButton();
		initControlButtons();
		initInfoViews();
		initMusic();

		// Shows either the curl view or the slide root to match the style loaded in
		// initMenuButtons.
		applyViewMode();

	}

	@Override
	protected void onStart() {
		super.onStart();

		// Starts a Flurry analytics session; a gap of up to 30 000 ms lets a quick return continue
		// the same session.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.setContinueSessionMillis(30 * 1000);

		FlurryAgent.onPageView();
	}

	@Override
	protected void onStop() {
		super.onStop();

		FlurryAgent.onEndSession(this);
	}
	
	/**
	 * Lazily picks the settings for the theme and gallery mode read in onCreate; both ints are 0
	 * until then.
	 */
	final SlideSettings getSettings() {
		if (null == settings) {
			settings = GroupThemes.getThemePages(themeIndex).getCollection(galleryMode);
		}
		return settings;
	}
	
	final boolean isPageCurlMode() {

		// Styles 11 and 12 are the two page-curl layouts set up in applyViewMode.
		return 11 == mSlideStyle
				|| 12 == mSlideStyle;
	}

	/**
	 * MUSIC
	 */
	final MusicPlayer getPlayer() {
		// Each new player gets completionListener, so a non-looping track can end the show;
		// playMusic detaches it while the music dialog is open.
		if (null == playbackController ) {
			playbackController = new MusicPlayer();
			playbackController.setOnCompletionListener(completionListener);
		}
		return playbackController;
	}

	/**
	 * For music
	 * 
	 */
	private void initMusic() {
		// Stops any earlier track before choosing the new one.
		getPlayer().stop(); // just in case, stop previous music

		String uriPath = getSettings().getMusicPath();

		// An empty path or a missing file resets the saved music, so the button falls back to the
		// settings' title.
		if (TextUtils.isEmpty(uriPath)) {
			//set to default
			clearMusic();
			return;
		} else {
			if(!CommonUtils.fileExists(uriPath)) {
				clearMusic();
				return;
			}
		}
		
		// Loops unless the music's end is the end condition; only a non-looping track reaches
		// completionListener.
		boolean loop = !getSettings().isMusicEndCondition();

		getPlayer().play(uriPath, loop);
	}

	private void clearMusic() {
		// Saves the cleared path and id with saveSetting(8) and relabels musicButton, so
		// musicButton must already be set by initMenuButtons.
		getSettings().setMusicPath(null);
		getSettings().setMusicId(null);
		getSettings().saveSetting(8);
		musicButton.setText(getSettings().getMusicTitle());
	}

	@Override
	public void onBackPressed() {
		finish();
		// A slideshow opened from the widget reopens MainActivity when closed; the exit transition
		// fades the next screen in and zooms this one out.
		if (fromWidget) {
			returnToMain();
		}

		overridePendingTransition(android.R.anim.fade_in, R.anim.zoom_exit);
	}

	void keepScreenOn() {
		// Read-modify-write of the window flags; called from restartSlideshow and undone in
		// onPause and onDestroy.
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.flags |= FLAG_KEEP_SCREEN_ON;
		window.setAttributes(params);
	}

	void allowScreenOff() {
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.flags &= (~FLAG_KEEP_SCREEN_ON);
		window.setAttributes(params);
	}

	LinearLayout functionLayout;
	Button musicButton;
	Button animButton;
	Button intervalButton;
	private void initMenuButtons() {
		functionLayout = (LinearLayout) findViewById(R.id.function_layout_container);
		Button titleBarBackBtn = (Button) findViewById(R.id.title_bar_back);
		musicButton = (Button) findViewById(R.id.button_music_selector);
		animButton = (Button) findViewById(R.id.button_anim_selector);
		intervalButton = (Button) findViewById(R.id.button_interval_selector);

		// music button
		String title = getSettings().getMusicTitle();
		// A null or empty title falls back to the default label before CommonUtils.getDisplayTitle
		// formats it.
		if (title == null || title.length() <= 0) {

			title = getString(R.string.slide_music_select_title_default);
		}
		String musicText = CommonUtils.getDisplayTitle(title);
		musicButton.setText(musicText);
		musicButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Records whether play was on and then pauses it; restoreAutoPlay later uses this
				// value to decide whether to resume.
				autoPlay = playButton.isChecked();
				playButton.setChecked(false);
				playMusic();
			}
		});
		// animation button
		mSlideStyle = getSettings().getSlideStyle();
		// pageTransition must already exist, which initCurlView guarantees by running earlier in
		// initialize.
		if (!isPageCurlMode()) {
			pageTransition.setStyle(mSlideStyle);
		}

		animButton.setText(getSettings().getSlideStyleName());
		animButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showStyleDialog();
			}
		});
		// interval button
		intervalButton.setText(IntervalAdapter.formatInterval(getBaseContext(),
				getSettings().getSlideInterval()));
		intervalButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showIntervalDialog();
			}
		});

		// title bar back button
		titleBarBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stops the music before finishing; unlike onBackPressed it never opens
				// MainActivity.
				getPlayer().stop();
				finish();
			}
		});

	}

	private void initShareButton() {
		View sharePanel = findViewById(R.id.button_slide_show_share);
		// Deck slideshows hide sharing; otherwise the listener is kept in shareClick so
		// onActivityResult can reach its share object.
		if (fromDeck) {
			sharePanel.setVisibility(View.GONE);
		} else {
			sharePanel.setVisibility(View.VISIBLE);
			sharePanel.setOnClickListener(shareClick = new SlideShow$23(this));
		}
	}

	private SlideShow$23 shareClick;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// As on the home screen, the share goes on once the login screen returns.
		if (shareClick != null && shareClick.share != null) {
			shareClick.share.handleActivityResult(requestCode, resultCode, data);
		}
	}



	FrameLayout controlLayout;
	private Button prevButton;
	private Button nextButton;
	ToggleButton playButton;

	private void initControlButtons() {

		controlLayout = (FrameLayout) findViewById(R.id.Contol_layout_container);
		prevButton = (Button) findViewById(R.id.button_prev);
		prevButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// currentIndex is the page that is up (see the page callback).
				currentIndex--;
				// loadPrevPhoto wraps the index into range, e.g. -1 with 5 photos becomes (-1+5)%5
				// = 4, and skips paths that fail to load.
				loadPrevPhoto();
			}
		});
		nextButton = (Button) findViewById(R.id.button_next);
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				currentIndex++;
				loadNextPhoto();
			}
		});
		playButton = (ToggleButton) findViewById(R.id.button_play);
		playButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// play on
				if (isChecked) {
					// Turning play on requests a page from the loader. Turning it off cancels the
					// pending hide and the queued next slide, but leaves any queued MSG_SHOW_PAGE
					// in place.
					startSlideshow();
				} else {
					// play off
					handler.removeCallbacks(hideControlsTask);
					handler.removeMessages(MSG_NEXT); // cancel the already scheduled next slide

					if (!isPageCurlMode()) {
						pageTransition.reset();
					}
				}


			}
		});
	}

	LinearLayout photoInfoLayout;
	private TextView fileNameView;
	private TextView rightFileNameView;

	private void initInfoViews() {
		photoInfoLayout = (LinearLayout) findViewById(R.id.photo_info_container);
		fileNameView = (TextView) findViewById(R.id.tv_file_name);
		rightFileNameView = (TextView) findViewById(R.id.tv_right_file_name);
		// The controls start visible and hide 1.5 s after launch unless toggleControls removes the
		// task first.
		hideControlsAfter(1500);
	}

	private void hideControlsAfter(long timeoutmills) {
		handler.postDelayed(hideControlsTask, timeoutmills);
	}

	/**
	 * hideControlsAfter, toggleControls, the play toggle and onPause all post or remove this same
	 * instance.
	 */
	Runnable hideControlsTask = new SlideShow$1(this);

	private boolean initialize() {


		// The handler gets the slide root view and must exist before initInfoViews posts to it.
		handler = new SlideShow$3(this, getSlideRoot());


		initCurlView();
		// The photo list is built after the curl view exists; the result is false when no listed
		// file exists.
		return checkPhotos();
	}

	private void setStartIndex() {
		if (fromDeck) {
			currentIndex = 0;
			curlView.setCurrentIndex(currentIndex);
		} else {
			currentIndex = 0;
			Intent intent = getIntent();
			if (intent != null && intent.getExtras() != null) {
				String startFilePath = intent.getExtras().getString(KEY_START_FILE_PATH);
				if (startFilePath != null && startFilePath.length() != 0) {
					if (photoPaths != null) {

						// indexOf gives -1 when the start file is not in the list, and that value
						// goes through CommonUtils.clampNonNegative.
						currentIndex = CommonUtils.clampNonNegative(photoPaths.indexOf(startFilePath));
					}
				} else {
					currentIndex = 0;
				}
			}

			// The curl view gets the same index, so both views start on the same photo.
			curlView.setCurrentIndex(currentIndex);
		}
	}

	/**
	 * checkPhotos
	 * 
	 * @return true if there is PhotoPaths
	 * 
	 *         return false if invalid
	 */
	private boolean checkPhotos() {

		// A failed check shows a toast and, for a widget launch, also opens MainActivity; onCreate
		// then finishes this activity.
		buildPhotoList();

		boolean result = false;

		if (!hasValidPhoto()) {
			if (fromWidget) {
				showToast(R.string.toast_widget_slide_no_photo);
				returnToMain();
			} else {
				showToast(R.string.toast_file_is_invalid);
			}
		} else {
			// The page loader is created only once at least one listed file exists.
			pageLoader = createPageLoader();
			result = true;
		}
		return result;

	}

	private boolean hasValidPhoto() {
		boolean ret = false;
		// Returns true at the first path whose file exists; a null or empty list gives false.
		if (photoPaths != null && photoPaths.size() > 0) {
			for (int i = 0; i < photoPaths.size(); i++) {
				ret = CommonUtils.fileExists(photoPaths.get(i));
				if (ret) {
					return ret;
				}
			}
		}
		return ret;
	}

	/**
	 * buildPhotoList()
	 * 
	 * this method is build photo path list for view the photo from that paths
	 */
	private void buildPhotoList() {

		// The existing list is reused, but both deck branches below replace it with another
		// object.
		if (photoPaths == null) {
			photoPaths = new ArrayList<String>();
		} else {
			photoPaths.clear();
		}

		ArrayList<String> deckArray = GroupThemes.getThemePages(themeIndex).getCollection(galleryMode).getDeckArray();
		
		
		// Priority: an intent deck array, then the theme's deck unless launched back from the
		// camera, then each row of the settings' MediaStore query.
		if (fromDeck) {
			photoPaths = new ArrayList<String>(Arrays.asList(getIntent()
					.getStringArrayExtra(SlideShow.KEY_ARRAY_DECK)));

		} else if (!fromCameraBack 
				&& deckArray != null && deckArray.size() > 0 ) {
			
			photoPaths = deckArray;
			
		} else {
			Cursor photoCursor = getSettings().queryPublicPhotos();
			if (photoCursor != null && photoCursor.moveToFirst()) {
				if (photoCursor.isClosed()) {
					photoCursor = getSettings().queryPublicPhotos();
				}
				String photoPath;
				// MediaStore's DATA column holds each image's file path.
				int dataColumnIndex = photoCursor
						.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
				do {
					photoPath = photoCursor.getString(dataColumnIndex);
					photoPaths.add(photoPath);
				} while (photoCursor.moveToNext());
			}
			
			// The cursor is closed here whether or not it had rows.
			if(photoCursor != null && !photoCursor.isClosed()) {
				photoCursor.close();
			}
			
			
		}

		// An empty list finishes the activity; this also applies when restartSlideshow rebuilds
		// the list.
		if (photoPaths == null || photoPaths.size() <= 0) {
			finish();
			Log.e(TAG,
					"makePhotoList, Photo is empty. So can't show slideshow. just finish.");
		}
	}

	private void initCurlView() {
		pageTransition = new SlideTransition();
		pageCallback = new PageCallback() {
			@Override
			public void currentIndex(int index) { // index of left page
				// The callback reports the left page and currentIndex becomes the page after it,
				// e.g. left page 3 gives 4; a negative index leaves currentIndex unchanged.
				if(index >= 0) {
					currentIndex = index + 1;
				}
				
				
				// Refreshes the name labels and can flag the last photo through checkLastPhoto.
				updateFileName();
				checkLastPhoto();

			}

			@Override
			public void currentPageFile(String filePath) {
				
			}
		};
		// One transition object is shared by the callback, the slide root, the play toggle and the
		// style dialog.
		pageCallback.setTransition(pageTransition);
		getSlideRoot().setPageCallback(pageCallback);
		
		
		curlView = (CurlView) findViewById(R.id.pagecul_view);
		
		pageProvider = new CurlPageProvider(this);
		curlView.setPageProvider(pageProvider);
		curlView.setViewListener(new CurlViewListener(this));
		curlView.setViewObserver(new CurlViewObserver(this));
		curlView.setBackgroundColor(0xFF202830);

		curlView.setEnableTouchPressure(true);
		
		// Curl view pages come from CurlPageProvider, its events go to CurlViewListener and
		// CurlViewObserver, and SlideShow$4 handles its touches.
		curlView.setOnTouchListener(new SlideShow$4(this));
	}

	

	public void requestPage(LoadCallback<SlidePage> callback) {
		
		// Passes both this callback, which stores the page and shows it, and the caller's callback
		// to pageLoader.load; pageLoader is set only when checkPhotos succeeded.
		pageLoader.load(new LoadCallback<SlidePage>() {

			@Override
			public void call(SlidePage p) {
				currentPage = p;

				showCurrentSlide();
			}

			@Override
			public void onCancelled(SlidePage p) {
				
			}

		}, callback);
	}

	final void startSlideshow() {
		// The page is shown by posting MSG_SHOW_PAGE rather than directly; a cancelled load
		// finishes the show only when music end is the end condition.
		updateFileName();
		
		requestPage(new LoadCallback<SlidePage>() {
			
			@Override
			public void onCancelled(SlidePage p) {
				finishIfSingleShot();
			}
			
			@Override
			public void call(SlidePage p) {
				currentPage = p;

				handler.sendEmptyMessage(MSG_SHOW_PAGE);
			}
		});
	}
	
	private Bitmap loadBitmap(Bitmap bmp, String path) {
		Bitmap result = bmp;
		// A GIF is decoded, copied to an immutable ARGB_8888 bitmap and the decoded one recycled;
		// other files are decoded directly; EXIF orientation is applied either way.
		if (!TextUtils.isEmpty(path)) {
			boolean isGif = path.endsWith(".gif");
			if (isGif) {
				Bitmap tmp = UtilBmp.loadBitmapDefault(
						getBaseContext(), path);
				if (tmp != null) {
					result = tmp.copy(Bitmap.Config.ARGB_8888, false);
					UtilBmp.safeRecycle2(tmp);
				}

			} else {
				result = UtilBmp
						.loadBitmapDefault(getBaseContext(), path);
			}
			result = UtilBmp.applyExifOrientation(path, result);
		}

		// A failed decode removes the entry at currentIndex, so the caller's loop then tries the
		// path that moved into that slot.
		if (result == null) {
			Log.d(TAG, "file is invalid. please check the path : " + path);
			if (photoPaths != null && photoPaths.size() > 0
					&& photoPaths.size() > currentIndex) {
				photoPaths.remove(currentIndex);
			}
		}
		return result;

	}

	/**
	 * Attached in getPlayer; ends the show when a track finishes and music end is the end
	 * condition.
	 */
	MediaPlayer.OnCompletionListener completionListener = new SlideShow$12(this);



	
	final void updateFileName() {
		// An index outside the list leaves both labels unchanged.
		if (currentIndex >= 0 && photoPaths != null && photoPaths.size() > 0 && currentIndex < photoPaths.size()) {
			// Curl mode shows the previous photo's name on the left (empty at index 0) and the
			// current one on the right, e.g. index 4 shows names 3 and 4; the names come from
			// File.getName.
			if (isPageCurlMode()) {
				String prevName = "";
				if(currentIndex != 0) {
					prevName = photoPaths.get(currentIndex - 1);
					if (prevName != null) {
						File file = new File(prevName);
						if (file != null) {
							prevName = file.getName();
						}
					}
				}
				
				String rightFileName = photoPaths.get(currentIndex);
				if (rightFileName != null) {
					File file = new File(rightFileName);
					if (file != null) {
						rightFileName = file.getName();
					}
				}
				
				fileNameView.setText(prevName);
				rightFileNameView.setText(rightFileName);
			} else {
				if (!isPageCurlMode()) {
					String fileName = photoPaths.get(currentIndex);
					if (fileName != null) {
						File file = new File(fileName);
						if (file != null) {
							fileName = file.getName();
						}
					}
					fileNameView.setText(fileName);
				} 
			}
		}
	}
	
	
	final void postNextSlide() {
		// Uses the settings interval, or 1000 ms if reading it throws.
		int delay = 1000;
		
		try {
			delay = getSettings().getSlideIntervalMillis();
		} catch (Exception e) {
		}

		final SlidePage item = currentPage;
		// A usable bitmap is handed to the transition as the next frame; MSG_NEXT is queued after
		// the delay in both branches.
		if (item != null && item.bitmap != null && item.bitmap.isRecycled() == false) {
			try {
				pageTransition.setNextBitmap(item.bitmap, 0);
			} catch(Error | Exception e) {
			}
			handler.sendEmptyMessageDelayed(MSG_NEXT, delay);
		} else {
			handler.sendEmptyMessageDelayed(MSG_NEXT, delay);
		}
	}

	final void showCurrentSlide() {

		final SlidePage item = currentPage;
		if (item != null && item.bitmap != null && item.bitmap.isRecycled() == false) {

			// The rotation comes from the file's orientation; drawing errors are swallowed.
			int orientation = UtilBmp.getRotationDegrees(item.path);
			try {
				pageTransition.showBitmap(item.bitmap,
						orientation);
			} catch(Error | Exception e) {
				
			}
		} else if (visible) {
			finish();
		}
	}

	final void loadNextPhoto() {
		
		Bitmap bmp = null;
		String nextPhotoPath = null;
		// Wraps currentIndex into range and loads that path, retrying while decoding fails; each
		// failure removes the path, so the loop ends once a photo loads or the list is empty and
		// the activity finishes.
		while (bmp == null) {
			if (photoPaths != null && photoPaths.size() > 0) {
				currentIndex = (currentIndex + photoPaths.size())
						% photoPaths.size();
				nextPhotoPath = photoPaths.get(currentIndex);
			} else {
				// no photos. just finish slide show
				finish();
				Log.e(TAG,
						"loadNextBitmap, Photo is empty. So can't show slideshow. just finish.");
				return;
			}
			bmp = loadBitmap(bmp, nextPhotoPath);
		}

		currentPage = new SlidePage(nextPhotoPath, currentIndex, bmp);
		
		// Moves one past the shown photo and wraps, e.g. showing index 4 of 5 photos leaves
		// currentIndex at 0.
		currentIndex++;
		try {
			currentIndex = (currentIndex + photoPaths.size()) % photoPaths.size();
		} catch (ArithmeticException ex) {
			ex.printStackTrace();
		}

		handler.sendEmptyMessage(MSG_SHOW_PAGE);
	}

	final void loadPrevPhoto() {
		
		// Uses the same retry loop as loadNextPhoto.
		Bitmap bmp = null;
		String nextPhotoPath = null;
		while (bmp == null) {
			if (photoPaths != null && photoPaths.size() > 0) {
				currentIndex = (currentIndex + photoPaths.size())
						% photoPaths.size();
				nextPhotoPath = photoPaths.get(currentIndex);
			} else {
				// no photos. just finish slide show
				finish();
				Log.e(TAG,
						"loadNextBitmap, Photo is empty. So can't show slideshow. just finish.");
				return;
			}
			bmp = loadBitmap(bmp, nextPhotoPath);
		}

		currentPage = new SlidePage(nextPhotoPath, currentIndex, bmp);
		// Steps back after loading and wraps, e.g. showing index 0 of 5 photos leaves currentIndex
		// at 4.
		currentIndex--;
		try {
			currentIndex = (currentIndex + photoPaths.size()) % photoPaths.size();
		} catch (ArithmeticException ex) {
			ex.printStackTrace();
		}

		handler.sendEmptyMessage(MSG_SHOW_PAGE);
	}

	/**
	 * True from restartSlideshow until onPause; it gates showCurrentSlide's finish and keeps
	 * onWindowFocusChanged from restarting a second time.
	 */
	private boolean visible;
	int currentIndex = 0;

	@Override
	protected void onResume() {
		super.onResume();
		registerPhoneReceiver();
		
		
		if(musicPlayer != null) {
			// The music dialog is created once in playMusic and refreshed on each resume.
			musicPlayer.refresh();
		}
		
		// On the lock screen the restart waits for onWindowFocusChanged, which runs it once the
		// window gains focus while not visible.
		KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		boolean isLocked = km.inKeyguardRestrictedInputMode();
		if (!isLocked) {
			restartSlideshow();
		}
	}
	
	private void restartSlideshow() {
		keepScreenOn();
		visible = true;
		// Rebuilds the path list and finishes the activity if the list comes back empty.
		buildPhotoList();

		if (curlView != null) {
			
			// onPause reset currentIndex to 0, so the curl view restarts at the first photo.
			curlView.setCurrentIndex(currentIndex);
			curlView.onResume();
		}

		

		
		if (playButton.isChecked()) {
			
		
			// While playing, curl pages turn over 2000 ms; when paused, curl mode uses 800 ms.
			if (curlView != null && isPageCurlMode()) {
					curlView.setAnimDuration(2000);
			}
			startSlideshow();

		} else {
			if (curlView != null && isPageCurlMode()) {

				curlView.setAnimDuration(800);
			} else if(!isPageCurlMode()){
				// Paused slide mode resets the transition and redraws the current page.
				pageTransition.reset();
				showCurrentSlide();
			}
		}
	
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			if (!visible) {
				restartSlideshow();
			}
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterPhoneReceiver();
		// Unchecking play runs its listener, which cancels the hide task and the next slide.
		playButton.setChecked(false);

		if (curlView != null) {
			curlView.onPause();
		}
		allowScreenOff();
		visible = false;
		pageTransition.stop();
		// The index returns to 0, so a resume starts from the first photo.
		currentIndex = 0;
		handler.removeCallbacks(hideControlsTask);
		handler.removeMessages(MSG_NEXT);
		// Unlike the play toggle, onPause also drops any queued MSG_SHOW_PAGE.
		handler.removeMessages(MSG_SHOW_PAGE);
		
		getPlayer().stop();
	}

	@Override
	protected void onDestroy() {
		allowScreenOff();
		// Drops the player reference after release, so a later getPlayer call builds a new player.
		getPlayer().release();

		playbackController = null;
		super.onDestroy();
	}

	/**
	 * Shows the music selection dialog.
	 */
	final void playMusic() {
		getPlayer().stop();
		// Detached so that a track finishing while the dialog uses this player cannot end the
		// show.
		getPlayer().setOnCompletionListener(null);

		if (musicPlayer == null) {
			musicPlayer = new MusicSelectDialog(this, getPlayer());
		}
		// SlideShow$8 receives the dialog's result.
		musicPlayer.show(getSettings()
				.getMusicPath(), new SlideShow$8(this));

	}

	/**
	 * Starts at 10 until initMenuButtons loads the saved style; 11 and 12 select the page-curl
	 * layouts.
	 */
	int mSlideStyle = 10;

	/**
	 * Shows the slide style menu.
	 */
	final void showStyleDialog() {

		// Tapping a row only marks it; SlideShow$10 applies it on OK, while SlideShow$13 and
		// SlideShow$11 only restore auto play.
		mSlideStyle = getSettings().getSlideStyle();
		final ChoiceListAdapter adapter = new ChoiceListAdapter(this);
		ListView list = new ListView(this);
		list.setAdapter(adapter);
		list.setCacheColorHint(0);
		// Scrolls to the current style's row and marks its value.
		int cur = DisplayOptions.indexOfStyle(mSlideStyle);
		list.setSelection(cur);
		adapter.setSelectedValue(mSlideStyle);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dialog_title_slide_style);
		builder.setView(list);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The row id is used as the style value.
				adapter.setSelectedValue((int) adapter.getItemId(position));
				adapter.notifyDataSetChanged();
			}
		});

		builder.setPositiveButton(R.string.okay,
				new SlideShow$10(this, adapter));

		builder.setNegativeButton(R.string.cancel,
				new SlideShow$13(this)).setOnCancelListener(new SlideShow$11(this));

		CommonUtils.safeDialogShow2(SlideShow.this, builder.create());
	}

	/**
	 * Shows the slide interval menu.
	 */
	final void showIntervalDialog() {

		
		final IntervalAdapter adapter = new IntervalAdapter(this);
		ListView list = new ListView(this);
		list.setAdapter(adapter);
		list.setCacheColorHint(0);
		// The saved interval is mapped to its row, which is scrolled to and marked; SlideShow$14
		// moves the mark and SlideShow$17 saves it on OK.
		int cur = adapter.toPosition(getSettings().getSlideInterval());
		list.setSelection(cur);
		adapter.setSelectedPosition(cur);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dialog_title_slide_interval);
		list.setOnItemClickListener(new SlideShow$14(this, adapter));

		builder.setView(list).setPositiveButton(R.string.okay,
				new SlideShow$17(this, adapter)).setNegativeButton(R.string.cancel,
				new SlideShow$16(this)).setOnCancelListener(new SlideShow$15(this));

		AlertDialog d = builder.create();

		CommonUtils.safeDialogShow2(SlideShow.this, d);
	}

	final void restoreAutoPlay() {
		// Checking the button runs its listener and starts the slideshow; if play is already on,
		// nothing changes.
		if (autoPlay) {
			playButton.setChecked(true);
		}
	}

	private void returnToMain() {

		Intent backMenuIntent = new Intent(this, MainActivity.class);
		backMenuIntent
				.putExtra("KEY_NO_SPLASH_ANIMATION", true);
		startActivity(backMenuIntent);
	}

	final void toggleControls() {

		// All three panels flip together, keyed on the info panel; showing them schedules a hide
		// after 6 s, and hiding them cancels it.
		if (photoInfoLayout.getVisibility() == View.VISIBLE) {

			photoInfoLayout.setVisibility(View.GONE);
			controlLayout.setVisibility(View.GONE);
			functionLayout.setVisibility(View.GONE);
			handler.removeCallbacks(hideControlsTask);
		} else {

			photoInfoLayout.setVisibility(View.VISIBLE);
			controlLayout.setVisibility(View.VISIBLE);
			functionLayout.setVisibility(View.VISIBLE);
			hideControlsAfter(6000);
		}
	}

	final void applyViewMode() {
		switch (mSlideStyle) {
			// Page-curl styles sync the curl view to currentIndex and hide the slide root and
			// arrows; only style 12 shows the right-hand file name.
			case 11:
				curlView.setCurrentIndex(currentIndex);
				getSlideRoot().setVisibility(View.GONE);
				prevButton.setVisibility(View.GONE);
				nextButton.setVisibility(View.GONE);
				rightFileNameView.setVisibility(View.GONE);
				curlView.setVisibility(View.VISIBLE);
				curlView.setViewMode(1);
				break;
			case 12:
				curlView.setCurrentIndex(currentIndex);
				getSlideRoot().setVisibility(View.GONE);
				prevButton.setVisibility(View.GONE);
				nextButton.setVisibility(View.GONE);
				rightFileNameView.setVisibility(View.VISIBLE);
				curlView.setVisibility(View.VISIBLE);
				curlView.setViewMode(2);
				break;
			default:
				// Leaving curl mode takes the curl view's index and wraps it into range, e.g. 7
				// with 5 photos becomes (7+5)%5 = 2.
				currentIndex = curlView.getCurrentIndex();
				currentIndex = (currentIndex + photoPaths.size()) % photoPaths.size();
				curlView.setVisibility(View.GONE);
				prevButton.setVisibility(View.VISIBLE);
				nextButton.setVisibility(View.VISIBLE);
				rightFileNameView.setVisibility(View.GONE);
				getSlideRoot().setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Set by checkLastPhoto and never cleared in this class; finishIfAtEnd reads it.
	 */
	private boolean atEnd = false;

	final void finishIfAtEnd() {

		if (atEnd) {
			finish();
		}
	}
	
	final void checkLastPhoto() {

		SlideSettings settings = getSettings();
		// Does nothing when music end is the end condition.
		if(settings == null || settings.isMusicEndCondition()) {
			return;	
		}
		
		// The last index is size minus one, e.g. 5 photos flag the end at index 4.
		int lastIndex = (photoPaths == null) ? 0 : photoPaths.size();
		--lastIndex;

		if(currentIndex == lastIndex) {
		
			atEnd = true;
			
		}
		
	}

	final void finishIfSingleShot() {
		// Ends the activity only when music end is the end condition; called on track completion
		// and when a page load is cancelled.
		if (getSettings() != null) {
			if (getSettings()
					.isMusicEndCondition()) {
				finish();
			}
		}
	}

	private BroadcastReceiver phoneStateReceiver = null;

	private void registerPhoneReceiver() {
		// Registered at most once between onResume and onPause.
		if (phoneStateReceiver == null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);

			phoneStateReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					Bundle bundle = intent.getExtras();
					if (bundle == null)
						return;

					String state = bundle.getString(TelephonyManager.EXTRA_STATE);
					if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)
							|| TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {

						// Ringing and off-hook both arrive as CALL_STATE_RINGING, the only state
						// onPhoneState acts on, so either one finishes the activity.
						onPhoneState(context, TelephonyManager.CALL_STATE_RINGING);
					}

				}

			};
			registerReceiver(phoneStateReceiver, filter);
		}
	}

	private void unregisterPhoneReceiver() {
		if (phoneStateReceiver != null) {
			unregisterReceiver(phoneStateReceiver);
		}
		phoneStateReceiver = null;
	}

	public void onPhoneState(Context context, int state) {
		switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				finish();
				break;
			default:
				break;
		}
	}
}
