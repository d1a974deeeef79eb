/*
 * One loaded ad in a pool: its own id, the placement it was loaded for, its type and its priority
 * (higher first).
 */
package item;

public class AdItem {
    public final String adId;
    public final String placementId;
    public final String type;
    public final double priority;

    public AdItem(String adId, String placementId, String type, double priority) {
        this.adId = adId;
        this.placementId = placementId;
        this.type = type;
        this.priority = priority;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{adId=" + adId + ", placementId=" + placementId + ", type=" + type + ", priority=" + priority + "}";
    }
}
