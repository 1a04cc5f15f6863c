// Stand-in of the host (see README).
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public void skip() {
        cursor++;
    }

    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && (Character.isLetterOrDigit(peek()) && peek() < 128 || "_-.+".indexOf(peek()) >= 0)) {
            skip();
        }
        return string.substring(start, cursor);
    }

    // A quoted string ("..." or '...') where a backslash escapes only its quote or a backslash, else an unquoted one
    public String readString() throws CommandSyntaxException {
        if (!canRead() || (peek() != '"' && peek() != '\'')) {
            return readUnquotedString();
        }
        char quote = string.charAt(cursor++);
        StringBuilder result = new StringBuilder();
        while (canRead()) {
            char c = string.charAt(cursor++);
            if (c == quote) {
                return result.toString();
            }
            if (c == '\\') {
                c = canRead() ? string.charAt(cursor++) : c;
                if (c != quote && c != '\\') {
                    throw new CommandSyntaxException("Invalid escape sequence '" + c + "' in quoted string");
                }
            }
            result.append(c);
        }
        throw new CommandSyntaxException("Unclosed quoted string");
    }

    /**
     * Reads the whole unquoted word, letters and '+' included, where Brigadier reads only digits,
     * '.' and '-'; so "12a" fails here as an invalid integer, and an empty word gives "Invalid
     * integer ''" instead of Brigadier's "Expected integer".
     */
    public int readInt() throws CommandSyntaxException {
        String number = readUnquotedString();
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Invalid integer '" + number + "'");
        }
    }

    public boolean readBoolean() throws CommandSyntaxException {
        String value = readString();
        if (!value.equals("true") && !value.equals("false")) {
            throw new CommandSyntaxException("Invalid bool, expected true or false but found '" + value + "'");
        }
        return value.equals("true");
    }
}
