/*
 * Builds a new post of the type given to newInstance (tip, question, review and photo are handled
 * here) and shares it through PostSyncController. onCreate creates the Post, and the fragment is
 * retained so that draft survives activity recreation. onCreateView shows either a photo picker
 * with preview or a full-height text field. It shows the experience seek bars only for reviews,
 * and the category and attraction spinners only when no asset id was supplied. Listener objects
 * are built with this fragment; package-level members such as post, loadPoisForType and
 * onPoiListLoaded are reachable from them. The host activity must implement PageTitleCallback and
 * receives the page title in onActivityCreated. publish validates every input, hands the post to
 * sharePost and goes back.
 */
package com.cynefen.bimoo.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.R;
import com.cynefen.bimoo.adapter.AssetCategoryAdapter;
import com.cynefen.bimoo.adapter.MapAssetSpinnerAdapter;
import com.cynefen.bimoo.controllers.PostSyncController;
import com.cynefen.bimoo.helpers.ImageHelper;
import com.cynefen.bimoo.models.Account;
import com.cynefen.bimoo.models.AssetCategory;
import com.cynefen.bimoo.models.MapAsset;
import com.cynefen.bimoo.models.Post;
import com.cynefen.bimoo.view.FontButton;
import com.cynefen.bimoo.view.FontEditText;

import java.util.ArrayList;
import java.util.List;

public class NewPostFragment extends EventBusFragment {
    private static final String TAG = NewPostFragment.class.getSimpleName();

    private Post.PostType postType;
    /**
     * The draft being built. Seek bars, the photo result, the attraction list and validate each
     * write into it, and it is the object handed to sharePost.
     */
    Post post;
    private PageTitleCallback callbacks;
    FontEditText titleView;
    private LinearLayout bottomLayout;
    private LinearLayout experienceLayout;
    private Spinner poiSpinner;
    private Spinner categorySpinner;
    /**
     * poiList holds only the two fixed entries: index 0 is "not listed" and index 1 is the prompt.
     * poiAdapterList, which backs the attraction spinner, starts as a copy of them and receives
     * loaded assets between the two.
     */
    private List<MapAsset> poiList;
    private List<MapAsset> poiAdapterList;
    private MenuItem publishItem;
    private FontButton photoButton;
    private ImageView selectedPhotoView;
    private ProgressBar progressBar;
    FontEditText contentView;

    /**
     * Passing Long.MIN_VALUE as assetId means no asset. onCreate then leaves the post's asset
     * unset, and the user must pick a category and attraction.
     */
    public static NewPostFragment newInstance(Post.PostType type, long assetId) {
        NewPostFragment fragment = new NewPostFragment();

        Bundle args = new Bundle();
        args.putSerializable("postType", type);
        args.putLong("assetId", assetId);
        fragment.setArguments(args);
        return fragment;
    }

    public NewPostFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Retaining the instance keeps this object, and so the post draft, through configuration
        // changes such as rotation. onCreate is not rerun in that case, so the draft is not
        // replaced.
        setRetainInstance(true);

        // getArguments() is used without a null check, so the fragment must be created through
        // newInstance.
        postType = (Post.PostType) getArguments().getSerializable("postType");
        post = new Post();
        // The type is stored on the post as its enum ordinal, so the position of each constant in
        // Post.PostType is what the post carries.
        post.setType(postType.ordinal());

        // Long.MIN_VALUE is the "no asset" sentinel. It is also the value returned when the key is
        // missing.
        long assetId = getArguments().getLong("assetId", Long.MIN_VALUE);
        if(assetId != Long.MIN_VALUE) {
            post.setMapAssetId(assetId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_new_post, container, false);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.bottomLayout);
        experienceLayout = (LinearLayout) rootView.findViewById(R.id.experienceLayout);
        LinearLayout attractionLayout = (LinearLayout) rootView.findViewById(R.id.attractionLayout);
        titleView = (FontEditText) rootView.findViewById(R.id.postTitle);
        contentView = (FontEditText) rootView.findViewById(R.id.content);

        photoButton = (FontButton) rootView.findViewById(R.id.photo);
        selectedPhotoView  = (ImageView) rootView.findViewById(R.id.selectedPhoto);
        // Photo posts hide the text field. Every other type hides the photo button and preview,
        // and stretches the text field to MATCH_PARENT to fill the freed space.
        if(postType == Post.PostType.PHOTO) {
            setupPhotoButton(rootView);
            contentView.setVisibility(View.GONE);
        } else {
            photoButton.setVisibility(View.GONE);
            selectedPhotoView.setVisibility(View.GONE);

            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            contentView.setLayoutParams(params);
        }

        // The seek bars are set up only for reviews; for other types the whole experience block is
        // hidden.
        if(postType == Post.PostType.REVIEW) {
            setupExperienceSeekBars(rootView);
        } else {
            experienceLayout.setVisibility(View.GONE);
        }

        // A NullPointerException during spinner setup is logged to Crashlytics and the view is
        // still returned, possibly with the spinners only partly set up.
        try {
            // A null asset id means no asset was preset, so the user must choose one through the
            // category and attraction spinners.
            if (post.getMapAssetId() == null) {
                setupCategorySpinner(rootView);
                setupPoiSpinner(rootView);
            } else {
                attractionLayout.setVisibility(View.GONE);
            }
        } catch(NullPointerException exc) {
            Crashlytics.logException(exc);
        }
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The Up/home button calls goBack without running validate or publish.
            case android.R.id.home:
                goBack();
                break;
            case R.id.menu_item_publish:
                publish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_new_post, menu);
        publishItem = menu.findItem(R.id.menu_item_publish);

        Account account = Account.getCurrent();
        // Publishing is only possible for an account whose registration is completed.
        publishItem.setEnabled(account.isRegistrationCompleted());
        updateMenuItemAlpha(publishItem);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The title is sent here because callbacks is set in onAttach and contentView exists once
        // onCreateView has run. Photo posts get a title but no hint, since their text field is
        // hidden.
        try {
            // Hand the page title for this post type to the activity
            if (postType == Post.PostType.TIP) {
                callbacks.onPageTitle(getActivity().getString(R.string.new_post_tip_page_title));
                contentView.setHint(R.string.new_tip_content);
            } else if (postType == Post.PostType.QUESTION) {
                callbacks.onPageTitle(getActivity().getString(R.string.new_post_question_page_title));
                contentView.setHint(R.string.new_question_content);
            } else if (postType == Post.PostType.REVIEW) {
                callbacks.onPageTitle(getActivity().getString(R.string.new_post_review_page_title));
                contentView.setHint(R.string.new_review_content);
            } else if (postType == Post.PostType.PHOTO) {
                callbacks.onPageTitle(getActivity().getString(R.string.new_post_photo_page_title));
            }
        } catch(NullPointerException exc) {
            Crashlytics.logException(exc);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host activity must implement PageTitleCallback. Otherwise attaching fails with
            // a ClassCastException naming the activity.
            callbacks = (PageTitleCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement Callbacks interface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clearing the reference keeps a retained fragment from holding on to the activity it was
        // detached from.
        callbacks = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK and non-null data is handled. A cancelled pick leaves
        // the post unchanged.
        if(requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            final Uri imageUri = data.getData();
            // The pair's first value is stored as the image rotation and its second as the matrix
            // factor. The same pair is then passed to loadScaledBitmap.
            final Pair<Integer, Integer> orientation = ImageHelper.readOrientation(getActivity(), imageUri);
            post.setImageRotation(orientation.first);
            post.setMatrixFactor(orientation.second);

            final String filePath = ImageHelper.resolveFilePath(getActivity(), imageUri);
            post.setImagePath(filePath);
            // A successful pick clears the "photo required" error set by an earlier failed
            // validate.
            photoButton.setErrorText(null);

            try {
                final Display defaultDisplay = ((WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                final Bitmap bitmap = ImageHelper.loadScaledBitmap(defaultDisplay, filePath, orientation);
                final int width = bitmap.getWidth();
                final int height = bitmap.getHeight();
                // Portrait is decided from the bitmap returned by loadScaledBitmap. For example,
                // 600x800 gives true, while 800x600 or a square image gives false.
                post.setPortrait(width < height);
                selectedPhotoView.setImageBitmap(bitmap);
                selectedPhotoView.setVisibility(View.VISIBLE);
            } catch(NullPointerException exc) {
                Crashlytics.logException(exc);
            }
        }
    }

    private void setupCategorySpinner(View rootView) {
        categorySpinner = (Spinner) rootView.findViewById(R.id.categorySpinner);
        categorySpinner.setFocusable(true);
        categorySpinner.setFocusableInTouchMode(true);

        // setting category list Adapter
        final String categoryPrompt = getResources().getString(R.string.new_post_category);
        final String otherPrompt = getResources().getString(R.string.prompt_other);
        // The array must have at least eight entries. They are read by position, in the order
        // BEACH, RESTAURANT, RECREATIONAL, PUBLIC_ATTRACTION, NIGHTLIFE, BEAUTY, SHOPPING, HOTEL.
        final String[] categoryArray = getResources().getStringArray(R.array.poi_categories_singular);
        final List<AssetCategory> categoryAdapterList = new ArrayList<>();
        categoryAdapterList.add(new AssetCategory(MapAsset.MapAssetType.BEACH, categoryArray[0]));
        categoryAdapterList.add(new AssetCategory(MapAsset.MapAssetType.RESTAURANT, categoryArray[1]));
        categoryAdapterList.add(new AssetCategory(MapAsset.MapAssetType.RECREATIONAL, categoryArray[2]));
        categoryAdapterList.add(new AssetCategory(MapAsset.MapAssetType.PUBLIC_ATTRACTION, categoryArray[3]));
        categoryAdapterList.add(new AssetCategory(MapAsset.MapAssetType.NIGHTLIFE, categoryArray[4]));
        categoryAdapterList.add(new AssetCategory(MapAsset.MapAssetType.BEAUTY, categoryArray[5]));
        categoryAdapterList.add(new AssetCategory(MapAsset.MapAssetType.SHOPPING, categoryArray[6]));
        categoryAdapterList.add(new AssetCategory(MapAsset.MapAssetType.HOTEL, categoryArray[7]));
        // "Other" and the prompt are both UNDEFINED, and the prompt is added last with the extra
        // true flag. validate tells them apart by comparing the friendly name with the prompt
        // string, ignoring case.
        categoryAdapterList.add(new AssetCategory(MapAsset.MapAssetType.UNDEFINED, otherPrompt));
        categoryAdapterList.add(new AssetCategory(MapAsset.MapAssetType.UNDEFINED, categoryPrompt, true));

        final AssetCategoryAdapter categoryAdapter = new AssetCategoryAdapter(getActivity(), android.R.layout.simple_spinner_item, categoryAdapterList);
        categoryAdapter.setDropDownViewResource(R.layout.spinner_two_column_dropdown_item);
        categorySpinner.setAdapter(categoryAdapter);
        categorySpinner.setSelection(categoryAdapter.getCount());
        categorySpinner.setOnItemSelectedListener(new AssetCategorySelectListener(this));

        setSpinnerFocusListener(categorySpinner);
    }

    private void setupPoiSpinner(View rootView) {
        poiSpinner = (Spinner) rootView.findViewById(R.id.poiSpinner);
        // The attraction spinner starts hidden; loadPoisForType shows it only for a category other
        // than UNDEFINED.
        poiSpinner.setVisibility(View.GONE);
        poiSpinner.setFocusable(true);
        poiSpinner.setFocusableInTouchMode(true);

        // setting attraction list Adapter
        poiList = new ArrayList<>();
        final String poiPrompt = getResources().getString(R.string.new_post_poi);
        final String notListed = getResources().getString(R.string.prompt_not_listed);
        // "Not listed" is index 0 and the prompt comes after it. Later insertions at index 1 keep
        // the prompt last.
        poiList.add(new MapAsset().markAsOther(notListed));
        poiList.add(new MapAsset().markAsPrompt(poiPrompt));

        // The adapter gets a separate copy, so loadPoisForType can clear and refill it while
        // poiList keeps the two fixed entries.
        poiAdapterList = new ArrayList<>(poiList);
        final MapAssetSpinnerAdapter poiAdapter = new MapAssetSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, poiAdapterList);
        poiAdapter.setDropDownViewResource(R.layout.spinner_two_column_dropdown_item);
        poiSpinner.setAdapter(poiAdapter);
        poiSpinner.setSelection(poiAdapter.getCount());
        poiSpinner.setOnItemSelectedListener(new MapAssetSelectListener(this));

        setSpinnerFocusListener(poiSpinner);
    }

    private void setSpinnerFocusListener(Spinner spinner) {
        spinner.setOnFocusChangeListener(new SpinnerFocusListener(this, spinner));
    }

    public void onPoiListLoaded(List<MapAsset> assets) {
        // An empty result hides the attraction spinner and sets the post's asset to the "not
        // listed" entry, so no attraction needs to be picked.
        if(assets.size() == 0) {
            // automatically jump to Not Applicable selection
            setPoiSpinnerVisible(false);
            post.setMapAsset(poiList.get(0));
        } else {
            // Assets go in at index 1, between "not listed" and the prompt, which stays last. With
            // three assets the list becomes [not listed, a, b, c, prompt], and the selection is
            // reset from the adapter's new count.
            poiAdapterList.addAll(1, assets);
            final MapAssetSpinnerAdapter adapter = (MapAssetSpinnerAdapter) poiSpinner.getAdapter();
            poiSpinner.setSelection(adapter.getCount());
        }
    }

    private void setupPhotoButton(View rootView) {
        photoButton.setOnClickListener(new LaunchIntentClickListener(this));
    }

    private void setupExperienceSeekBars(View view) {
        // Keep the current keyboard state when the fragment is loaded
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);

        SeekBar expectedSeeker = (SeekBar) view.findViewById(R.id.expectedExperienceSeeker);
        SeekBar actualSeeker = (SeekBar) view.findViewById(R.id.actualExperienceSeeker);

        // initialize values
        post.setActualExperience(actualSeeker.getProgress());
        // The change is actual minus expected. For example, actual 7 and expected 4 give 3, and
        // actual 2 and expected 5 give -3.
        post.setChangedExperience(actualSeeker.getProgress() - expectedSeeker.getProgress());

        // record both experiences whenever either bar is released
        ExperienceSeekBarListener experienceListener = new ExperienceSeekBarListener(this, actualSeeker, expectedSeeker);
        // One listener serves both bars, since each value it stores reads both of them.
        expectedSeeker.setOnSeekBarChangeListener(experienceListener);
        actualSeeker.setOnSeekBarChangeListener(experienceListener);
    }

    /**
     * Reloads the Point of Interest Spinner for the given category type
     */
    void loadPoisForType(MapAsset.MapAssetType type) {
        // The list is reset to the two fixed entries first, so assets from a previously chosen
        // category do not remain while the new load runs.
        poiAdapterList.clear();
        poiAdapterList.addAll(poiList);

        // An UNDEFINED type (the "Other" or prompt entry) hides the spinner; any other type shows
        // it. The load is started in both cases.
        setPoiSpinnerVisible(type != MapAsset.MapAssetType.UNDEFINED);
        MapAsset.loadByTypeAndName(type, null, new AssetListLoadListener(this));
    }

    private void publish() {
        if(validate()) {
            // Disabling publish first blocks a repeat tap while the screen is still showing.
            publishItem.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);

            PostSyncController.getInstance().sharePost(post);
            goBack();
        }
    }

    private void setPoiSpinnerVisible(boolean value) {
        // The animation plays only when visibility actually changes, so calling this twice with
        // the same value does nothing the second time.
        boolean doAnimate = true;
        int animId = 0;
        if(value && poiSpinner.getVisibility() == View.VISIBLE)
            doAnimate = false;
        else if (!value && poiSpinner.getVisibility() == View.GONE)
            doAnimate = false;

        if(doAnimate) {
            if (value) {
                animId = R.anim.slide_down;
                poiSpinner.setVisibility(View.VISIBLE);
            } else {
                animId = R.anim.slide_up;
                poiSpinner.setVisibility(View.GONE);
            }

            Animation slide = AnimationUtils.loadAnimation(getActivity(), animId);
            // Reviews animate the experience block; every other type animates the bottom layout.
            if(postType != Post.PostType.REVIEW)
                bottomLayout.startAnimation(slide);
            else
                experienceLayout.startAnimation(slide);
        }
    }

    private boolean isBlank(String str) {

        // Null, empty and whitespace-only strings all count as blank.
        return str == null || str.trim().isEmpty();
    }

    /**
     * Every check runs even after one fails, so all errors show together. The title and the text
     * content are copied into the post as a side effect.
     */
    private boolean validate() {
        boolean result = true;

        String title = titleView.getText().toString();
        post.setTitle(title);
        if(isBlank(title)) {
            titleView.setErrorText(getResources().getString(R.string.title_required));
            result = false;
        }

        // Photo posts need the image path set by onActivityResult, and their hidden text field is
        // not checked. Other types need non-blank content.
        if(post.isPhoto()) {
            if(isBlank(post.getImagePath())) {
                photoButton.setErrorText(getResources().getString(R.string.photo_required));
                result = false;
            }
        } else {
            final String content = contentView.getText().toString();
            post.setContent(content);
            if (isBlank(content)) {
                // The error message reuses the type-specific hint set in onActivityCreated.
                final String contentHint = contentView.getHint().toString();
                contentView.setErrorText(contentHint);
                result = false;
            }
        }

        // Category and attraction are checked only when no asset id was preset by newInstance.
        if(post.getMapAssetId() == null) {
            AssetCategory category = post.getSelectedCategory();
            if(category == null) {
                showCategoryError();
                result = false;
            } else {
                // if the category selected is Other, don't verify the asset selection
                if(category.getType() == MapAsset.MapAssetType.UNDEFINED) {
                    String categoryPrompt = getResources().getString(R.string.new_post_category);
                    // This comparison separates the "Other" entry from the trailing prompt, since
                    // both have type UNDEFINED; only the prompt counts as no choice.
                    if (category.getFriendlyName().equalsIgnoreCase(categoryPrompt)) {
                        showCategoryError();
                        result = false;
                    }
                } else if(poiSpinner.getSelectedItemPosition() != 0)  {
                    MapAssetSpinnerAdapter adapter = (MapAssetSpinnerAdapter) poiSpinner.getAdapter();
                    adapter.showError(poiSpinner.getSelectedView(), getResources().getString(R.string.attraction_required));
                    result = false;
                }
            }
        }

        return result;
    }

    private void showCategoryError() {
        // The error is drawn on the category spinner's currently selected view.
        AssetCategoryAdapter adapter = (AssetCategoryAdapter) categorySpinner.getAdapter();
        adapter.showError(categorySpinner.getSelectedView(), getResources().getString(R.string.category_required));
    }
}
