/*
 * Runs one FrameExtractor job on its own thread. The constructor stores the video path, output
 * folder, time range and frame count, run performs the whole extraction, and cancel asks the
 * extractor to stop before its next frame.
 */
package cydera;

import android.os.Handler;

public class FrameExtractThread extends Thread {
    private String path;
    private String outputDir;
    private FrameExtractor extractor;
    private long startTime;
    private long endTime;
    private int frameCount;

    public FrameExtractThread(int width,int height,Handler handler,String path, String outputDir, long startTime, long endTime, int frameCount) {
        this.path = path;
        this.outputDir = outputDir;
        this.startTime = startTime;
        this.endTime = endTime;
        this.frameCount = frameCount;
        this.extractor=new FrameExtractor(width,height,handler);
    }

    @Override
    public void run() {
        super.run();
        extractor.extractFrames(path, outputDir, startTime, endTime, frameCount);
    }

    public void cancel() {
        if (extractor != null) extractor.cancel();
    }
}
