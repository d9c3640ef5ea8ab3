package com.dranodex.ttmcg;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
