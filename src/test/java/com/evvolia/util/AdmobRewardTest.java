/*
 * Drives AdmobReward under Robolectric against the stubbed rewarded-video SDK and a shadow of its
 * two native methods, checking only what native code is told. Each test builds an AdmobReward for
 * the regular unit and, optionally, the ADX unit. It then shows ads through the static showVideoAd
 * and reads the summed rewards and the last reported load state from ShadowAdmobReward. The stub
 * calls its listener before returning, so every load, reward and reload has finished before the
 * next assertion.
 */
package com.evvolia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdmobRewardTest {

    private static final String REGULAR = "regular-reward-unit"; // 10 a reward
    private static final String ADX = "adx-reward-unit"; // 25 a reward

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void clearNativeSide() {
        // The shadow fields are static and outlive each test; without this reset, totals from
        // earlier tests would leak into later ones.
        ShadowAdmobReward.rewardTotal = 0;
        ShadowAdmobReward.lastState = null;
    }

    /** Asks for the load state as native code does, and returns what native code was told. */
    private static Boolean reportedState() {
        // The Java return is expected to be false every time; the real answer is whatever
        // NativeVideoSet recorded during this call.
        assertFalse(AdmobReward.getAdmobRewardState());
        return ShadowAdmobReward.lastState;
    }

    @Test
    public void singleUnitLoadsOnlyAfterOpenBidding() {
        AdmobReward reward = new AdmobReward(activity, REGULAR);
        // With no ADX unit and open bidding not complete, nothing is loaded yet.
        assertEquals(false, reportedState());

        reward.setOpenBiddingComplete();
        assertEquals(true, reportedState());
        AdmobReward.showVideoAd();
        assertEquals(10, ShadowAdmobReward.rewardTotal);
    }

    @Test
    public void adxUnitLoadsAtOnceWithoutOpenBidding() {
        new AdmobReward(activity, REGULAR, ADX);
        AdmobReward.showVideoAd();
        assertEquals(25, ShadowAdmobReward.rewardTotal);
    }

    @Test
    public void failedAdxFallsBackToRegularUnitOnceOpenBiddingCompletes() {
        // An empty ADX id makes the stub fail the load as an invalid request, leaving only the
        // regular unit to fall back on.
        AdmobReward reward = new AdmobReward(activity, REGULAR, "");
        assertEquals(false, reportedState());

        reward.setOpenBiddingComplete();
        AdmobReward.showVideoAd();
        AdmobReward.showVideoAd(); // the close reloaded from the regular unit
        // Two shows at 10 each give 20, so both ads came from the regular unit.
        assertEquals(20, ShadowAdmobReward.rewardTotal);
    }

    @Test
    public void showGrantsRewardReportsTrackingAndReloads() {
        AdmobReward reward = new AdmobReward(activity, REGULAR, ADX);
        StringBuilder heard = new StringBuilder();
        reward.setTrackingListener(new AdmobReward.MarketTrackingListener() {
            public void onAdImpression() { heard.append("impression "); }
            public void onAdClicked() { heard.append("click "); }
        });

        AdmobReward.showVideoAd();
        assertEquals(25, ShadowAdmobReward.rewardTotal);
        // The stub never reports impressions or clicks itself, so AdmobReward must derive both
        // from the show's callbacks, in this order.
        assertEquals("impression click ", heard.toString());
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        // True again because the close that followed the reward had already loaded a fresh ad.
        assertEquals(true, reportedState());

        reward.onRewardedVideoAdClosed(); // a close without a granted reward
        // A close with no reward before it must not add a second toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void showWithNothingLoadedDoesNothing() {
        new AdmobReward(activity, REGULAR);
        // Nothing has loaded, so the stub's show returns at once.
        AdmobReward.showVideoAd();
        assertEquals(0, ShadowAdmobReward.rewardTotal);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mediationAdapterNameComesFromTheLoadedAd() {
        AdmobReward reward = new AdmobReward(activity, REGULAR);
        assertNull(reward.getMediationAdapterClassName());
        reward.setOpenBiddingComplete();
        assertNotNull(reward.getMediationAdapterClassName());
    }

    @Test
    public void lifecycleIsPassedToTheAd() {
        AdmobReward reward = new AdmobReward(activity, REGULAR, ADX);
        // While paused, the stub ignores show, so the loaded ad survives until resume.
        reward.pause();
        AdmobReward.showVideoAd();
        assertEquals(0, ShadowAdmobReward.rewardTotal);

        reward.resume();
        AdmobReward.showVideoAd();
        assertEquals(25, ShadowAdmobReward.rewardTotal);

        reward.destroy();
        // Destroy drops the stub's loaded ad, so the state read afterwards is false.
        assertEquals(false, reportedState());
    }
}
