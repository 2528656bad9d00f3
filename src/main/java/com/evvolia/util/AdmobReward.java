/*
 * Wraps the Google Mobile Ads rewarded video singleton for one activity and bridges it to native
 * code. Each constructor stores the activity and ad unit ids, takes the shared RewardedVideoAd,
 * registers this object as its listener and starts a load. The regular-unit path waits until
 * setOpenBiddingComplete is called, while the ADX path loads at once. Native code calls
 * showVideoAd and getAdmobRewardState and gets answers back through NativeVideoSet and
 * NativeVideoReward. Every ad call is posted to the UI thread through the static activity.
 * Listener callbacks reload after a close, fall back from the ADX unit after a failed load, and
 * forward lifecycle calls.
 */
package com.evvolia.util;

import android.app.Activity;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Registered as the ad's listener in both constructors, so the SDK's load, close and reward events
 * arrive here.
 */
public class AdmobReward implements RewardedVideoAdListener {

    public static final boolean DEBUG			= false;
    private static final String TAG				= "AdmobReward";

    /**
     * Static and shared with the static methods: each constructor overwrites it, so showVideoAd
     * and getAdmobRewardState act through the most recently created instance's activity.
     */
    public static Activity activity;
    /**
     * Static like activity; it is set only by a constructor, so every method that reads it without
     * a null check needs a constructor to have run first.
     */
    private static RewardedVideoAd mRewardedVideoAd;

    protected String mRewardAdmobUnitId ;
    protected String mADXRewardAdmobUnitId ;

    /**
     * Picks which unit id a reload uses; it is true only after the three-argument constructor and
     * is cleared for good by the first failed load.
     */
    boolean bADXID_ON;

    /**
     * Set in onRewarded and consumed in onRewardedVideoAdClosed, so the toast appears once for
     * each rewarded viewing.
     */
    private boolean bRewardDone = false;

	/**
	 * Gate for loadRewardedVideoAd only; the ADX load ignores it.
	 */
	public boolean bOpenBiddingComplete = false;

	/**
	 * Callback hooks for an outside tracker: onRewardedVideoStarted reports an impression and
	 * onRewarded reports a click.
	 */
	public interface MarketTrackingListener {
		void onAdImpression();
		void onAdClicked();
	}

	private MarketTrackingListener trackingListener = null;
	/**
	 * Passing null stops the tracking callbacks, since both call sites check for null.
	 */
	public void setTrackingListener(MarketTrackingListener listener) {
		trackingListener = listener;
	}

	/**
	 * Reads from the static ad, so it needs a constructor to have run first.
	 */
	public String getMediationAdapterClassName() {
		return mRewardedVideoAd.getMediationAdapterClassName();
	}

	/**
	 * Opens the gate and loads the regular unit at once; a repeat call only requests again if no
	 * ad is loaded by then.
	 */
	public void setOpenBiddingComplete() {
		bOpenBiddingComplete = true;
		loadRewardedVideoAd();
	}

    public AdmobReward(Activity activity, String rewardAdUnitId) {
        this.activity = activity;

		// Keeps the gate closed, so the loadRewardedVideoAd call at the end of this constructor
		// returns at once and the first load waits for setOpenBiddingComplete.
		bOpenBiddingComplete = false;
        this.mRewardAdmobUnitId 	= rewardAdUnitId;
        this.mADXRewardAdmobUnitId 	= "";

        bADXID_ON = false;

        // Use an activity context to get the rewarded video instance.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this.activity);
        // The listener is attached before any load, so load results and failures reach this
        // object.
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
    }

    /**
     * ADX variant: the first load uses the ADX unit with no bidding gate, and the regular unit
     * serves as the fallback in onRewardedVideoAdFailedToLoad.
     */
    public AdmobReward(Activity activity, String rewardAdUnitId, String adxRewardAdUnitId) {
        this.activity = activity;
        this.mRewardAdmobUnitId 	= rewardAdUnitId;
        this.mADXRewardAdmobUnitId 	= adxRewardAdUnitId;

        bADXID_ON = true;

        // Use an activity context to get the rewarded video instance.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this.activity);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadADXRewardedVideoAd();
    }

    /**
     * Implemented in native code; results go up through these calls instead of return values, and
     * the returned ints are ignored here.
     */
    public static native int NativeVideoReward(int rewardAmount);
    public static native int NativeVideoSet(boolean state);
    
    /**
     * Posts to the UI thread and checks isLoaded there, at run time, so a call made before loading
     * finishes shows nothing and gives no sign of it.
     */
    public static void showVideoAd() {
        if (mRewardedVideoAd != null) {
            activity.runOnUiThread(
                new Runnable() {
                    public void run() {
                        if (mRewardedVideoAd.isLoaded()) {
                            mRewardedVideoAd.show();
                        }
                    }
                }
            );
        }
    }
    
    // The load state is reported asynchronously through NativeVideoSet.
    public static boolean getAdmobRewardState() {
        if (mRewardedVideoAd != null) {
            activity.runOnUiThread(
                new Runnable() {
                    public void run() {
                        if (mRewardedVideoAd.isLoaded()) {
                            NativeVideoSet(true);
                        }
                        else {
                            NativeVideoSet(false);
                        }
                    }
                }
            );
        }
        // Always false; the real answer is the NativeVideoSet call that the posted runnable makes
        // later.
        return false;
    }
    
    private void loadRewardedVideoAd() {

		// Until setOpenBiddingComplete runs, every path into this method, including the fallback
		// and post-close reloads, does nothing.
		if( !bOpenBiddingComplete ) return;

        if (mRewardedVideoAd != null) {
            activity.runOnUiThread(
                new Runnable() {
                    public void run() {
                        // Skips the request when an ad is already loaded, so a ready ad is not
                        // replaced.
                        if (!mRewardedVideoAd.isLoaded()) {

                            // Each listed device id is marked as a test device, so those devices
                            // receive test ads instead of live ones.
                            AdRequest adRequest = new AdRequest.Builder()
                                    .addTestDevice("DAF00DBCD7F8A0B25CFAE72778DB0755")
                                    .addTestDevice("0E629C2C71F86FF8EFED705AA650316F")
                                    .addTestDevice("1FB526EC192D4476DA6DC1AAA41F7E34")
                                    .addTestDevice("F540611B778E28FFA91543D32756A5C2")
                                    .addTestDevice("B6B1E15FC0A7C936A63E60DAF13146E4")
                                    .addTestDevice(("63905A96B9DE8D9453FF5FDD0C46930A"))
                                    .addTestDevice(("42FB03CAAAA59338A6EFB763F4E4B463"))
                                    .addTestDevice(("B6C0C5F2EAF052DA477FEB43B449EC03"))
                                    .addTestDevice(("3791C7E429FE02B909F69B4E645CA536"))
                                    .addTestDevice(("881ED572990F50D88805E576072AE698"))
                                    .addTestDevice(("C55AB0E6A321C6A8314EEECBFC49D6DD"))
                                    .addTestDevice(("372C43A4ADA91AE862B26EAF473290D2"))
                                    .addTestDevice(("3A3CF175C662E81069E2A77C2C9825CD"))
                                    .addTestDevice(("F27EE2A8DFE55E9AD7737897D2CC4C75"))
                                    .addTestDevice(("26F93AF81CE6BF644D4B1ED996213D40"))
                                    .addTestDevice(("62E8B63DF2DC887F5EE9D2E03557D416"))
                                    .addTestDevice(("34B4C44F063C9EA2A3D797B597157833"))
                                    .addTestDevice(("EED43FB18D8C33DE690515CB6DBA0FE9"))
                                    .addTestDevice(("1E1E7DC8455F45EA7033F2E85B545B81"))
                                    .addTestDevice(("6B680DF44B7C230320F7A1B789FC4072"))
                                    .addTestDevice(("00D2870D4971F30203359B48CCEE3F78"))
                                    .addTestDevice(("A166ABD99FB1DD69F79D9A3983231D45"))
                                    .addTestDevice(("C8FCFD76610F1CD211E80F96F5331B79"))
                                    .addTestDevice(("7010C98BB6537FB620B55BAD48EA5AF7"))
                                    .addTestDevice(("A2D91A353BC6B2C44DBAA8E9EF87947B"))
                                    .addTestDevice(("B5F0AEAA1198AD450FE356CCEB24D5B6"))
                                    .addTestDevice(("18BBF423C08250AAB99451DE4AF78E1A"))
                                    .addTestDevice(("BE5B81063974EF320D586AEE47764DD2"))
                                    .addTestDevice(("58580C8449FD887CF31DE50F2765CAD1"))
                                    .addTestDevice(("25EBC8BF88E4AAE738F5DCAF5D2668CF"))
                                    .addTestDevice(("EC8FCC5CB92A897F0DBE2A60F73F4508"))
                                    .addTestDevice(("4D2B73EE084F9C62A61E400C7C67B2B3"))
                                    .addTestDevice(("BEE8E046BE506B861904F98F68DE53EF"))
                                    .addTestDevice(("CB4EABE22E5EEB7DE9399E5465C9CB6A"))
                                    .addTestDevice(("7AB6FE016CFF760E9804E6F6F9711904"))
                                    .addTestDevice(("9CE4D5706812C05616E27B516C8DE5A0"))
                                    .addTestDevice(("43EA5BBF237884E8F245A57A54C1ABFF"))
                                    .addTestDevice(("33BF090FC1232D0F7DC9D2E8BA00D05C"))
                                    .addTestDevice(("6957376E34DB7BE27288D6D49E2FB1A6"))
                                    .addTestDevice(("220E29AE2C3989E11025ED7F8A4122C2"))
                                    .addTestDevice(("26F93AF81CE6BF644D4B1ED996213D40"))
                                    .addTestDevice(("EBA9BEF9E730A86C3FA9A56776AA5CDB"))
                                    .build();
                            mRewardedVideoAd.loadAd(mRewardAdmobUnitId, adRequest);
                        }
                    }
                }
            );
        }
    }

    /**
     * Same flow as loadRewardedVideoAd but with the ADX unit id and no bidding gate.
     */
    private void loadADXRewardedVideoAd() {
        if (mRewardedVideoAd != null) {
            activity.runOnUiThread(
                    new Runnable() {
                        public void run() {
                            if (!mRewardedVideoAd.isLoaded()) {

                                // Same test device list as the regular request, so both units
                                // treat the same devices as test devices.
                                AdRequest adRequest = new AdRequest.Builder()
                                        .addTestDevice("DAF00DBCD7F8A0B25CFAE72778DB0755")
                                        .addTestDevice("0E629C2C71F86FF8EFED705AA650316F")
                                        .addTestDevice("1FB526EC192D4476DA6DC1AAA41F7E34")
                                        .addTestDevice("F540611B778E28FFA91543D32756A5C2")
                                        .addTestDevice("B6B1E15FC0A7C936A63E60DAF13146E4")
                                        .addTestDevice(("63905A96B9DE8D9453FF5FDD0C46930A"))
                                        .addTestDevice(("42FB03CAAAA59338A6EFB763F4E4B463"))
                                        .addTestDevice(("B6C0C5F2EAF052DA477FEB43B449EC03"))
                                        .addTestDevice(("3791C7E429FE02B909F69B4E645CA536"))
                                        .addTestDevice(("881ED572990F50D88805E576072AE698"))
                                        .addTestDevice(("C55AB0E6A321C6A8314EEECBFC49D6DD"))
                                        .addTestDevice(("372C43A4ADA91AE862B26EAF473290D2"))
                                        .addTestDevice(("3A3CF175C662E81069E2A77C2C9825CD"))
                                        .addTestDevice(("F27EE2A8DFE55E9AD7737897D2CC4C75"))
                                        .addTestDevice(("26F93AF81CE6BF644D4B1ED996213D40"))
                                        .addTestDevice(("62E8B63DF2DC887F5EE9D2E03557D416"))
                                        .addTestDevice(("34B4C44F063C9EA2A3D797B597157833"))
                                        .addTestDevice(("EED43FB18D8C33DE690515CB6DBA0FE9"))
                                        .addTestDevice(("1E1E7DC8455F45EA7033F2E85B545B81"))
                                        .addTestDevice(("6B680DF44B7C230320F7A1B789FC4072"))
                                        .addTestDevice(("00D2870D4971F30203359B48CCEE3F78"))
                                        .addTestDevice(("A166ABD99FB1DD69F79D9A3983231D45"))
                                        .addTestDevice(("C8FCFD76610F1CD211E80F96F5331B79"))
                                        .addTestDevice(("7010C98BB6537FB620B55BAD48EA5AF7"))
                                        .addTestDevice(("A2D91A353BC6B2C44DBAA8E9EF87947B"))
                                        .addTestDevice(("B5F0AEAA1198AD450FE356CCEB24D5B6"))
                                        .addTestDevice(("18BBF423C08250AAB99451DE4AF78E1A"))
                                        .addTestDevice(("BE5B81063974EF320D586AEE47764DD2"))
                                        .addTestDevice(("58580C8449FD887CF31DE50F2765CAD1"))
                                        .addTestDevice(("25EBC8BF88E4AAE738F5DCAF5D2668CF"))
                                        .addTestDevice(("EC8FCC5CB92A897F0DBE2A60F73F4508"))
                                        .addTestDevice(("4D2B73EE084F9C62A61E400C7C67B2B3"))
                                        .addTestDevice(("BEE8E046BE506B861904F98F68DE53EF"))
                                        .addTestDevice(("CB4EABE22E5EEB7DE9399E5465C9CB6A"))
                                        .addTestDevice(("7AB6FE016CFF760E9804E6F6F9711904"))
                                        .addTestDevice(("9CE4D5706812C05616E27B516C8DE5A0"))
                                        .addTestDevice(("43EA5BBF237884E8F245A57A54C1ABFF"))
                                        .addTestDevice(("33BF090FC1232D0F7DC9D2E8BA00D05C"))
                                        .addTestDevice(("6957376E34DB7BE27288D6D49E2FB1A6"))
                                        .addTestDevice(("220E29AE2C3989E11025ED7F8A4122C2"))
                                        .addTestDevice(("26F93AF81CE6BF644D4B1ED996213D40"))
                                        .addTestDevice(("EBA9BEF9E730A86C3FA9A56776AA5CDB"))
                                        .build();
                                mRewardedVideoAd.loadAd(mADXRewardAdmobUnitId, adRequest);

                            }
                        }
                    }
            );
        }
    }

    /**
     * Starts the next load first, using whichever unit bADXID_ON now selects, then shows the toast
     * only if onRewarded ran during this viewing.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        if (bADXID_ON) {
            loadADXRewardedVideoAd();
        }
        else {
            loadRewardedVideoAd();
        }

        if( bRewardDone == true ) {
            // Cleared before the toast, so closing a later ad without a reward shows nothing.
            bRewardDone = false;

            // Any exception from posting the toast is dropped, so closing never throws out of the
            // listener.
            try {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activity, "Success", Toast.LENGTH_LONG).show();
					}
				});
            } catch(Exception e) {}
        }
    }

    /**
     * Only an ADX failure leads to a retry; a failure on the regular unit is ignored and nothing
     * loads until the next close or setOpenBiddingComplete.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // Fall back from the ADX unit to the regular unit once.
        if (bADXID_ON) {
            // Clearing the flag first makes the fallback happen once and makes later closes reload
            // the regular unit; that load still waits on bOpenBiddingComplete.
            bADXID_ON = false;
            loadRewardedVideoAd();
        }
    }

    /**
     * Left empty: leaving the app, loading, opening and completing need no action here.
     */
    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

	@Override
	public void onRewardedVideoAdOpened() {
	}

    /**
     * The SDK calls this before onRewardedVideoAdClosed, which is what lets the close handler see
     * bRewardDone.
     */
    @Override
    public void onRewarded(RewardItem reward) {
        // Reward the user.
        bRewardDone = true;

        // The amount goes straight to native code; for example, a reward item worth 10 leads to
        // NativeVideoReward(10).
        NativeVideoReward(reward.getAmount());

		if (trackingListener != null) {
			// The reward is reported to the tracker through onAdClicked.
			trackingListener.onAdClicked();
		}

    }

    /**
     * Playback start is reported as the impression, once per video started.
     */
    @Override
    public void onRewardedVideoStarted() {
        if (trackingListener != null) {
            trackingListener.onAdImpression();
        }
	}

	@Override
    public void onRewardedVideoCompleted() {
    }

    /**
     * resume, pause and destroy pass the static activity to the shared ad and are meant to mirror
     * the activity's lifecycle; each does nothing if no ad exists.
     */
    public void resume() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.resume(activity);
        }
    }

    public void pause() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.pause(activity);
        }
    }

    public void destroy() {
        if (mRewardedVideoAd != null) {
            // The static reference is kept after destroy, so the other methods still reach the
            // destroyed ad.
            mRewardedVideoAd.destroy(activity);
        }
    }
}
