/*
 * Collects static helpers for the drawing screen that share no state: a header-only image probe,
 * builders for integer and string option maps, a filter that drops disabled options, and a binder
 * that shows canvas state on optional buttons.
 */
package com.alvoro.photogram.util;

import android.graphics.BitmapFactory;
import android.view.View;

import com.samsung.spensdk.SCanvasView;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Helpers of the S Pen drawing screen: image checks, the option maps handed to the canvas's
 * setting view, and the state of the tool buttons.
 */
public class SpenUtil {

	/** Reads only the size of the image file into outWidth and outHeight. */
	public static BitmapFactory.Options decodeBounds(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Only the header is parsed, so no pixel memory is allocated and decodeFile returns null;
		// the size lands in opts.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		return opts;
	}

	/** A readable local file; web images (http, https) are not. */
	public static boolean isValidImagePath(String path) {
		if (path == null || path.startsWith("http://") || path.startsWith("https://")) {
			return false;
		}
		// Checks readability first, then needs a positive decoded width, so a readable file that
		// is not a decodable image still fails.
		return new File(path).canRead() && decodeBounds(path).outWidth > 0;
	}

	/** Which canvas features the screen uses: 1 on, 0 off. */
	public static HashMap<String, Integer> buildIntSettings(boolean save, boolean load, boolean zoom, boolean mode) {
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		map.put("save", save ? 1 : 0);
		map.put("load", load ? 1 : 0);
		map.put("zoom", zoom ? 1 : 0);
		map.put("mode", mode ? 1 : 0);
		return map;
	}

	/** Keeps only the features that are on. */
	public static void applySettings(HashMap<String, Integer> settings) {
		for (Iterator<Integer> it = settings.values().iterator(); it.hasNext();) {
			// Removal goes through the iterator, which deletes from the map while walking its
			// values without a ConcurrentModificationException; {save=1, load=0} becomes {save=1}.
			if (it.next() == 0) {
				it.remove();
			}
		}
	}

	/** The setting panels the screen shows, by name. */
	public static HashMap<String, String> buildStringSettings(boolean pen, boolean eraser, boolean selection, boolean shape) {
		HashMap<String, String> map = new HashMap<String, String>();
		if (pen) map.put("panel_pen", "pen");
		if (eraser) map.put("panel_eraser", "eraser");
		if (selection) map.put("panel_selection", "selection");
		if (shape) map.put("panel_shape", "shape");
		// All four false gives an empty map.
		return map;
	}

	/**
	 * Shows the canvas state on the tool buttons (null for a button the screen lacks): undo and redo
	 * enabled by the history, pen, eraser, text and filling selected by the canvas mode (10, 11, 12,
	 * 14), insert enabled outside animation mode, play and stop only in it.
	 */
	public static void bindToolButtons(SCanvasView canvas, View undo, View redo, View pen, View eraser,
			View text, View fill, View insert, View play, View stop) {
		// Reads the mode and the animation state once, then sets every button on each call, so it
		// can be called again after any canvas change.
		int mode = canvas.getCanvasMode();
		boolean animation = canvas.isAnimationMode();
		enable(undo, canvas.isUndoable());
		enable(redo, canvas.isRedoable());
		select(pen, mode == 10);
		select(eraser, mode == 11);
		select(text, mode == 12);
		select(fill, mode == 14);
		enable(insert, !animation);
		enable(play, animation);
		enable(stop, animation);
	}

	private static void enable(View view, boolean enabled) {
		if (view != null) view.setEnabled(enabled);
	}

	private static void select(View view, boolean selected) {
		if (view != null) view.setSelected(selected);
	}
}
