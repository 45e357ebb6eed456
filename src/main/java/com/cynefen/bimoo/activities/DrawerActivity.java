/*
 * Base for the app's drawer screens: it builds a navigation drawer whose header shows the current
 * account's name, a dream line and a profile photo, followed by topic rows built from two string
 * arrays. Drawer positions, counting the header as 0, are mapped by showFragment to a content
 * fragment and a title. Topic, bookmark, message and item callbacks from the hosted fragments are
 * turned into activity launches. Bus events keep the header photo and name current, and
 * getReferrer names the source of deep links for subclasses such as the asset details screen.
 */
package com.cynefen.bimoo.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.appindexing.AndroidAppUri;
import com.cynefen.bimoo.R;
import com.cynefen.bimoo.adapter.DrawerAdapter;
import com.cynefen.bimoo.controllers.PhotoController;
import com.cynefen.bimoo.events.ProfilePhotoUploadedEvent;
import com.cynefen.bimoo.events.AssignedNameChangedEvent;
import com.cynefen.bimoo.fragments.BookmarkListFragment;
import com.cynefen.bimoo.fragments.BookmarkSelectListener;
import com.cynefen.bimoo.fragments.HomeListFragment;
import com.cynefen.bimoo.fragments.ItemSelectionCallback;
import com.cynefen.bimoo.fragments.MapFragment;
import com.cynefen.bimoo.fragments.MessageListActionCallback;
import com.cynefen.bimoo.fragments.MessageListFragment;
import com.cynefen.bimoo.fragments.SettingsFragment;
import com.cynefen.bimoo.fragments.TopicSelectionCallback;
import com.cynefen.bimoo.models.Account;
import com.cynefen.bimoo.models.Bookmark;
import com.cynefen.bimoo.models.DrawerTopic;
import com.cynefen.bimoo.models.HomeTopic;
import com.cynefen.bimoo.models.HomeTopic.InspirationType;
import com.cynefen.bimoo.models.MapAsset.Near;
import com.cynefen.bimoo.models.Message;
import com.cynefen.bimoo.view.DrawerIcons;

/**
 * The default content is the home list, and subclasses override createFragment to host their own
 * screen.
 */
public abstract class DrawerActivity extends EventBusActivity implements
		TopicSelectionCallback, ItemSelectionCallback, MessageListActionCallback, BookmarkSelectListener {

	DrawerLayout drawerLayout;
	ListView drawerList;
	String mainTitle;
    /**
     * Indexed from 0, while list positions start at 1 after the header, hence the position - 1
     * lookups.
     */
    private DrawerTopic drawerTopics[];
    private ActionBarDrawerToggle drawerToggle;
	private ImageView profileImage;
	private TextView headerName;
	
	@Override
	protected Fragment createFragment() {
		return HomeListFragment.newInstance();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
        // super.onCreate runs first, so the drawer_layout and left_drawer views looked up below
        // must exist once it returns.
        super.onCreate(savedInstanceState);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);
        
        mainTitle = getResources().getString(R.string.title_activity_main);
        String[] topicTitles = getResources().getStringArray(R.array.drawer_items);
        String[] topicDescriptions = getResources().getStringArray(R.array.drawer_sub_items);
        drawerTopics = DrawerTopic.getTopics(topicTitles, topicDescriptions);

        // Inflated against drawerList without attaching, then added as a selectable header, which
        // makes it position 0 and shifts every topic down by one.
        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.header_item_drawer, drawerList, false);

        Account current = Account.getCurrent();
        String[] dreams = getResources().getStringArray(R.array.dreams);
        // The dream line is whichever entry of the dreams array the current account picks.
        String dream = current.pickForDreamExperience(dreams);
        headerName = (TextView) header.findViewById(R.id.drawerHeaderName);
        headerName.setText(current.getDisplayName());
        TextView headerDream = (TextView) header.findViewById(R.id.drawerHeaderDream);
        headerDream.setText(dream);
        
        TextView settingsIcon = (TextView) header.findViewById(R.id.icon);
        settingsIcon.setText(DrawerIcons.icons.get("3"));
        
        profileImage = (ImageView) header.findViewById(R.id.profilePhotoImageView);
        // Loads the profile photo into the header. onEventMainThread(ProfilePhotoUploadedEvent)
        // repeats this.
        loadProfilePhoto();
        
        drawerList.addHeaderView(header, null, true);
        
        drawerList.setAdapter(new DrawerAdapter(this, drawerTopics));
        // Set the list's click listener
        drawerList.setOnItemClickListener(new DrawerItemClickListener(this, topicTitles));
        
        initDrawerToggle();

        // Runs after initDrawerToggle so the toggle exists. Screens built on this class start
        // without the drawer indicator until onDestroy turns it back on.
        disableDrawerIndicator();
    }

    /**
     * Position counts the header as 0, so 1 selects the first topic, and the position is also
     * passed as the row id.
     */
    protected void selectDrawerItem(int position) {
        drawerList.performItemClick(drawerList, position, position);
    }
    
    private void loadProfilePhoto(){
    	Account current = Account.getCurrent();
    	PhotoController controller = PhotoController.getInstance();
        // getDimension gives pixels as a float, which is truncated here and used for both the
        // width and height of the cropped image.
        int sizeDimens = (int) getResources().getDimension(R.dimen.profile_image_dimension);
        controller.loadCroppedImage(current.getThumbnailUrl(), R.drawable.profile, profileImage, sizeDimens, sizeDimens, null);
    }
    
    /**
     * Positions 0 to 4 pick a fragment; any other position leaves fragment null and changes
     * nothing.
     */
    protected void showFragment(int position, String[] topicTitles) {
    	Fragment fragment = null;
		
		switch (position) {
		case 0:
			fragment = SettingsFragment.newInstance();
			break;
		case 1:
			fragment = HomeListFragment.newInstance();
			break;
		case 2:
			// Long.MIN_VALUE is passed as the asset id, the same value the subclasses use for a
			// missing id.
			fragment = MapFragment.createForNear(Near.ME, Long.MIN_VALUE);
			break;
		case 3:
			// Needs topicTitles to hold at least three entries.
			String topicTitle = topicTitles[2];
			fragment = BookmarkListFragment.newInstance(topicTitle);
			break;
		case 4:
			fragment = MessageListFragment.newInstance();
			// Opening the message list also reloads the unread count through
			// MessageResourceListener.
			refreshUnreadMessages();
			break;
		default:
			break;
		}
		
		if(fragment != null){
			showFragment(fragment);
			// Example: position 4 shows the message list titled with drawerTopics[3]. Positions 0
			// and 1 use fixed titles instead, and only position 1 reloads the message count.
			if(position == 0){
				setTitle(getResources().getString(R.string.title_activity_settings));
				clearSubtitle();
			} else if (position == 1) {
				setTitle(mainTitle);
				loadMessageCount();
			} else {
				setTitle(drawerTopics[position - 1].getTitle());
				clearSubtitle();
			}
		}
	}
	
	/**
	 * Unlike refreshUnreadMessages, this hands the count to MessageCountListener.
	 */
	protected void loadMessageCount() {
        Message.loadUnreadCount(new MessageCountListener(this));
    }

	@Override
	protected void onDestroy() {
		// Restores the indicator that onCreate disabled, before the base class tears down.
		enableDrawerIndicator();
	    super.onDestroy();
	}
	
	/**
	 * Both indicator helpers do nothing while drawerToggle is still null, that is, before
	 * initDrawerToggle has run.
	 */
	protected void disableDrawerIndicator() {
		if (drawerToggle != null) {
			drawerToggle.setDrawerIndicatorEnabled(false);
		}
	}
	
	protected void enableDrawerIndicator() {
		if (drawerToggle != null) {
			drawerToggle.setDrawerIndicatorEnabled(true);
		}
	}
	
	/**
	 * Must run after drawerLayout is found, since the toggle is built on it and registered as its
	 * listener.
	 */
	private void initDrawerToggle(){
		drawerToggle = new DrawerToggleListener(this, this, drawerLayout, R.string.drawer_open, R.string.drawer_close);

        // Set the drawer toggle as the DrawerListener
        drawerLayout.setDrawerListener(drawerToggle);
	}

	/* Called whenever we call invalidateOptionsMenu() */
	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		// If the nav drawer is open, hide action items related to the content
		// view
        boolean drawerOpen = drawerLayout.isDrawerOpen(drawerList);
        if(drawerOpen){
        	menu.clear();
        }
        return super.onPrepareOptionsMenu(menu);
    }

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Pass the event to ActionBarDrawerToggle, if it returns
		// true, then it has handled the app icon touch event
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onTopicSelected(HomeTopic topic) {
		// Only the four listed types launch a screen. An INSIGHT topic whose inspiration type is
		// none of PHOTO, DREAM or EVENT opens nothing.
		switch (topic.getType()) {
		case MY_EXPERIENCE:
			startActivity(MyExperienceListActivity.newIntent(this));
			break;
		case AROUND_TOWN:
			startActivity(AroundTownListActivity.newIntent(this));
			break;
		case FORUM:
			startActivity(ForumListActivity.newIntent(this));
			break;
		case INSIGHT:
			if(topic.getInspirationType() == InspirationType.PHOTO){
				startActivity(PhotoGalleryActivity.newPostIntent(this, topic.getPhotoId()));
			} else if(topic.getInspirationType() == InspirationType.DREAM){
				startActivity(PostDetailsActivity.newPostIntent(this, topic.getDreamPostId()));
			} else if(topic.getInspirationType() == InspirationType.EVENT){
				startActivity(AssetDetailsActivity.newIntent(this, topic.getAssetId(), false));
			}
			break;
		default:
			break;
		}
    }

	@Override
	public void onBookmarkSelected(Bookmark bookmark) {
		// A bookmark with a post opens that post even if it also has a target; a bookmark with
		// neither opens nothing.
		if(bookmark.hasPost()){
			startActivity(PostDetailsActivity.newPostIntent(this, bookmark.getPostId()));
		} else if(bookmark.hasTarget()){
			startActivity(AssetDetailsActivity.newIntent(this, bookmark.getMapAssetId(), false));
		}
	}
	
	@Override
    public void onMessageSelected(long messageId, int position, boolean inbox) {
		startActivity(MessageDetailsActivity.newIntent(this, messageId, position, inbox));
    }

	@Override
	public void refresh() {
		refreshUnreadMessages();
	}

	@Override
	public void onItemSelected(long assetId, boolean showPhotos) {
		startActivity(AssetDetailsActivity.newIntent(this, assetId, false));
	}
	
    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        drawerToggle.onConfigurationChanged(newConfig);
    }
    
    private void refreshUnreadMessages() {
        Message.loadUnreadCount(new MessageResourceListener(this));
    }
    
    protected void showItemNotFound(final long id, final String eventName) {
    	// The anonymous HashMap subclass fills itself in an instance initializer, mapping the
    	// inherited TAG key to the id as text.
    	FlurryAgent.logEvent(eventName, new HashMap<String, String>(){
			{
    			put(TAG, String.valueOf(id));
    		}
    	});
    	
    	AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(getResources().getString(R.string.warning));
		dialog.setMessage(getResources().getString(R.string.item_not_found));
	
		// show() does not block, so callers such as AssetDetailsActivity keep running after this
		// returns.
		dialog.setPositiveButton(R.string.ok_action, new GoToMainListener(this));
		dialog.show();
    }
    
    /**
     * Delivered on the main thread, so the header image view can be updated directly.
     */
    @Override
	public void onEventMainThread(final ProfilePhotoUploadedEvent event) {
    	loadProfilePhoto();
	}
	
    public void onEventMainThread(final AssignedNameChangedEvent event) {
    	// headerName is null only before onCreate has built the header, and an event arriving then
    	// is dropped.
    	if(headerName != null){
    		Account current = Account.getCurrent();
            headerName.setText(current.getDisplayName());
    	}
	}
    
    /**
     * Prefers EXTRA_REFERRER_NAME, reduced to a host by extractHost, and otherwise reads the
     * referrer query parameter of the intent's data. A null intent, a null result or any
     * exception, such as one from getData() returning null, yields "Unknown", and exceptions are
     * also reported to Crashlytics.
     */
    protected String getReferrer(final Intent intent) {
        String referrer = null;
        try {
            if (intent != null) {
                final String referrerName = intent.getStringExtra(Intent.EXTRA_REFERRER_NAME);
                if (referrerName != null) {
                    referrer = extractHost(referrerName);
                }
                else {
                    referrer = intent.getData().getQueryParameter("referrer");
                }
            }
            return referrer != null ? referrer : "Unknown";
        }
        catch (final Exception e) {
            Crashlytics.logException(e);
            referrer = "Unknown";
        }
        return referrer;
    }
    
    /**
     * An http or https name gives its host, and an android-app name gives the host of the
     * deep-link URI it carries. Any other scheme returns null, which getReferrer turns into
     * "Unknown".
     */
    private String extractHost(final String referrerName) {
        String referrer = null;
        if (referrerName.startsWith("http://") ||
            referrerName.startsWith("https://")) {
            referrer = Uri.parse(referrerName).getHost();
        }
        else if (referrerName.startsWith("android-app://")) {
            final AndroidAppUri link = AndroidAppUri.newAndroidAppUri(Uri.parse(referrerName));
            link.getPackageName();
            referrer = link.getDeepLinkUri().getHost();
        }
        return referrer;
    }
}
