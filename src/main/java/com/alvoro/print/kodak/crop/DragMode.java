package com.alvoro.print.kodak.crop;

/** What a drag on a crop box does: nothing, move the box, or grow it by an edge. */
public enum DragMode { None, Move, Grow }
