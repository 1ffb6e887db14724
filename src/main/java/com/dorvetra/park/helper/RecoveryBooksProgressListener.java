/*
 * Callbacks for book recovery: progress per file with a total count, and a final result code.
 */
package com.dorvetra.park.helper;

public interface RecoveryBooksProgressListener {
    void onFileChange(String orid, int total);

    void onComplete(int resultCode);
}
