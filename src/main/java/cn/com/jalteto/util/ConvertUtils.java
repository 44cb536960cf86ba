package cn.com.jalteto.util;

import java.math.BigDecimal;

/**
 * Number conversions for the body-fat scale's frames and for weights on screen.
 */
public class ConvertUtils {

    /** One decimal place, rounded half up: 2.25 gives "2.3". */
    public static String formatDouble(double value) {
        // String.valueOf rounds the decimal text, not the binary double: 0.35 gives "0.4", where
        // new BigDecimal(0.35) would give "0.3".
        return new BigDecimal(String.valueOf(value)).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** "FE0A" gives {0xFE, 0x0A}; letters may be either case. */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        String s = hex.trim();
        // An odd length drops the last character: "FE0" gives {0xFE}.
        byte[] bytes = new byte[s.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** The bytes as one unsigned big-endian number: {0x02, 0x8C} gives 652. */
    public static int toInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            // Beyond four bytes the earliest ones shift out.
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /** The byte as unsigned: 0xFF gives 255. */
    public static int toInt(byte b) {
        return b & 0xFF;
    }
}
