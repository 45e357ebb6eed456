/*
 * Builds the process-wide services at startup and hands them out through the static getInstance
 * and plain getters: crash reporting, the current account, analytics user ids, a background job
 * queue, a greenDAO database with one DAO per entity, the image loader and several controller
 * singletons. onCreate runs these in a fixed order because later steps read what earlier ones set.
 * The account field is read by most steps, and the job manager must exist before a push-token job
 * is queued. Activity start and stop calls keep a counter that drives foreground and background
 * events. EventBus feeds registration and refresh events back into onEvent.
 */
package com.cynefen.bimoo;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;
import com.cynefen.bimoo.activities.MainActivity;
import com.cynefen.bimoo.controllers.MapAssetController;
import com.cynefen.bimoo.controllers.MessageController;
import com.cynefen.bimoo.controllers.PhotoController;
import com.cynefen.bimoo.controllers.PostSyncController;
import com.cynefen.bimoo.controllers.PubnubController;
import com.cynefen.bimoo.controllers.RegistrationController;
import com.cynefen.bimoo.events.RegistrationFinishedEvent;
import com.cynefen.bimoo.events.DelayedRefreshEvent;
import com.cynefen.bimoo.events.ForegroundEvent;
import com.cynefen.bimoo.events.BackgroundEvent;
import com.cynefen.bimoo.helpers.SoundHelper;
import com.cynefen.bimoo.jobs.AppConfig;
import com.cynefen.bimoo.jobs.GcmJob;
import com.cynefen.bimoo.models.Account;
import com.squareup.picasso.Picasso;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.event.EventBus;

public class BimooApplication extends Application {
    /**
     * Set in the constructor, so getInstance returns this object as soon as Android creates the
     * application, before onCreate has filled any other field.
     */
    private static BimooApplication instance;
    /**
     * Loaded once in initAccount and reused by the lifecycle, event and init methods;
     * showNotification reads Account.getCurrent afresh instead.
     */
    private Account account;
    private BimooDaoSession daoSession;
    private DaoMaster daoMaster;
    private SQLiteDatabase database;
    private GenUserDao userDao;
    private GenPostDao postDao;
    private GenMapAssetDao mapAssetDao;
    private GenMessageDao messageDao;
    private GenResourceDao resourceDao;
    private GenAssetStoryDao assetStoryDao;
    private GenLikeDao likeDao;
    private GenCommentDao commentDao;
    private GenBookmarkDao bookmarkDao;
    private JobManager jobManager;
    private Configuration jobConfiguration;
    private Picasso picasso;
    /**
     * Number of started activities minus stopped ones; it is only right if every onActivityStarted
     * is matched by one onActivityStopped.
     */
    private int activityCount;
    private boolean inBackground;

    public BimooApplication() {
        instance = this;
    }

    @Override // android.app.Application
    public void onCreate() {
        super.onCreate();
        // Crash reporting goes first so that failures in the later init steps, such as the
        // database logging in initDatabase, can reach Crashlytics.
        io.fabric.sdk.android.Fabric.with(this, new Crashlytics());
        // Must run before updateUserIdentifiers, initPicasso and scheduleGcmJob, which all read
        // this.account.
        initAccount();
        AppsFlyerLib.setAppsFlyerKey(AppConfig.getAppsFlyerId());
        updateUserIdentifiers();
        // Must run before scheduleGcmJob, which adds to this.jobManager, and before any
        // isNetworkConnected call.
        initJobManager();
        initDatabase();
        initPicasso();
        scheduleGcmJob();
    }

    @Override // android.app.Application
    public void onTerminate() {
        closeDatabase();
        super.onTerminate();
        // Unregisters from EventBus, undoing the register call at the end of initPicasso.
        EventBus.getDefault().unregister(this);
    }

    public static BimooApplication getInstance() {
        return instance;
    }

    public JobManager getJobManager() {
        return this.jobManager;
    }

    public BimooDaoSession getDaoSession() {
        return this.daoSession;
    }

    public GenMessageDao getMessageDao() {
        return this.messageDao;
    }

    public GenPostDao getPostDao() {
        return this.postDao;
    }

    public GenMapAssetDao getMapAssetDao() {
        return this.mapAssetDao;
    }

    public GenUserDao getUserDao() {
        return this.userDao;
    }

    public GenResourceDao getResourceDao() {
        return this.resourceDao;
    }

    public GenBookmarkDao getBookmarkDao() {
        return this.bookmarkDao;
    }

    public GenLikeDao getLikeDao() {
        return this.likeDao;
    }

    public GenCommentDao getCommentDao() {
        return this.commentDao;
    }

    public GenAssetStoryDao getAssetStoryDao() {
        return this.assetStoryDao;
    }

    private void initJobManager() {
        // Runs between one and three consumer threads with a load factor of 3 and a consumer
        // keep-alive of 120. The configuration is kept in a field because isNetworkConnected
        // reuses its network utility.
        this.jobConfiguration = new Configuration.Builder(this).customLogger(new JobQueueLogger(this)).minConsumerCount(1).maxConsumerCount(3).loadFactor(3).consumerKeepAlive(120).build();
        this.jobManager = new JobManager(this, this.jobConfiguration);
    }

    public boolean isNetworkConnected() {
        return this.jobConfiguration.getNetworkUtil().isConnected(this);
    }

    /**
     * Passes no selection arguments, so sql must be complete. The caller owns the returned Cursor
     * and must close it.
     */
    public Cursor rawQuery(String sql) {
        return this.database.rawQuery(sql, null);
    }

    /**
     * EventBus calls these onEvent methods because initPicasso registers this instance. A finished
     * registration attaches the connectivity receiver that startup skipped for an unregistered
     * account.
     */
    public void onEvent(RegistrationFinishedEvent registrationFinishedEvent) {
        registerConnectivityReceiver();
    }

    /**
     * A refresh repeats two startup steps, so user ids and the push-token job follow any account
     * change made since launch.
     */
    public void onEvent(DelayedRefreshEvent delayedRefreshEvent) {
        updateUserIdentifiers();
        scheduleGcmJob();
    }

    public void onActivityStarted(Activity activity) {
        // Only a completed registration posts ForegroundEvent, and only on the first start after
        // the count fell to zero. inBackground starts false, so the very first start posts nothing.
        if (this.account.isRegistrationCompleted()) {
            if (this.activityCount == 0 && this.inBackground) {
                this.inBackground = false;
                EventBus.getDefault().post(new ForegroundEvent());
            }
        } else if (this.account.isRegistrationPending()) {
            RegistrationController.getInstance().registerIfDue();
        }
        // The increment comes after the check, so the check sees the count from before this start.
        // For example, count 0 with inBackground true posts ForegroundEvent and leaves the count
        // at 1.
        this.activityCount++;
    }

    public void onActivityStopped(Activity activity) {
        // There is no lower bound, so a stop without a matching start drives the count below zero,
        // and later starts then never see 0.
        this.activityCount--;
        if (this.activityCount == 0) {
            // Reaching zero started activities marks the app as backgrounded and posts
            // BackgroundEvent once.
            this.inBackground = true;
            EventBus.getDefault().post(new BackgroundEvent());
        }
    }

    private void initDatabase() {
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(this, "bimoo.db", null);
        try {
            // Runs before getWritableDatabase, so any file it places is the one that gets opened.
            appDatabaseHelper.copyAssetIfMissing();
            this.database = appDatabaseHelper.getWritableDatabase();
            this.daoMaster = new DaoMaster(this.database);
            this.daoSession = this.daoMaster.newDaoSession();
            this.messageDao = this.daoSession.getMessageDao();
            this.postDao = this.daoSession.getPostDao();
            this.mapAssetDao = this.daoSession.getMapAssetDao();
            this.userDao = this.daoSession.getUserDao();
            this.resourceDao = this.daoSession.getResourceDao();
            this.assetStoryDao = this.daoSession.getAssetStoryDao();
            this.bookmarkDao = this.daoSession.getBookmarkDao();
            this.commentDao = this.daoSession.getCommentDao();
            this.likeDao = this.daoSession.getLikeDao();
            // LOG_VALUES always follows LOG_SQL, so bound values are logged only when SQL logging
            // is on.
            QueryBuilder.LOG_SQL = AppConfig.isLogSql();
            QueryBuilder.LOG_VALUES = QueryBuilder.LOG_SQL;
        } catch (android.database.sqlite.SQLiteException e) {
            Crashlytics.log("database creation failed: ");
            Crashlytics.logException(e);
        }
    }

    private void closeDatabase() {
        this.database.close();
    }

    private void initPicasso() {
        this.picasso = Picasso.with(getApplicationContext());
        this.picasso.setIndicatorsEnabled(AppConfig.isPicassoRibbonEnabled());
        PhotoController photoController = PhotoController.getInstance();
        // The photo controller gets the display density and the shared Picasso object before any
        // controller singleton is created below.
        photoController.setScreenDensity(getApplicationContext().getResources().getDisplayMetrics().density);
        photoController.setPicasso(this.picasso);
        // These getInstance calls return values that are ignored; they only force each controller
        // singleton to be built during startup.
        RegistrationController.getInstance();
        MessageController.getInstance();
        MapAssetController.getInstance();
        PostSyncController.getInstance();
        PubnubController.getInstance();
        // The receiver is registered at startup only once registration is pending or completed;
        // RegistrationFinishedEvent registers it again later.
        if (this.account.isRegistrationPending() || this.account.isRegistrationCompleted()) {
            registerConnectivityReceiver();
        }
        // Registration comes last in the init chain, after every field the onEvent handlers use
        // has been set.
        EventBus.getDefault().register(instance);
    }

    private void initAccount() {
        // The profile store is initialised before Account.getCurrent is read on the next line.
        ProfileStore.getInstance().init(getApplicationContext());
        this.account = Account.getCurrent();
    }

    private void registerConnectivityReceiver() {
        registerReceiver(new ConnectivityReceiver(this), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public PackageInfo getAppPackageInfo() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Crashlytics.logException(e);
        }
        // Never returns null: if the package lookup fails, the caller gets an empty PackageInfo
        // whose fields hold default values.
        return packageInfo == null ? new PackageInfo() : packageInfo;
    }

    private void scheduleGcmJob() {
        // A job is queued only for a completed registration that has no device token yet, and only
        // when isGooglePlayServicesAvailable returns 0.
        if (this.account.isRegistrationCompleted() && this.account.getDeviceToken() == null && GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext()) == 0) {
            this.jobManager.addJobInBackground(new GcmJob());
        }
    }

    private void updateUserIdentifiers() {
        if (this.account.isRegistrationCompleted()) {
            // The numeric user id is turned into one string and passed the same way to all three
            // analytics services.
            String userId = String.valueOf(this.account.getUserId());
            Crashlytics.setUserIdentifier(userId);
            FlurryAgent.setUserId(userId);
            AppsFlyerLib.setAppUserId(userId);
        }
    }

    public void notifyNewMessage() {
        showNotification(getResources().getString(R.string.new_message_waiting));
    }

    public void showNotification(String message) {
        // Reads the account again on each call, so a change to the alert settings takes effect
        // without a restart.
        Account currentAccount = Account.getCurrent();
        // The notification is shown only when both mail and forum alerts are enabled; if either
        // one is off, nothing happens, not even the sound record.
        if (currentAccount.isMailAlertsEnabled() && currentAccount.isForumAlertsEnabled()) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            Intent intent = new Intent(this, MainActivity.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            // FLAG_CANCEL_CURRENT with request code 0 cancels any earlier pending intent for this
            // intent and builds a new one.
            PendingIntent activity = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            String subject = getResources().getString(R.string.notification_subject);
            // The fixed notification id 1 means each new notification replaces the one already
            // shown. Auto-cancel removes it when tapped.
            notificationManager.notify(1, new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_app_icon).setContentTitle(subject).setStyle(new NotificationCompat.BigTextStyle().bigText(message)).setContentText(message).setTicker(message).setSound(Settings.System.DEFAULT_NOTIFICATION_URI).setContentIntent(activity).setAutoCancel(true).build());
            SoundHelper.recordPlayTime();
        }
    }
}
