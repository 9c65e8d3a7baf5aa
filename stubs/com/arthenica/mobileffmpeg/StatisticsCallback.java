/*
 * Stand-in for mobile-ffmpeg (com.arthenica), which no registry here serves: only the members that
 * the app calls. FFmpeg.execute hands the command to the machine's ffmpeg program.
 */
package com.arthenica.mobileffmpeg;

public interface StatisticsCallback {
    void apply(Statistics statistics);
}
