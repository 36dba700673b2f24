package app.text;

/**
 * Text helpers.
 */
public final class Strings {

    private Strings() {
    }

    /**
     * Removes the first and last line when they are blank and the indent common to the other
     * lines, e.g. "\n    a\n      b\n" gives "a\n  b".
     */
    public static String stripIndent(String text) {
        String[] lines = text.split("\n", -1);
        int first = 0;
        int last = lines.length;
        if (last > 0 && lines[0].trim().isEmpty()) {
            first = 1;
        }
        if (last > first && lines[last - 1].trim().isEmpty()) {
            last--;
        }
        int indent = Integer.MAX_VALUE;
        for (int i = first; i < last; i++) {
            String line = lines[i];
            if (line.trim().isEmpty()) {
                continue;
            }
            int n = 0;
            while (n < line.length() && Character.isWhitespace(line.charAt(n))) {
                n++;
            }
            indent = Math.min(indent, n);
        }
        StringBuilder out = new StringBuilder();
        for (int i = first; i < last; i++) {
            String line = lines[i];
            out.append(line.length() >= indent && indent != Integer.MAX_VALUE ? line.substring(indent) : line.trim());
            if (i < last - 1) {
                out.append('\n');
            }
        }
        return out.toString();
    }
}
