/*
 * Presents one post as an expandable list of three groups: the post header, its comments and its
 * likes. getChildView picks a builder for each group. Each builder reuses a recycled view only
 * when the view's tag holds that builder's holder type. For groups 1 and 2, getChildrenCount must
 * run before their children are fetched. It sets hasComments and hasLikes, which getChild and
 * getChildView use to choose between a real item and the shared empty prompt.
 */
package com.cynefen.bimoo.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.GenComment;
import com.cynefen.bimoo.GenLike;
import com.cynefen.bimoo.R;
import com.cynefen.bimoo.models.Comment;
import com.cynefen.bimoo.models.Like;
import com.cynefen.bimoo.models.Post;
import com.cynefen.bimoo.view.LinkableTextView;
import com.cynefen.bimoo.view.ProfilePhotoImageView;

import java.util.List;

public class PostDetailAdapter extends BaseExpandableListAdapter {

  private final Post post;
  private LayoutInflater inflater;
  private String[] sections;
  private String emptyPrompt;
  private Context context;
  private List<GenComment> comments;
  private List<GenLike> likes;
  /**
   * Set only by getChildrenCount. It is true when the post has at least one comment; while false,
   * rows in group 1 show the prompt.
   */
  private boolean hasComments;
  private boolean hasLikes;
  /**
   * Pixel size passed to every bindUser call; the cast truncates the dimension, e.g. 48.7 becomes
   * 48.
   */
  private int imageSize;

  public PostDetailAdapter(Context context, Post post) {
    this.context = context;
    this.post = post;
    inflater = LayoutInflater.from(context);
    buildSections();
    imageSize = (int) context.getResources().getDimension(R.dimen.profile_image_dimension);
    emptyPrompt = context.getResources().getString(R.string.comment_like_prompt);
    comments = this.post.getComments();
    likes = this.post.getLikes();
  }

  @Override
  public Object getChild(int groupPosition, int childPosition) {
    // Group 0 has no backing object, because its single child is the header built straight from
    // the post, so it yields null.
    Object result = null;
    switch(groupPosition) {
      case 0:
        break;
      case 1:
        result = hasComments ? comments.get(childPosition) : emptyPrompt;
        break;
      case 2:
        result = hasLikes ? likes.get(childPosition) : emptyPrompt;
        break;
      default:
        // A position past the last group is logged to Crashlytics as a NullPointerException
        // instead of being thrown, and null is returned.
        String message = "no object found at index: " +
            String.valueOf(childPosition) +
            " in section " + sections[groupPosition];
        Crashlytics.logException(new NullPointerException(message));
    }
    return result;
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    // Ids are plain positions; because hasStableIds reports false, the list does not rely on them
    // across data changes.
    return childPosition;
  }

  @Override
  public View getChildView(
      int groupPosition,
      int childPosition,
      boolean isLastChild,
      View view,
      ViewGroup parent) {

    View result = null;
    Object item = this.getChild(groupPosition, childPosition);
    switch(groupPosition) {
      case 0:
        result = this.buildPostHeaderView(view);
        break;
      case 1:
        // The casts rely on getChild having returned a list element, which it does only when the
        // matching flag is set.
        result = hasComments ? this.buildCommentView(view, (Comment)item) : this.buildPromptView(view);
        break;
      case 2:
        result = hasLikes ? this.buildLikeView(view, (Like)item) : this.buildPromptView(view);
        break;
      default:
        // An unknown group hands back the recycled view unchanged and logs the position.
        result = view;
        String message = "no view rendered at index: " +
            String.valueOf(childPosition) +
            " in section " + sections[groupPosition];
        Crashlytics.logException(new NullPointerException(message));
    }
    return result;
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    int result = 0;
    int count = 0;
    switch (groupPosition) {
      case 0:
        result = 1;
        break;
      case 1:
        count = comments.size();
        // Records whether real comments exist. An empty list still reports one child, e.g. 0
        // comments gives 1 row, which getChildView fills with the prompt.
        hasComments = count > 0;
        result = Math.max(count, 1);
        break;
      case 2:
        count = likes.size();
        hasLikes = count > 0;
        result = Math.max(count, 1);
        break;
    }
    return result;
  }

  @Override
  public Object getGroup(int groupPosition) {
    return getSectionTitle(groupPosition);
  }

  public String getSectionTitle(int groupPosition) {
    return sections[groupPosition];
  }

  @Override
  public int getGroupCount() {
    return sections.length;
  }

  @Override
  public void onGroupCollapsed(int groupPosition) {
    super.onGroupCollapsed(groupPosition);
  }

  @Override
  public void onGroupExpanded(int groupPosition) {
    super.onGroupExpanded(groupPosition);
  }

  @Override
  public long getGroupId(int groupPosition) {
    return groupPosition;
  }

  @Override
  public View getGroupView(
      int groupPosition,
      boolean isExpanded,
      View view,
      ViewGroup parent) {

    if (view == null) {
      view = inflater.inflate(R.layout.list_item_section, null);
      SectionHolder holder = new SectionHolder();
      holder.title = (TextView) view.findViewById(R.id.section);
      view.setTag(holder);
    }
    SectionHolder holder = (SectionHolder) view.getTag();
    String sectionTitle = getSectionTitle(groupPosition);
    holder.title.setText(sectionTitle);
    return view;
  }

  @Override
  public boolean hasStableIds() {
    return false;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    return false;
  }

  /**
   * The group titles are the post title (prefixed by its place heading), then the comment label,
   * then the like label from resources.
   */
  private void buildSections() {
    String title = this.post.getTitle();
    String heading = this.post.getMapAssetTitle();
    // A non-empty place title goes on its own line above the title, e.g. "Place\nTitle".
    if (!heading.isEmpty()) {
      title = String.format("%s\n%s", heading, title);
    }
    sections = new String[] {
        title,
        context.getResources().getString(R.string.comment_section_title),
        context.getResources().getString(R.string.like_section_title) };
  }

  private View buildPostHeaderView(View view) {
    View result = null;
    // A recycled view is reused only if it was inflated as a header; a comment, like or prompt
    // view is replaced by a freshly inflated header.
    boolean recycled = view != null && view.getTag() instanceof PostHeaderHolder;
    if (recycled) {
      result = view;
    } else {
      result = inflater.inflate(R.layout.list_item_post_header, null);
      PostHeaderHolder holder = new PostHeaderHolder();
      holder.timeAgo = (TextView) result.findViewById(R.id.timeAgo);
      holder.totalComments = (TextView) result.findViewById(R.id.totalComments);
      holder.totalLikes = (TextView) result.findViewById(R.id.totalLikes);
      holder.displayName = (TextView) result.findViewById(R.id.displayName);
      holder.content = (LinkableTextView) result.findViewById(R.id.content);
      holder.photo = (ProfilePhotoImageView) result.findViewById(R.id.profilePhotoCustomImageView);
      holder.onlineIndicator = (ImageView) result.findViewById(R.id.onlineIndicator);
      holder.reviewLayout = (LinearLayout) result.findViewById(R.id.reviewLayout);
      holder.actualExperience = (TextView) result.findViewById(R.id.actualExperience);
      holder.changedExperience = (TextView) result.findViewById(R.id.changedExperience);
      holder.reviewIndicator = (ImageView) result.findViewById(R.id.reviewIndicator);
      result.setTag(holder);
    }
    // The header is only bound when its view is first inflated
    if (!recycled) {
      PostHeaderHolder holder = (PostHeaderHolder) result.getTag();
      Resources res = context.getResources();
      holder.totalComments.setText(post.formatCommentCount(res, R.plurals.comments));
      holder.totalLikes.setText(post.formatLikeCount(res, R.plurals.likes));
      // For new dreamers the publish time is hidden; INVISIBLE keeps the space it takes in the
      // layout.
      if (!this.post.isNewDreamer()) {
        String timeAgo = String.format(context.getResources().getString(R.string.published_label), this.post.getRelativeTime());
        holder.timeAgo.setText(timeAgo);
      } else {
        holder.timeAgo.setVisibility(View.INVISIBLE);
      }
      if (post.getContent() != null) {
        holder.content.setLinkText(post.getContent());
        holder.content.setVisibility(View.VISIBLE);
      } else {
        holder.content.setVisibility(View.GONE);
      }
      // The review block stays hidden unless the post is a review.
      int visibility = View.GONE;
      if (this.post.isReview()) {
        visibility = View.VISIBLE;
        holder.actualExperience.setText(this.post.getActualExperience().toString());
        // The change is shown as its magnitude and the icon carries the sign. For example, -3
        // shows "3" with the red arrow, and 0 shows "0" with a plain line.
        holder.changedExperience.setText(String.valueOf(Math.abs(this.post.getChangedExperience())));
        Drawable drawable = null;
        if (this.post.getChangedExperience() > 0) {
          drawable = context.getResources().getDrawable(R.drawable.green_arrow);
        } else if (this.post.getChangedExperience() < 0) {
          drawable = context.getResources().getDrawable(R.drawable.red_arrow);
        } else {
          drawable = context.getResources().getDrawable(R.drawable.plain_line);
        }
        holder.reviewIndicator.setImageDrawable(drawable);
      }
      holder.reviewLayout.setVisibility(visibility);
      holder.photo.bindUser(this.post.getUserModel(), holder.onlineIndicator, holder.displayName, imageSize);
      result.setTag(holder);
    }
    return result;
  }

  private View buildCommentView(View view, Comment comment) {
    View result = null;
    boolean recycled = view != null && view.getTag() instanceof CommentHolder;
    if (recycled) {
      result = view;
    } else {
      result = inflater.inflate(R.layout.list_item_comment, null);
      CommentHolder holder = new CommentHolder();
      holder.content = (TextView) result.findViewById(R.id.content);
      holder.timeAgo = (TextView) result.findViewById(R.id.timeAgo);
      holder.displayName = (TextView) result.findViewById(R.id.displayName);
      holder.onlineIndicator = (ImageView) result.findViewById(R.id.onlineIndicator);
      holder.photo = (ProfilePhotoImageView) result.findViewById(R.id.profilePhotoCustomImageView);
      result.setTag(holder);
    }
    // Comment rows are rebound on every call, unlike the header, because a recycled comment view
    // may have shown another comment.
    CommentHolder holder = (CommentHolder) result.getTag();
    holder.content.setText(comment.getContent());
    holder.timeAgo.setText(comment.getRelativeDate());
    holder.photo.bindUser(comment.getAuthor(), holder.onlineIndicator, holder.displayName, imageSize);
    return result;
  }

  private View buildLikeView(View view, Like like) {
    View result = null;
    boolean recycled = view != null && view.getTag() instanceof LikeHolder;
    if (recycled) {
      result = view;
    } else {
      result = inflater.inflate(R.layout.list_item_like, null);
      LikeHolder holder = new LikeHolder();
      holder.timeAgo = (TextView) result.findViewById(R.id.timeAgo);
      holder.displayName = (TextView) result.findViewById(R.id.displayName);
      holder.onlineIndicator = (ImageView) result.findViewById(R.id.onlineIndicator);
      holder.photo = (ProfilePhotoImageView) result.findViewById(R.id.profilePhotoCustomImageView);
      result.setTag(holder);
    }
    LikeHolder holder = (LikeHolder) result.getTag();
    holder.timeAgo.setText(like.getTimeAgo());
    // bindUser fills the photo, the online indicator and the name label from the liking user, at
    // imageSize.
    holder.photo.bindUser(like.getUser(), holder.onlineIndicator, holder.displayName, imageSize);
    return result;
  }

  /**
   * The prompt row is shared by an empty comment group and an empty like group, and shows
   * emptyPrompt in both.
   */
  private View buildPromptView(View view) {
    boolean recycled = view != null && view.getTag() instanceof PromptHolder;
    if (!recycled) {
      view = inflater.inflate(R.layout.list_item_prompt, null);
      PromptHolder holder = new PromptHolder();
      holder.prompt = (TextView) view.findViewById(R.id.prompt);
      view.setTag(holder);
    }
    PromptHolder holder = (PromptHolder) view.getTag();
    holder.prompt.setText(this.emptyPrompt);
    return view;
  }
}
