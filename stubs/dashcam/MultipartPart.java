/*
 * Takes the boundary from the Content-Type and walks the body's parts, returning the bytes between
 * the blank line after the first part's headers that name a filename and the next delimiter.
 */
package dashcam;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Part of the stand-in dashcam (see Dashcam): the bytes of the file part of a multipart/form-data body. */
final class MultipartPart {
    private MultipartPart() {
    }

    /** The content of the first part with a filename, or null. */
    static byte[] file(byte[] body, String contentType) {
        if (contentType == null || !contentType.contains("boundary=")) {
            return null;
        }
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        for (int start = indexOf(body, delimiter, 0); start >= 0; ) {
            int headersEnd = indexOf(body, blank, start);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), start + delimiter.length);
            if (headersEnd < 0 || next < 0) {
                return null;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                return Arrays.copyOfRange(body, headersEnd + blank.length, next);
            }
            start = next + 2;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i + pattern.length <= data.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
