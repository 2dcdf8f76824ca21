package versioning;

/**
 * A dotted version name ("2.3.8") compared part by part as numbers, so that 2.3.10 is newer than
 * 2.3.9; a missing part counts as 0, and the digits of a part are read up to its first other
 * character (none: 0).
 */
public class Version implements Comparable<Version> {
    public final int[] parts;

    public Version(String name) {
        String[] names = name.trim().split("\\.");
        parts = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            int end = 0;
            // At most nine digits per part, so parseInt cannot overflow: "1234567890" reads as
            // 123456789.
            while (end < names[i].length() && end < 9 && Character.isDigit(names[i].charAt(end))) {
                end++;
            }
            // A part that is empty, as in "2..3", or starts with a non-digit counts as 0.
            parts[i] = end == 0 ? 0 : Integer.parseInt(names[i].substring(0, end));
        }
    }

    @Override
    public int compareTo(Version other) {
        // The shorter version is padded with zeros, so 2.3 equals 2.3.0.
        for (int i = 0; i < Math.max(parts.length, other.parts.length); i++) {
            int a = i < parts.length ? parts[i] : 0;
            int b = i < other.parts.length ? other.parts[i] : 0;
            if (a != b) {
                return Integer.compare(a, b);
            }
        }
        return 0;
    }
}
