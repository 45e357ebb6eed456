/*
 * Bridges an image upload request to its BaseUploadImageJob: success calls onUploadSuccess and
 * failure calls onUploadFailure, and both then call deleteTemporaryFile, so the temporary file is
 * removed whatever the outcome.
 */
package com.cynefen.bimoo.jobs;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class UploadImageCallback implements Callback<Void>{

    final BaseUploadImageJob job;

    UploadImageCallback(BaseUploadImageJob baseUploadImageJob) {
        job = baseUploadImageJob;
    }

    @Override
    public void success(Void aVoid, Response response) {
        onUploadSucceeded(aVoid,response);
    }

    @Override
    public void failure(RetrofitError error) {
        job.onUploadFailure();
        job.deleteTemporaryFile();
    }

    public void onUploadSucceeded(Void aVoid, Response response) {
        job.onUploadSuccess();
        job.deleteTemporaryFile();
    }
}
