package cn.renlario.aonicardv.util;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.renlario.aonicardv.bean.LocalLogBean;
import storage.StoragePaths;

/**
 * The app's local log: one LocalLogBean as JSON per line in {@link #LOG_FILE_PATH}; the feedback
 * report attaches it.
 */
public class LogLocalUtil {

    public static final String LOG_FILE_PATH = StoragePaths.LOG_DIR + "local_log.txt";

    /** The entries of the log, oldest first; empty when there is none. */
    public static List<LocalLogBean> readLogs() {
        List<LocalLogBean> logs = new ArrayList<>();
        if (!new File(LOG_FILE_PATH).exists()) {
            return logs;
        }
        Gson gson = new Gson();
        try {
            for (String line : FileUtil.readLines(LOG_FILE_PATH)) {
                try {
                    LocalLogBean log = gson.fromJson(line, LocalLogBean.class);
                    if (log != null) {
                        logs.add(log);
                    }
                } catch (Exception ignored) {
                    // a damaged line is left out
                }
            }
        } catch (Exception e) {
            Logger.logError("LogLocalUtil", "readLogs: " + e);
        }
        return logs;
    }

    /**
     * Keeps only the entries logged since the given time (millis), so that the next feedback
     * report sends them again; older ones are dropped.
     */
    public static void resendLogs(long since) {
        List<LocalLogBean> logs = readLogs();
        if (logs.isEmpty()) {
            return;
        }
        Gson gson = new Gson();
        StringBuilder kept = new StringBuilder();
        for (LocalLogBean log : logs) {
            if (log.getTime() >= since) {
                kept.append(gson.toJson(log)).append('\n');
            }
        }
        try {
            FileUtil.writeFile(LOG_FILE_PATH, kept.toString());
        } catch (Exception e) {
            Logger.logError("LogLocalUtil", "resendLogs: " + e);
        }
    }
}
