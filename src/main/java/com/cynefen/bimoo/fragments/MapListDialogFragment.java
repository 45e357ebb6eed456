/*
 * Lists map assets in a dialog, in one of two modes set by its factories: a fixed set of asset
 * ids, or a query by type and keyword. onCreate reads the arguments, onCreateView starts the
 * asynchronous load, and the load listener calls showAssets to fill the list. A row click goes to
 * MapListItemClickListener.
 */
package com.cynefen.bimoo.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.R;
import com.cynefen.bimoo.adapter.MapAssetDialogAdapter;
import com.cynefen.bimoo.models.MapAsset;

import java.util.List;

/**
 * Dialog fragment listing map assets, loaded either by type and keyword or by ids
 */
public class MapListDialogFragment extends DialogFragment {

    private ListView listView;
    private MapAsset.MapAssetType assetType;
    private String keyword, title;
    /**
     * Non-null only in id mode, and its presence picks the id query in onCreateView.
     */
    private long[] assetIds;
    private final String tag = "MapListDialogFragment";

    public static MapListDialogFragment newInstanceForType(MapAsset.MapAssetType assetType, String keyword, String title) {
        MapListDialogFragment fragment = new MapListDialogFragment();
        Bundle args = new Bundle();
        args.putInt("assetType", assetType.ordinal());
        args.putString("keyword", keyword);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores no type, so onCreate decodes the type from the Bundle default of 0, which id mode
     * then ignores.
     */
    public static MapListDialogFragment newInstanceForIds(long[] assetIds, String title) {
        MapListDialogFragment fragment = new MapListDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putLongArray("items", assetIds);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives the dialog the Holo light dialog theme.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Light_Dialog);
        if (getArguments() != null) {
            assetType = MapAsset.MapAssetType.fromCode(getArguments().getInt("assetType"));
            keyword = getArguments().getString("keyword");
            title = getArguments().getString("title");
            assetIds = getArguments().getLongArray("items");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_list_dialog, container, false);
        listView = (ListView) view.findViewById(android.R.id.list);
        // The title comes from the arguments; in id mode it is the caption the caller passed.
        getDialog().setTitle(title);
        if (assetIds != null) {
            MapAsset.loadByIds(assetIds, new MapListDialogLoadListener(this));
        } else {
            MapAsset.loadByTypeAndName(assetType, keyword, new MapListDialogRefreshListener(this));
        }
        return view;
    }

    /**
     * If building the adapter throws a NullPointerException, for example with no activity, it is
     * logged and the click listener is still set.
     */
    final void showAssets(List<MapAsset> assets) {
        try {
            MapAssetDialogAdapter adapter = new MapAssetDialogAdapter(getActivity(), assets);
            listView.setAdapter(adapter);
        } catch (NullPointerException e) {
            Crashlytics.logException(e);
        }
        listView.setOnItemClickListener(new MapListItemClickListener(this));
    }
}
