/*
 * Holds one shared pool of three threads; tasks beyond three wait in its queue.
 */
package com.dorvetra.migu.xbly.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public interface ThreadPools {
    ExecutorService executor = Executors.newFixedThreadPool(3);
}
