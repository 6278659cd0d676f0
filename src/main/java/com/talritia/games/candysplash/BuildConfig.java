package com.talritia.games.candysplash;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
