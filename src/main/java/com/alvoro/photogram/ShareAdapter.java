/*
 * Builds and displays a sectioned list of share targets for one intent action and MIME type. The
 * constructor calls loadItems once, which queries the package manager for matching activities. It
 * sorts them into up to four sections, each preceded by a header row that is inserted only when
 * the section got entries: a copy-link entry for plain text, social apps, messaging apps, and
 * every remaining app outside this one. getView renders headers and app rows from a single layout
 * by toggling two sub-layouts. getIntent turns a chosen app row back into an explicit intent.
 */
package com.alvoro.photogram;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoro.cameraace.R;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link android.widget.ListAdapter} for the share list.
 *
 */
public class ShareAdapter extends BaseAdapter {
    /**
     * Intent action used both to query matching activities and to build the intent returned by
     * getIntent.
     */
    private String action;
    /**
     * MIME type set on both the query intent and the share intent; a value of exactly text/plain
     * also adds the copy-link section.
     */
    private String mimeType;
    private Context context;
    /**
     * Flat list of header, copy-link and app rows in display order, filled once by the
     * constructor.
     */
    private ArrayList<ShareItem> loadedItems;

    /**
     * Constructor.
     *
     * @param context
     * @param action share action
     * @param mimeType mime type
     * @param isTextSharing text sharing inof is available or not.
     */
    public ShareAdapter (Context context, String action, String mimeType, boolean isTextSharing) {
        this.context = context;
        this.action = action;
        this.mimeType = mimeType;
        // loadItems must run last because it reads context, action and mimeType, which have to be
        // assigned by then.
        loadItems(isTextSharing);
    }


    /**
     * Load items.
     * @param isTextSharing text sharing information is available or not.
     *
     */
    private void loadItems(boolean isTextSharing) {
        // Sections always come in this order: copy link, SNS, send, other. Each add method appends
        // its rows at the end, so inserting the header at the size recorded before that method ran
        // places the header directly above its own rows.
        loadedItems = new ArrayList<ShareItem>();

        if (true == isTextSharing) {
            addTextItems(loadedItems);
        }

        addSnsItems(loadedItems);
        addSendItems(loadedItems);
        addOtherItems(loadedItems);
    }


    /** The intent that shares to the app of the row at position. */
    public Intent getIntent(int position) {
        // Only app rows carry packageName and activityName; header and copy-link rows leave them
        // unset, so only app-row positions yield a usable target.
        ShareItem item = (ShareItem) getItem(position);
        Intent intent = new Intent(action);
        intent.setType(mimeType);
        // Setting the class name makes the intent explicit, so it opens exactly the chosen
        // activity instead of going through a system chooser.
        intent.setClassName(item.packageName, item.activityName);
        return intent;
    }

    public String getAction() {
        return action;
    }

    public String getMimeType() {
        return mimeType;
    }


    private void addTextItems(ArrayList<ShareItem> items) {
        // The check uses compareTo, which is case-sensitive, so only the exact string text/plain
        // adds the copy-link row.
        if (null == mimeType || mimeType.compareTo("text/plain") != 0) {
            return;
        }

        ShareItem item = null;

        int itemCount = items.size();

        // add COPY_LINK item
        item = new ShareItem(this, ShareItem.TYPE_COPY_LINK);
        item.label = context.getString(R.string.copy_shared_link);
        items.add(item);

        if (items.size() > itemCount) {
            // add header item
            item = new ShareItem(this, ShareItem.TYPE_HEADER);
            item.label = context.getString(R.string.copy);
            // The header goes in at the section's start index, above the copy-link row.
            items.add(itemCount, item);
        }
    }

    /**
     * Add sns items.
     *
     * @param items item list
     */
    private void addSnsItems(ArrayList<ShareItem> items) {

        // Records where this section starts, so the header can be inserted there once the section
        // is known to be non-empty.
        int itemCount = items.size();

        PackageManager pm = context.getPackageManager();
        // Every app section runs the same query and filters the full result. The SNS and messaging
        // prefixes and keywords share no common start, so an activity matches at most one of them.
        // The other section takes whatever neither matched.
        List<ResolveInfo> ril = queryShareActivities(action);

        for (int rIndex = 0; rIndex < ril.size(); rIndex++) {

            ResolveInfo ri = ril.get(rIndex);

            if (isSnsApp(pm, ri) == true) {

                ShareItem item = new ShareItem(this, ShareItem.TYPE_ITEM);
                item.label = ri.loadLabel(pm).toString();
                item.icon = ri.loadIcon(pm);
                item.packageName = ri.activityInfo.packageName;
                item.activityName = ri.activityInfo.name;
                items.add(item);
            }
        }

        // Example: with the copy-link section present the list holds 2 rows. If three SNS apps
        // land at indexes 2–4, the header is inserted at 2 and pushes them to 3–5. With no SNS
        // apps the size stays 2 and no header is added.
        if (items.size() > itemCount) {

            // add header item
            ShareItem item = new ShareItem(this, ShareItem.TYPE_HEADER);
            item.label = context.getString(R.string.share_sns);
            items.add(itemCount, item);
        }
    }

    private void addSendItems(ArrayList<ShareItem> items) {

        int itemCount = items.size();

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> ril = queryShareActivities(action);

        for (int rIndex = 0; rIndex < ril.size(); rIndex++) {

            ResolveInfo ri = ril.get(rIndex);

            if ( isMessagingApp(pm, ri) == true) {

                ShareItem item = new ShareItem(this, ShareItem.TYPE_ITEM);
                item.label = ri.loadLabel(pm).toString();
                item.icon = ri.loadIcon(pm);
                item.packageName = ri.activityInfo.packageName;
                item.activityName = ri.activityInfo.name;
                items.add(item);
            }
        }

        if (items.size() > itemCount) {

            // add header item
            ShareItem item = new ShareItem(this, ShareItem.TYPE_HEADER);
            item.label = context.getString(R.string.share_send);
            items.add(itemCount, item);
        }
    }

    private void addOtherItems(ArrayList<ShareItem> items) {

        int itemCount = items.size();

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> ril = queryShareActivities(action);

        for (int rIndex = 0; rIndex < ril.size(); rIndex++) {

            ResolveInfo ri = ril.get(rIndex);

            // Activities rejected by both the SNS and messaging tests fall here, except those
            // whose class names start with this app's own package prefixes.
            if (isSnsApp(pm, ri) == false &&
                    isMessagingApp(pm, ri) == false &&
                    isSelfApp(pm, ri) == false) {

                ShareItem item = new ShareItem(this, ShareItem.TYPE_ITEM);
                item.label = ri.loadLabel(pm).toString();
                item.icon = ri.loadIcon(pm);
                item.packageName = ri.activityInfo.packageName;
                item.activityName = ri.activityInfo.name;
                items.add(item);
            }
        }

        if (items.size() > itemCount) {
            // add header item
            ShareItem item = new ShareItem(this, ShareItem.TYPE_HEADER);
            item.label = context.getString(R.string.share_other);
            items.add(itemCount, item);
        }
    }

    /**
     * Query share activity for specific action.
     *
     * @param action action
     * @return  list of resolved app.
     */
    private List<ResolveInfo> queryShareActivities(String action) {

        Intent intent = new Intent(action);
        intent.setType(mimeType);

        PackageManager pm = context.getPackageManager();
        // Flags are 0, so the results are not limited to activities declaring the default
        // category. Results keep the package manager's order, which sets the row order within each
        // section.
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        return list;
    }

    /**
     * Check whether the app is SNS or not.
     *
     * @param pm PackageManager
     * @param resolveInfo ResolveInfo.
     * @return true if it is SNS app. otherwise false.
     */
    private boolean isSnsApp(PackageManager pm, ResolveInfo resolveInfo) {

        boolean isSns = false;
        // Matching uses the activity's class name, not its package name, by prefix. For example, a
        // class named com.twitter.X matches PREFIX_TWITTER.
        String activityName = resolveInfo.activityInfo.name;

        // A null class name cannot be matched, so the activity is not treated as SNS.
        if (activityName == null) {
            return false;
        }

        if (activityName.startsWith(ShareItem.PREFIX_FACEBOOK) == true) {
            isSns = true;

        } else if (activityName.startsWith(ShareItem.PREFIX_TWITTER) == true) {
            isSns = true;

        } else if (activityName.startsWith(ShareItem.PREFIX_FLICKR) == true) {
            isSns = true;

        } else if (activityName.startsWith(ShareItem.PREFIX_PICASA_UPLOAD) == true) {
            isSns = true;

        } else if (activityName.startsWith(ShareItem.PREFIX_PICASA_SETTINGS) == true) {
            isSns = true;

        } else if (activityName.startsWith(ShareItem.PREFIX_DROPBOX) == true) {
            isSns = true;

        } else if (activityName.startsWith(ShareItem.PREFIX_FOURSQUARE) == true) {
            isSns = true;

        } else if (activityName.startsWith(ShareItem.PREFIX_BLOGGER) == true) {
            isSns = true;

        } else if (activityName.startsWith(ShareItem.PREFIX_WORDPRESS) == true) {
            isSns = true;
        }

        return isSns;
    }

    /**
     * Check whether the app is Messaging or not.
     *
     * @param pm PackageManager
     * @param resolveInfo ResolveInfo.
     * @return true if it is messaging app. otherwise false.
     */
    private boolean isMessagingApp(PackageManager pm, ResolveInfo resolveInfo) {
        boolean isMessagingClient = false;
        String activityName = resolveInfo.activityInfo.name;
        if (activityName == null) {
            return false;
        }

        // The groups are checked in order: Bluetooth transfer, MMS, email, then Gmail. A match in
        // any group marks the activity as a messaging app for the send section.
        String label = resolveInfo.loadLabel(pm).toString();

        // bluetooth
        if ((activityName.startsWith(ShareItem.PREFIX_BLUETOOTH_OPP) == true)
                || (activityName.startsWith(ShareItem.PREFIX_BROADCOM_OPP) == true)
                || ((label != null) && (activityName.equalsIgnoreCase(ShareItem.KEYWORD_BLUETOOTH)))) {
            isMessagingClient = true;

        // messaging
        } else if ((activityName.startsWith(ShareItem.PREFIX_MMS) == true)
                || (activityName.startsWith(ShareItem.PREFIX_SEC_MMS) == true)
                || ((label != null) && (activityName.equalsIgnoreCase(ShareItem.KEYWORD_MESSAGE)))) {
            isMessagingClient = true;

        // email
        } else if ((activityName.startsWith(ShareItem.PREFIX_EMAIL) == true)
                || ((label != null) && (activityName.equalsIgnoreCase(ShareItem.KEYWORD_EMAIL)))) {
            isMessagingClient = true;

        // gmail
        } else if (activityName.startsWith(ShareItem.PREFIX_GMAIL) == true) {
            isMessagingClient = true;
        } else if ((label != null) && (activityName.equalsIgnoreCase(ShareItem.KEYWORD_GMAIL))) {
            isMessagingClient = true;
        }

        return isMessagingClient;
    }

    /**
     * Check whether the app is self app or not.
     *
     * @param pm PackageManager
     * @param resolveInfo ResolveInfo.
     * @return true if it is self app. otherwise false.
     */
    private boolean isSelfApp(PackageManager pm, ResolveInfo resolveInfo) {

        String activityName = resolveInfo.activityInfo.name;

        boolean isSelfApp = false;
        if (activityName != null) {

            // Excludes activities whose class names start with either of this app's package
            // prefixes, so the app does not list itself as a share target.
            if ( activityName.startsWith("com.alvoro.cameraace") == true) {
                isSelfApp = true;

            } else if (activityName.startsWith("com.alvoro.photogram") == true) {
                isSelfApp = true;
            }
        }

        return isSelfApp;
    }

    @Override
    public int getCount() {
        return loadedItems.size();
    }

    @Override
    public Object getItem(int position) {
        return loadedItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView may have shown either a header or an app row before, so both
        // branches set the two sub-layouts' visibility and the clickability every time.
        View view = convertView;

        if (view == null) {
            view = View.inflate(context, R.layout.share_list_item, null);
        }

        ShareItem item = loadedItems.get(position);

        View header = view.findViewById(R.id.layout_title);
        View content = view.findViewById(R.id.layout_content);

        if (item.type == ShareItem.TYPE_HEADER) {
            header.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
            // A clickable header consumes its own taps, so selecting a header does nothing. App
            // rows stay non-clickable so taps reach the list's item click handling.
            view.setClickable(true);

            TextView titleLabel = (TextView) view.findViewById(R.id.title_text_view);
            titleLabel.setText(item.label);

        } else {
            header.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
            view.setClickable(false);

            ImageView iconView = (ImageView) view.findViewById(R.id.image_view);
            // The copy-link row never gets an icon, so it falls to this branch and shows the app's
            // own icon drawable.
            if (item.icon == null) {
                iconView.setImageResource(R.drawable.icon);
            } else {
                iconView.setImageDrawable(item.icon);
            }

            TextView textView = (TextView) view.findViewById(R.id.text_view);
            textView.setText(item.label);
        }

        return view;
    }
}
