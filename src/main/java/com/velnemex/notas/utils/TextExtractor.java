/*
 * Pulls an email, a number or a URL out of free text by splitting on single spaces and keeping the
 * last word that fits. Each method returns null when nothing fits or the input is null.
 */
package com.velnemex.notas.utils;

public class TextExtractor {

    public static String extractEmail(String text) {
        try {
            String[] words = text.split(" ");
            String email = null;
            for (String w : words) {
                if (w.contains(".") && !w.trim().startsWith(".") && !w.trim().endsWith(".") && w.contains("@")) {
                    email = w.trim();
                }
            }
            // With no match, email is still null, so trim throws and the catch returns null.
            return email.trim();
        } catch (Exception e) {
            return null;
        }
    }

    public static String extractNumber(String text) {
        try {
            String[] words = text.split(" ");
            int n = 0;
            for (String w : words) {
                try {
                    n = Integer.parseInt(w.trim());
                    // A number below 5 resets the result, so "7 then 3" yields null while "3 then
                    // 7" yields "7".
                    if (n < 5)
                        n = 0;
                } catch (Exception e) {
                }
            }
            if (n > 0)
                return String.valueOf(n);
        } catch (Exception e) {
        }

        return null;
    }

    public static String extractUrl(String text) {
        try {
            String[] words = text.split(" ");
            String url = null;
            for (String w : words) {
                if (w.contains(".") && !w.trim().startsWith(".") && !w.trim().endsWith(".")) {
                    url = w.trim();
                }
            }

            if (!url.startsWith("https://") && !url.startsWith("http://")) {
                url = "http://" + url;
            }
            return url.trim();
        } catch (Exception e) {
            return null;
        }
    }
}
