// Stand-in for Sigmob SDK (not served): reward info, used as a parameter type.
package com.sigmob.windad.rewardVideo;

public class WindRewardInfo {
}
