// Stand-in for EaseUI's HanziToPinyin (not served): splits text into tokens, turning each Chinese character into its pinyin (upper case, no tones) through Android's ICU transliterator "Han-Latin".
package com.hyphenate.easeui.utils;

import android.icu.text.Transliterator;

import java.util.ArrayList;
import java.util.Locale;

public class HanziToPinyin {

    private static HanziToPinyin instance;

    private final Transliterator toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public int type;
        /** The original text of the token. */
        public String source;
        /** Its pinyin for PINYIN, else the source. */
        public String target;

        public Token() {
        }

        public Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    public static synchronized HanziToPinyin getInstance() {
        if (instance == null) {
            instance = new HanziToPinyin();
        }
        return instance;
    }

    /**
     * One PINYIN token per Chinese character; runs of other characters (split at spaces) are
     * LATIN tokens when ASCII, else UNKNOWN.
     */
    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        if (input == null || input.isEmpty()) {
            return tokens;
        }
        StringBuilder run = new StringBuilder();
        int runType = Token.LATIN;
        for (int i = 0; i < input.length(); ) {
            int cp = input.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            i += ch.length();
            if (Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN) {
                flush(tokens, run, runType);
                String pinyin;
                synchronized (toLatin) {
                    pinyin = toLatin.transliterate(ch).trim();
                }
                tokens.add(new Token(Token.PINYIN, ch, pinyin.toUpperCase(Locale.ROOT)));
            } else if (cp == ' ') {
                flush(tokens, run, runType);
            } else {
                int type = cp < 128 ? Token.LATIN : Token.UNKNOWN;
                if (run.length() > 0 && type != runType) {
                    flush(tokens, run, runType);
                }
                runType = type;
                run.append(ch);
            }
        }
        flush(tokens, run, runType);
        return tokens;
    }

    private static void flush(ArrayList<Token> tokens, StringBuilder run, int type) {
        if (run.length() > 0) {
            tokens.add(new Token(type, run.toString(), run.toString()));
            run.setLength(0);
        }
    }
}
