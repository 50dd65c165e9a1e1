/*
 * Holds the JPush message permission name as a string constant.
 */
package com.quararia.zqlol.bd;

public final class Manifest { 
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.quararia.zqlol.bd.permission.JPUSH_MESSAGE";
  }
}
