package com.dorvetra.park.helper;

/**
 * 书架与服务器同步完成的回调（onShelfBooksReset的参数）
 */
public interface ShelfSyncCallback {
}
