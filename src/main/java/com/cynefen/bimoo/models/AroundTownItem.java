/*
 * Builds and caches one shared array of nine map-asset categories, each pairing a MapAsset type
 * with a caller-supplied title and icon, for an around-town listing. createItems must run first:
 * it fills the static array once and returns that same instance afterwards. The subtitle is the
 * only mutable part. Callers set it per item, and resetItems sets every subtitle back to null
 * while keeping the array.
 */
package com.cynefen.bimoo.models;

public class AroundTownItem  {

    private String title;
    private String subTitle;
    private String icon;
    private MapAsset.MapAssetType type;
    /**
     * Shared cache filled by the first createItems call. It is null until then, so resetItems does
     * nothing before that call.
     */
    private static AroundTownItem[] items;

    private AroundTownItem(MapAsset.MapAssetType type, String title, String icon) {
        this(type, title, null, icon);
    }

    private AroundTownItem(MapAsset.MapAssetType type, String title, String subTitle, String icon) {
        this.type = type;
        this.title = title;
        this.subTitle = subTitle;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getIcon() {
        return icon;
    }

    public MapAsset.MapAssetType getType() {
        return type;
    }

    /**
     * Later calls return the cached array and ignore their arguments. Both arrays need at least
     * nine entries in the fixed type order, e.g. titles[1] labels RESTAURANT. A shorter array
     * throws ArrayIndexOutOfBoundsException and leaves the cache null.
     */
    public static AroundTownItem[] createItems(String titles[], String icons[]) {

        if (items == null) {

            if (titles == null)
                throw new NullPointerException("Primary labels are needed for the AroundTown descriptions");

            if (icons == null)
                throw new NullPointerException("Images are needed for the AroundTown icons");

            items = new AroundTownItem[]{
                    new AroundTownItem(MapAsset.MapAssetType.BEACH, titles[0], icons[0]),
                    new AroundTownItem(MapAsset.MapAssetType.RESTAURANT, titles[1], icons[1]),
                    new AroundTownItem(MapAsset.MapAssetType.RECREATIONAL, titles[2], icons[2]),
                    new AroundTownItem(MapAsset.MapAssetType.PUBLIC_ATTRACTION, titles[3], icons[3]),
                    new AroundTownItem(MapAsset.MapAssetType.NIGHTLIFE, titles[4], icons[4]),
                    new AroundTownItem(MapAsset.MapAssetType.BEAUTY, titles[5], icons[5]),
                    new AroundTownItem(MapAsset.MapAssetType.SHOPPING, titles[6], icons[6]),
                    new AroundTownItem(MapAsset.MapAssetType.HOTEL, titles[7], icons[7]),
                    new AroundTownItem(MapAsset.MapAssetType.EVENT, titles[8], icons[8])
            };
        }

        return items;
    }

    @Override
    public String toString() {
        return (" title: " + this.getTitle() + " sub_title: " + this.getSubTitle());
    }

    public static void resetItems() {
        if (items != null)
            for (int i=0; i<items.length; i++)
                items[i].setSubTitle(null);
    }
}
