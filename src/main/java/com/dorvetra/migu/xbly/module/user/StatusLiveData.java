package com.dorvetra.migu.xbly.module.user;

/**
 * A status stream whose value is delivered once, like SingleLiveEvent.
 */
public class StatusLiveData<T> extends SingleLiveEvent<T> {
}
