package parser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the two numbers of a recorder's event_param ("elapsed x total", e.g. "12x30"; any
 * non-digit separates them), the same way a resolution "1920x1080" is read.
 */
public class EventParamParser {
    private static final Pattern NUMBER = Pattern.compile("\\d+");

    /**
     * Always returns two ints; a missing or unreadable number is 0.
     */
    public static int[] parseResolution(String value) {
        int[] numbers = new int[2];
        if (value == null) {
            return numbers;
        }
        Matcher matcher = NUMBER.matcher(value);
        for (int i = 0; i < numbers.length && matcher.find(); i++) {
            try {
                numbers[i] = Integer.parseInt(matcher.group());
            } catch (NumberFormatException e) {
                numbers[i] = 0;
            }
        }
        return numbers;
    }
}
