package lol.clann.clannboot.util;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class Spliter {
    /**
     * spliter is a regular expression and trailing empty strings are dropped, so "a,b,," split on
     * "," gives [a, b], and "" gives [].
     */
    public static List<String> split(String s, String spliter) {
        return Arrays.stream(s.isEmpty() ? new String[0] : s.split(spliter)).collect(Collectors.toList());
    }
}
