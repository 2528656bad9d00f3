// Stand-in for Google's Mobile Ads SDK, which no registry here serves: only what AdmobReward calls.
package com.google.android.gms.ads.reward;

public interface RewardItem {
    /**
     * Unlike the SDK's RewardItem, no getType is declared.
     */
    int getAmount();
}
