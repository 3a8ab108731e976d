/*
 * Shows the photos selected in the owning activity's grid adapter as thumbnails, and tapping a
 * thumbnail removes that photo from the selection. It keeps no data of its own: the count and each
 * row come straight from activity.gridAdapter.getSelectedItems(). Changes to that list therefore
 * appear only after a notifyDataSetChanged call.
 */
package com.alvoro.photogram;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alvoro.cameraace.R;

public class SelectedPhotoAdapter extends BaseAdapter{

    private Context context;
    final PCollageImageSelectActivity activity;
    public SelectedPhotoAdapter(PCollageImageSelectActivity activity, Context context)
    {
        this.activity = activity;
        this.context = context;
    }
    @Override
    public int getCount() {

        // An activity without a grid adapter yet gives an empty list.
        if (activity.gridAdapter == null) return 0;
        return activity.gridAdapter.getSelectedItems().size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (null == convertView) {
            convertView = View.inflate(context, R.layout.selected_gallery_item, null);
        }

        convertView.setId(position);

        // tapping a selected photo removes it from the selection
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.gridAdapter != null)
                {
                    GridAdapter.SelectedPhotoItem item = activity.gridAdapter.getSelectedItems().get(position);
                    int selectedPhotoItemIndex = activity.gridAdapter.indexOfPath(item.path);
                    if (selectedPhotoItemIndex != -1) {
                        activity.gridAdapter.getSelectedItems().remove(selectedPhotoItemIndex);
                        activity.adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        ImageView imageView = (ImageView) convertView.findViewById(R.id.thumbImage);
        GridAdapter.SelectedPhotoItem item = activity.gridAdapter.getSelectedItems().get(position);
        String url = item.path;
        // Paths containing "https:" are loaded as they are, and other paths are loaded through the
        // photo's media id together with the path. An empty path skips loading. Any exception from
        // the loader is caught, so the view is still returned.
        if (!TextUtils.isEmpty(url)) {
            try {
                if (url.contains("https:")) {
                    activity.imageLoader.loadImage(url, imageView);
                } else {
                    activity.imageLoader.loadImage(item.photoInfo.mediaId, imageView, url);
                }
            } catch (Exception e) {

            }

        }

        return convertView;
    }

}
