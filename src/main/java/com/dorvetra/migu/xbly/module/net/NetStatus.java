package com.dorvetra.migu.xbly.module.net;

/**
 * Reordering these constants changes their ordinal() values.
 */
public enum NetStatus {
    LOADING, SUCCESS, ERROR
}
