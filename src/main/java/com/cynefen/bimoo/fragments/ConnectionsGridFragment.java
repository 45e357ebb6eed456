/*
 * Shows the current account's contacts in a grid that is built in code rather than inflated from a
 * layout. ConnectionsAdapter is handed the contact list as it stands when the view is created.
 */
package com.cynefen.bimoo.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.cynefen.bimoo.R;
import com.cynefen.bimoo.adapter.ConnectionsAdapter;
import com.cynefen.bimoo.models.Account;

/**
 * Grid of the current account's contacts; each cell loads its user itself.
 */
public class ConnectionsGridFragment extends Fragment {

    public static ConnectionsGridFragment newInstance() {
        return new ConnectionsGridFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView gridView = new GridView(getActivity());
        // With AUTO_FIT and a fixed column width, the column count follows the grid's width: a 480
        // px grid with 120 px columns and no spacing gets four columns.
        gridView.setNumColumns(GridView.AUTO_FIT);
        gridView.setColumnWidth((int) getResources().getDimension(R.dimen.grid_view_column_width));
        gridView.setAdapter(new ConnectionsAdapter(getActivity(), Account.getCurrent().getContacts()));
        return gridView;
    }
}
