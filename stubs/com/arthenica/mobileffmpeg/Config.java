/*
 * Stand-in for mobile-ffmpeg (com.arthenica), which no registry here serves: only the members that
 * the app calls. FFmpeg.execute hands the command to the machine's ffmpeg program.
 */
package com.arthenica.mobileffmpeg;

/** Where FFmpeg.execute sends ffmpeg's lines and progress. */
public class Config {
    static volatile LogCallback logCallback;
    static volatile StatisticsCallback statisticsCallback;

    public static void enableLogCallback(LogCallback callback) {
        logCallback = callback;
    }

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }

    /** The stand-in keeps no statistics from one run to the next, so there is nothing to reset. */
    public static void resetStatistics() {
    }
}
