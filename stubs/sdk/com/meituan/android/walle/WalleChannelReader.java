/*
 * Stand-in for the Walle channel reader (com.meituan.android.walle:library, not served by Maven
 * Central). The real reader looks for the channel that the build wrote into the APK's signing block
 * (APK Signature Scheme v2, id 0x71777777). An APK without that block, like one that is not signed
 * with Walle or not installed from a signed APK at all, has no channel: getChannel returns the
 * default (null when none is given), which is what this stand-in always finds.
 */
package com.meituan.android.walle;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class WalleChannelReader {

    /** id of the Walle payload in the APK signing block */
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final String CHANNEL_KEY = "\"channel\":\"";

    private WalleChannelReader() {
    }

    /**
     * @return the channel the APK carries, or null
     */
    public static String getChannel(Context context) {
        return getChannel(context, null);
    }

    /**
     * @return the channel the APK carries, or defaultChannel when it carries none
     */
    public static String getChannel(Context context, String defaultChannel) {
        String channel = readChannel(context);
        return channel == null ? defaultChannel : channel;
    }

    private static String readChannel(Context context) {
        if (context == null) {
            return null;
        }
        ApplicationInfo info = context.getApplicationInfo();
        if (info == null || info.sourceDir == null) {
            return null;
        }
        File apk = new File(info.sourceDir);
        if (!apk.isFile()) {
            return null;
        }
        try {
            String payload = readPayload(apk);
            if (payload == null) {
                return null;
            }
            // payload is JSON: {"channel":"xxx", ...}
            int start = payload.indexOf(CHANNEL_KEY);
            if (start < 0) {
                return null;
            }
            start += CHANNEL_KEY.length();
            int end = payload.indexOf('"', start);
            return end > start ? payload.substring(start, end) : null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * Finds the APK signing block before the central directory and returns the Walle payload in
     * it, or null.
     */
    private static String readPayload(File apk) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long length = file.length();
            if (length < 22) {
                return null;
            }
            // end of central directory record, without a comment
            long eocd = length - 22;
            file.seek(eocd);
            ByteBuffer record = ByteBuffer.allocate(22).order(ByteOrder.LITTLE_ENDIAN);
            file.readFully(record.array());
            if (record.getInt(0) != 0x06054b50) {
                return null;
            }
            long centralDirOffset = record.getInt(16) & 0xffffffffL;
            if (centralDirOffset < 32) {
                return null;
            }
            // footer of the signing block: size (8 bytes) + magic "APK Sig Block 42" (16 bytes)
            file.seek(centralDirOffset - 24);
            ByteBuffer footer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
            file.readFully(footer.array());
            String magic = new String(footer.array(), 8, 16, StandardCharsets.US_ASCII);
            if (!"APK Sig Block 42".equals(magic)) {
                return null;
            }
            long blockSize = footer.getLong(0);
            long blockStart = centralDirOffset - blockSize - 8;
            if (blockSize < 24 || blockStart < 0 || blockSize > Integer.MAX_VALUE) {
                return null;
            }
            ByteBuffer block = ByteBuffer.allocate((int) (blockSize - 24)).order(ByteOrder.LITTLE_ENDIAN);
            file.seek(blockStart + 8);
            file.readFully(block.array());
            while (block.remaining() >= 12) {
                long pairLength = block.getLong();
                if (pairLength < 4 || pairLength > block.remaining()) {
                    return null;
                }
                int id = block.getInt();
                int valueLength = (int) (pairLength - 4);
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[valueLength];
                    block.get(value);
                    return new String(value, StandardCharsets.UTF_8);
                }
                block.position(block.position() + valueLength);
            }
            return null;
        }
    }
}
