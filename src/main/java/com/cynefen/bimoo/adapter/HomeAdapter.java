/*
 * Shows home topics as rows as tall as the screen, in two kinds: standard rows and insight rows,
 * each with its own layout and holder class. getView picks the kind with isInsight, reuses
 * convertView only when its tag is the matching holder, then sets the row height to screenSize.y.
 * setScreenSize must be called before any row is bound, since getView and the photo loads read
 * screenSize. Insight rows switch between text and a shared photo. bindTopic and bindPhoto update
 * a row already on screen, and HomePhotoLoadCallback moves a row to photo mode once its image
 * loads.
 */
package com.cynefen.bimoo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynefen.bimoo.R;
import com.cynefen.bimoo.controllers.PhotoController;
import com.cynefen.bimoo.models.HomeTopic;
import com.cynefen.bimoo.models.HomeTopic.InspirationType;
import com.cynefen.bimoo.models.Post;
import com.cynefen.bimoo.view.BadgeDrawable;

public class HomeAdapter extends ArrayAdapter<HomeTopic> {
    private static final String TAG = HomeAdapter.class.getSimpleName();

    private LayoutInflater inflater;
    /**
     * Horizontal padding that insight rows get back when they show text; read once from resources.
     */
    private int padding;
    /**
     * Stays null until setScreenSize is called.
     */
    private Point screenSize;


    public HomeAdapter(Context context, HomeTopic[] topics) {
        // Resource 0 is passed because both bind methods inflate their own layouts.
        super(context, 0, topics);
        inflater = LayoutInflater.from(context);
        padding = (int) getContext().getResources().getDimension(R.dimen.padding);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeTopic topic = getItem(position);
        View view;
        if (topic.isInsight()) {
            view = bindInsightView(convertView, topic);
        }
        else {
            view = bindStandardView(convertView, topic);
        }

        //Apply the configured screen height to the item
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) view.getLayoutParams();
        // A view inflated with a null parent has no layout params yet, so new ones are made; a
        // recycled view keeps its params and only gets the new height.
        if (params == null) {
            params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenSize.y);
        }
        else {
            params.height = screenSize.y;
        }

        view.setLayoutParams(params);
        return view;
    }

    private View bindStandardView(View convertView, HomeTopic topic) {
        // The adapter declares no separate view types, so a row recycled from an insight item can
        // arrive here; the instanceof check inflates a fresh standard row instead.
        if (convertView == null || !(convertView.getTag() instanceof HomeItemViewHolder)) {
            convertView = inflater.inflate(R.layout.list_item_home, null);
            HomeItemViewHolder homeViewHolder = new HomeItemViewHolder();
            homeViewHolder.title = (TextView) convertView.findViewById(R.id.home_title);
            homeViewHolder.subtitle = (TextView) convertView.findViewById(R.id.home_sub_title);
            homeViewHolder.icon = (TextView) convertView.findViewById(R.id.icon);
            convertView.setTag(homeViewHolder);
        }

        // For a standard holder, showText at the end of bindTopic does nothing.
        bindTopic(convertView, topic);
        return convertView;
    }


    /**
     * The lint warning is suppressed because the only newer-API call, setAlpha, runs behind the
     * SDK check.
     */
    @SuppressLint("NewApi")
    private View bindInsightView(View convertView, HomeTopic topic) {
        if (convertView == null || !(convertView.getTag() instanceof HomeInsightViewHolder)) {
            convertView = inflater.inflate(R.layout.list_item_home_insight, null);
            HomeInsightViewHolder homeViewHolder = new HomeInsightViewHolder();
            homeViewHolder.title = (TextView) convertView.findViewById(R.id.home_title);
            homeViewHolder.subtitle = (TextView) convertView.findViewById(R.id.home_sub_title);
            homeViewHolder.icon = (TextView) convertView.findViewById(R.id.icon);
            homeViewHolder.photoView = (ImageView) convertView.findViewById(R.id.randomPhoto);

            // The photo is dimmed to 65% opacity only from Jelly Bean on; older devices show it
            // fully opaque.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                homeViewHolder.photoView.setAlpha(0.65f);
            }
            convertView.setTag(homeViewHolder);
        }

        HomeInsightViewHolder homeViewHolder = (HomeInsightViewHolder)convertView.getTag();

        // Photo-type topics hide the texts and load the shared photo at screen width and height,
        // passing the view's current drawable along.
        if (topic.getInspirationType() == InspirationType.PHOTO) {
            //Show the shared photo
            homeViewHolder.showPhoto(convertView);
            PhotoController.getInstance().loadImageWithDrawable(
                    topic.getSharedPhotoUrl(),
                    homeViewHolder.photoView.getDrawable(),
                    homeViewHolder.photoView,
                    screenSize.x,
                    screenSize.y,
                    null
            );
        }
        else {
            //Show the topic text
            homeViewHolder.showText(convertView, padding);

            // Same text and badge binding as bindTopic, done after showText has made the texts
            // visible and restored the padding.
            homeViewHolder.icon.setText(topic.getIcon());
            homeViewHolder.title.setText(topic.getTitle());

            String subTitle = topic.getSubTitle();
            homeViewHolder.subtitle.setText(subTitle);


            //Build drawable or remove if count is zero
            if (topic.getCount() > 0) {
                BadgeDrawable badgeDrawable = new BadgeDrawable(getContext(), String.valueOf(topic.getCount()));
                homeViewHolder.title.setCompoundDrawables(null, null, badgeDrawable, null);
            }
            else {
                homeViewHolder.title.setCompoundDrawables(null, null, null, null);
            }
        }

        return convertView;
    }

    /**
     * Loads a post's shared photo into an insight row already on screen; the topic is changed to
     * point at the post only if the load succeeds. It does nothing when the view or its tag is
     * missing, and the tag is cast to HomeInsightViewHolder, so only insight rows may be passed.
     */
    public void bindPhoto(View convertView, Post post, final HomeTopic topic) {
        if (convertView == null || convertView.getTag() == null) {
            return;
        }

        final HomeInsightViewHolder homeViewHolder = (HomeInsightViewHolder)convertView.getTag();
        PhotoController.getInstance().loadImageWithDrawable(
                post.getSharedPhotoUrl(),
                homeViewHolder.photoView.getDrawable(),
                homeViewHolder.photoView,
                screenSize.x,
                screenSize.y,
                new HomePhotoLoadCallback(topic, post, homeViewHolder, convertView)
        );
    }

    /**
     * Works for both holder types, since both extend HomeViewHolder; showText does nothing for
     * standard rows and restores text and padding for insight rows.
     */
    public void bindTopic(View convertView, HomeTopic topic) {
        // A view without a holder tag has nothing to update, so the call returns quietly.
        if (convertView == null || convertView.getTag() == null) {
            return;
        }

        HomeViewHolder holder = (HomeViewHolder)convertView.getTag();
        holder.icon.setText(topic.getIcon());
        holder.title.setText(topic.getTitle());

        String subTitle = topic.getSubTitle();
        holder.subtitle.setText(subTitle);

        //Build drawable or remove if count is zero
        if (topic.getCount() > 0) {
            BadgeDrawable badgeDrawable = new BadgeDrawable(getContext(), String.valueOf(topic.getCount()));
            holder.title.setCompoundDrawables(null, null, badgeDrawable, null);
        } else {
            holder.title.setCompoundDrawables(null, null, null, null);
        }
        // showText runs last, so an insight row turns visible only after its texts hold the new
        // values.
        holder.showText(convertView, padding);
    }

    /**
     * The Point is stored by reference, so later changes to it by the caller affect rows bound
     * afterwards.
     */
    public void setScreenSize(Point screenSize) {
        this.screenSize = screenSize;
    }
}
