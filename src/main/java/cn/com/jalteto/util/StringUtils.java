package cn.com.jalteto.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Text helpers: lenient number parsing, line splitting, coloured parts, and the hex frames
 * exchanged with the body-fat scale.
 */
public class StringUtils {

    /** The whole number in the text, or -1 when there is none. */
    public static int stringToInt(String text) {
        if (text == null) {
            return -1;
        }
        try {
            // Surrounding spaces are trimmed, so " 12 " gives 12. "1.5" and "" both give -1, which
            // cannot be told apart from a real -1 in the text.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The number in the text, or 0 when there is none. */
    public static double stringToDouble(String text) {
        if (text == null) {
            return 0d;
        }
        try {
            // Unparsable text gives 0, so a real 0 and a failure look the same.
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    /** Splits the text into lines of at most the given length; null for null text. */
    public static List<String> getDivLines(String text, int lineLength) {
        if (text == null) {
            return null;
        }
        List<String> lines = new ArrayList<String>();
        // lineLength must be at least 1, or i never advances. Example: "abcde" with 2 gives "ab",
        // "cd", "e". Empty text gives an empty list.
        for (int i = 0; i < text.length(); i += lineLength) {
            lines.add(text.substring(i, Math.min(text.length(), i + lineLength)));
        }
        return lines;
    }

    /** Colours the first occurrence of part in the text view's text. */
    public static void setForegroundColorSpan(TextView textView, String part, int color) {
        String text = textView.getText().toString();
        int start = part == null ? -1 : text.indexOf(part);
        // A null part is caught because start is -1. An empty part would match at 0, so it is
        // skipped.
        if (start < 0 || part.length() == 0) {
            return;
        }
        // Only the plain text is kept, so any spans already on the view are dropped, and each call
        // colours one part.
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
    }

    /** "fe0a" or "FE0A" gives {0xFE, 0x0A}. */
    public static byte[] hexStringToByteArray(String hex) {
        String s = hex.trim();
        // An odd length drops the last digit. Character.digit gives -1 for a non-hex character,
        // and no exception is raised.
        byte[] bytes = new byte[s.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) ((Character.digit(s.charAt(2 * i), 16) << 4)
                    + Character.digit(s.charAt(2 * i + 1), 16));
        }
        return bytes;
    }

    /** Lowercase hex, two digits a byte. */
    public static String bytes2HexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // The mask turns byte -2 into 254, printed as "fe" rather than a sign-extended value.
            sb.append(String.format(Locale.US, "%02x", b & 0xFF));
        }
        return sb.toString();
    }

    /** The block check character (XOR of all bytes) as two uppercase hex digits. */
    public static String getBCC(byte[] bytes) {
        int bcc = 0;
        for (byte b : bytes) {
            // Example: {0x01, 0x03} gives "02". An empty array gives "00".
            bcc ^= b & 0xFF;
        }
        return String.format(Locale.US, "%02X", bcc);
    }
}
