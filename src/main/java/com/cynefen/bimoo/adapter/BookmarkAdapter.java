/*
 * Renders bookmarks as list rows with an icon, a title and a last-activity label. The position of
 * the two labels depends on the bookmark: with no relative date the title is centered alone, with
 * a date both labels show, and for a post that is a new dreamer only the centered last-activity
 * label shows. Because rows are recycled, a reused row first has its layout rules removed and both
 * labels made visible again before the new item's rules are added.
 */
package com.cynefen.bimoo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynefen.bimoo.R;
import com.cynefen.bimoo.models.Bookmark;
import com.cynefen.bimoo.view.DrawerIcons;

import java.util.List;

public class BookmarkAdapter extends ArrayAdapter<Bookmark> {

    private LayoutInflater inflater;

    public BookmarkAdapter(Context context, List<Bookmark> bookmarks) {
        // Resource 0 is passed because getView inflates its own row layout.
        super(context, 0, bookmarks);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // True when convertView is a recycled row that may still carry layout rules and hidden
        // labels from an earlier bookmark.
        boolean updating = true;
        if (convertView == null) {
            updating = false;
            convertView = inflater.inflate(R.layout.list_item_bookmark, null);
            BookmarkViewHolder holder = new BookmarkViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.bookmarkTitle);
            holder.lastActivity = (TextView) convertView.findViewById(R.id.lastActivity);
            holder.icon = (TextView) convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        }

        BookmarkViewHolder holder = (BookmarkViewHolder) convertView.getTag();
        Bookmark bookmark = getItem(position);

        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) holder.title.getLayoutParams();
        RelativeLayout.LayoutParams lastActivityParams = (RelativeLayout.LayoutParams) holder.lastActivity.getLayoutParams();

        boolean isNewItem = (bookmark.hasPost() && bookmark.getPostModel().isNewDreamer());

        // addRule with 0 removes a rule; without this reset a reused row could hold both
        // CENTER_IN_PARENT and ALIGN_PARENT_TOP from different earlier items.
        if (updating) {
            titleParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);

            lastActivityParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            lastActivityParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);

            holder.title.setVisibility(View.VISIBLE);
            holder.lastActivity.setVisibility(View.VISIBLE);
        }

        holder.title.setText(bookmark.getTitle());

        String relativeDate = bookmark.getRelativeDate();
        // A null or empty date hides the label and centers the title; otherwise the date is
        // inserted into the last_activity_label format string.
        if (!TextUtils.isEmpty(relativeDate)) {
            String relativeText = String.format(getContext().getResources().getString(R.string.last_activity_label), relativeDate);
            holder.lastActivity.setText(relativeText);

            if (isNewItem) {
                //Hide the title and center the last activity label for a new item
                holder.title.setVisibility(View.GONE);
                lastActivityParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            else {
                //Show both labels if not a new item
                titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
        }
        else {
            holder.lastActivity.setText(null);
            holder.lastActivity.setVisibility(View.GONE);

            //Center label
            titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }

        // The params are set back so the changed rules take effect.
        holder.title.setLayoutParams(titleParams);
        holder.lastActivity.setLayoutParams(lastActivityParams);

        // The post type icon wins over a target; a target-only bookmark gets the DrawerIcons entry
        // keyed "10", and with neither the icon text is not set here.
        if (bookmark.hasPost()) {
            holder.icon.setText(bookmark.getPostModel().getPostTypeIcon());
        }
        else if (bookmark.hasTarget()) {
            holder.icon.setText(DrawerIcons.icons.get("10"));
        }

        return convertView;
    }
}
