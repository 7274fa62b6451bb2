package com.peltario.paizhaoquzioff.utils;

import android.media.ExifInterface;

/**
 * Reads the orientation tag from the EXIF block of JPEG bytes.
 */
public class Exif {

    private static final int TAG_ORIENTATION = 0x0112;

    /**
     * The rotation in degrees (0, 90, 180 or 270) that the JPEG's orientation tag asks for; 0 when
     * the bytes hold no EXIF orientation.
     */
    public static int getOrientation(byte[] jpeg) {
        if (jpeg == null || jpeg.length < 4 || u8(jpeg, 0) != 0xFF || u8(jpeg, 1) != 0xD8) {
            return 0;
        }
        int offset = 2;
        // Walk the segments up to the first APP1 "Exif" segment.
        while (offset + 4 <= jpeg.length && u8(jpeg, offset) == 0xFF) {
            int marker = u8(jpeg, offset + 1);
            if (marker == 0xD9 || marker == 0xDA) {
                // End of image or start of the image data: no EXIF before it.
                return 0;
            }
            int length = u16(jpeg, offset + 2, false);
            int start = offset + 4;
            if (length < 2 || offset + 2 + length > jpeg.length) {
                return 0;
            }
            if (marker == 0xE1 && length >= 8 && u8(jpeg, start) == 'E' && u8(jpeg, start + 1) == 'x'
                    && u8(jpeg, start + 2) == 'i' && u8(jpeg, start + 3) == 'f') {
                return readOrientation(jpeg, start + 6, offset + 2 + length);
            }
            offset += 2 + length;
        }
        return 0;
    }

    /**
     * Reads IFD0 of the TIFF block that spans [tiff, end).
     */
    private static int readOrientation(byte[] jpeg, int tiff, int end) {
        if (tiff + 8 > end) {
            return 0;
        }
        boolean little;
        if (u8(jpeg, tiff) == 'I' && u8(jpeg, tiff + 1) == 'I') {
            little = true;
        } else if (u8(jpeg, tiff) == 'M' && u8(jpeg, tiff + 1) == 'M') {
            little = false;
        } else {
            return 0;
        }
        int ifd = tiff + u32(jpeg, tiff + 4, little);
        if (ifd < tiff || ifd + 2 > end) {
            return 0;
        }
        int count = u16(jpeg, ifd, little);
        for (int i = 0; i < count; i++) {
            int entry = ifd + 2 + i * 12;
            if (entry + 12 > end) {
                return 0;
            }
            if (u16(jpeg, entry, little) == TAG_ORIENTATION) {
                switch (u16(jpeg, entry + 8, little)) {
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                    default:
                        return 0;
                }
            }
        }
        return 0;
    }

    private static int u8(byte[] b, int i) {
        return b[i] & 0xFF;
    }

    private static int u16(byte[] b, int i, boolean little) {
        return little ? (u8(b, i) | u8(b, i + 1) << 8) : (u8(b, i) << 8 | u8(b, i + 1));
    }

    private static int u32(byte[] b, int i, boolean little) {
        return little ? (u16(b, i, true) | u16(b, i + 2, true) << 16) : (u16(b, i, false) << 16 | u16(b, i + 2, false));
    }
}
