/*
 * Receives the login result: a Baidu access token, or an empty string.
 */
package com.alsatro.luajava_callback;

public interface BaiDuLoginCallback {
    public void afterLogin(String token);
}
