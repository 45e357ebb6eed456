/*
 * Photo post adding orientation and coordinates to the title, type and map asset kept by PostDTO.
 * It merges all of them into one form parameter string.
 */
package com.cynefen.bimoo.dto;

public class NewPhoto extends PostDTO {

    private static final String FORMAT = "latitude=%s&longitude=%s&map_asset_id=%s&portrait=%s&post_type=%s&title=%s&%s";

    @SuppressWarnings("unused")
    private static final String TAG = NewPhoto.class.getSimpleName();

    private final int portrait;
    private double latitude;
    private double longitude;

    public NewPhoto(final String title, final Boolean portrait,
                    final int postType, final long mapAssetId, final double latitude, final double longitude) {
        super(title, postType, mapAssetId);
        // The Boolean is unboxed here, so a null portrait argument throws NullPointerException;
        // true is stored as 1, false as 0.
        this.portrait = (portrait ? 1 : 0);
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getPortrait() {
        return portrait;
    }

    @Override
    public String appendParams(String requiredParams) {
        // Keys are alphabetical. A map asset id of 0 or less yields "map_asset_id=&", and the
        // doubles print through Double.toString, e.g. 18.5 becomes "18.5".
        return String.format(FORMAT, latitude, longitude, getMapAssetValue(),
                portrait, getTypeValue(), getTitle(),
                requiredParams);
    }
}
