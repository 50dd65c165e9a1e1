/*
 * Wraps the Baidu game SDK for one activity. onCreate builds the SDK settings, creates an
 * ActivityAdPage for the activity and calls BDGameSDK.init. The resume, pause, stop and destroy
 * overrides pass the same events to that ad page before the base class handles them. login, logout
 * and switchAccount drive the Baidu account flow and report the outcome through a
 * BaiDuLoginCallback.
 */
package com.alsatro.sdk.baidu;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.alsatro.luajava_callback.BaiDuLoginCallback;
import com.alsatro.sdk.AbsSdkHelper;

public class BaiduSDKHelper extends AbsSdkHelper {
	private static String TAG = "BaiDuSDK";


	/**
	 * Set only in onCreate; the lifecycle overrides dereference it, so they must not run before
	 * onCreate.
	 */
	private ActivityAdPage activityAdPage;

	@Override
	public void onCreate(Bundle savedInstanceState, Activity activity) {
		super.onCreate(savedInstanceState, activity);
		BDGameSDKSetting bdSetting = new BDGameSDKSetting();
		bdSetting.setAppID(0);// 设置appID
		bdSetting.setAppKey("YOUR_BAIDU_APP_KEY");// 设置app密钥
		bdSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);// 设置SDK
		bdSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);// 设置屏幕横竖方向

		activityAdPage = new ActivityAdPage(activity, new ActivityAdPage.Listener() {

			@Override
			public void onClose() {
			}
		});

		// 调用百度SDK的初始化接口。请开发者将此接口与Activity的onCreate方法绑定。
		BDGameSDK.init(activity, bdSetting, new IResponse<Void>() {

			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				switch (resultCode) {
				default:
					break;
				}
			}// end onResponse
		});

	}

	public void login(final BaiDuLoginCallback callback) {
		// 调用百度帐号登录接口。
		BDGameSDK.login(new IResponse<Void>() {

			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				// Code 0 hands the SDK's access token to the callback, and -20 and -21 hand over
				// an empty string; any other code returns without calling the callback at all.
				switch (resultCode) {
				case 0:
					callback.afterLogin(BDGameSDK.getLoginAccessToken());
					break;
				case -21:
				case -20:
					callback.afterLogin("");
					break;
				default:
					break;
				} // end switch
			}// end onResponse
		});
	}


	public void logout() {
		// 调用百度帐号登出接口。
		BDGameSDK.logout();
	}

	public void switchAccount(final BaiDuLoginCallback callback) {
		// Ends the current Baidu session before starting a new login that reports to the same
		// callback.
		logout();

		login(callback);
	}


	@Override
    public void onResume() {
		activityAdPage.onResume();
		super.onResume();
	}

    @Override
	public void onPause() {
		activityAdPage.onPause();
		super.onPause();
	}

	@Override
	public void onStop() {
		activityAdPage.onStop();
		super.onStop();
	}


	@Override
	public void onDestroy() {
		// The ad page is torn down before BDGameSDK.destroy, and the base class runs last.
		activityAdPage.onDestroy();
		BDGameSDK.destroy();
		super.onDestroy();
	}
}
