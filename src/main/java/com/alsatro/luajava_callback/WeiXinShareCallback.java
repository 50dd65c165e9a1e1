/*
 * Single-method callback that is handed a share result as a string.
 */
package com.alsatro.luajava_callback;

public interface WeiXinShareCallback {
    public void afterShare(String result);
}
