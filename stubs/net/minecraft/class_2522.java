// Stand-in for Minecraft's SNBT parser: compounds, lists, quoted and bare strings, numbers with
// their type suffixes (b, s, L, f, d) and true/false.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2522 {
    private final String s;
    private int pos;

    private class_2522(String s) { this.s = s; }

    public static class_2487 method_10718(String snbt) throws CommandSyntaxException {
        class_2522 parser = new class_2522(snbt);
        class_2520 tag = parser.value();
        parser.skip();
        if (!(tag instanceof class_2487 compound) || parser.pos != snbt.length()) {
            throw new CommandSyntaxException("Expected a compound tag at " + parser.pos + ": " + snbt);
        }
        return compound;
    }

    private void skip() { while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) pos++; }

    private void expect(char c) throws CommandSyntaxException {
        skip();
        if (pos >= s.length() || s.charAt(pos) != c) throw new CommandSyntaxException("Expected '" + c + "' at " + pos + ": " + s);
        pos++;
    }

    private boolean peek(char c) {
        skip();
        return pos < s.length() && s.charAt(pos) == c;
    }

    private class_2520 value() throws CommandSyntaxException {
        if (peek('{')) {
            pos++;
            class_2487 tag = new class_2487();
            while (!peek('}')) {
                String key = string();
                expect(':');
                tag.method_10566(key, value());
                if (!peek(',')) break;
                pos++;
            }
            expect('}');
            return tag;
        }
        // Typed arrays such as [I;1,2] fail here with a syntax error, while the game's parser
        // reads them as arrays.
        if (peek('[')) {
            pos++;
            class_2499 list = new class_2499();
            while (!peek(']')) {
                list.add(value());
                if (!peek(',')) break;
                pos++;
            }
            expect(']');
            return list;
        }
        boolean quoted = peek('"') || peek('\'');
        String text = string();
        return quoted ? class_2519.method_23256(text) : bare(text);
    }

    private String string() throws CommandSyntaxException {
        skip();
        if (pos >= s.length()) throw new CommandSyntaxException("Unexpected end: " + s);
        char q = s.charAt(pos);
        StringBuilder out = new StringBuilder();
        if (q == '"' || q == '\'') {
            for (pos++; pos < s.length() && s.charAt(pos) != q; pos++) {
                // Any escaped character is kept as itself, so \n gives n, while the game's parser
                // accepts only an escaped quote or backslash and fails on the others.
                if (s.charAt(pos) == '\\') pos++;
                if (pos < s.length()) out.append(s.charAt(pos));
            }
            expect(q);
            return out.toString();
        }
        while (pos < s.length() && String.valueOf(s.charAt(pos)).matches("[A-Za-z0-9._+-]")) out.append(s.charAt(pos++));
        if (out.length() == 0) throw new CommandSyntaxException("Expected a value at " + pos + ": " + s);
        return out.toString();
    }

    private static class_2520 bare(String t) {
        try {
            switch (Character.toLowerCase(t.charAt(t.length() - 1))) {
                case 'b': return new class_2514(Byte.parseByte(t.substring(0, t.length() - 1)), "b");
                case 's': return new class_2514(Short.parseShort(t.substring(0, t.length() - 1)), "s");
                case 'l': return new class_2514(Long.parseLong(t.substring(0, t.length() - 1)), "L");
                case 'f': return new class_2514(Float.parseFloat(t.substring(0, t.length() - 1)), "f");
                case 'd': return new class_2514(Double.parseDouble(t.substring(0, t.length() - 1)), "d");
                default:
                    // Java's parsers read 007 as 7 here, while the game's number patterns reject
                    // leading zeros and keep it as a string.
                    return t.contains(".") ? new class_2514(Double.parseDouble(t), "d") : new class_2514(Integer.parseInt(t), "");
            }
        } catch (NumberFormatException e) {
            if (t.equals("true") || t.equals("false")) return new class_2514((byte) (t.equals("true") ? 1 : 0), "b");
            return class_2519.method_23256(t);
        }
    }
}
