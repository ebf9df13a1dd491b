/*
 * Removes emoji-like characters from text entering a password field by walking the new text one
 * code point at a time.
 */
package lib.app.core.ui.login

import android.text.InputFilter
import android.text.Spanned

/**
 * 密码输入过滤：去掉 emoji（代理对、符号类字符、变体选择符与零宽连接符），其余字符原样保留。
 */
class PasswordInputFilter : InputFilter {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val kept = StringBuilder()
        var index = start
        while (index < end) {
            // codePointAt joins a surrogate pair into one code point and charCount steps over both
            // halves, so a pair is never split.
            val codePoint = Character.codePointAt(source, index)
            if (!isEmoji(codePoint)) {
                kept.appendCodePoint(codePoint)
            }
            index += Character.charCount(codePoint)
        }
        // Null keeps the input as typed; only text that lost characters is replaced.
        return if (kept.length == end - start) null else kept
    }

    /**
     * Every code point above U+FFFF counts, not only emoji, so rare ideographs beyond that range
     * are removed too.
     */
    private fun isEmoji(codePoint: Int): Boolean =
        Character.isSupplementaryCodePoint(codePoint) ||
            Character.getType(codePoint) == Character.OTHER_SYMBOL.toInt() ||
            Character.getType(codePoint) == Character.SURROGATE.toInt() ||
            codePoint == 0x200D ||
            codePoint in 0xFE00..0xFE0F
}
