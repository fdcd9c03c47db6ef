// Part of the stand-in for the course server that can't be had: a tiny RGB PNG encoder for placeholders and picture codes.
package stubserver;

import java.io.*;
import java.util.Arrays;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Png {
	// seven-segment masks of 0-9; bits a (top), b, c, d (bottom), e, f, g (middle)
	private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
	// x, y, width, height of each segment in a 16x28 digit
	private static final int[][] BARS = {{0, 0, 16, 3}, {13, 0, 3, 14}, {13, 14, 3, 14}, {0, 25, 16, 3}, {0, 14, 3, 14}, {0, 0, 3, 14}, {0, 13, 16, 3}};

	private Png() {
	}

	static byte[] solid(int rgb) {
		int[] px = new int[64 * 64];
		Arrays.fill(px, rgb);
		return encode(64, 64, px);
	}

	static byte[] digits(String code) {
		int w = 24 * code.length() + 8;
		int[] px = new int[w * 40];
		Arrays.fill(px, 0xF2F0E6);
		for (int i = 0; i < code.length(); i++) {
			for (int s = 0; s < 7; s++) {
				if ((SEGMENTS[code.charAt(i) - '0'] >> s & 1) == 0) continue;
				int[] b = BARS[s];
				int x = 8 + 24 * i + b[0], y = 6 + i % 2 * 2 + b[1];
				for (int j = y; j < y + b[3]; j++) Arrays.fill(px, j * w + x, j * w + x + b[2], 0x1A3A8A);
			}
		}
		return encode(w, 40, px);
	}

	static byte[] encode(int w, int h, int[] px) {
		byte[] raw = new byte[h * (3 * w + 1)]; // each row: filter 0, then RGB
		for (int y = 0, k = 0; y < h; y++, k++) {
			for (int x = 0; x < w; x++) {
				int c = px[y * w + x];
				raw[++k] = (byte) (c >> 16);
				raw[++k] = (byte) (c >> 8);
				raw[++k] = (byte) c;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream(), bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
		deflater.end();
		try {
			DataOutputStream out = new DataOutputStream(bytes);
			out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
			chunk(out, "IHDR", new byte[]{(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
					(byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0}); // 8-bit RGB
			chunk(out, "IDAT", z.toByteArray());
			chunk(out, "IEND", new byte[0]);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return bytes.toByteArray();
	}

	private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes("US-ASCII"));
		crc.update(data);
		out.writeInt(data.length);
		out.writeBytes(type);
		out.write(data);
		out.writeInt((int) crc.getValue());
	}
}
