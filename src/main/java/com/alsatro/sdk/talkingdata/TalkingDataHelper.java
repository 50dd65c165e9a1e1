/*
 * Forwards game analytics to TalkingData once onCreate has initialized it with the fixed app and
 * partner IDs. Every reporting method checks the static inited flag and silently drops the call
 * before initialization. Account details go through one TDGAAccount created by setAccount, which
 * the other account setters need first. Custom events are built in three steps:
 * createCustomEventData, any number of addCustomEventDataKeyValue calls, then onCustomEvent, which
 * sends and discards the map.
 */
package com.alsatro.sdk.talkingdata;

import android.app.Activity;
import android.os.Bundle;

import com.alsatro.sdk.AbsSdkHelper;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Map;

public final class TalkingDataHelper extends AbsSdkHelper {
    private static final String APP_ID = "YOUR_TALKINGDATA_APP_ID";
    private static final String PARTNER_ID = "baidu";

    private static final String TAG = "talkingdata";

    /**
     * Static, so once any instance's onCreate has run it stays true for all instances and is never
     * reset.
     */
    private static boolean inited = false;

    private TDGAAccount account;
    private Map<String, Object> customEventData;

    @Override
    public void onCreate(Bundle savedInstanceState, Activity activity) {
        super.onCreate(savedInstanceState, activity);
        TalkingDataGA.init(activity.getBaseContext(), APP_ID, PARTNER_ID);
        inited = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (inited)
            TalkingDataGA.onResume(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (inited)
            TalkingDataGA.onPause(activity);
    }

    /**
     * When not initialized, account stays null, which turns every later account setter into a
     * no-op.
     */
    public void setAccount(String accountId, String accountType, String gameServer, String accountName) {
        if (inited) {
            account = TDGAAccount.setAccount(accountId);
            // Enum valueOf on the upper-cased text, so the case of the caller's string does not
            // matter; an unmatched name throws IllegalArgumentException, leaving the account
            // created but without type, server or name.
            account.setAccountType(TDGAAccount.AccountType.valueOf(accountType.toUpperCase()));
            account.setGameServer(gameServer);
            account.setAccountName(accountName);
        }
    }

    public void setAccountLevel(double level) {
        if (this.account == null) return;
        // Casting truncates toward zero, so 12.9 becomes level 12.
        this.account.setLevel((int)level);
    }

    public void setAccountName(String accountName) {
        if (account == null) return;
        this.account.setAccountName(accountName);
    }

    public void setAge(double age) {
        if (account == null) return;
        this.account.setAge((int)age);
    }

    public void setGender(String strGender) {
        if (this.account == null) return;
        // Same case-insensitive enum lookup as the account type; an unknown gender string throws
        // IllegalArgumentException.
        this.account.setGender(TDGAAccount.Gender.valueOf(strGender.toUpperCase()));
    }

    public void setAccountType(String accountType) {
        if (this.account == null) return;
        this.account.setAccountType(TDGAAccount.AccountType.valueOf(accountType.toUpperCase()));
    }

    public void onChargeRequest(String orderId,
                                String item,
                                double amount,
                                String currencyType,
                                double virtualCoinAmount,
                                String payType) {
        if (inited)
            TDGAVirtualCurrency.onChargeRequest(orderId,item,amount,currencyType,virtualCoinAmount,payType);
    }

    public void onChargeSuccess(String orderId) {
        if (inited)
            TDGAVirtualCurrency.onChargeSuccess(orderId);
    }

    public void onReward(double virtualCoinAmount, String reason) {
        if (inited)
            TDGAVirtualCurrency.onReward(virtualCoinAmount,reason);
    }

    /**
     * itemCount is truncated to int, so 2.5 items are reported as 2, while the price stays a
     * double.
     */
    public void onItemPurchase(String item,double itemCount,double priceInVirtualCurrency) {
        if (inited)
            TDGAItem.onPurchase(item,(int)itemCount,priceInVirtualCurrency);
    }

    public void onItemUse(String item, double itemCount) {
        if (inited)
            TDGAItem.onUse(item,(int)itemCount);
    }

    public void onMissionBegin(String missionId) {
        if (inited)
            TDGAMission.onBegin(missionId);
    }

    public void onMissionCompleted(String missionId) {
        if (inited)
            TDGAMission.onCompleted(missionId);
    }

    public void onMissionFailed(String missionId, String cause) {
        if (inited)
            TDGAMission.onFailed(missionId,cause);
    }

    public void createCustomEventData() {
        // Starts a fresh map, discarding any pairs added since the last onCustomEvent.
        this.customEventData = new HashMap<>();
    }

    public void addCustomEventDataKeyValue(String key, Object value) {
        // Pairs added before createCustomEventData are ignored; a repeated key overwrites the
        // earlier value.
        if (this.customEventData == null) return;
        this.customEventData.put(key, value);
    }

    public void onCustomEvent(String eventId) {
        if (inited) {
            if (this.customEventData != null) {
                TalkingDataGA.onEvent(eventId, this.customEventData);
            } else {
                // Without collected data the event is still sent, with an empty map.
                TalkingDataGA.onEvent(eventId, new HashMap<String, Object>());
            }

            // Clearing here means the next event needs createCustomEventData again; when not
            // initialized, the map is kept for a later call.
            this.customEventData = null;
        }
    }
}
