/*
 * Defines a callback that reports progress as a total size and an amount downloaded so far.
 */
package com.zallalio.bigairradio.custom_interface;

public interface OnProgressBarListener {
    void onProgressChange(int fileSize, int downloadSize);
}
