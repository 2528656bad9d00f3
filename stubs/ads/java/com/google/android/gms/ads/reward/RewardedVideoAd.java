// Stand-in for Google's Mobile Ads SDK, which no registry here serves: only what AdmobReward calls.
// It serves the units listed in the classpath resource ad-units.properties (unit id=reward amount),
// and calls its listener at once, on the calling thread.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class RewardedVideoAd {

    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NO_FILL = 3;

    private static final Properties UNITS = units();

    private RewardedVideoAdListener listener;
    private Integer loadedAmount;
    private boolean paused;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * The request argument is ignored.
     */
    public void loadAd(String unitId, AdRequest request) {
        if (unitId == null || unitId.trim().isEmpty()) {
            listener.onRewardedVideoAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
        } else if (!UNITS.containsKey(unitId)) {
            listener.onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL);
        } else {
            loadedAmount = Integer.valueOf(UNITS.getProperty(unitId).trim());
            listener.onRewardedVideoAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loadedAmount != null;
    }

    public void show() {
        if (!isLoaded() || paused) {
            return;
        }
        int amount = loadedAmount;
        loadedAmount = null;
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewardedVideoCompleted();
        listener.onRewarded(() -> amount);
        listener.onRewardedVideoAdClosed();
    }

    public String getMediationAdapterClassName() {
        // Gives this stub's own class name once an ad is loaded, where the SDK names the mediation
        // adapter that served the ad.
        return isLoaded() ? getClass().getName() : null;
    }

    public void resume(Context context) {
        paused = false;
    }

    public void pause(Context context) {
        paused = true;
    }

    public void destroy(Context context) {
        loadedAmount = null;
        listener = null;
    }

    private static Properties units() {
        Properties units = new Properties();
        try (InputStream in = RewardedVideoAd.class.getResourceAsStream("/ad-units.properties")) {
            units.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("ad-units.properties cannot be read", e);
        }
        return units;
    }
}
