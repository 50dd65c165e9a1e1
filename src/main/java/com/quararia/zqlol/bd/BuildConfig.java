package com.quararia.zqlol.bd;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
