/*
 * Lets the user edit a caption's text, font and colour and returns them to the caller. onCreate
 * takes the starting text from the caption_text extra, and setupViews wires the views, creating
 * the font adapter first because setupCaptionText already asks it for a typeface. The font dialog
 * and colour picker update the shared fields fontIndex and captionColor, and the colour is also
 * saved to preferences as the next default. The OK button packs text, colour hex and font index
 * into the result intent, while cancel, back and destroy finish with the bottom-out exit
 * animation.
 */
package com.alvoro.photogram;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alvoro.cameraace.R;
import com.alvoro.photogram.util.DefaultPrefs;
import com.alvoro.photogram.widget.colorselector.CalendarColorSquare;
import com.alvoro.photogram.widget.colorselector.ColorChoices;
import com.alvoro.photogram.widget.colorselector.ColorPickerDialog;
import com.alvoro.photogram.widget.colorselector.OnColorSelectedListener;

public class CaptionActivityForSVG extends BaseActivity2 {

    private static final String TAG5 = "CaptionActivityForSVG";
    /**
     * Starts empty so length() in setupCaptionText works when no extra is passed.
     */
    private String captionText = "";

    private TextView fontSelectionText = null;
    EditText captionEdit;
    int captionColor = 0;

    int[] palette;
    CalendarColorSquare colorSquare;

    private Button fontSelectionButton = null;
	AlertDialog fontDialog;
    FontListAdapter fontAdapter;
    /**
     * Font index returned as caption_font; it changes only through applyFont, so it stays 0 if the
     * user never picks a font.
     */
    int fontIndex;
    /**
     * Row marked as selected in the font adapter and the typeface first shown in the edit field.
     */
    int selectedFontPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLogTag(TAG5);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.caption_svg_activity);

        Intent i = getIntent();
        if(i !=null) {
            Bundle extras = i.getExtras();
            if(extras !=null) {
                //get caption text
                captionText = extras.getString("caption_text", "");
            }
        }

        setupViews();
    }

    /**
     * Order matters: fontAdapter must exist before setupCaptionText, and setupCaptionText is where
     * captionEdit gets bound for applyFont and the reset button.
     */
    public void setupViews() {
        //get adapter for font list
        fontAdapter = new FontListAdapter(CaptionActivityForSVG.this, selectedFontPosition);

        setupCaptionText();
        setupResetButton();
        setupOkButton();
        setupCancelButton();
        setupColorControls();
        bindFontControls();
    }

    /**
     * Bind action for font selection button and textview
     */
    private void bindFontControls() {
            fontSelectionText = (TextView) findViewById(R.id.font_selection_textview);
            fontSelectionButton = (Button) findViewById(R.id.font_selection_button);

            fontSelectionButton.setOnClickListener(new Button.OnClickListener() {
                public void onClick(View view) {
                    showFontDialog();
                }
            });

            fontSelectionText.setOnClickListener(new TextView.OnClickListener() {
                public void onClick(View view) {
                    showFontDialog();
                }
            });
    }

    final void showFontDialog() {
        // Builds a fresh dialog on every call around a ListView that reuses the one fontAdapter,
        // so the previous selection is still marked.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
        builder.setTitle("Fonts");
        ListView list = new ListView(this);

        list.setAdapter(fontAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The selection is recorded and the dialog dismissed only while it is showing, but
                // applyFont below runs for every tap.
                if(fontDialog.isShowing()) {
                    RadioButton selectRadioBtn = (RadioButton) view.findViewById(R.id.font_selected);
                    selectRadioBtn.setSelected(true);
                    fontAdapter.select(i);
                    fontAdapter.notifyDataSetChanged();
                    selectedFontPosition = i;
                    fontDialog.dismiss();

                }

                //apply font to the caption
                applyFont(i);
            }

        });

        //set list view for dialog
        builder.setView(list);
        fontDialog = builder.create();
        fontDialog.show();
    }

    private void applyFont(int position) {
        fontIndex = position;
        Typeface font = fontAdapter.getTypeface(position);
        captionEdit.setTypeface(font);

    }

    /**
     * Bind action for color selector
     */
    private void setupColorControls() {
        palette = ColorChoices.loadColorChoices(this);
        colorSquare = (CalendarColorSquare)findViewById(R.id.menurow_square);
        // Starts from the last colour saved by colorListener under the same key.
        captionColor = DefaultPrefs.getInt("KEY_LAST_CAPTION_COLOR");
        colorSquare.setBackgroundColor(captionColor);

        colorSquare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                showColorPicker();
            }
        });

        TextView title = (TextView)findViewById(R.id.menurow_title);
        title.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                showColorPicker();
            }
        });

    }

    final void showColorPicker() {
        // Passes the current captionColor as the preselected entry, so reopening the picker shows
        // the last choice.
        ColorPickerDialog dialog = ColorPickerDialog.newInstance(R.string.select_a_color, palette, captionColor, 5);
        dialog.setOnColorSelectedListener(colorListener);
        dialog.show(getFragmentManager(), getString(R.string.select_a_color));
    }

    /**
     * Stores the choice in captionColor, persists it under the key read in setupColorControls and
     * repaints the swatch, looking the view up again if it is not bound yet.
     */
    OnColorSelectedListener colorListener = new OnColorSelectedListener() {
        public void onColorSelected(int color) {
            captionColor = color;
            DefaultPrefs.putInt("KEY_LAST_CAPTION_COLOR", captionColor);
            if (colorSquare == null) colorSquare = (CalendarColorSquare)findViewById(R.id.menurow_square);
            colorSquare.setBackgroundColor(captionColor);
        }
    };

    //apply caption
    public void setupCaptionText() {

        TextView captionCountView = (TextView) findViewById(R.id.caption_num_of_character);
        // The counter shows the current length out of 24; for example, "(5/24)" for hello.
        captionCountView.setText("(" + captionText.length() + "/24)");
        captionEdit = (EditText) findViewById(R.id.caption_edittext);
        captionEdit.setBackgroundResource(R.drawable.caption_boder);

        captionEdit.setText(captionText);
        captionEdit.setTypeface(fontAdapter.getTypeface(selectedFontPosition));

        captionEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i(TAG5, "onTextChanged - s:" + s + " start - " + start + " before - " + before + " count - " + count);

                // The label is refreshed only while the edited range ends at or before position
                // 24. Typing a 25th character gives start 24 and count 1, so the label keeps its
                // previous value.
                if((start + count) <=24) {
                    captionCountView.setText("(" + s.length() + "/24)");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    public void setupResetButton() {
        // bind reset button
        Button resetButton = (Button) findViewById(R.id.caption_reset_button);
        resetButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View view) {
                captionEdit.setText("");
            }
        });
    }

    /**
     * Treats whitespace-only text as blank; value must not be null, since trim is called on it.
     */
    public boolean isBlank(String value) {
        return value.trim().length() == 0;
    }
    public void setupOkButton() {
        // bind ok button
        Button okButton = (Button) findViewById(R.id.caption_ok_button);
        okButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View view) {

                // Empty or whitespace-only input shows a toast and keeps the screen open instead
                // of returning a result.
                if(captionEdit.getText().toString().length() == 0 || isBlank(captionEdit.getText().toString())) {
                    //show error message
                    showShortToast("Please input caption text");

                } else {

                    // The text goes back untrimmed, and RESULT_OK is set before finish so the
                    // caller receives these extras.
                    String color = formatColorHex();
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("caption_text",captionEdit.getText().toString());
                    returnIntent.putExtra("caption_color", color);
                    returnIntent.putExtra("caption_font", fontIndex);

                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            }
        });

    }

    /**
     * Drops the alpha byte and prints the remaining RGB as six uppercase hex digits; for example,
     * 0xFF3366CC becomes #3366CC. The #ffffff default is returned only if formatting throws.
     */
    final String formatColorHex(){
        String color = "#ffffff";
        try{
            color=String.format("#%06X", 0xFFFFFF & captionColor);
        }catch (Exception e){

        }
        return color;
    }

    public void setupCancelButton() {
        // bind cancel button
        Button okButton = (Button) findViewById(R.id.caption_cancel);
        okButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View view) {
                // finish comes first and overridePendingTransition right after it, so the exit
                // plays the bottom-out animation with no enter animation for the screen
                // underneath.
                finish();
                CaptionActivityForSVG.this.overridePendingTransition(0, R.anim.bottom_out_animation);
            }
        });
    }

    @Override
    public void onBackPressed() {
        Log.i(TAG5, "onBackPressed");
        finish();
        CaptionActivityForSVG.this.overridePendingTransition(0, R.anim.bottom_out_animation);
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG5, "onDestroy");
        // The same exit transition is requested again while the activity is being destroyed.
        CaptionActivityForSVG.this.overridePendingTransition(0, R.anim.bottom_out_animation);
        super.onDestroy();
    }
}
