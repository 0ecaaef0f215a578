package app.util;

public final class StringBuilderHelper {
    public static StringBuilder start(String text) {
        return new StringBuilder(text);
    }

    public static String finish(StringBuilder sb, Object value, String end) {
        return sb.append(value).append(end).toString();
    }
}
