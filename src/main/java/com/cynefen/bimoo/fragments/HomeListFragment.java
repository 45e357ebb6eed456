/*
 * Shows the home topics as list rows sized so all of them fill the screen height, and reports taps
 * to the host through TopicSelectionCallback. Each resume counts new posts and reloads the latest
 * post and a random map asset, each through a listener given this fragment. maybeShowInsight paces
 * the insight topic: when more than 30 seconds have passed since its last action, it opens a
 * random photo post for the topic while shownCount is below randomOffset, or otherwise shows a map
 * event or dreamer post chosen by the offset's parity and draws a new offset.
 */
package com.cynefen.bimoo.fragments;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.R;
import com.cynefen.bimoo.adapter.HomeAdapter;
import com.cynefen.bimoo.events.RelevancyGeneratedEvent;
import com.cynefen.bimoo.helpers.DateHelper;
import com.cynefen.bimoo.models.HomeTopic;
import com.cynefen.bimoo.models.MapAsset;
import com.cynefen.bimoo.models.Post;

import java.util.Date;
import java.util.Random;

public class HomeListFragment extends EventBusListFragment {
  private static final String TAG = HomeListFragment.class.getSimpleName();

  ListView listView;
  HomeTopic[] topics;
  HomeAdapter adapter;
  private TopicSelectionCallback callbacks;
  /**
   * Time of the last insight action; maybeShowInsight acts only once more than 30000 ms have
   * passed since it.
   */
  private Date lastRefresh;

  private Random random;
  /**
   * Package-visible; compared with randomOffset and set back to zero by resetRandomOffset.
   */
  int shownCount;
  private int randomOffset;

  public static HomeListFragment newInstance() {
    return new HomeListFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    topics = HomeTopic.createTopics(getResources().getStringArray(R.array.home_topics),
        getResources().getStringArray(R.array.home_sub_topics));

    try {
      adapter = new HomeAdapter(getActivity(), topics);
      setListAdapter(adapter);
    } catch (NullPointerException e) {
      Crashlytics.logException(e);
    }
    // Starts lastRefresh in the past so an early maybeShowInsight call is not held back by the
    // 30000 ms gap.
    lastRefresh = DateHelper.minusSeconds(DateHelper.now(), 60000L);
    random = new Random();
    resetRandomOffset();
  }

  @Override
  public void onResume() {
    super.onResume();
    fetchPosts(false);
    // Each resume reloads the latest post and a random map asset as well as the counts.
    refreshAll();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_home_list, container, false);
    listView = (ListView)view.findViewById(android.R.id.list);
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // adapter stays null if its creation failed in onCreate; this runs after onCreateView because
    // getListItemSize reads the divider height from listView.
    if (adapter != null) {
      adapter.setScreenSize(getListItemSize());
    }
    listView.setFooterDividersEnabled(false);
  }

  public Point getListItemSize() {
    Point screen = getDisplaySize(getActivity().getWindowManager().getDefaultDisplay());
    int actionBarHeight = (int)getResources().getDimension(R.dimen.tool_bar_height);
    int statusBarHeight = (int)getResources().getDimension(R.dimen.status_bar_height);

    // subtract heights from screen, then divide among topics
    int height = screen.y - ((actionBarHeight - statusBarHeight) * 2) - listView.getDividerHeight();
    screen.y = height / topics.length;

    return screen;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    try {
      // The host activity must implement TopicSelectionCallback; otherwise attaching fails with a
      // ClassCastException.
      callbacks = (TopicSelectionCallback) activity;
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
    HomeTopic topic = (HomeTopic) getListAdapter().getItem(position);
    callbacks.onTopicSelected(topic);
  }

  private void refreshAll() {
    loadPosts();
    loadMapAssets();
  }

  private void loadPosts() {
    Post.loadLatestPostAsync(new ForumTopicListener(this));
  }

  private void loadMapAssets() {
    MapAsset.loadRandomAsset(new AroundTownTopicListener(this));
  }

  private void resetRandomOffset() {
    // nextInt(100) is 0 to 99, so the offset is its last digit, 0 to 9; a draw of 37 gives 7.
    randomOffset = random.nextInt(100) % 10;
    shownCount = 0;
  }

  final void maybeShowInsight() {
    HomeTopic topic = HomeTopic.findByType(HomeTopic.HomeTopicType.INSIGHT);
    Date now = DateHelper.now();
    if ((now.getTime() - lastRefresh.getTime()) > 30000L) {
      // With randomOffset 7, the insight topic opens while shownCount is below 7; at 7 or more
      // showTopic runs and a new offset is drawn. An offset of 0 goes straight to showTopic.
      if (shownCount < randomOffset) {
        if (topic != null) {
          openTopic(topic);
        }
      } else {
        showTopic(topic);
        resetRandomOffset();
      }
      // Updated only when the gap has passed, so calls within 30 seconds do nothing and do not
      // push the window back.
      lastRefresh = now;
    }
  }

  private void openTopic(HomeTopic topic) {
    Post.loadRandomPhotoPostAsync(topic.getPhotoId(), new HomeTopicPostListener(this, topic));
  }

  void showTopic(HomeTopic topic) {
    // Even offsets, such as 4, show a random other map event; odd ones, such as 7, a new dreamer
    // post, both with refreshOnEmpty set.
    if (randomOffset % 2 == 0) {
      loadMapTopic(topic, true);
    } else {
      loadPostTopic(topic, true);
    }
  }

  final void loadMapTopic(HomeTopic topic, boolean refreshOnEmpty) {
    MapAsset.loadRandomOtherEvent(topic.getAssetId(), new EventTopicListener(this, topic, refreshOnEmpty));
  }

  final void loadPostTopic(HomeTopic topic, boolean refreshOnEmpty) {
    Post.loadRandomNewDreamerPostAsync(topic.getDreamPostId(), new DreamTopicListener(this, topic, refreshOnEmpty));
  }

  /**
   * After relevancy generation the new-post counts are fetched with the notification sound and
   * the latest post reloads, but not the map assets.
   */
  public void onEventMainThread(RelevancyGeneratedEvent event) {
    fetchPosts(true);
    loadPosts();
  }

  private void fetchPosts(boolean playNotification) {
    // playNotification is false on resume and true after relevancy generation.
    Post.countNewPostsAsync(new ForumCountListener(this, playNotification));
  }

  private static Point getDisplaySize(final Display display) {
    final Point point = new Point();
    // getSize is used from Honeycomb MR2 on; older versions fall back to getWidth and getHeight.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
      display.getSize(point);
    }
    else {
      point.x = display.getWidth();
      point.y = display.getHeight();
    }
    return point;
  }
}
