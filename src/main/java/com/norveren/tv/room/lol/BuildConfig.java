package com.norveren.tv.room.lol;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
