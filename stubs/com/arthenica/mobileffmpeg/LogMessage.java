/*
 * Stand-in for mobile-ffmpeg (com.arthenica), which no registry here serves: only the members that
 * the app calls. FFmpeg.execute hands the command to the machine's ffmpeg program.
 */
package com.arthenica.mobileffmpeg;

/** One line that ffmpeg printed. */
public class LogMessage {
    private final String text;

    public LogMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
