/*
 * Stand-in for the TalkingData game analytics SDK (an outside service that can't be had here): item
 * events, recorded in Android's log.
 */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAItem {
    public static void onPurchase(String item, int itemNumber, double priceInVirtualCurrency) {
        Log.d(TalkingDataGA.TAG, "item onPurchase " + item + " " + itemNumber + " " + priceInVirtualCurrency);
    }

    public static void onUse(String item, int itemNumber) {
        Log.d(TalkingDataGA.TAG, "item onUse " + item + " " + itemNumber);
    }
}
