/*
 * Where the app config keeps its placement ids: the section, and each slot's key in it.
 */
package placement;

public final class PlacementConfig {
    public static final String configName = "placement";
    public static final String rewardKey = "rewardId";
    public static final String bottomBannerKey = "bottomBannerId";
    public static final String topBannerKey = "topBannerId";
    public static final String nativeInterKey = "nativeInterId";
    public static final String insertKey = "insertId";
}
