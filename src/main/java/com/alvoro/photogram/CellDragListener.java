/*
 * Handles drag events for collage cells, with one instance shared by all cells of a CollageLayout.
 * A cell is tinted while a drag hovers over it, and it gets the layout's default look back when
 * the drag leaves, drops or ends. On a drop, the listener swaps the source and target cells'
 * entries in the layout's bitmaps array and redraws both cells.
 */
package com.alvoro.photogram;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.view.DragEvent;
import android.view.View;

class CellDragListener implements View.OnDragListener {
    final CollageLayout collage;
    CellDragListener(CollageLayout cl){
        collage = cl;
    }

    @Override public boolean onDrag(View v, DragEvent e) {
        switch (e.getAction()) {
            case DragEvent.ACTION_DRAG_ENTERED: {
                CollageElementView cell = (CollageElementView)v;
                cell.getTouchImage().imageView.setColorFilter(collage.dragHoverTintColor, PorterDuff.Mode.SRC_OVER);
                cell.getTouchImage().setBackgroundColor(collage.dragHoverCellColor);
            }
            break;

            case DragEvent.ACTION_DRAG_EXITED: {
                CollageElementView cell = (CollageElementView)v;
                cell.getTouchImage().imageView.setColorFilter(null);
                cell.getTouchImage().setBackgroundColor(collage.defaultCellColor);
            }
            break;

            case DragEvent.ACTION_DROP: {
                CollageElementView cell = (CollageElementView)v;
                cell.getTouchImage().imageView.setColorFilter(null);
                cell.getTouchImage().setBackgroundColor(collage.defaultCellColor);

                // dropped image placeholders.
                View srcImage = (View)e.getLocalState(); // srcImage.
                // The drag's local state is the source view, which is made visible again once the
                // drop lands.
                srcImage.setVisibility(View.VISIBLE);

                // The clip label must carry the source cell's index as decimal text, or
                // Integer.valueOf throws. Both indexes address bitmaps and cells alike, because
                // the layout builds cell i at list position i.
                int srcIdx = Integer.valueOf(e.getClipDescription().getLabel().toString());
                int dstIdx = ((CollageElementView)v).getIndex();

                // Example: dragging cell 0 onto cell 2 puts the old bitmap 2 in slot 0 and the old
                // bitmap 0 in slot 2, then both cells redraw. A drop onto the source cell itself
                // changes nothing.
                if (srcIdx != dstIdx){
                    // swap the bitmaps between the two cells.
                    Bitmap temp = collage.bitmaps[srcIdx];
                    collage.bitmaps[srcIdx] = collage.bitmaps[dstIdx];
                    collage.bitmaps[dstIdx] = temp;

                    collage.cells.get(srcIdx).refreshImage();
                    collage.cells.get(dstIdx).refreshImage();
                }
            }
            break;

            // Every cell that accepted the drag gets this event. So all hover looks are cleared,
            // and the source view is shown again even when the drop missed every cell.
            case DragEvent.ACTION_DRAG_ENDED: {
                CollageElementView cell = (CollageElementView)v;
                cell.getTouchImage().imageView.setColorFilter(null);
                cell.getTouchImage().setBackgroundColor(collage.defaultCellColor);
                View src = (View)e.getLocalState(); // srcImage.
                src.setVisibility(View.VISIBLE);
            }
            break;

            default:
                break;
        }

        // Returning true for every action, ACTION_DRAG_STARTED included, keeps this cell receiving
        // the rest of the drag's events.
        return true;
    }


}
