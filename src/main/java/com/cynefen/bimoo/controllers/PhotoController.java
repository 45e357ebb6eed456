package com.cynefen.bimoo.controllers;

import android.graphics.drawable.Drawable;
import android.support.v4.util.Pair;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.path.android.jobqueue.JobManager;
import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.dto.PhotoSignatureResult;
import com.cynefen.bimoo.dto.RegistrationResult;
import com.cynefen.bimoo.dto.SignatureResult;
import com.cynefen.bimoo.events.Share;
import com.cynefen.bimoo.events.SignatureEvent;
import com.cynefen.bimoo.helpers.AnalyticsHelper;
import com.cynefen.bimoo.jobs.AppConfig;
import com.cynefen.bimoo.jobs.UploadFullImageJob;
import com.cynefen.bimoo.jobs.UploadProfileImageJob;
import com.cynefen.bimoo.models.Account;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Queues photo uploads and loads images from the Cloudinary service
 *
 */
public class PhotoController {
    //region Public Methods
    /**
     * Get singleton instance
     *
     * @return
     */
    public static synchronized PhotoController getInstance() {
        //region Singleton Implementation
        if (instance == null) {
            instance = new PhotoController();
            // Density starts at 1.0, so URL sizes can be divided by it before setScreenDensity
            // runs. densityString stays null until then, so set the density before any load call.
            instance.screenDensity = 1.0f;

            // Registered on the default bus so the onEvent handlers receive SignatureEvent and
            // Share.PhotoSigned.
            EventBus.getDefault().register(instance);
        }
        //endregion

        return instance;
    }

    /**
     * Queues the upload of the profile photo signed at registration
     *
     * @param result
     */
    public void uploadRegistrationPhoto(final RegistrationResult result) {
        // The photo path, rotation, orientation and matrix factor come from the current account's
        // temporary image fields, so these must be set before this is called.
        Account account = Account.getCurrent();
        Share.PhotoSigned event = new Share.PhotoSigned(new PhotoSignatureResult(result.getPhotoPublicName(),
                result.getTimestamp(), result.getSignature()), account.getTempPhotoPath(),
                account.getTempImageRotation(), account.isTempImagePortrait(), account.getTempImageMatrixFactor());
        JobManager jobManager = BimooApplication.getInstance().getJobManager();
        // Only queues the job. The upload itself happens when the job runs.
        jobManager.addJobInBackground(new UploadProfileImageJob(event));
    }

    /**
     * Queues the upload of a newly signed profile photo
     *
     * @param event
     */
    public void onEvent(final SignatureEvent event) {
        SignatureResult result = event.getResult();
        Account account = Account.getCurrent() ;
        // Built the same way as in uploadRegistrationPhoto, except the public name comes from
        // result.getPublicId().
        Share.PhotoSigned photoSigned = new Share.PhotoSigned(new PhotoSignatureResult(result.getPublicId(),
                result.getTimestamp(), result.getSignature()), account.getTempPhotoPath(),
                account.getTempImageRotation(), account.isTempImagePortrait(), account.getTempImageMatrixFactor());
        JobManager jobManager = BimooApplication.getInstance().getJobManager();
        jobManager.addJobInBackground(new UploadProfileImageJob(photoSigned));
        // Logged when the upload is queued, not when it completes.
        AnalyticsHelper.logEvent("UserProfilePhotoChanged");
    }

    /**
     * Queues the upload of a signed full size photo
     *
     * @param event
     */
    public void onEvent(final Share.PhotoSigned event) {
        // Runs for every PhotoSigned posted on the bus. The profile paths above hand their
        // PhotoSigned straight to a job without posting it, so they do not trigger this.
        JobManager jobManager = BimooApplication.getInstance().getJobManager();
        jobManager.addJobInBackground(new UploadFullImageJob(event));
    }

    /**
     * Returns the screen density
     *
     * @return
     */
    public float getScreenDensity() {
        return screenDensity;
    }

    /**
     * Set the new screen density
     *
     * @param density
     */
    public void setScreenDensity(float density) {
        // Zero, negative and NaN densities all fail "> 0" and fall back to 1.0. This keeps every
        // size division in the URLs finite.
        screenDensity = density > 0 ? density : 1.0f;
        // Must follow the assignment, because the density string is derived from the new
        // screenDensity.
        updateDensityString();
    }

    /**
     * Returns the density string
     *
     * @return
     */
    public String getDensityString() {
        return densityString;
    }

    /**
     * Set the Picasso instance
     *
     * @param picasso
     */
    public void setPicasso(final Picasso picasso) {
        this.picasso = picasso;
    }

    /**
     * Load cropped image from the Cloudinary service
     *
     * @param photoPublicName
     * @param placeholderResId
     * @param view
     * @param maxWidth
     * @param maxHeight
     */
    public void loadCroppedImage(final String photoPublicName, final int placeholderResId,
                                 final ImageView view, final int maxWidth, final int maxHeight,
                                 final Callback callback) {
        // Sizes are divided by density and truncated, and dpr scales them back. With maxWidth 201,
        // maxHeight 200 and density 2.0 this gives
        // "c_fill,d_default_profile_photo.png,g_faces:center,w_100,h_100,dpr_2.0,r_max/" + name +
        // ".png".
        String uri = String.format("%s%s,%s,%s,%s%d,%s%d,%s%s,%s/%s%s", AppConfig.getCloudinaryImageUrlPrefix(),
                cropFillMode, defaultProfileImage, gravityFacesCenter, widthPrefix, (int) (maxWidth / screenDensity),
                heightPrefix, (int) (maxHeight / screenDensity),
                dprPrefix, getDensityString(), radiusMax, photoPublicName, ".png");

        picasso.load(uri)
                .placeholder(placeholderResId).into(view, callback);
    }

    /**
     * Load profile image from the Cloudinary service
     *
     * @param photoPublicName
     * @param placeholderResId
     * @param view
     * @param isPortrait
     */
    public void loadProfileImage(final String photoPublicName, final int placeholderResId,
                                 final ImageView view, final boolean isPortrait, final Callback callback) {
        // Portrait asks for w_900,h_1200 and landscape for w_1200,h_900. Unlike the fill loaders,
        // these sizes are not divided by density.
        int width = isPortrait ? defaultWidth : defaultHeight;
        int height = isPortrait ? defaultHeight : defaultWidth;

        String uri = String.format("%s%s,%s%d,%s%d,%s%s/%s%s", AppConfig.getCloudinaryImageUrlPrefix(),
                cropLimitMode, widthPrefix, width, heightPrefix, height, dprPrefix, getDensityString(),
                photoPublicName, ".jpg");

        picasso.load(uri).placeholder(placeholderResId).into(view, callback);
    }

    /**
     * Load the profile image with the custom size
     *
     * @param photoPublicName
     * @param view
     * @param dimensions
     */
    public void loadImageWithSize(final String photoPublicName, final ImageView view,
                                  final Pair<Integer, Integer> dimensions, final Callback callback) {
        // Null dimensions fall back to 900 by 1200. Given dimensions are used as they are, without
        // dividing by density.
        String uri = String.format("%s%s,%s%d,%s%d,%s%s/%s%s", AppConfig.getCloudinaryImageUrlPrefix(),
                cropLimitMode, widthPrefix, dimensions != null ? dimensions.first : defaultWidth, heightPrefix,
                dimensions != null ? dimensions.second : defaultHeight, dprPrefix, getDensityString(),
                photoPublicName, ".jpg");

        // Bypasses Picasso's memory cache, so a changed image under the same name is fetched
        // again. No placeholder is set.
        picasso.load(uri).skipMemoryCache().into(view, callback);
    }

    /**
     * Load image from the Cloudinary service and fill the view
     *
     * @param photoPublicName
     * @param placeholderResId
     * @param view
     */
    public void loadImageFillingView(final String photoPublicName, final int placeholderResId,
                                     final ImageView view, final Callback callback) {
        // Uses the view's current size, which is 0 before layout and would give w_0,h_0. Call this
        // only after the view has been measured.
        String uri = String.format("%s%s,%s,%s%d,%s%d,%s%s/%s%s", AppConfig.getCloudinaryImageUrlPrefix(),
                cropFillMode, gravityFacesCenter, widthPrefix, (int) (view.getWidth() / screenDensity),
                heightPrefix, (int) (view.getHeight() / screenDensity), dprPrefix, getDensityString(),
                photoPublicName, ".jpg");

        picasso.load(uri).placeholder(placeholderResId).into(view, callback);
    }

    /**
     * Load image from the Cloudinary service centering on faces
     *
     * @param photoPublicName
     * @param placeholderResId
     * @param view
     * @param maxWidth
     * @param maxHeight
     */
    public void loadFacesImage(final String photoPublicName, final int placeholderResId,
                               final ImageView view, final int maxWidth, final int maxHeight, final Callback callback) {
        String uri = String.format("%s%s,%s,%s%d,%s%d,%s%s/%s%s", AppConfig.getCloudinaryImageUrlPrefix(),
                cropFillMode, gravityFacesCenter, widthPrefix, (int) (maxWidth / screenDensity),
                heightPrefix, (int) (maxHeight / screenDensity), dprPrefix, getDensityString(),
                photoPublicName, ".jpg");

        picasso.load(uri).placeholder(placeholderResId).into(view, callback);
    }

    /**
     * Load image with drawable for placeholder
     *
     * @param photoPublicName
     * @param placeHolder
     * @param view
     */
    public void loadImageWithDrawable(final String photoPublicName, final Drawable placeHolder,
                                      final ImageView view, final int maxWidth, final int maxHeight, final Callback callback) {
        String uri = String.format("%s%s,%s,%s%d,%s%d,%s%s/%s%s", AppConfig.getCloudinaryImageUrlPrefix(),
                cropFillMode, gravityFacesCenter, widthPrefix, (int) (maxWidth / screenDensity),
                heightPrefix, (int) (maxHeight / screenDensity), dprPrefix, getDensityString(),
                photoPublicName, ".jpg");

        picasso.load(uri).placeholder(placeHolder).into(view, callback);
    }
    //endregion

    //region Private Methods
    /**
     * Constructor
     */
    private PhotoController() {
    }

    /**
     * Update the density string
     */
    private void updateDensityString() {
        try {
            // Rounds to one decimal, for example 1.5 to "1.5" and 2.625 to "2.6", and 1.0 comes
            // back as "1.0" through Float. The separator is fixed to '.', so a comma locale does
            // not make Float.valueOf throw.
            DecimalFormat format = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
            densityString = Float.valueOf(format.format(screenDensity)).toString();
        } catch (NumberFormatException ex) {
            Crashlytics.log("current screen density = " + screenDensity);
            Crashlytics.logException(ex);
            // Falls back to dpr 1.0 after logging the density that failed to format.
            densityString = "1.0";
        }
    }
    //endregion

    //region Private Variables
    private static PhotoController instance;
    private static String cropFillMode = "c_fill";
    private static String cropLimitMode = "c_limit";
    private static String gravityFacesCenter = "g_faces:center";
    private static String widthPrefix = "w_";
    private static String heightPrefix = "h_";
    private static String dprPrefix = "dpr_";
    private static String radiusMax = "r_max";
    /**
     * The defaults 900 by 1200 are used by loadProfileImage and by loadImageWithSize when no
     * dimensions are given.
     */
    private static int defaultWidth = 900;
    private static int defaultHeight = 1200;
    private static String defaultProfileImage = "d_default_profile_photo.png";
    private Picasso picasso;
    private float screenDensity;
    private String densityString;
    //endregion
}
