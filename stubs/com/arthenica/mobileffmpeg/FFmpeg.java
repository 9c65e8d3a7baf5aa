/*
 * Stand-in for mobile-ffmpeg (com.arthenica), which no registry here serves: only the members that
 * the app calls. FFmpeg.execute hands the command to the machine's ffmpeg program.
 */
package com.arthenica.mobileffmpeg;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpeg {
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    /**
     * Runs ffmpeg with these arguments, passes each line it prints to the log callback and each
     * progress line's time to the statistics callback, and returns its exit code.
     */
    public static int execute(String[] arguments) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(arguments));
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                LogCallback log = Config.logCallback;
                if (log != null) {
                    log.apply(new LogMessage(line));
                }
                Matcher time = TIME.matcher(line);
                StatisticsCallback statistics = Config.statisticsCallback;
                if (time.find() && statistics != null) {
                    double seconds = Integer.parseInt(time.group(1)) * 3600 + Integer.parseInt(time.group(2)) * 60
                            + Double.parseDouble(time.group(3));
                    statistics.apply(new Statistics((int) Math.round(seconds * 1000)));
                }
            }
            return process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }
}
