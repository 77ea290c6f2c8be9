/*
 * Fixed integer ids 0, 1 and 2, one per search source, for code that picks which source to query.
 */
package com.fg.mp3download.utility;

public interface Motori {
    public static final int MP3_SKULL = 0;
    public static final int SOGOU = 1;
    public static final int MP3_BEAR = 2;
}
