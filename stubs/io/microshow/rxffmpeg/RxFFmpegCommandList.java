// Stand-in for RxFFmpeg (io.microshow:rxffmpeg, not served): the argument list of one ffmpeg run.
package io.microshow.rxffmpeg;

import java.util.ArrayList;

/**
 * ffmpeg's command line as a list: it starts with the program name "ffmpeg"; append adds one
 * argument each and build returns the whole line.
 */
public class RxFFmpegCommandList extends ArrayList<String> {

    public RxFFmpegCommandList() {
        add("ffmpeg");
    }

    public RxFFmpegCommandList append(String argument) {
        add(argument);
        return this;
    }

    public String[] build() {
        return toArray(new String[0]);
    }
}
