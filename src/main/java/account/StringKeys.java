package account;

import placement.PlacementConfig;

public final class StringKeys {
    /** The app config section that holds the reward placement id. */
    public static final String keyFirst = PlacementConfig.configName;
    /** The reward placement id's key in that section. */
    public static final String keyEighth = PlacementConfig.rewardKey;
    /** The streak of load errors at which the adapter shows a message and stops retrying. */
    public static final int maxRetries = 5;
}
