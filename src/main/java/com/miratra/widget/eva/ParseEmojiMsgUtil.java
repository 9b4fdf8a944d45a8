package com.miratra.widget.eva;

import android.content.Context;
import android.text.SpannableString;

/**
 * Display form of comment text. Faces are stored as Unicode emoji (see SelectFaceHelper), which
 * the text views draw themselves, so the text only needs wrapping; null gives "".
 */
public class ParseEmojiMsgUtil {

    public static SpannableString getExpressionString0(Context context, String text) {
        return new SpannableString(text == null ? "" : text);
    }
}
