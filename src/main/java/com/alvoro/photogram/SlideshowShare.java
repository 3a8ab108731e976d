/*
 * Uploads a chosen slideshow, with its photos and music, and then lets the user share the
 * resulting link through another app, the clipboard or Facebook. prepareShare loads the selected
 * slideshow settings and compares the photo paths and settings with the last share, resetting the
 * cached share state when they differ, then calls startShare. startShare checks the network and
 * login, then reuses a cached URL in the share chooser, shows the contest dialog, or calls
 * startUpload. startUpload sizes a progress dialog from stage weights and runs a
 * SlideshowShareTask on a new thread. notifyUploadDone, showOverflowDialog and showReLoginDialog
 * post their work to the UI thread, and resetState clears the shared share fields together.
 */
package com.alvoro.photogram;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.alvoro.api.CameraAceApi;
import com.alvoro.cameraace.R;
import com.alvoro.util.NetworkUtil;
import com.alvoro.photogram.datastruct.GroupThemes;
import com.alvoro.photogram.media.MusicPlayer;
import com.alvoro.photogram.music.MusicItem;
import com.alvoro.photogram.music.MusicSelectCallback;
import com.alvoro.photogram.music.MusicSelectDialog;
import com.alvoro.photogram.notification.SamsungRichNotifier;
import com.alvoro.photogram.util.CommonUtils;
import com.alvoro.photogram.util.FacebookLoginHelper;
import com.alvoro.photogram.util.MarketUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handles uploading of slide shows and sharing of the resulting link.
 */
public class SlideshowShare extends SamsungRichNotifier {
    public static final String TAG = "PSlideshowShare";
	
    public static final int REQUEST_PUBLIC = 1;
    public static final int REQUEST_FRIENDS = 2;
    public static final int REQUEST_PRIVATE = 3;

    BaseActivity2 activity;

    /**
     * Music files larger than 10 * 1024 * 1024 = 10,485,760 bytes are not uploaded; startUpload
     * shows showResetDialog instead.
     */
    private static long MAX_FILE_SIZE = 10 * 1024 * 1024;

    /**
     * A pageIndex equal to this value means nothing was selected, and prepareShare returns before
     * touching any state.
     */
    static final int RESULT_NONE = -1;

    private MusicSelectDialog musicManager;

    /**
     * Progress units per upload stage, summed by startUpload into progressMax. For example, 3
     * photos with an allowed music file give 3*5 + 1 + 10 + 1 + 1 + 1 = 29, and with music whose
     * file is unavailable the text weight is dropped, giving 19.
     */
    public static int textWeight = 10;
    public static int musicWeight = 1;
    public static int titleWeight = 1;
    public static int footerWeight = 1;
    public static int shareWeight = 1;
    public static int photoWeight = 5;

    MusicPlayer musicLoader;
    
    /**
     * Creates the music player, the progress helper stored in notifier and the Facebook helper,
     * which the lifecycle methods below forward to.
     */
    public SlideshowShare(BaseActivity2 activity) {
        super();
        this.activity = activity;
        musicLoader = new MusicPlayer();
        notifier = new ProgressHelper(activity);
        facebookShare = new FacebookLoginHelper(this.activity);
    }

	/**
	 * Resumes the Facebook helper and refreshes an open music selection dialog before the parent's
	 * own start handling.
	 */
	@Override
	public void start2() {
		if (facebookShare != null) {
			facebookShare.onResume();
		}
		
		if (this.musicManager != null) {
			this.musicManager.refresh();
		}
		
		super.start2();
	}


	/**
	 * Pauses the Facebook helper and stops both the selection dialog and the music player, so no
	 * audio keeps playing once the screen stops.
	 */
	@Override
	public void stop() {
		if (facebookShare != null) {
			facebookShare.onPause();
		}
		
		if (this.musicManager != null) {
			this.musicManager.stop();
		}
		
		if (musicLoader != null) {
			musicLoader.stop();
		}
		
		super.stop();
	}


	/**
     * Called when the activity is restored.
     * 
     * @param state saved state bundle.
     */
    public void restoreState(Bundle state) {
    	if (facebookShare != null) {
    		facebookShare.onCreate(state);
    	}
    	
    	super.init(activity);
    }

    /**
     * musicLoader is set to null after release, so the null checks in stop and in the music
     * callback skip it afterwards.
     */
    public void onDestroy() {
    	if (facebookShare != null) {
    		facebookShare.onDestroy();
    	}
    	
    	if (musicManager != null) {
    		musicManager.release();
    	}
    	
    	if (musicLoader != null) {
            musicLoader.release();
            musicLoader = null;
    	}
    }
    
    /**
     * Called when the activity is saved.
     * 
     * @param state bundle to save the state into.
     */
    public void saveState(Bundle state) {
    	if (facebookShare != null) {
    		facebookShare.onSaveInstanceState(state);
    	}
    }
    
    /**
     * Request code 500 is the one showOverflowDialog uses to start the management activity. If
     * that activity reports that the shared slideshow was deleted, resetState forces the next
     * share to upload again. Code 10 with result -1 reruns startShare, and every other code goes
     * to the Facebook helper.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    	switch (requestCode) {
    	case 500:
    		if (data != null && data.getExtras() != null
    				&& data.getBooleanExtra("EXTRA_IS_SHARED_SLIDESHOW_DELETED", false)) {
    			resetState();
    		}
    		break;
    		
    	case 10:
    		if (resultCode == -1) {
    			startShare();
    		}
    		break;
        	
    	default:
	    	if (facebookShare != null) {
				facebookShare.onActivityResult(requestCode, resultCode, data);
			}    		
    		break;
    	}
    }
    
    /**
     * Drops the uploaded slide id and both URLs, so startShare can no longer take the cached-URL
     * path. It also records currentItem as previousItem, so later calls to hasSettingsChanged
     * compare against the settings in place at this reset.
     */
    public void resetState() {
    	if (previousPaths != null) {
			previousPaths.clear();
		}
		progressCount = 0;
		sharedSlideId = null;
		shareUrl = null;
		shareUrlCache = null;
		previousItem = currentItem;
		lastShareTitle = lastShareText = null;
    }
    
    /**
     * Returns false only when both items exist and their theme names, slide interval, slide style
     * and music paths all match. A null theme name on either side counts as a change, while two
     * null music paths count as equal. For example, the same theme with one music path null and
     * the other set returns true.
     */
    public boolean hasSettingsChanged() {
    	boolean changed = true;
    	if (currentItem != null && previousItem != null) {
    		String theme1 = currentItem.getThemeName();
    		String theme2 = previousItem.getThemeName();
    		String music1 = currentItem.getMusicPath();
    		String music2 = previousItem.getMusicPath();
    		
    		if (   theme1 != null && theme2 != null 
    				&& theme1.compareTo(theme2) == 0 
    				&& currentItem.getSlideInterval() == previousItem.getSlideInterval()
    				&& currentItem.getSlideStyle() == previousItem.getSlideStyle()
    				&& (	(   music1 != null && music2 != null 
    						&& music1.compareTo(music2) == 0)
    					|| music1 == null && music2 == null)) {
    			changed = false;
    		}
    	}
    	
    	return changed;
    }

    /**
     * selectedIndex is the page within slideshowList, and selectedPaths are the photos to upload.
     * sharedSlideId is the id of the uploaded slideshow, used by deleteSharedSlide and the
     * overflow dialog.
     */
    int selectedIndex;
    ArrayList<String> selectedPaths;
    int progressCount;
    String sharedSlideId;
    /**
     * Called when user selects a slideshow which already set by user.
     * This method checks login state and following the slideshow upload progress.
     * 
     * @param theme theme group of the slideshow.
     * @param pageIndex selected slideshow index.
     * @param selectedPaths2 selected photo paths.
     */
    public void prepareShare(int theme, int pageIndex, ArrayList<String> selectedPaths2) {
        if (RESULT_NONE == pageIndex) {
            return;
        }
        selectedIndex = pageIndex;

    	// Fetches currentItem before the comparisons below, because hasSettingsChanged reads it.
    	slideshowList = GroupThemes.getThemePages(theme);
    	currentItem = slideshowList.getCollection(selectedIndex);

    	if (uploadTask != null) {
    		uploadTask.requestStop();
    		uploadTask = null;
    	}
    	
    	this.selectedPaths = selectedPaths2;
    	
    	// On the first call the list is created and the state reset. Later, sizes must match and
    	// each previous path must contain the new path at the same index as a substring; any
    	// mismatch resets.
    	if (previousPaths == null) {
    		previousPaths = new ArrayList<String>();
    		resetState();
    	} else if (selectedPaths.size() == previousPaths.size()) {
    		for (int i=0; i<selectedPaths.size(); i++) {
    			if (!previousPaths.get(i).contains(selectedPaths.get(i))) {
    				resetState();
    				break;
    			}
    		}
    	} else {
    		resetState();
    	}
    	
    	if (hasSettingsChanged()) {
    		resetState();
    	}
    	
    	startShare();
    }
    
    /**
     * Set by the contest dialog's buttons and cleared at the start of every startShare, so a
     * cached-URL share never carries an earlier choice.
     */
    boolean contestEntered = false;
    
    /**
     * The checks run in a fixed order: network, then login, then cached URL, then contest, then
     * upload. When the user is not logged in, only the login dialog is shown and no upload starts.
     */
    public void startShare() {
    	contestEntered = false;

        if (!NetworkUtil.isConnected()) {
            activity.showShortToast(R.string.error_network);
            return;
        }
        
        if(!CameraAceApi.isLoggedIn()) {
            PLoginActivity.showLoginDialog(activity, null);
        } else if(shareUrlCache != null && shareUrlCache.length() > 0) {
        	shareUrl = shareUrlCache;
        	showShareChooser();
        } else if (isContestActive()) {
        	showContestDialog();
        } else {
        	startUpload();
        }
    }
    
    /**
     * True while the current time is not after the fixed instant set below. Calendar.set leaves
     * the milliseconds taken from getInstance, so the cutoff is not exactly on the second.
     */
    private boolean isContestActive() {
        Calendar CalEnd   = Calendar.getInstance();
        Calendar CalEvent = Calendar.getInstance();
        CalEvent.set(2014, 4, 29, 0, 0, 0);

        boolean ret = false;
        try {
            ret = !CalEvent.before(CalEnd);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Shows dialog, to ask if reset music.
     */
    private void showResetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.title_music_reset);
        builder.setMessage(R.string.msg_music_reset);
        builder.setPositiveButton(R.string.okay,  new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
               applyMusicFile();
            }
        });
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        AlertDialog dlg = builder.create();
        CommonUtils.safeDialogShow2(activity, dlg);
    }

    /**
     * Shows the music selection dialog to pick another music file.
     */
    final void applyMusicFile() {
        final SlideSettings slideSettings = slideshowList.getCollection(selectedIndex);

        if (this.musicManager == null) {
        	this.musicManager = new MusicSelectDialog(activity);
        }
        
        this.musicManager.show(slideSettings.getMusicPath(), new MusicSelectCallback() {

			@Override
			public void onMusicSelected(boolean resultOk, MusicItem item) {
	        	if (musicLoader != null) {
	        		musicLoader.stop();
	        	}
	        	
				if (resultOk) {
	                slideSettings.setMusicId(item.musicId);
	                slideSettings.setMusicPath(item.filePath);
	                slideSettings.saveSetting(8);
	                startUpload();
				}
			}
        });
        
        
    }


    /**
     * Photo paths of the previous share, compared index by index in prepareShare and cleared by
     * resetState.
     */
    ArrayList<String> previousPaths;

	private SlideSettings currentItem;
	private SlideSettings previousItem;
	CollectionManager slideshowList;
	
    public static final String LOG_PREFIX = "SLOG, ";
	/**
	 * The running upload. It is replaced on each startUpload and asked to stop by prepareShare and
	 * by the progress dialog's cancel button.
	 */
	SlideshowShareTask uploadTask;

    /**
     * uploadSize is the music-related term of progressMax: textWeight when a music file passes the
     * size check, 0 when its file is unavailable.
     */
    int progressMax;
	int uploadSize = 0;

	/*
	 * Builds the share text for the chosen share target.
	 */
	private CharSequence buildShareText(ShareItem item) {
    	String title = getSlideshowTitle();
    	CharSequence ret = null;
    	
		if (item != null && item.activityName != null) {
			if (item.activityName.startsWith("com.twitter")) {
				ret = activity.getString(R.string.slideshow_share_text_tw, title, shareUrl);
			} else if (item.activityName.startsWith("com.android.email")
					|| item.activityName.startsWith("com.google.android.gm")) {
				ret = Html.fromHtml(activity.getString(R.string.slideshow_share_text_email, title, 
								activity.getString(R.string.recommended_browsers_url), 
								shareUrl, shareUrl, MarketUtil.getStoreUrl(activity), 
								MarketUtil.getStoreName((Context) activity)));
			}
		}
		
		if (ret == null) {
			ret = activity.getString(R.string.slideshow_share_text, title, shareUrl);
		}
		
		return ret;
	}

	/**
	 * Becomes true once the user picks any clipboard, Facebook or app entry in the share chooser;
	 * type 0 entries leave it unchanged.
	 */
	boolean linkCopied;

	public boolean isLinkCopied() {
		return linkCopied;
	}

	static final int MODE_FIRST = 0x01;
	static final int MODE_SECOND = 0x02;
	static final int MODE_THIRD = 0x03;
	static final int MODE_FOURTH = 0x04;
	static final int MODE_FIFTH = 0x05;
	
	/**
	 * Both buttons start the upload and differ only in contestEntered. Cancelling the dialog does
	 * nothing, so no upload starts.
	 */
	public void showContestDialog() {
       LinearLayout www = new LinearLayout(activity);
       TextView contentView = new TextView(activity);
       TextView urlView = new TextView(activity);
       int padding = (int)activity.getResources().getDimension(R.dimen.d12);
       www.setPadding(padding, padding, padding, padding);
       www.setOrientation(LinearLayout.VERTICAL);
       contentView.setText(R.string.msg_slide_contest_prize);
       contentView.setTextAppearance(activity, android.R.attr.textAppearanceSmall);
       contentView.setTextColor(activity.getResources().getColor(R.color.text_color07));

       
       urlView.setText(R.string.msg_slide_contest_example);
       urlView.setTextAppearance(activity, android.R.attr.textAppearanceSmall);
       urlView.setTextColor(activity.getResources().getColor(R.color.text_color07));
       www.addView(contentView);
       www.addView(urlView);

       Linkify.TransformFilter transformFilter =  new Linkify.TransformFilter() {
          @Override
          public String transformUrl(Matcher matcher, String lastMatchedString) {
             return "";
          }
       };
       
       // Replaces the matched text with the example URL string resource as the link target.
       Linkify.TransformFilter tansformFilter2 =  new Linkify.TransformFilter() {
           @Override
           public String transformUrl(Matcher matcher, String lastMatchedString) {
              return activity.getString(R.string.contest_example_url);
           }
        };

       final String CONTEST_PREFIX = "url_support";
       
       String reference = activity.getString(R.string.slideshow_contest);
       Linkify.addLinks(contentView, Pattern.compile(reference, Pattern.CASE_INSENSITIVE), CONTEST_PREFIX + "://contest", null, transformFilter);

       // The pattern is compiled from the view's own text, so the whole example line becomes one
       // link.
       Linkify.addLinks(urlView, Pattern.compile(activity.getString(R.string.msg_slide_contest_example), Pattern.CASE_INSENSITIVE), null, null, tansformFilter2);

       AlertDialog.Builder builder = new AlertDialog.Builder(activity);
       builder.setTitle(R.string.dialog_title_event);
       builder.setView(www);

       builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int whichButton) {
                 dialog.dismiss();
                 contestEntered = false;
                 startUpload();
           }
       });

       builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
              contestEntered = true;
              startUpload();
           }
       });

       builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
           public void onCancel(DialogInterface dialog) {

           }
       });
       AlertDialog dlg = builder.create();
       CommonUtils.safeDialogShow2(activity, dlg);	
	}
	
	/**
	 * Kept so the click handlers in showShareChooser can dismiss the chooser after acting.
	 */
	AlertDialog shareDialog;

    String lastShareTitle, lastShareText;
    
	/**
	 * Lists ACTION_SEND targets for plain text. Each click logs an analytics event with the
	 * package name and then branches on the entry: type 0 does nothing, type 2 copies the link,
	 * Facebook's app goes through the helper, and any other app gets an explicit intent.
	 */
	public void showShareChooser() {
		final ShareAdapter adapter = new ShareAdapter(activity, 
				Intent.ACTION_SEND, "text/plain", true);

		ListView lv = new ListView(activity);
		lv.setCacheColorHint(0);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				ShareItem item = (ShareItem) adapter.getItem(pos);
	            Map<String, String> eventParams = new HashMap<String, String>();
	            eventParams.put("Tracking_Info", "Slideshow Share Info");
	            eventParams.put("Share_Info", item.packageName);
	            FlurryAgent.logEvent("Theme_Action", eventParams);
	            
				if (item.type == 0) {
					// Entries of type 0 have no share action.
				} else if (2 == item.type) {
					linkCopied = true;
					
					try {
						ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
						// The URL is used both as the clip label and as its text.
						cm.setPrimaryClip(ClipData.newPlainText(shareUrl, shareUrl));
						activity.showShortToast(R.string.toast_copy_shared_lik);
					} catch (Exception e) {
						activity.showShortToast(R.string.toast_copy_shared_lik_error);
					} finally {
						CommonUtils.safeDialogDismiss(activity, shareDialog);
					}
				} else if (item.activityName != null 
						&& item.activityName.startsWith("com.facebook.katana")) {
					// Without the Facebook helper the click does nothing and the chooser stays
					// open.
					if (facebookShare != null) {
						linkCopied = true;
						String title = getSlideshowTitle();
						String subject = activity.getString(R.string.slideshow_share_subject, title);
				    	String text = activity.getString(R.string.slideshow_share_text_fb, title);
				    	facebookShare.postStatus(subject, text, shareUrl, shareUrl);
				    	CommonUtils.safeDialogDismiss(activity, shareDialog);
					}
				} else {
					linkCopied = true;
					String title = getSlideshowTitle();
					String subject = activity.getString(R.string.slideshow_share_subject, title);
			    	CharSequence text = buildShareText(item);
					
				    // The explicit class name sends the intent straight to the chosen app. A
				    // launch failure only shows an error toast, and the chooser is dismissed
				    // either way.
				    Intent shareIntent = new Intent(adapter.getAction());
				    shareIntent.setType(adapter.getMimeType());
				    shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
				    shareIntent.putExtra(Intent.EXTRA_TEXT, text);
				    shareIntent.setClassName(item.packageName, item.activityName);
				    
				    try {
				    	activity.startActivity(shareIntent);
				    } catch (Exception e) {
						activity.showShortToast(R.string.dialog_title_error);
				    }
				    
					CommonUtils.safeDialogDismiss(activity, shareDialog);
				}
			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.slideshow_share);
		builder.setView(lv);

		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

	        @Override
	        public void onCancel(DialogInterface dialog) {
	        	
	        }
	    });                      

		shareDialog = builder.create();
		CommonUtils.safeDialogShow2(activity, shareDialog);
	}

	/**
	 * Title supplied through setShareInfo, used only when no slideshow settings are selected.
	 */
	private String fallbackTitle;
	/**
	 * Returns the selected theme name, or the fallback title when currentItem is null; either may
	 * be null.
	 */
	final String getSlideshowTitle() {
		String ret = null;
		if (currentItem != null) {
			ret = currentItem.getThemeName();
		} else {
			ret = fallbackTitle;
		}
		
		return ret;
	}

	
	/**
	 * Filling both shareUrl and the cache makes the next online, logged-in startShare go straight
	 * to the chooser without uploading.
	 */
	public void setShareInfo(String shareUrl, String shareTitle) {
		this.shareUrl = shareUrlCache = shareUrl;
		fallbackTitle = shareTitle;
	}
	
	long unusedTimestamp;
    /**
     * Deletes the uploaded slide show from the server and resets the share state.
     */
    final void deleteSharedSlide() {
        if (sharedSlideId != null) {
        	final String temp = sharedSlideId;
            Runnable update = new Runnable() {
                public void run() {
                    CameraAceApi.deleteSlideshow(temp);
                }
            };
            new Thread(update).start();
            resetState();
        }
    }

    /**
     * shareUrl is the link being shared now, and shareUrlCache makes startShare skip the upload
     * while it is non-empty.
     */
    String shareUrl, shareUrlCache;

	
    /**
     * Prepares  to share slideshow.
     */
    final void startUpload() {
        if (null == slideshowList) {
            activity.showShortToast(R.string.slideshow_share_error_upload_fail);
            return;
        }

        SlideSettings item = slideshowList.getCollection(selectedIndex);
        if (null == item) {
            activity.showShortToast(R.string.slideshow_share_error_upload_fail);
            return;
        }

        String musicId = item.getMusicId();
        if (!TextUtils.isEmpty(musicId) && !CommonUtils.isMusicFileAvailable(
                item.getMusicPath())) {
        	uploadSize = 0;
        } else {
            String filePath = item.getMusicPath();
            long size = 0;
            if (null != filePath) {
                size = new File(filePath).length();
                Log.d(TAG, "SLOG, file size = " + size);
                if ( size > MAX_FILE_SIZE ) {
                    showResetDialog();
                    return;
                } else {
                	uploadSize = textWeight;
                }
            }
        }

		// Example: 4 photos with an allowed music file give 4*5 + 1 + 10 + 1 + 1 + 1 = 34 units.
		if (selectedPaths != null && !selectedPaths.isEmpty()) {
			progressMax = 
					  selectedPaths.size() * photoWeight
					+ titleWeight
					+ uploadSize
					+ footerWeight
					+ shareWeight
					+ musicWeight;
		} else {
            activity.showShortToast(R.string.slideshow_share_error_upload_fail);
            return;
		}

        // The dialog is not cancelable, so it can only be left through the cancel button, which
        // asks the task to stop. Passing null to setProgressNumberFormat hides the count text, and
        // the dialog is handed to the activity's progress helper.
        ProgressDialog dlg = new ProgressDialog(activity);
        dlg.setCancelable(false);
        dlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dlg.setMessage(activity.getString(R.string.slideshow_share_starting));
        dlg.setMax(progressMax);
        dlg.setProgress(1);
        dlg.setProgressNumberFormat(null);
        dlg.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                notifier.show(R.string.cancel);
                if (uploadTask != null) {
                    uploadTask.requestStop();
                }
            }
        });

        activity.getProgressHelper().attachDialog(dlg);
        
        // The task gets this object and runs on its own thread, so any of its UI work has to go
        // through the runOnUiThread methods below.
        uploadTask = new SlideshowShareTask(this);
        new Thread(uploadTask).start();
    }

    ProgressHelper notifier;
	FacebookLoginHelper facebookShare;
    
    /**
     * Show alert dialog with message and start slide show manager activity
     * while user press positive button.
     */
    final void showOverflowDialog() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // show alert dialog with message.
                AlertDialog.Builder alertExitDialogBuilder = new AlertDialog.Builder(activity);
                alertExitDialogBuilder.setMessage(R.string.slideshow_overfolw);
                alertExitDialogBuilder.setNegativeButton(R.string.cancel, null);
                alertExitDialogBuilder.setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        Intent intent = new Intent(activity, PSlideshowManagementActivity.class);
                        intent.putExtra("KEY_SHARED_SLIDE_SHOW_ID", sharedSlideId);
                        activity.startActivityForResult(intent, 500);
                    }
                });
                AlertDialog dlg = alertExitDialogBuilder.create();
                CommonUtils.safeDialogShow2(activity, dlg);
            }
        });
    }

    /**
     * If sharing is failed, ask user to retry.
     */
    final void showUploadError() {
    	activity.getProgressHelper().dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.slideshow_share_error_upload_fail);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deleteSharedSlide();
            }
        });
        builder.setPositiveButton(R.string.order_submit_retry, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startUpload();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                deleteSharedSlide();
            }
        });
        AlertDialog dlg = builder.create();
        CommonUtils.safeDialogShow2(activity, dlg);
    }


    /**
     * Only a failure triggers UI here; a successful upload shows nothing from this method.
     */
    void notifyUploadDone(final boolean success) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (!success) {
                    showUploadError();
                }
            }
        });
    }

    /**
     * Clears the social login session and every WebView cookie before telling the user to log in
     * again. CookieSyncManager.createInstance is called first, as older Android versions require
     * before using CookieManager.
     */
    final void showReLoginDialog() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
            	PLoginActivity.clearSnsSession();
            	
                CookieSyncManager.createInstance(activity);
                CookieManager.getInstance().removeAllCookie();
                
            	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(R.string.re_login_required);
                builder.setNegativeButton(R.string.okay, null);
                AlertDialog dlg = builder.create();
                CommonUtils.safeDialogShow2(activity, dlg);
            }
        });
    }

	public String getSharedSlideId() {
		return sharedSlideId;
	}

	private static final int MAX_TITLE_LENGTH = 8;
	private static final int MAX_TAG_COUNT = 8;
	private static final int DEFAULT_QUALITY = 1;

}
