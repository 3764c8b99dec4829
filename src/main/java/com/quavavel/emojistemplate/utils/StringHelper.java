/*
 * Two string transforms: reversal, and shifting each character up by one code unit.
 */
package com.quavavel.emojistemplate.utils;

public class StringHelper {

    public static String reverseString(String input) {
        return new StringBuilder(input).reverse().toString();
    }

    public static String incrementString(String input) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            int ascii = input.charAt(i);
            sb.append((char) ++ascii);
        }
        return sb.toString();
    }

}
