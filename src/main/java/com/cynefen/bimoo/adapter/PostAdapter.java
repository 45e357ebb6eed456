/*
 * Feeds one list with two kinds of rows from the same Post items. getView sends a post whose
 * isNewDreamer is true to the dreamer layout, and every other post to the post layout. Each layout
 * keeps its own holder class in its tag. The holder's class shows which layout a recycled view
 * has, and a view of the wrong kind is inflated afresh. Post rows show a title, the asset title
 * unless hidden, a relative time and an optional review block. Both kinds show the content limited
 * to five lines, pluralized comment and like counts, and the author through ProfilePhotoImageView.
 */
package com.cynefen.bimoo.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynefen.bimoo.R;
import com.cynefen.bimoo.models.Post;
import com.cynefen.bimoo.models.User;
import com.cynefen.bimoo.view.EllipseTextView;
import com.cynefen.bimoo.view.ProfilePhotoImageView;

import java.util.List;

public class PostAdapter extends ArrayAdapter<Post> {

    /**
     * Fixed when the adapter is built; when true, every post row shows an empty asset title.
     */
    private final boolean hideAssetTitle;
    private LayoutInflater inflater;
    /**
     * A pixel size read once from a dimension resource and used for every profile photo.
     */
    private int avatarSize;

    public PostAdapter(Context context, List<Post> assets, boolean hideAssetTitle) {
        super(context, 0, assets);
        this.hideAssetTitle = hideAssetTitle;
        inflater = LayoutInflater.from(context);
        avatarSize = (int) context.getResources().getDimension(R.dimen.profile_image_dimension);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Post post = getItem(position);
        // The choice is made for each position, so one list can mix both kinds of rows.
        return post.isNewDreamer() ? getDreamerView(convertView, post) : getPostView(convertView, post);
    }

    private View getPostView(View convertView, Post post) {

        // A recycled dreamer row has the other layout, so it is inflated afresh.
        if (convertView == null || !(convertView.getTag() instanceof PostViewHolder)) {
            convertView = inflater.inflate(R.layout.list_item_post, null);
            PostViewHolder viewHolder = new PostViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.postTitle);
            viewHolder.assetTitle = (TextView) convertView.findViewById(R.id.assetTitle);
            viewHolder.displayName = (TextView) convertView.findViewById(R.id.displayName);
            viewHolder.onlineIndicator = (ImageView) convertView.findViewById(R.id.onlineIndicator);
            viewHolder.timeAgo = (TextView) convertView.findViewById(R.id.timeAgo);
            viewHolder.totalComments = (TextView) convertView.findViewById(R.id.totalComments);
            viewHolder.totalLikes = (TextView) convertView.findViewById(R.id.totalLikes);
            viewHolder.content = (EllipseTextView) convertView.findViewById(R.id.content);
            // The five-line limit is set only when the row is inflated, because the holder and its
            // views are reused for later posts.
            viewHolder.content.setMaxLines(5);
            viewHolder.photo = (ProfilePhotoImageView) convertView.findViewById(R.id.profilePhotoCustomImageView);

            viewHolder.reviewLayout = (LinearLayout) convertView.findViewById(R.id.reviewLayout);
            viewHolder.actualExperience = (TextView) convertView.findViewById(R.id.actualExperience);
            viewHolder.changedExperience = (TextView) convertView.findViewById(R.id.changedExperience);
            viewHolder.reviewIndicator = (ImageView) convertView.findViewById(R.id.reviewIndicator);

            convertView.setTag(viewHolder);
        }

        PostViewHolder viewHolder = (PostViewHolder) convertView.getTag();
        viewHolder.title.setText(post.getTitle());
        viewHolder.content.setText(post.getContent());
        Resources res = getContext().getResources();
        // The plural resources let each count pick the right quantity wording, such as one comment
        // or many comments.
        viewHolder.totalComments.setText(post.formatCommentCount(res, R.plurals.comments));
        viewHolder.totalLikes.setText(post.formatLikeCount(res, R.plurals.likes));
        viewHolder.photo.bindUser(post.getUserModel(), viewHolder.onlineIndicator, viewHolder.displayName, avatarSize);
        viewHolder.timeAgo.setText(post.getRelativeTime());

        // The text is cleared rather than left alone, so a recycled row does not show the previous
        // post's asset.
        if (hideAssetTitle) {
            viewHolder.assetTitle.setText(null);
        } else {
            viewHolder.assetTitle.setText(post.getMapAssetTitle());
        }

        // GONE is the default, so a recycled row that showed a review hides the block for a post
        // that is not a review.
        int visibility = View.GONE;
        if (post.isReview()) {
            viewHolder.actualExperience.setText(post.getActualExperience().toString());
            // Only the size of the change is shown, and the arrow gives its sign: -3 shows "3"
            // with the red arrow, 2 shows "2" with the green arrow, and 0 shows "0" with the plain
            // line.
            viewHolder.changedExperience.setText(String.valueOf(Math.abs(post.getChangedExperience().intValue())));
            Drawable drawable;
            if(post.getChangedExperience().intValue() > 0){
                drawable = getContext().getResources().getDrawable(R.drawable.green_arrow);
            }else if(post.getChangedExperience().intValue() < 0){
                drawable = getContext().getResources().getDrawable(R.drawable.red_arrow);
            }else{
                drawable = getContext().getResources().getDrawable(R.drawable.plain_line);
            }
            viewHolder.reviewIndicator.setImageDrawable(drawable);
            visibility = View.VISIBLE;
        }

        viewHolder.reviewLayout.setVisibility(visibility);
        return convertView;
    }

    private View getDreamerView(View convertView, Post post) {

        // A recycled post row has the other layout, so it is inflated afresh.
        if (convertView == null || !(convertView.getTag() instanceof DreamerViewHolder)) {
            convertView = inflater.inflate(R.layout.list_item_dreamer, null);
            DreamerViewHolder viewHolder = new DreamerViewHolder();
            viewHolder.photo = (ProfilePhotoImageView) convertView.findViewById(R.id.profilePhotoCustomImageView);
            viewHolder.experience = (TextView) convertView.findViewById(R.id.experience);
            viewHolder.displayName = (TextView) convertView.findViewById(R.id.displayName);
            viewHolder.onlineIndicator = (ImageView) convertView.findViewById(R.id.onlineIndicator);
            viewHolder.totalComments = (TextView) convertView.findViewById(R.id.totalComments);
            viewHolder.totalLikes = (TextView) convertView.findViewById(R.id.totalLikes);
            viewHolder.content = (EllipseTextView) convertView.findViewById(R.id.content);
            viewHolder.content.setMaxLines(5);
            convertView.setTag(viewHolder);
        }

        DreamerViewHolder viewHolder = (DreamerViewHolder) convertView.getTag();
        // getUserModel must not return null here, since its result is used directly.
        User user = post.getUserModel();
        Resources res = getContext().getResources();
        // The status text is chosen by the user model from the dreams string array, which is
        // passed in from resources.
        String status = user.getStatusText(res.getStringArray(R.array.dreams));
        viewHolder.experience.setText(status);
        viewHolder.content.setText(post.getContent());
        viewHolder.totalComments.setText(post.formatCommentCount(res, R.plurals.comments));
        viewHolder.totalLikes.setText(post.formatLikeCount(res, R.plurals.likes));
        // Dreamer rows have no title, time or review block, so only these fields are rebound.
        viewHolder.photo.bindUser(user, viewHolder.onlineIndicator, viewHolder.displayName, avatarSize);

        return convertView;
    }
}
