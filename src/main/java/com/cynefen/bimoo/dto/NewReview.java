/*
 * Review post adding content and two int experience ratings to the title, type and map asset of
 * PostDTO. It renders everything as alphabetical form parameters followed by the caller's
 * parameters.
 */
package com.cynefen.bimoo.dto;

import com.google.gson.annotations.SerializedName;

public class NewReview extends PostDTO {

    private static final String FORMAT = "actual_experience=%s&changed_experience=%s&content=%s&map_asset_id=%s&post_type=%s&title=%s&%s";

    @SuppressWarnings("unused")
    private static final String TAG = NewReview.class.getSimpleName();

    private final String content;

    @SerializedName("actual_experience")
    private final int actualExperience;

    @SerializedName("changed_experience")
    private final int changedExperience;

    /**
     * The two experience values are stored as given, with no range check.
     */
    public NewReview(final String title, final String content,
                     final int postType, final long mapAssetId,
                     final int actualExperience, final int changedExperience) {
        super(title, postType, mapAssetId);
        this.content = content;
        this.actualExperience = actualExperience;
        this.changedExperience = changedExperience;
    }

    @Override
    public String appendParams(String requiredParams) {
        // Example: ratings 3 and 4, content "c", asset 9, type 1, title "t" and "x=1" give
        // "actual_experience=3&changed_experience=4&content=c&map_asset_id=9&post_type=1&title=t&x=1".
        return String.format(FORMAT, actualExperience, changedExperience,
                content, getMapAssetValue(), getTypeValue(),
                getTitle(), requiredParams);
    }
}
