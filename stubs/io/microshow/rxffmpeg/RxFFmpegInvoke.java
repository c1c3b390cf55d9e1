// Stand-in for RxFFmpeg (io.microshow:rxffmpeg, not served). The library bundles a native ffmpeg;
// this replacement runs the machine's `ffmpeg` program (Debian package ffmpeg) with the same
// arguments and reports its progress, parsed from ffmpeg's log, and its exit status.
package io.microshow.rxffmpeg;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs ffmpeg command lines (argument 0 is "ffmpeg"). One command runs at a time per call;
 * exit() stops the commands that are running.
 */
public class RxFFmpegInvoke {
    private static final String TAG = "RxFFmpegInvoke";
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static RxFFmpegInvoke instance;

    private final List<Process> running = new ArrayList<>();
    private final List<Process> stopped = new ArrayList<>();
    private boolean debug;

    public static synchronized RxFFmpegInvoke getInstance() {
        if (instance == null) {
            instance = new RxFFmpegInvoke();
        }
        return instance;
    }

    /**
     * With debug on, every line ffmpeg writes goes to the log.
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Runs the command on a background thread; reports reach the subscriber on the main thread.
     */
    public Flowable<RxFFmpegProgress> runCommandRxJava(final String[] command) {
        return Flowable.create((FlowableEmitter<RxFFmpegProgress> emitter) -> {
            execute(command, emitter::onNext);
            emitter.onComplete();
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs the command on the calling thread, which it blocks until ffmpeg ends; reports reach the
     * subscriber on that thread. Returns ffmpeg's exit status (-1 if it could not start).
     */
    public int runCommand(String[] command, RxFFmpegSubscriber subscriber) {
        return execute(command, report -> {
            if (subscriber != null) {
                subscriber.onNext(report);
            }
        });
    }

    /**
     * Stops every running command; their subscribers get onCancel.
     */
    public void exit() {
        synchronized (running) {
            for (Process process : running) {
                stopped.add(process);
                process.destroy();
            }
        }
    }

    private interface Reporter {
        void report(RxFFmpegProgress progress);
    }

    private int execute(String[] command, Reporter reporter) {
        List<String> args = new ArrayList<>(Arrays.asList(command));
        if (args.isEmpty() || !"ffmpeg".equals(args.get(0))) {
            args.add(0, "ffmpeg");
        }
        // Without a terminal ffmpeg would wait for answers on stdin (e.g. "overwrite? [y/N]").
        args.add(1, "-nostdin");
        long totalUs = limitMicros(args);
        Process process;
        synchronized (running) {
            try {
                process = new ProcessBuilder(args).redirectErrorStream(true).start();
            } catch (Exception e) {
                reporter.report(new RxFFmpegProgress(RxFFmpegProgress.STATE_ERROR, 0, 0, e.getMessage()));
                return -1;
            }
            running.add(process);
        }
        ArrayDeque<String> lastLines = new ArrayDeque<>();
        int lastPercent = -1;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (debug) {
                    Log.d(TAG, line);
                }
                lastLines.addLast(line);
                if (lastLines.size() > 5) {
                    lastLines.removeFirst();
                }
                Matcher d = DURATION.matcher(line);
                if (totalUs <= 0 && d.find()) {
                    totalUs = micros(d);
                }
                Matcher t = TIME.matcher(line);
                if (t.find() && totalUs > 0) {
                    long doneUs = micros(t);
                    int percent = (int) Math.min(100, doneUs * 100 / totalUs);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        reporter.report(new RxFFmpegProgress(RxFFmpegProgress.STATE_PROGRESS, percent, doneUs, null));
                    }
                }
            }
        } catch (Exception ignored) {
            // the stream closes when exit() destroys the process
        }
        int status;
        try {
            status = process.waitFor();
        } catch (InterruptedException e) {
            process.destroy();
            status = -1;
        }
        boolean cancelled;
        synchronized (running) {
            running.remove(process);
            cancelled = stopped.remove(process);
        }
        if (cancelled) {
            reporter.report(new RxFFmpegProgress(RxFFmpegProgress.STATE_CANCELLED, lastPercent, 0, null));
        } else if (status == 0) {
            reporter.report(new RxFFmpegProgress(RxFFmpegProgress.STATE_FINISHED, 100, 0, null));
        } else {
            reporter.report(new RxFFmpegProgress(RxFFmpegProgress.STATE_ERROR, lastPercent, 0,
                    "ffmpeg exit " + status + ": " + String.join("\n", lastLines)));
        }
        return status;
    }

    /**
     * The output length set by "-t HH:MM:SS" (or seconds), in µs; 0 when the command sets none,
     * so the input's Duration is used instead.
     */
    private static long limitMicros(List<String> args) {
        int i = args.indexOf("-t");
        if (i < 0 || i + 1 >= args.size()) {
            return 0;
        }
        String value = args.get(i + 1);
        try {
            String[] parts = value.split(":");
            double seconds = 0;
            for (String part : parts) {
                seconds = seconds * 60 + Double.parseDouble(part);
            }
            return (long) (seconds * 1_000_000);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long micros(Matcher m) {
        double seconds = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                + Double.parseDouble(m.group(3));
        return (long) (seconds * 1_000_000);
    }
}
