package dashcam;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Part of the stand-in dashcam (see Dashcam): reads a file's picture size and length from its MP4 boxes or JPEG header. */
final class MediaProbe {
    private MediaProbe() {
    }

    /** {width, height}: the first video track's tkhd of an MP4, or the SOF segment of a JPEG; {0, 0} when unknown. */
    static int[] size(byte[] data) {
        if (data.length > 3 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xD8) {
            for (int i = 2; i + 9 < data.length && (data[i] & 0xFF) == 0xFF; i += 2 + u16(data, i + 2)) {
                int marker = data[i + 1] & 0xFF;
                if (marker >= 0xC0 && marker <= 0xC3) {
                    return new int[]{u16(data, i + 7), u16(data, i + 5)};
                }
            }
            return new int[2];
        }
        for (int at = find(data, "tkhd", 0); at >= 0; at = find(data, "tkhd", at + 4)) {
            int offset = at + 4 + (data[at + 4] == 1 ? 88 : 76);
            if (offset + 8 <= data.length && u32(data, offset) > 0) {
                return new int[]{(int) (u32(data, offset) >> 16), (int) (u32(data, offset + 4) >> 16)};
            }
        }
        return new int[2];
    }

    /** Duration in ms from the MP4's mvhd box; 0 when there is none. */
    static long durationMillis(byte[] data) {
        int at = find(data, "mvhd", 0);
        if (at < 0) {
            return 0;
        }
        boolean wide = data[at + 4] == 1;
        long scale = u32(data, at + (wide ? 24 : 16));
        long duration = wide ? (u32(data, at + 28) << 32) | u32(data, at + 32) : u32(data, at + 20);
        return scale == 0 ? 0 : duration * 1000 / scale;
    }

    /** The file's bytes, for size and durationMillis; none when it cannot be read. */
    static byte[] read(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return new byte[0];
        }
    }

    private static int find(byte[] data, String type, int from) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        for (int i = from; i + 4 <= data.length; i++) {
            if (data[i] == name[0] && data[i + 1] == name[1] && data[i + 2] == name[2] && data[i + 3] == name[3]) {
                return i;
            }
        }
        return -1;
    }

    private static int u16(byte[] data, int at) {
        return ((data[at] & 0xFF) << 8) | (data[at + 1] & 0xFF);
    }

    private static long u32(byte[] data, int at) {
        return ((long) u16(data, at) << 16) | u16(data, at + 2);
    }
}
