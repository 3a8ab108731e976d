/*
 * Supplies the theme-list widget's rows by returning a ThemeListViewsFactory built on the
 * application context.
 */
package com.alvoro.photogram.appwidget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetService  extends RemoteViewsService {
	@Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new ThemeListViewsFactory(this.getApplicationContext(), 
                intent);
    }
}
