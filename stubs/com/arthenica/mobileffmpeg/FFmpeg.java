// Stand-in for mobile-ffmpeg's FFmpeg (its Android build can't run here): hands the arguments to the
// machine's ffmpeg program and turns its "time=" progress lines into Statistics.
package com.arthenica.mobileffmpeg;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpeg {
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+)\\.(\\d+)");

    public static int execute(String[] arguments) {
        // The machine's ffmpeg runs here as a separate process with two flags added. The library
        // runs ffmpeg inside the app instead.
        ArrayList<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-hide_banner", "-nostdin"));
        command.addAll(Arrays.asList(arguments));
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()));
            for (String line; (line = output.readLine()) != null; ) {
                Matcher time = TIME.matcher(line);
                if (time.find() && Config.statisticsCallback != null) {
                    Config.statisticsCallback.apply(new Statistics(((Long.parseLong(time.group(1)) * 60
                            + Long.parseLong(time.group(2))) * 60 + Long.parseLong(time.group(3))) * 1000
                            + Long.parseLong(time.group(4)) * 10));
                }
            }
            return process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }
}
