/*
 * Builds the settings screen and keeps each control in step with a stored preference through
 * DefaultPrefs. The notification toggle saves its state and re-arms a repeating alarm. The country
 * row opens a picker dialog that saves the chosen country id. A reset row clears a fixed set of
 * "do not show again" and first-run flags. Three debug rows (share-debug switch, print phase
 * spinner, logcat dump) are shown only when helper reports debug info loaded. When they are
 * hidden, the switch and spinner preferences are forced back to defaults. Boolean fields hold the
 * last known toggle values so click listeners can flip them without reading the preferences again.
 */
package com.alvoro.photogram;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.notification.NotificationAlarm;
import com.alvoro.photogram.util.AppPaths;
import com.alvoro.photogram.util.CommonUtils;
import com.alvoro.photogram.util.DebugInfo;
import com.alvoro.photogram.util.DefaultPrefs;
import com.alvoro.print.kodak.catalog.CountryAdapter;
import com.alvoro.print.kodak.catalog.CountryCodes;

import java.util.ArrayList;
import java.util.Arrays;

public class PSettingsActivity extends BaseActivity2 {
    /**
     * Passed to setLogTag in onCreate.
     */
    public static final String TAG16 = "PSettingsActivity";

    /**
     * Only FLAG_TWO is read in this class, as the default print phase index.
     */
    public static final int FLAG_ZERO = 0;
    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 2;

    boolean syncEnabled;
    /**
     * Loaded from KEY_NOTIFICATION_SETTING in setUpNotificationSwitch and flipped on each tap; the
     * preference and the switch view are updated from this value.
     */
    boolean notificationEnabled;
    /**
     * Mirrors KEY_SLIDESHOW_SHARE_DEBUG and is only read or changed when debug info is loaded;
     * otherwise it keeps its default of false.
     */
    boolean shareDebugEnabled;
    /**
     * Created and loaded in onCreate, then queried by the three debug setup methods through
     * isDebugLoaded().
     */
    private DebugInfo helper;
    ImageView notificationSwitch;
    ImageView debugSwitch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLogTag(TAG16);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        helper = new DebugInfo();
        // Debug info must be loaded before setUpViews(), because the debug switch, print phase
        // spinner and logcat dump rows all check isDebugLoaded() to decide whether they are shown.
        helper.loadDebugInfo();
        setUpViews();
    }

    /**
     * Each call binds one row of settings_activity, and the rows do not depend on each other. Only
     * the last three read helper, so their order here does not matter.
     */
    private void setUpViews() {
        setUpTitleBar();
        setUpNotificationSwitch();
        setUpCountrySelector();
        setUpResetDoNotShow();
        setUpDebugSwitch();


        // For debug - select print phase
        setUpPrintPhaseSpinner();


        setUpLogcatDump();
    }

    private void setUpTitleBar() {
        TextView titleText = (TextView) findViewById(R.id.title_bar_text);
        titleText.setText(R.string.title_settings);
        findViewById(R.id.title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setUpNotificationSwitch() {
        notificationSwitch = (ImageView) findViewById(R.id.switch_notification);
        // The ImageView's selected state is the on/off look of the switch, so it is set from the
        // stored value before any click.
        notificationEnabled = DefaultPrefs.getBoolean("KEY_NOTIFICATION_SETTING");
        notificationSwitch.setSelected(notificationEnabled);
        final NotificationAlarm alarm = new NotificationAlarm(PSettingsActivity.this);
        notificationSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On each tap the field is flipped first, and the saved preference and the view
                // are both taken from the new value.
                notificationEnabled = !notificationEnabled;
                DefaultPrefs.putBoolean("KEY_NOTIFICATION_SETTING", notificationEnabled);
                notificationSwitch.setSelected(notificationEnabled);
                // The alarm is cancelled on every tap, and a repeating one is scheduled again only
                // when the switch ends up on. Turning it off therefore leaves it cancelled, and
                // turning it on starts a fresh schedule.
                alarm.cancel();
                if (notificationEnabled) {
                    alarm.scheduleRepeating();
                }
            }
        });
    }

    private void setUpCountrySelector() {
        findViewById(R.id.layout_select_country).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCountryDialog();
            }
        });
    }

    /**
     * Row taps change only the adapter's highlighted id; the preference is written only when OK is
     * pressed, so Cancel or dismissing discards the choice. With no stored value, id 10 is used
     * and the list scrolls to CountryCodes.indexOfId(10).
     */
    final void showCountryDialog() {
        final CountryAdapter adapter = new CountryAdapter(this);
        ListView countryListView = new ListView(this);
        countryListView.setAdapter(adapter);
        countryListView.setCacheColorHint(Color.TRANSPARENT);
        int selectedId = DefaultPrefs.getIntOr("KEY_KODAK_COUNTRY_ID", 10);
        countryListView.setSelection(CountryCodes.indexOfId(selectedId));
        adapter.setSelectedId(selectedId);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.select_country);
        alertDialogBuilder.setView(countryListView);
        countryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is mapped back to a country id through CountryCodes.
                // notifyDataSetChanged redraws the rows so the highlight moves to the tapped
                // entry.
                int selectedId = CountryCodes.getIdAt(position);
                adapter.setSelectedId(selectedId);
                adapter.notifyDataSetChanged();
            }
        });
        alertDialogBuilder.setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Saves whatever id the adapter holds at that moment, which is the last tapped row
                // or the id it was opened with.
                DefaultPrefs.putInt("KEY_KODAK_COUNTRY_ID", adapter.getSelectedId());
            }
        });
        // A null listener still closes the dialog, with nothing saved.
        alertDialogBuilder.setNegativeButton(R.string.cancel, null);
        AlertDialog dialog = alertDialogBuilder.create();
        CommonUtils.safeDialogShow2(this, dialog);
    }

    private void setUpResetDoNotShow() {
        ((LinearLayout) findViewById(R.id.layout_reset_donotshowagain)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset only runs after the user confirms with the positive button; Cancel and
                // back just dismiss.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PSettingsActivity.this);
                alertDialogBuilder.setTitle(R.string.reset_do_not_show_again);
                alertDialogBuilder.setMessage(R.string.title_reset_donotshow_description);
                alertDialogBuilder.setPositiveButton(R.string.reset, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        resetDoNotShowAgain();
                    }
                });
                alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = alertDialogBuilder.create();
                CommonUtils.safeDialogShow2(PSettingsActivity.this, dialog);
            }
        });
    }

    /**
     * Sets nine stored flags back to false and clears PExplainActivity's own flags, so the guides
     * and first-run screens they gate can appear again. The toast is shown after all the writes
     * have been made.
     */
    final void resetDoNotShowAgain() {
        DefaultPrefs.putBoolean("KEY_DO_NOT_SHOW_GUIDE_DRAW", false);
        DefaultPrefs.putBoolean("KEY_DO_NOT_SHOW_GUIDE_THEME", false);
        DefaultPrefs.putBoolean("KEY_DO_NOT_SHOW_DECK_APPEND", false);
        DefaultPrefs.putBoolean("KEY_DO_NOT_SHOW_DECK_DELETE", false);
        DefaultPrefs.putBoolean("KEY_FIRST_RUN_THEME", false);
        DefaultPrefs.putBoolean("KEY_FIRST_RUN_ORGANIZE", false);
        DefaultPrefs.putBoolean("KEY_FIRST_RUN_DECK", false);
        DefaultPrefs.putBoolean("KEY_FIRST_RUN_CAMERA_BACK", false);
        DefaultPrefs.putBoolean("KEY_DO_NOT_SHOW_FREE_TRIAL_EVENT", false);
        PExplainActivity.clearDoNotShow();
        showShortToast(R.string.toast_reset_do_not_show_again);
    }

    // Create a debugging switch and display debugging info
    private void setUpDebugSwitch() {
        View usrDgbButton = findViewById(R.id.debug_info_layout);
        	// With debug info loaded, the row is shown and the switch starts from the stored
        	// value. Otherwise the row is hidden and the preference is forced to false, so an
        	// earlier "on" cannot stay active without a visible way to turn it off.
        	if (helper.isDebugLoaded()) {
                usrDgbButton.setVisibility(View.VISIBLE);
                shareDebugEnabled = DefaultPrefs.getBoolean("KEY_SLIDESHOW_SHARE_DEBUG");
                debugSwitch = (ImageView) findViewById(R.id.switch_debug);
                debugSwitch.setSelected(shareDebugEnabled);
                debugSwitch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same toggle pattern as the notification switch, but with no side effect
                        // beyond the stored boolean.
                        shareDebugEnabled = !shareDebugEnabled;
                        debugSwitch.setSelected(shareDebugEnabled);
                        DefaultPrefs.putBoolean("KEY_SLIDESHOW_SHARE_DEBUG", shareDebugEnabled);
                    }
                });
            } else {
                usrDgbButton.setVisibility(View.GONE);
                DefaultPrefs.putBoolean("KEY_SLIDESHOW_SHARE_DEBUG", false);
            }

    }

    // WARNING: for debug only
    // Lets the print phase be chosen from a dropdown and stored in the shared preferences
    // while debugging is on; otherwise it is reset to the default.
    private void setUpPrintPhaseSpinner() {
        View usrDgbButton = findViewById(R.id.print_phase_layout);
        if (helper.isDebugLoaded()) {
            usrDgbButton.setVisibility(View.VISIBLE);
            Spinner spinner = (Spinner) findViewById(R.id.print_phase_spinner);
            // Initialize the spinner object for UI display
            ArrayList<String> list = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.kodak_print_phases)));
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.cart_spinner_text, list);
            adapter.setDropDownViewResource(R.layout.spinner_textview);
            spinner.setAdapter(adapter);
            // The stored value is used directly as the spinner position. With nothing stored it is
            // FLAG_TWO, so the third entry is selected.
            spinner.setSelection(DefaultPrefs.getIntOr("KEY_KODAK_PRINT_PHASE_INFO", FLAG_TWO));
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Stores the position index, not the text. Spinner also reports its initial
                    // selection after layout, which writes the same value back.
                    DefaultPrefs.putInt("KEY_KODAK_PRINT_PHASE_INFO", position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else {
            usrDgbButton.setVisibility(View.GONE);
            // While debug is off the print phase is pinned to FLAG_TWO, the same default the
            // spinner would show.
            DefaultPrefs.putInt("KEY_KODAK_PRINT_PHASE_INFO", FLAG_TWO);
        }
    }


    private void setUpLogcatDump() {
        View usrDgbButton = findViewById(R.id.logcat_dump_layout);
        // The dump is reachable only with debug info loaded, and only after a confirmation dialog;
        // when debug is off the row is simply hidden.
        if (helper.isDebugLoaded()) {
            usrDgbButton.setVisibility(View.VISIBLE);
            usrDgbButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PSettingsActivity.this);
                    alertDialogBuilder.setTitle(R.string.logcat_dump);
                    alertDialogBuilder.setMessage(R.string.logcat_dump_description);
                    alertDialogBuilder.setPositiveButton(R.string.dump, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dumpLogcat();
                        }
                    });
                    alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog dialog = alertDialogBuilder.create();
                    CommonUtils.safeDialogShow2(PSettingsActivity.this, dialog);
                }
            });
        } else {
            usrDgbButton.setVisibility(View.GONE);
        }
    }

    /**
     * Writing the logcat to AppPaths.LOGCAT_PATH runs on a new background thread so the UI thread
     * is not held up. Each confirmed dump starts its own thread, and nothing is reported back to
     * the screen when it finishes.
     */
    final void dumpLogcat() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DebugInfo.saveLogcat(AppPaths.LOGCAT_PATH);
            }
        }).start();
    }
}
