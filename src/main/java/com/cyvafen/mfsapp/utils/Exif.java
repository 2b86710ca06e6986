/*
 * Works out a JPEG's rotation in degrees from its Exif data by reading the stream once. It steps
 * over marker segments until the APP1 segment with the Exif header, then reads that segment and
 * scans the first directory's 12-byte entries for the orientation tag. Any malformed, truncated or
 * unsupported input returns 0, and the stream is left part-way through.
 */
package com.cyvafen.mfsapp.utils;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class Exif {

	private static final String TAG = "CameraExif";

	public static int getOrientation(InputStream theInputStream) {
		if (theInputStream != null) {
			// 8 bytes cover the largest header read, the 6-byte Exif header check.
			byte[] buffer = new byte[8];
			int length;
			searching: do {
				// Each marker is 0xFF followed by a code byte; a short read or any other first
				// byte sets length to 0, which ends as "Orientation not found".
				if (!read(theInputStream, buffer, 2)
						|| (buffer[0] & 255) != 255) {
					length = 0;
					break searching;
				}
				int marker = buffer[1] & 255;
				switch (marker) {
				// FF FF padding
				case 255:
					// FF D8 Start of Image (SOI)
				case 216:
					// FF 01 TEM
				case 1:
					continue;
				// FF D9 End of Image (EOI) or FF DA Start Of Scan (SOS)
				case 217:
				case 218:
					return 0;
				}
				if (read(theInputStream, buffer, 2)) {
					// The 2-byte big-endian segment length counts its own two bytes, which is why
					// 2 is subtracted next.
					length = pack(buffer, 0, 2, false);
					if (length < 2) {
						Log.e(TAG, "Invalid length");
						return 0;
					}
					length -= 2;
					// FF E1 APP1 segment holding the Exif header
					if (marker == 225 && length >= 6) {
						if (!read(theInputStream, buffer, 6)) {
							return 0;
						}
						length -= 6;
						if (pack(buffer, 0, 4, false) == 1165519206
								&& pack(buffer, 4, 2, false) == 0) {
							// Leaves length as the bytes remaining in the APP1 segment after the
							// 6-byte header.
							break searching;
						}
					}
					try {
						theInputStream.skip(length);
					} catch (IOException e) {
						return 0;
					}
					continue;
				}
				return 0;
			} while (true);
			// The payload must hold more than the 4-byte byte-order field and the 4-byte directory
			// offset.
			if (length <= 8) {
				Log.i(TAG, "Orientation not found");
				return 0;
			}
			byte[] bArray = new byte[length];
			if (read(theInputStream, bArray, length)) {
				int offset = 0;
				int encoding = pack(bArray, offset, 4, false);
				if (encoding != 1229531648 && encoding != 1296891946) {
					Log.e(TAG, "Invalid byte order");
					return 0;
				}

				boolean littleEndian = (encoding == 1229531648);

				// The offset is relative to the payload start, and 2 is added to skip the entry
				// count: a stored offset of 8 gives offset 10, with the count read from bytes 8
				// and 9.
				offset = pack(bArray, offset + 4, 4, littleEndian) + 2;
				if (offset < 10 || offset > length) {
					Log.e(TAG, "Invalid offset");
					return 0;
				}

				length -= offset;
				int count = pack(bArray, offset - 2, 2, littleEndian);

				// Each entry is 12 bytes, with its tag in the first 2 bytes and a 2-byte value
				// read at +8; the loop stops at the entry count or when fewer than 12 bytes
				// remain.
				while (count > 0 && length >= 12) {
					if (pack(bArray, offset, 2, littleEndian) == 274) {
						switch (pack(bArray, offset + 8, 2, littleEndian)) {
						case 1:
							return 0;
						case 3:
							return 180;
						case 6:
							return 90;
						case 8:
							return 270;
						}
						Log.i(TAG, "Unsupported orientation");
						return 0;
					}
					offset += 12;
					length -= 12;
					count--;
				}

				Log.i(TAG, "Orientation not found");
				return 0;
			}
		}
		return 0;
	}

	/**
	 * Combines length bytes into an int; bytes 0x12 0x34 give 0x1234 (4660) big-endian and 0x3412
	 * (13330) little-endian, because little-endian starts at the last byte and walks back.
	 */
	private static int pack(byte[] bytes, int offset, int length,
			boolean littleEndian) {
		int step = 1;
		if (littleEndian) {
			offset += length - 1;
			step = -1;
		}

		int value = 0;
		while (length-- > 0) {
			value = (value << 8) | (bytes[offset] & 0xFF);
			offset += step;
		}
		return value;
	}

	/**
	 * Loops because InputStream.read may return fewer bytes than requested; returns true only when
	 * exactly length bytes were read, and false on end of stream or IOException.
	 */
	private static boolean read(InputStream is, byte[] buffer, int length) {
		try {
			int total = 0;
			while (total < length) {
				int n = is.read(buffer, total, length - total);
				if (n < 0) {
					break;
				}
				total += n;
			}
			if (total == length) {
				return true;
			}
		} catch (IOException ex) {
			return false;
		}
		return false;
	}
}
