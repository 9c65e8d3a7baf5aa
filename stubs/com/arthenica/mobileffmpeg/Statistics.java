/*
 * Stand-in for mobile-ffmpeg (com.arthenica), which no registry here serves: only the members that
 * the app calls. FFmpeg.execute hands the command to the machine's ffmpeg program.
 */
package com.arthenica.mobileffmpeg;

/** A progress report of ffmpeg: how much of the output it has written, in milliseconds. */
public class Statistics {
    private final int time;

    public Statistics(int time) {
        this.time = time;
    }

    public int getTime() {
        return time;
    }
}
