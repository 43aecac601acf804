package lib.text;

import kotlin.text.StringsKt;

/** Kotlin's CharSequence.contains(other, ignoreCase) as called from Java (mask = default-argument bits). */
public final class TextMatcher {

    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase, int mask) {
        return StringsKt.contains(text, other, ignoreCase);
    }
}
