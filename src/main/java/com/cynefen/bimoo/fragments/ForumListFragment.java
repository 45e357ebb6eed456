/*
 * Lists one row per forum post type and reports the chosen topic, with any current search keyword,
 * to the host activity through TopicCallback. The allow argument, when true, drops the spotlight
 * topic, omits the search menu and skips the reload after relevancy generation. With no keyword,
 * each resume counts new posts per type through ForumPostCountListener; search instead counts
 * matches per type through ForumSearchListener, and applyMatchCounts writes such counts into the
 * topic subtitles. The keyword is kept in the saved instance state and the search is rerun in
 * onActivityCreated.
 */
package com.cynefen.bimoo.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.R;
import com.cynefen.bimoo.adapter.ForumTopicAdapter;
import com.cynefen.bimoo.events.RelevancyGeneratedEvent;
import com.cynefen.bimoo.helpers.CroutonHelper;
import com.cynefen.bimoo.models.ForumTopic;
import com.cynefen.bimoo.models.Post;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ForumListFragment extends EventBusListFragment {
  private boolean allowed;
  private TopicCallback callbacks;
  /**
   * Package-visible and handed to the adapter; replaced by a shorter array when the spotlight
   * topic is removed.
   */
  ForumTopic[] topics;
  ForumTopicAdapter adapter;
  /**
   * Null while no search is active; set by search, cleared by clearSearch and restored after
   * recreation.
   */
  private String keyword;

  public static ForumListFragment newInstance(boolean allowDream) {
    ForumListFragment fragment = new ForumListFragment();
    Bundle args = new Bundle();
    args.putBoolean("allow", allowDream);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      allowed = getArguments().getBoolean("allow", false);
    }

    topics = ForumTopic.createTopics(getResources().getStringArray(R.array.post_type_plural));

    // Runs before the adapter is built, so the adapter gets the shortened array.
    if (allowed) {
      removeExcludedTopic();
    }

    try {
      adapter = new ForumTopicAdapter(getActivity(), topics);
      setListAdapter(adapter);
    } catch (NullPointerException e) {
      Crashlytics.logException(e);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    loadPosts(false);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled;
    switch (item.getItemId()) {
      case R.id.menu_item_search:
        // Consumed here so the base class does not act on it; the search runs through the action
        // view and its listeners.
        handled = true;
        break;
      default:
        handled = super.onOptionsItemSelected(item);
    }
    return handled;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    if (!allowed) {
      inflater.inflate(R.menu.fragment_forum_list, menu);
      MenuItem searchItem = menu.findItem(R.id.menu_item_search);
      setupSearchView(searchItem);
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    try {
      // The host activity must implement TopicCallback; otherwise attaching fails with a
      // ClassCastException naming the activity.
      callbacks = (TopicCallback) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString() + " must implement Callbacks interface");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    callbacks = null;
  }

  @Override
  public void onListItemClick(ListView l, View v, int position, long id) {
    ForumTopic topic = (ForumTopic) getListAdapter().getItem(position);
    // The keyword goes along with the topic and is null when no search is active.
    callbacks.onTopicSelected(topic, keyword);
  }

  public void applyMatchCounts(HashMap<Post.PostType, Integer> matches) {
    // An empty result shows an info message and leaves every subtitle as it was.
    if (matches.isEmpty()) {
      CroutonHelper.showInfo(getActivity(), R.string.empty_post_search);
      return;
    }

    for (Map.Entry<Post.PostType, Integer> entry : matches.entrySet()) {
      Post.PostType key = entry.getKey();
      // Each entry labels only the first topic of its type; types with no topic are skipped and
      // topics missing from the map keep their old subtitle. Example: a count of 3 picks the
      // plural form for 3 and is also its format argument.
      for (int i = 0; i < topics.length; i++) {
        ForumTopic topic = topics[i];
        if (topic.getForumType() == key) {
          int count = entry.getValue();
          topic.setSubTitle(getResources().getQuantityString(R.plurals.matches, count, count));
          break;
        }
      }
    }

    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * The reload after relevancy generation runs only when search is available, that is, when
   * allowed is false.
   */
  public void onEventMainThread(RelevancyGeneratedEvent event) {
    if (!allowed) {
      loadPosts(true);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (keyword != null) {
      outState.putString("keyword", keyword);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (savedInstanceState != null) {
      keyword = savedInstanceState.getString("keyword");
      if (keyword != null) {
        // Rerunning the saved search restores the match subtitles after recreation.
        search(keyword);
      }
    }
  }

  @Override
  protected void search(String keyword) {
    // Stored before the async call, so loadPosts already skips new-post counts while the match
    // counts are pending.
    this.keyword = keyword;
    Post.countMatchingPostsByTypeAsync(keyword, new ForumSearchListener(this, keyword));
  }

  @Override
  protected void clearSearch() {
    keyword = null;
    // Subtitles are cleared through the static ForumTopic call, then the adapter redraws the rows.
    ForumTopic.clearSubTitles();
    ((ForumTopicAdapter) getListAdapter()).notifyDataSetChanged();
  }

  /**
   * Skipped while a keyword is set, so new-post counts never overwrite match subtitles.
   */
  private void loadPosts(boolean playNotification) {
    if (keyword == null) {
      Post.countNewPostsByTypeAsync(new ForumPostCountListener(this, playNotification));
    }
  }

  private void removeExcludedTopic() {
    // Copied into a LinkedList because Arrays.asList is fixed-size; remove drops the first element
    // equal to the spotlight topic, and the array keeps its length if none matches. The local list
    // shadows the field, hence this.topics below.
    List<ForumTopic> topics = new LinkedList<ForumTopic>(Arrays.asList(this.topics));
    topics.remove(ForumTopic.getSpotlight());
    this.topics = new ForumTopic[topics.size()];
    topics.toArray(this.topics);
  }
}
