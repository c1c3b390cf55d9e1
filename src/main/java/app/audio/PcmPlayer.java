/*
 * Plays raw PCM audio from an input stream on one background thread by writing it into a single
 * AudioTrack in streaming mode. useDefaultFormat must set the format fields before playRawResource
 * is called, because the playback task reads them. Each new play first clears the shared playing
 * flag, so a loop still running on the worker stops at its next chunk before the queued play
 * starts.
 */
package app.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class PcmPlayer {

    // 全局的AudioTrack对象
    private AudioTrack audioTrack = null;
    /**
     * Recomputed on every play from the current format, and it also sets the size of the read
     * buffer.
     */
    private int minBufferSize = -1;

    /**
     * Stays -1 until useDefaultFormat sets it, and only the playback task reads the three format
     * values.
     */
    private int sampleRate = -1;
    private int channelConfig = -1;
    private int audioFormat = -1;

    /**
     * There is one worker thread, so plays wait in a queue and run one after another.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    private AtomicBoolean playing = new AtomicBoolean(false);

    private static PcmPlayer instance;

    private String tag = PcmPlayer.class.getSimpleName();

    public static PcmPlayer getInstance() {
        if (instance == null) {
            instance = new PcmPlayer();
        }
        return instance;
    }

    // 在工作线程中播放
    private void playStream(final InputStream inputStream) {
        // Clearing the flag before queuing makes a play already on the worker break out of its
        // loop, so this task runs next.
        playing.set(false);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                playing.set(true);

                minBufferSize = AudioTrack.getMinBufferSize(sampleRate,
                        channelConfig, audioFormat);

                // Built once with the format of the first play, and later plays reuse it even if
                // the format fields change.
                if (audioTrack == null) {
                    audioTrack = new AudioTrack(AudioManager.STREAM_RING,
                            sampleRate, channelConfig, audioFormat, minBufferSize,
                            AudioTrack.MODE_STREAM);
                }

                audioTrack.play();

                try {
                    byte[] tempBuffer = new byte[minBufferSize];
                    int readCount = 0;
                    DataInputStream dis = new DataInputStream(inputStream);
                    // Reads until available() reports no buffered bytes, in chunks of at most
                    // minBufferSize bytes.
                    while (dis.available() > 0) {
                        readCount = dis.read(tempBuffer);
                        if (readCount == AudioTrack.ERROR_INVALID_OPERATION
                                || readCount == AudioTrack.ERROR_BAD_VALUE) {
                            continue;
                        }

                        if (playing.get() == false) {
                            break;
                        }

                        // Skips empty reads and the -1 end-of-stream result.
                        if (readCount != 0 && readCount != -1) {
                            // 一边播放一边写入语音数据
                            audioTrack.write(tempBuffer, 0, readCount);
                        }
                    }
                    dis.close();

                    // 播放结束后stop, 但是不release, 让这个AudioTrack存活
                    audioTrack.stop();
                } catch (Exception e) {
                    // A read or write failure still stops the track, and a failure to stop is only
                    // logged.
                    Log.e(tag, "playPcmFile: " + e.getMessage(), e);
                    try {
                        audioTrack.stop();
                    } catch (IllegalStateException stopError) {
                        Log.e(tag, "playPcmFile stop: " + stopError.getMessage(), stopError);
                    }
                }
            }
        });
    }

    // 使用我们的默认参数
    public PcmPlayer useDefaultFormat() {
        // 48000 Hz stereo 16-bit PCM is 48000 × 2 channels × 2 bytes = 192000 bytes per second of
        // audio.
        sampleRate = 48000;
        channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
        audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        // Returns the static instance that getInstance sets, so chain the call from there.
        return instance;
    }

    /**
     * Opening the resource can fail here, but the stream is read and closed later on the worker
     * thread.
     */
    public void playRawResource(Context context, int resourceId) {
        try {
            InputStream inputStream = context.getResources().openRawResource(resourceId);
            playStream(inputStream);
        } catch (Exception e) {
            Log.e(tag, "playPcmFile: " + e.getMessage(), e);
        }
    }
}
