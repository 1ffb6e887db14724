package com.umeng.socialize.shareboard;

/** Stand-in for the Umeng share SDK: how the share board looks; the plain board shows none of it. */
public class ShareBoardConfig {
    public static final int SHAREBOARD_POSITION_CENTER = 2;

    public ShareBoardConfig setCancelButtonVisibility(boolean visible) {
        return this;
    }

    public ShareBoardConfig setTitleVisibility(boolean visible) {
        return this;
    }

    public ShareBoardConfig setIndicatorVisibility(boolean visible) {
        return this;
    }

    public ShareBoardConfig setShareboardPostion(int position) {
        return this;
    }
}
