/*
 * Stand-in for the ad network's mediation SDK (an ad service, not rebuilt here): the reward that a
 * watched video grants; the project reads nothing from it.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
