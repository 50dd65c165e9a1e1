/*
 * Stand-in for the TalkingData game analytics SDK (an outside service that can't be had here):
 * virtual currency events, recorded in Android's log.
 */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAVirtualCurrency {
    public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType,
                                       double virtualCurrencyAmount, String paymentType) {
        Log.d(TalkingDataGA.TAG, "currency onChargeRequest " + orderId + " " + iapId + " " + currencyAmount + " "
                + currencyType + " " + virtualCurrencyAmount + " " + paymentType);
    }

    public static void onChargeSuccess(String orderId) {
        Log.d(TalkingDataGA.TAG, "currency onChargeSuccess " + orderId);
    }

    public static void onReward(double virtualCurrencyAmount, String reason) {
        Log.d(TalkingDataGA.TAG, "currency onReward " + virtualCurrencyAmount + " " + reason);
    }
}
