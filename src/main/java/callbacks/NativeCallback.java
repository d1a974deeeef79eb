/*
 * Receives a native item once its request has loaded its ad.
 */
package callbacks;

import item.NativeItem;

public interface NativeCallback {
    void onLoaded(NativeItem item);
}
