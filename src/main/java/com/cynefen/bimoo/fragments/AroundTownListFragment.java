/*
 * Shows a list of point-of-interest categories and passes the tapped one, with the current search
 * query, to the host activity. The host activity must implement AssetSelectionCallback. A search
 * typed into the options-menu search view stores the query and asks MapAsset to count matches per
 * type asynchronously. updateMatchCounts takes a map of counts per type and writes them into
 * category subtitles. Clearing the search drops the query and resets the items.
 */
package com.cynefen.bimoo.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.R;
import com.cynefen.bimoo.adapter.AroundTownAdapter;
import com.cynefen.bimoo.helpers.CroutonHelper;
import com.cynefen.bimoo.models.AroundTownItem;
import com.cynefen.bimoo.models.MapAsset;

import java.util.HashMap;
import java.util.Map;

public class AroundTownListFragment extends EventBusListFragment {
    private static final String TAG = AroundTownListFragment.class.getSimpleName();

    private AssetSelectionCallback callbacks;
    private AroundTownItem[] categories;
    private AroundTownAdapter adapter;
    private String query;

    public static AroundTownListFragment newInstance() {
        return new AroundTownListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String[] labels = getResources().getStringArray(R.array.poi_categories_plural);
        String[] resourceNames = getResources().getStringArray(R.array.attraction_icon);
        categories = AroundTownItem.createItems(labels, resourceNames);

        // If this fails, the exception is logged and adapter stays null, which is why
        // updateMatchCounts checks it before refreshing.
        try {
            adapter = new AroundTownAdapter(this.getActivity(), categories);
            setListAdapter(adapter);
        } catch (NullPointerException e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_around_town_list, menu);
        MenuItem itemSearch = menu.findItem(R.id.menu_item_search);
        setupSearchView(itemSearch);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement AssetSelectionCallback fails here with a message
            // naming the activity, so the fragment cannot attach to it.
            callbacks = (AssetSelectionCallback) activity;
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
    public void onListItemClick(ListView list, View view, int position, long id) {
        AroundTownItem item = (AroundTownItem) getListAdapter().getItem(position);
        // query is null when no search is active, because it starts null and clearSearch sets it
        // back to null.
        callbacks.onAssetSelected(item, query);
    }

    @Override
    protected void search(String query) {
        // The query is stored before the asynchronous count starts, so a tap made while counting
        // is still running already carries it.
        this.query = query;
        MapAsset.countMatchesByType(query, new AroundTownSearchListener(this, query));
    }

    @Override
    protected void clearSearch() {
        query = null;
        AroundTownItem.resetItems();
        AroundTownAdapter adapter = (AroundTownAdapter)getListAdapter();
        // Refreshing after the reset redraws the rows without their match subtitles.
        adapter.notifyDataSetChanged();
    }

    /**
     * Updates the views with the number of matches found.
     */
    public void updateMatchCounts(HashMap<MapAsset.MapAssetType, Integer> map) {
        // An empty map means no category matched, so only the info message is shown and the
        // existing subtitles stay as they are.
        if (map.isEmpty()) {
            CroutonHelper.showInfo(getActivity(), R.string.empty_attraction_search);
        }
        else {
            for (Map.Entry<MapAsset.MapAssetType, Integer> entry : map.entrySet()) {
                MapAsset.MapAssetType type = entry.getKey();
                // Each type updates only the first category with that type, because of the break.
                // A category with no entry in the map keeps its previous subtitle.
                for (int i = 0; i < categories.length; i++) {
                    AroundTownItem item = categories[i];
                    if (item.getType() == type) {
                        int total = entry.getValue();
                        // total both picks the plural form and fills the format argument. For
                        // example, 3 selects the "other"-style form and formats it with 3.
                        String text = getResources().getQuantityString(R.plurals.matches, total, total);
                        item.setSubTitle(text);
                        break;
                    }
                }
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
