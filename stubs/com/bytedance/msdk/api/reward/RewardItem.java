// Stand-in for the GroMore ad SDK's RewardItem (outside code that cannot be had here): the reward type the reward callbacks carry; the placeholder ad gives no reward.
package com.bytedance.msdk.api.reward;

public interface RewardItem {
}
