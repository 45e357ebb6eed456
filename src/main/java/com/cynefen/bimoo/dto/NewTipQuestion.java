/*
 * Tip or question post that adds only a content text to the PostDTO fields and renders them as
 * alphabetical form parameters.
 */
package com.cynefen.bimoo.dto;

public class NewTipQuestion extends PostDTO {

    private static final String FORMAT = "content=%s&map_asset_id=%s&post_type=%s&title=%s&%s";

    @SuppressWarnings("unused")
    private static final String TAG = NewTipQuestion.class.getSimpleName();

    private final String content;

    public NewTipQuestion(final String title, final String content,
                          final int postType, final long mapAssetId) {
        super(title, postType, mapAssetId);
        this.content = content;
    }

    @Override
    public String appendParams(String requiredParams) {
        // An empty map asset value yields "map_asset_id=&" in the output.
        return String.format(FORMAT, content, getMapAssetValue(),
                getTypeValue(), getTitle(), requiredParams);
    }
}
