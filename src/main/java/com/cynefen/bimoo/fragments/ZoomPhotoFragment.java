/*
 * Shows one photo full-size with zoom support. newInstance stores the URL and orientation flag in
 * the arguments. onCreateView shows a progress bar and starts loading the image through
 * PhotoController, with a callback that receives this fragment and the image view. progressBar and
 * photoAttacher are package-visible fields that other classes in the package can reach.
 */
package com.cynefen.bimoo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cynefen.bimoo.R;
import com.cynefen.bimoo.controllers.PhotoController;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ZoomPhotoFragment extends EventBusFragment {

	private String url;
	private boolean portrait;
	ProgressBar progressBar;
	PhotoViewAttacher photoAttacher;
	
    /**
     * @return A new instance of fragment ZoomPhotoFragment.
     */
    public static ZoomPhotoFragment newInstance(String url, boolean portrait) {
    	ZoomPhotoFragment f = new ZoomPhotoFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putBoolean("portrait", portrait);
        f.setArguments(args);

        return f;
    } 

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        	// Without arguments, url stays null and portrait stays false.
        	url = getArguments().getString("url");
        	portrait = getArguments().getBoolean("portrait");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_zoom_photo, container, false);
        ImageView photoView = (ImageView) rootView.findViewById(R.id.imageView);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		// The spinner is shown before the load starts; this method does not hide it again.
		progressBar.setVisibility(View.VISIBLE);
	    // CENTER scaling is applied before the load starts, so the image is first drawn unscaled.
	    photoView.setScaleType(ImageView.ScaleType.CENTER);
	    PhotoController.getInstance().loadProfileImage(url,
	        		R.drawable.ic_action_picture, photoView, portrait,
	        		new ZoomPhotoLoadCallback(this, photoView));
	    return rootView;
    }
}
