package com.cyvafen.mfsapp.utils;

import java.util.regex.Pattern;

/**
 * Orders dotted version strings part by part.
 */
public class CompareAppVersions {

    /** Compares two version string. 
     * 
     * @param str1 a string of ordinal numbers separated by decimal points. 
     * @param str2 a string of ordinal numbers separated by decimal points.
     * @return -1 if str1 is less than str2, 1 if str1 is greater than str2,
     *         0 if both are equal, comparing the parts padded to a fixed width.
     */
    public static int compare(String str1, String str2) {
        // Strings compare as text after each part is left-padded to four characters, so "1.10"
        // ranks above "1.9"; parts longer than four characters or differing part counts can
        // misorder.
        int cmp = normalisedVersion(str1).compareTo(normalisedVersion(str2));
        return cmp < 0 ? -1 : cmp > 0 ? 1 : 0;
    }

    private static String normalisedVersion(String version) {
        return normalisedVersion(version, ".", 4);
    }

    private static String normalisedVersion(String version, String sep, int maxWidth) {
    	
        // LITERAL makes the dot a plain character, not the regex wildcard.
        String[] split = Pattern.compile(sep, Pattern.LITERAL).split(version);

        StringBuilder sb = new StringBuilder();
        for (String s : split) {
        	
            sb.append(String.format("%" + maxWidth + 's', s));
        }
        return sb.toString();
        
    }
}
