package com.tb.emoji;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Stand-in for the tb emoji library's community helper: shows a post title with its emoji
 * codes as emoji and the marks [顶] [热] [精] as small coloured labels.
 */
public class EmojiCommUtil {

    private static final String[] MARKS = {"[顶]", "[热]", "[精]"};
    private static final int[] MARK_COLORS = {Color.rgb(0xF5, 0x5D, 0x5D), Color.rgb(0xFF, 0x98, 0x00), Color.rgb(0x4C, 0xAF, 0x50)};

    public static void handlerEmojiText(TextView view, String content, Context context) {
        SpannableStringBuilder sb = EmojiUtil.toEmojiText(content);
        for (int m = 0; m < MARKS.length; m++) {
            int i;
            while ((i = sb.toString().indexOf(MARKS[m])) >= 0) {
                String label = " " + MARKS[m].substring(1, 2) + " ";
                sb.replace(i, i + MARKS[m].length(), label);
                sb.setSpan(new BackgroundColorSpan(MARK_COLORS[m]), i, i + label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.setSpan(new ForegroundColorSpan(Color.WHITE), i, i + label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        view.setText(sb);
    }
}
