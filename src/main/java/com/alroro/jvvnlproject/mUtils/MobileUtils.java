package com.alroro.jvvnlproject.mUtils;

/**
 * Checks a mobile number typed by the user.
 */
public class MobileUtils {

    /** True for exactly 10 digits whose first digit is 6, 7, 8 or 9. */
    public static boolean isValid(String mobile) {
        return mobile != null && mobile.matches("[6-9][0-9]{9}");
    }
}
