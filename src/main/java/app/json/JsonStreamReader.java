/*
 * Tokenizes a whole JSON string held in memory. computePeeked skips blanks and consumes the
 * separator the current scope expects (':' after a name, ',' between items). It then classifies
 * the next token as an int code stored in peeked, and peek maps that code to Gson's JsonToken.
 * Nesting is a stack of scope values, pushed on '{' or '[' and popped on the matching close.
 * Strings and literals are skipped over and not decoded, so the reader yields token kinds and
 * positions, not values.
 */
package app.json;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonToken;

/**
 * Reads the tokens of a JSON text one at a time. Peeking a token reads it and keeps its code in
 * {@code peeked} until a caller consumes it by setting {@code peeked} back to 0.
 */
public class JsonStreamReader {
    /**
     * Scope values kept in scopes; each says what may come next at that nesting level.
     */
    private static final int IN_DOCUMENT = 0;
    private static final int AFTER_DOCUMENT = 1;
    private static final int ARRAY_START = 2;
    private static final int ARRAY_NEXT = 3;
    private static final int OBJECT_START = 4;
    private static final int OBJECT_NEXT = 5;
    private static final int OBJECT_VALUE = 6;

    /**
     * Token codes: 1/2 object begin/end, 3/4 array begin/end, 5 true, 6 false, 7 null, 8/9
     * single/double-quoted string, 10 unquoted literal, 12/13/14 single-quoted, double-quoted and
     * unquoted name, 15 integer that fits a long, 16 other number, 17 end of input.
     */
    public int peeked;
    private final String in;
    private int pos;
    /**
     * Doubles in size when full; depth counts the entries in use and starts at 1 for the document
     * scope.
     */
    private int[] scopes = new int[32];
    private int depth = 1;

    public JsonStreamReader(String json) {
        in = json;
        scopes[0] = IN_DOCUMENT;
    }

    /**
     * Always reads on from pos, so calling it again before the token is consumed skips that token;
     * peek checks peeked first for this reason.
     */
    public int computePeeked() {
        int c = nextNonBlank();
        int scope = scopes[depth - 1];
        if (scope == OBJECT_VALUE) {
            if (c != ':') {
                throw syntaxError("Expected ':'");
            }
            // Consumes the ':' and moves the object to its after-member state before the value is
            // read.
            pos++;
            c = nextNonBlank();
            scopes[depth - 1] = OBJECT_NEXT;
        } else if ((scope == ARRAY_NEXT || scope == OBJECT_NEXT) && c != ']' && c != '}') {
            if (c != ',') {
                throw syntaxError("Unterminated " + (scope == ARRAY_NEXT ? "array" : "object"));
            }
            pos++;
            c = nextNonBlank();
        }
        if (c == -1) {
            // Running out of input inside an array or object is an error. At top level, before or
            // after the value, it means the end of the document, so empty input yields 17.
            if (scope != IN_DOCUMENT && scope != AFTER_DOCUMENT) {
                throw syntaxError("End of input");
            }
            return peeked = 17;
        }
        if (c == '}' || c == ']') {
            boolean isObject = scope == OBJECT_START || scope == OBJECT_NEXT;
            // The bracket must match the open scope: a '}' inside an array, or a ']' at top level,
            // fails here.
            if ((c == '}') != isObject || !(isObject || scope == ARRAY_START || scope == ARRAY_NEXT)) {
                throw syntaxError("Unexpected '" + (char) c + "'");
            }
            pos++;
            depth--;
            return peeked = isObject ? 2 : 4;
        }
        // At a member position inside an object the token is a name, and the scope then waits for
        // ':'.
        if (scope == OBJECT_START || scope == OBJECT_NEXT) {
            scopes[depth - 1] = OBJECT_VALUE;
            if (c == '"' || c == '\'') {
                skipQuoted((char) c);
                return peeked = c == '"' ? 13 : 12;
            }
            readLiteral();
            return peeked = 14;
        }
        if (scope == AFTER_DOCUMENT) {
            throw syntaxError("Expected end of document");
        }
        // A top-level value closes the document scope, and a value inside a container moves it to
        // its next-item state. This is set before a new scope is pushed for a nested '{' or '['.
        scopes[depth - 1] = scope == IN_DOCUMENT ? AFTER_DOCUMENT : scope == OBJECT_VALUE ? OBJECT_NEXT : ARRAY_NEXT;
        if (c == '{' || c == '[') {
            pos++;
            if (depth == scopes.length) {
                scopes = java.util.Arrays.copyOf(scopes, depth * 2);
            }
            scopes[depth++] = c == '{' ? OBJECT_START : ARRAY_START;
            return peeked = c == '{' ? 1 : 3;
        }
        if (c == '"' || c == '\'') {
            skipQuoted((char) c);
            return peeked = c == '"' ? 9 : 8;
        }
        String literal = readLiteral();
        if (literal.equals("true")) return peeked = 5;
        if (literal.equals("false")) return peeked = 6;
        if (literal.equals("null")) return peeked = 7;
        // Worked cases: 42 gives 15; 99999999999999999999 matches but overflows a long and gives
        // 16; 007 matches neither number pattern and falls through to 10.
        if (literal.matches("-?(0|[1-9][0-9]*)")) {
            try {
                Long.parseLong(literal);
                return peeked = 15;
            } catch (NumberFormatException e) {
                return peeked = 16;
            }
        }
        // Decimals and exponents, such as 1.5e3, give 16.
        if (literal.matches("-?(0|[1-9][0-9]*)(\\.[0-9]+)?([eE][+-]?[0-9]+)?")) {
            return peeked = 16;
        }
        return peeked = 10;
    }

    public Object peek() {
        int p = peeked == 0 ? computePeeked() : peeked;
        switch (p) {
            case 1: return JsonToken.BEGIN_OBJECT;
            case 2: return JsonToken.END_OBJECT;
            case 3: return JsonToken.BEGIN_ARRAY;
            case 4: return JsonToken.END_ARRAY;
            case 5:
            case 6: return JsonToken.BOOLEAN;
            case 7: return JsonToken.NULL;
            case 12:
            case 13:
            case 14: return JsonToken.NAME;
            case 15:
            case 16: return JsonToken.NUMBER;
            case 17: return JsonToken.END_DOCUMENT;
            // Codes 8, 9 and 10 all read as STRING.
            default: return JsonToken.STRING;
        }
    }

    public String locationString() {
        int line = 1;
        int lineStart = 0;
        for (int i = 0; i < pos; i++) {
            if (in.charAt(i) == '\n') {
                line++;
                lineStart = i + 1;
            }
        }
        return " at line " + line + " column " + (pos - lineStart + 1);
    }

    private int nextNonBlank() {
        while (pos < in.length() && Character.isWhitespace(in.charAt(pos))) {
            pos++;
        }
        // -1 marks the end of input.
        return pos < in.length() ? in.charAt(pos) : -1;
    }

    private void skipQuoted(char quote) {
        for (pos++; pos < in.length(); pos++) {
            char c = in.charAt(pos);
            // A backslash skips the following character, so an escaped quote does not end the
            // string.
            if (c == '\\') {
                pos++;
            } else if (c == quote) {
                pos++;
                return;
            }
        }
        throw syntaxError("Unterminated string");
    }

    private String readLiteral() {
        int start = pos;
        // Stops at structural characters, quotes, space, tab, CR or LF; any other whitespace stays
        // inside the literal.
        while (pos < in.length() && ",:{}[]\"' \t\r\n".indexOf(in.charAt(pos)) < 0) {
            pos++;
        }
        // Nothing usable at this position, for example a ',' where a value should be.
        if (pos == start) {
            throw syntaxError("Expected value");
        }
        return in.substring(start, pos);
    }

    private JsonSyntaxException syntaxError(String message) {
        return new JsonSyntaxException(message + locationString());
    }
}
