/* Stand-in for the StickyGridHeaders library (com.tonicartos:stickygridheaders): the sectioned
   adapter contract of StickyGridHeadersGridView, as in the published library. */
package com.tonicartos.widget.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyGridHeadersBaseAdapter extends ListAdapter {
    int getCountForHeader(int header);

    int getNumHeaders();

    View getHeaderView(int position, View convertView, ViewGroup parent);
}
