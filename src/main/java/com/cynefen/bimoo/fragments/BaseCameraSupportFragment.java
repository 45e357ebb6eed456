package com.cynefen.bimoo.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.util.Pair;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.R;
import com.cynefen.bimoo.helpers.CroutonHelper;
import com.cynefen.bimoo.helpers.ImageHelper;
import com.cynefen.bimoo.models.Account;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.UUID;

/**
 * Provides common support for user's taking pictures from the camera or selecting
 * existing photos from the gallery
 */
public abstract class BaseCameraSupportFragment extends EventBusFragment {
    protected Account account;

    private Uri cameraUri;
    private String cameraFilename;
    private Uri croppedUri;
    private String cropFilename;
    private String scratchFilename;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained, so the file names and URIs survive configuration changes while the camera or
        // crop screen is open.
        setRetainInstance(true);

        account = Account.getCurrent();
        // Random names give each instance its own cache files.
        cropFilename = UUID.randomUUID().toString();
        cameraFilename = UUID.randomUUID().toString();
        scratchFilename = UUID.randomUUID().toString();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // scratchFilename is not saved. A recreated instance starts with a new one.
        outState.putString("crop_filename", cropFilename);
        outState.putString("camera_filename", cameraFilename);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            cropFilename = savedInstanceState.getString("crop_filename");
            cameraFilename = savedInstanceState.getString("camera_filename");
            File cropFile = ImageHelper.getCacheFile(cropFilename);
            // An existing crop file under the saved name is treated as a finished crop and saved
            // right away.
            if (cropFile != null && cropFile.exists()) {
                croppedUri = Uri.fromFile(cropFile);
                saveProfilePhoto();
            }
        }
    }

    /**
     * Creates a click listener that shows an alert to choose a source for the photo.
     */
    protected View.OnClickListener createPhotoClickListener() {
        return new CameraClickListener(this);
    }

    /**
     * Displays the option dialog for choosing a photo source.
     */
    protected void showPhotoSourceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.choose_photo_source);
        builder.setItems(R.array.photo_sources, new CameraOptionClickListener(this));
        builder.show();
    }

    /**
     * Launches the camera for the user to take a photo.
     */
    void launchCamera() {
        if (hasCamera()) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // Ensure that there's a camera activity to handle the intent
            if (intent.resolveActivity(this.getActivity().getPackageManager()) != null) {

                // Create the File where the photo should go
                File photoFile = ImageHelper.createCacheFile(cameraFilename);
                // If the cache file cannot be created, nothing is launched and nothing is shown.
                if (photoFile != null) {
                    // Continue only if the File was successfully created
                    cameraUri = Uri.fromFile(photoFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    // Request codes 200 (camera) and 100 (gallery) must match those checked in
                    // onActivityResult.
                    startActivityForResult(intent, 200);
                }
            }
        }
    }

    /**
     * Launches the gallery for the user to select a photo.
     */
    void launchGallery() {
        startActivityForResult(createGalleryIntent(), 100);
    }

    /**
     * Checks if the device has a camera.
     */
    private boolean hasCamera() {
        boolean result = true;
        if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            CroutonHelper.showAlert(getActivity(), R.string.missing_camera);
            result = false;
        }
        return result;
    }

    /**
     * Handles processing of the image selected by the user.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and unknown codes fall through to super. The camera result uses the
        // stored cameraUri, because the camera writes to EXTRA_OUTPUT rather than returning a URI
        // in data.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 200) {
                processSelectedImage(cameraUri);
                return;
            }

            else if (requestCode == 100) {
                if (data != null) {
                    Uri photoUri = data.getData();
                    if (photoUri != null) {
                        processSelectedImage(photoUri);
                        return;
                    }
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void processSelectedImage(Uri selectedUri) {
        // Small version of the image to crop
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB) {
            // Skip cropping on Honeycomb
            croppedUri = selectedUri;
            saveProfilePhoto();
        }
        else {
            String filePath = ImageHelper.resolveFilePath(getActivity(), selectedUri);
            Pair<Integer, Integer> result = ImageHelper.readOrientation(this.getActivity(), selectedUri);

            WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();

            // Load a bitmap scaled to the display
            Bitmap imageBitmap = ImageHelper.loadScaledBitmap(display, filePath, result);
            File tempPhoto = ImageHelper.createCacheFile(scratchFilename);
            ImageHelper.saveBitmapAsJpeg(imageBitmap, scratchFilename);

            // Crop the image
            Uri origUri = Uri.fromFile(tempPhoto);
            File croppedPhoto = ImageHelper.createCacheFile(cropFilename);
            if (croppedPhoto != null) {
                croppedUri = Uri.fromFile(croppedPhoto);
                // Started from the activity, so the crop result is delivered to the activity, not
                // to onActivityResult here.
                Crop.of(origUri, croppedUri)
                        .asSquare()
                        .start(getActivity());
            }
        }
    }

    /**
     * Saves the photo as the user's avatar.
     */
    public void saveProfilePhoto() {
        // Read the rotation and matrix factor of the image
        Pair<Integer,Integer> orientation = ImageHelper.readOrientation(getActivity(), croppedUri);

        String filePath = ImageHelper.resolveFilePath(getActivity(), croppedUri);
        Pair<Integer,Integer> imageResolution = ImageHelper.readImageSize(filePath);

        // Sample it based on the dimensions it has to be
        int displayReso = 200;
        int sampleFactor = ImageHelper.calculateInSampleSize(imageResolution.first, imageResolution.second, displayReso, displayReso);
        try {
            Bitmap photo = ImageHelper.loadBitmap(filePath, orientation, sampleFactor);
            // The photo must be at least 100 px on each side after sampling to 200 px.
            boolean tooSmall = photo.getWidth() < 100 || photo.getHeight() < 100;
            if (tooSmall) {
                CroutonHelper.showAlert(getActivity(), R.string.profile_photo_too_small);
            }
            else {
                // Pass the photo on to the subclass
                onPhotoSelected(photo);

                // Temporary account fields are set only after onPhotoSelected returns. first is
                // the rotation and second is the matrix factor.
                account.setTempImageRotation(orientation.first);
                account.setTempImageMatrixFactor(orientation.second);
                account.setTempPhotoPath(filePath);
                account.setTempImagePortrait(true);
            }
        } catch (NullPointerException e) {
            Crashlytics.logException(e);
        } catch (OutOfMemoryError e) {
            Crashlytics.logException(e);
            CroutonHelper.showAlert(getActivity(), R.string.image_too_big);
        }
    }

    protected void deleteTempFiles() {
        if (cameraFilename != null) {
            ImageHelper.deleteFile(ImageHelper.getCacheFile(cameraFilename));
            // The camera and scratch files are deleted. The crop file is kept.
            ImageHelper.deleteCacheFile(scratchFilename);
        }
    }

    protected abstract void onPhotoSelected(Bitmap photo);
}
