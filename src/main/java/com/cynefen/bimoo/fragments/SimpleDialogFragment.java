/*
 * Dialog that shows a titled list of strings. newInstance stores the title and items in the
 * fragment arguments, onCreate reads them back, and onCreateView binds them to a ListView. Item
 * clicks go to SimpleDialogItemClickListener.
 */
package com.cynefen.bimoo.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.R;

public class SimpleDialogFragment extends DialogFragment {
	private final String tag = "SimpleDialogFragment";
	private String[] items;
	private String title;
	private ListView listView;
	
    /**
     * @return A new instance of fragment SimpleDialogFragment.
     */
    public static SimpleDialogFragment newInstance(String title, String[] items) {
    	SimpleDialogFragment f = new SimpleDialogFragment();
        Bundle args = new Bundle();
        // Keeping these in the arguments bundle lets the system rebuild the dialog with the same
        // content after recreation.
        args.putString("title", title);
        args.putStringArray("items", items);
        f.setArguments(args);
        return f;
    }

    public SimpleDialogFragment() {
        // Required default constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Without arguments, title and items stay null.
        if (getArguments() != null) {
        	items = getArguments().getStringArray("items");
        	title = getArguments().getString("title");
        }
    
        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_simple_dialog, container, false);
        listView = (ListView) rootView.findViewById(android.R.id.list);
    
        // getDialog() is valid here because the fragment is shown as a dialog.
        getDialog().setTitle(title);
        
        populateList();
        
        return rootView;
    }

    /**
     * Populate the list with dialog items.
     */
    private void populateList() {
        // A missing activity or item array throws while the adapter is built; the exception is
        // logged and the list stays empty.
        try {
	        ArrayAdapter<String>  adapter = new ArrayAdapter<String>(
	                getActivity(),
	                android.R.layout.simple_list_item_1,
	                items);
	        listView.setAdapter(adapter);
        } catch (NullPointerException npx) {
        	Crashlytics.logException(npx);
        }
        
        // The click listener is attached even when no adapter was set.
        listView.setOnItemClickListener(new SimpleDialogItemClickListener(this));
    }	
}
