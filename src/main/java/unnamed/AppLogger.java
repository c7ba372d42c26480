/*
 * Collects log messages in memory and writes them both to a text file on external storage and to
 * Debugger. appendLog adds each message to a newline-joined string and to a list. flushLog then
 * writes the whole string to the file as one timestamped entry, sends each listed line to
 * Debugger, and empties both. LogConfig.enabled gates file writing and flushing, while appendLog
 * buffers regardless of it.
 */
package unnamed;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import th.co.zaltefen.mimo.sdk.admin.Debugger;

public class AppLogger {
    private static String logBuffer = "";
    private static ArrayList<String> logLines = new ArrayList<String>();
    /**
     * appendToFile adds ".txt" to whatever path it is given, so the file actually opened is this
     * path plus that suffix.
     */
    private static final String logFilePath = Environment.getExternalStorageDirectory() + "/Fungus" + "/log";

    public static synchronized void clearLog() {
        logBuffer = "";
        logLines.clear();
    }

    public static void appendLog(String message) {
        logBuffer += (message + "\n");
        logLines.add(message);
    }

    public static synchronized void appendToFile(String path, String message) {
        if (!LogConfig.enabled) return;

        File file = new File(path + ".txt");

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Example: a buffer of "a\nb\n" is written as the timestamp, three spaces and "a", then
        // "b" on its own line, then an empty line from newLine. Only the first buffered line
        // carries the timestamp.
        final String ts = formatTimestamp(System.currentTimeMillis());
        try {
            BufferedWriter bw = new BufferedWriter(new FileWriter(file, true));
            bw.append(ts + "   " + message);
            bw.newLine();
            bw.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static synchronized String flushLog() {
        // When logging is disabled, the buffer and list are left untouched, so lines keep
        // gathering until a later flush with logging on.
        if (!LogConfig.enabled) return "";

        saveLog(logBuffer);

        for (String line : logLines) {
            if (line == null) line = "null";
            Debugger.log(line);
        }

        clearLog();

        return "";
    }

    public static synchronized void saveLog(String message) {
        appendToFile(logFilePath, message);
    }

    public static String formatTimestamp(long timeMillis) {
        String ts = "" + timeMillis;
        try {
            Date date = new Date(timeMillis);
            DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            ts = formatter.format(date);
        } catch (Exception e) {
            // falls back to the raw milliseconds
        }
        return ts;
    }
}
