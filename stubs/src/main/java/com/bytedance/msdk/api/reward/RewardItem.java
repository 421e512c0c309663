// Stand-in for GroMore's RewardItem: the reward a watched video earns.
package com.bytedance.msdk.api.reward;

public class RewardItem {
}
