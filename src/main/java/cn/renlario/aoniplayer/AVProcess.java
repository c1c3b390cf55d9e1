/*
 * Loads the native av-process library when the class is initialised and hands frame data to its
 * idr2Jpg routine with a fixed 384 by 216 output size.
 */
package cn.renlario.aoniplayer;

/** @noinspection ALL*/
public class AVProcess{
    static {
        System.loadLibrary("av-process");
    }
    public static int convertIdrFrame(byte[] nal, int length, int nal_type, String output) {
        return idr2Jpg(nal, length, nal_type, output,384,216);
    }

    private static native int idr2Jpg( byte[] videoData, int offset, int length, String outputImage, int width, int height);
}
