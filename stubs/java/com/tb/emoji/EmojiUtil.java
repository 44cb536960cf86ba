package com.tb.emoji;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the tb emoji library: the fixed emoji set and the helpers that show a text with
 * its emoji codes ("[微笑]") as emoji characters.
 */
public class EmojiUtil {

    /** Emoji code -> emoji character, in panel order. */
    static final Map<String, String> EMOJI = new LinkedHashMap<>();

    static {
        EMOJI.put("[微笑]", "\uD83D\uDE42");
        EMOJI.put("[大笑]", "\uD83D\uDE04");
        EMOJI.put("[害羞]", "\uD83D\uDE0A");
        EMOJI.put("[流泪]", "\uD83D\uDE22");
        EMOJI.put("[生气]", "\uD83D\uDE20");
        EMOJI.put("[惊讶]", "\uD83D\uDE2E");
        EMOJI.put("[色]", "\uD83D\uDE0D");
        EMOJI.put("[再见]", "\uD83D\uDC4B");
        EMOJI.put("[强]", "\uD83D\uDC4D");
        EMOJI.put("[鼓掌]", "\uD83D\uDC4F");
        EMOJI.put("[OK]", "\uD83D\uDC4C");
        EMOJI.put("[爱心]", "\u2764");
        EMOJI.put("[玫瑰]", "\uD83C\uDF39");
        EMOJI.put("[太阳]", "\u2600");
    }

    static List<Emoji> getEmojiList() {
        List<Emoji> list = new ArrayList<>();
        for (Map.Entry<String, String> e : EMOJI.entrySet()) {
            list.add(new Emoji(e.getKey(), e.getValue()));
        }
        return list;
    }

    /** The text with each known emoji code replaced by its emoji character. */
    static SpannableStringBuilder toEmojiText(String text) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text == null ? "" : text);
        for (Map.Entry<String, String> e : EMOJI.entrySet()) {
            int i;
            while ((i = sb.toString().indexOf(e.getKey())) >= 0) {
                sb.replace(i, i + e.getKey().length(), e.getValue());
            }
        }
        return sb;
    }

    /** Shows the text in the view with its emoji codes as emoji. */
    public static void handlerEmojiText(TextView view, String content, Context context) throws IOException {
        view.setText(toEmojiText(content));
    }

    /** As handlerEmojiText, for a reply "回复name: text": the name is shown in blue. */
    public static void handlerEmojiAttributeText(TextView view, String content, Context context) throws IOException {
        SpannableStringBuilder sb = toEmojiText(content);
        String s = sb.toString();
        int end = s.indexOf(": ");
        if (s.startsWith("回复") && end > 2) {
            sb.setSpan(new ForegroundColorSpan(Color.rgb(0x4A, 0x90, 0xE2)), 2, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(sb);
    }
}
