/*
 * Stand-in for the Baidu game SDK (a sign-in service that can't be had here): the callback that
 * receives an SDK call's result code, its description and extra data.
 */
package com.baidu.gamesdk;

public interface IResponse<T> {
    void onResponse(int resultCode, String resultDesc, T extraData);
}
