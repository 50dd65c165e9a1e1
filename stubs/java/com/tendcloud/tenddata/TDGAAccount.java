/*
 * Stand-in for the TalkingData game analytics SDK (an outside service that can't be had here): a
 * player account, whose changes are recorded in Android's log.
 */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {
    public enum AccountType { ANONYMOUS, REGISTERED, QQ, WEIXIN }

    public enum Gender { UNKNOWN, MALE, FEMALE }

    private final String accountId;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        Log.d(TalkingDataGA.TAG, "setAccount " + accountId);
        return new TDGAAccount(accountId);
    }

    private void record(String what, Object value) {
        Log.d(TalkingDataGA.TAG, "account " + accountId + " " + what + " " + value);
    }

    public void setAccountType(AccountType accountType) {
        record("accountType", accountType);
    }

    public void setGameServer(String gameServer) {
        record("gameServer", gameServer);
    }

    public void setAccountName(String accountName) {
        record("accountName", accountName);
    }

    public void setLevel(int level) {
        record("level", level);
    }

    public void setAge(int age) {
        record("age", age);
    }

    public void setGender(Gender gender) {
        record("gender", gender);
    }
}
