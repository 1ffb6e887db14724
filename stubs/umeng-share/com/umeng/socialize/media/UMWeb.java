package com.umeng.socialize.media;

/** Stand-in for the Umeng share SDK: a web link to share. */
public class UMWeb {
    public UMWeb(String url, String title, String description, UMImage thumb) {
    }
}
