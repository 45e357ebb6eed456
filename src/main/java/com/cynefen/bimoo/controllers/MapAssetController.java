/*
 * Keeps map assets fetched and processed by reacting to events on the default EventBus. The single
 * instance turns refresh triggers into FetchMapAssetsJob runs: a delayed refresh, regaining
 * connectivity, JSON result code 70 and coming to the foreground. It turns fetched JSON, plain or
 * linked with ids, into ProcessMapAssetDataJob runs. The inherited loaded flag and refresh timer
 * gate the triggers that go through refreshMapAssets, while the foreground and missing-asset
 * handlers queue a fetch directly. A stored result, or a failed fetch of the MAP_ASSET type,
 * clears loaded so the next trigger fetches again.
 */
package com.cynefen.bimoo.controllers;

import com.path.android.jobqueue.JobManager;
import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.events.LinkedMapAssetsFetchedEvent;
import com.cynefen.bimoo.events.ConnectivityEvent;
import com.cynefen.bimoo.events.JsonResultEvent;
import com.cynefen.bimoo.events.MissingMapAssetsEvent;
import com.cynefen.bimoo.events.DelayedRefreshEvent;
import com.cynefen.bimoo.events.FetchFailedEvent;
import com.cynefen.bimoo.events.MapAssetsFetchedEvent;
import com.cynefen.bimoo.events.ForegroundEvent;
import com.cynefen.bimoo.events.MapAssetsStoredEvent;
import com.cynefen.bimoo.jobs.FetchMapAssetsJob;
import com.cynefen.bimoo.jobs.ProcessMapAssetDataJob;
import com.cynefen.bimoo.models.Account;
import com.cynefen.bimoo.models.Resource;

import de.greenrobot.event.EventBus;

/**
 * Controller for map assets
 *
 */
public class MapAssetController extends RefreshableController {
    //region Public Methods
    /**
     * Get singleton instance
     *
     * @return
     */
    public static synchronized MapAssetController getInstance() {
        //region Singleton Implementation
        if (instance == null) {
            instance = new MapAssetController();
            // Registration happens once, on first request, so the handlers here and the inherited
            // onEventMainThread ones only start receiving events after something calls
            // getInstance.
            EventBus.getDefault().register(instance);
        }
        //endregion

        return instance;
    }

    public void onEvent(final DelayedRefreshEvent event) {
        refreshMapAssets();
    }

    public void onEvent(final ForegroundEvent event) {
        // Clears loaded and sets the timer mark to now, then fetches without consulting the gate;
        // the inherited main-thread ForegroundEvent handler separately sets inBackground to false.
        resetRefreshTimer();
        JobManager jobManager = BimooApplication.getInstance().getJobManager();
        jobManager.addJobInBackground(new FetchMapAssetsJob());
    }

    public void onEvent(final ConnectivityEvent event) {
        // No refresh is attempted until registration is completed, nor for a connectivity event
        // that reports disconnection.
        if (Account.getCurrent().isRegistrationCompleted() && event.isConnected()) {
            refreshMapAssets();
        }
    }

    public void onEvent(final MissingMapAssetsEvent event) {
        JobManager jobManager = BimooApplication.getInstance().getJobManager();
        // The event's values go straight into the job, so only the assets it reports missing are
        // requested, and this fetch bypasses the loaded gate.
        jobManager.addJobInBackground(new FetchMapAssetsJob(event.getValues()));
    }

    public void onEvent(final MapAssetsFetchedEvent event) {
        JobManager jobManager = BimooApplication.getInstance().getJobManager();
        jobManager.addJobInBackground(new ProcessMapAssetDataJob(event.getJson()));
    }

    public void onEvent(final LinkedMapAssetsFetchedEvent event) {
        JobManager jobManager = BimooApplication.getInstance().getJobManager();
        jobManager.addJobInBackground(new ProcessMapAssetDataJob(event.getJson(), event.getIds()));
    }

    public void onEventMainThread(final JsonResultEvent event) {
        switch (event.getCode()) {
            default:
                break;
            // Only code 70 triggers a refresh; every other code falls through the default branch
            // and is ignored.
            case 70:
                refreshMapAssets();
                break;
        }
    }

    public void onEvent(final MapAssetsStoredEvent event) {
        // Clearing loaded lets the next trigger fetch at once, regardless of how recently the
        // timer was marked.
        loaded = false;
    }

    public void onEvent(final FetchFailedEvent event) {
        if (event.getResourceType() == Resource.ResourceType.MAP_ASSET) {
            loaded = false;
        }
    }
    //endregion

    //region Private Variables
    private static MapAssetController instance;
    //endregion

    //region Private Methods
    /**
     * Constructor
     */
    private MapAssetController() {
    }

    /**
     * Load map assets
     */
    private void refreshMapAssets() {
        // While loaded is false the timer is neither checked nor moved; once loaded is true a
        // fetch needs more than 300000 ms since the last mark, e.g. mark at 0 s, a trigger at 120
        // s is skipped and one at 360 s fetches and moves the mark to 360 s.
        if (!loaded || shouldRefresh()) {
            loaded = true;
            JobManager jobManager = BimooApplication.getInstance().getJobManager();
            jobManager.addJobInBackground(new FetchMapAssetsJob());
        }
    }
    //endregion
}
