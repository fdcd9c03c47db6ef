// Part of the stand-in for the course server that can't be had: a tiny RGB PNG encoder for placeholders and picture codes.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Png {
    // seven-segment masks of 0-9, bits a (top), b, c, d (bottom), e, f, g (middle)
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    private Png() {
    }

    static byte[] solid(int rgb) {
        int[] px = new int[64 * 64];
        Arrays.fill(px, rgb);
        return encode(64, 64, px);
    }

    /** Digits drawn as filled bars, 16x28 each. */
    static byte[] digits(String code) {
        int w = 24 * code.length() + 8, h = 40, sw = 16, sh = 28, t = 3;
        int[] px = new int[w * h];
        Arrays.fill(px, 0xF2F0E6);
        int[][] bars = {{0, 0, sw, t}, {sw - t, 0, t, sh / 2}, {sw - t, sh / 2, t, sh / 2}, {0, sh - t, sw, t},
                {0, sh / 2, t, sh / 2}, {0, 0, t, sh / 2}, {0, sh / 2 - 1, sw, t}};
        for (int i = 0; i < code.length(); i++) {
            int mask = SEGMENTS[code.charAt(i) - '0'], x = 8 + 24 * i, y = 6 + (i % 2) * 2;
            for (int s = 0; s < 7; s++) {
                if ((mask >> s & 1) != 0) {
                    fill(px, w, x + bars[s][0], y + bars[s][1], bars[s][2], bars[s][3], 0x1A3A8A);
                }
            }
        }
        return encode(w, h, px);
    }

    private static void fill(int[] px, int w, int x, int y, int rw, int rh, int rgb) {
        for (int j = y; j < y + rh; j++) {
            Arrays.fill(px, j * w + x, j * w + x + rw, rgb);
        }
    }

    static byte[] encode(int w, int h, int[] px) {
        byte[] raw = new byte[h * (3 * w + 1)];
        for (int y = 0, k = 0; y < h; y++) {
            raw[k++] = 0; // filter: none
            for (int x = 0; x < w; x++) {
                int c = px[y * w + x];
                raw[k++] = (byte) (c >> 16);
                raw[k++] = (byte) (c >> 8);
                raw[k++] = (byte) c;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(ihdr);
            hd.writeInt(w);
            hd.writeInt(h);
            hd.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
