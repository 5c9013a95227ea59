package com.norveren.repack.sdk;

public final class R {
    public static final class id {
        public final static int layout=0x7f070028;
        public final static int video=0x7f07007e;

    }

    public static final class layout {
        public final static int activity_player=0x7f03002e;

    }
}
