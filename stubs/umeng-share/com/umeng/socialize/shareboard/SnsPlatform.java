package com.umeng.socialize.shareboard;

/** Stand-in for the Umeng share SDK: a platform shown on the share board. */
public class SnsPlatform {
}
