// Stand-in for the game's native library, which implements AdmobReward's two native methods: a
// Robolectric shadow that keeps what native code was told.
package com.evvolia.util;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AdmobReward.class)
public class ShadowAdmobReward {

    public static int rewardTotal;
    public static Boolean lastState;

    @Implementation
    protected static int NativeVideoReward(int rewardAmount) {
        rewardTotal += rewardAmount;
        return 0;
    }

    @Implementation
    protected static int NativeVideoSet(boolean state) {
        lastState = state;
        return 0;
    }
}
