package com.example.framwork.utils;

public class RegexUtils {
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECKS = "10X98765432";
    private static RegexUtils instance;

    public static synchronized RegexUtils getInstance() {
        if (instance == null) {
            instance = new RegexUtils();
        }
        return instance;
    }

    /**
     * 2 to 15 Chinese characters; a middle dot may join parts, as in "阿依·买买提".
     */
    public boolean isRealName(String name) {
        return name != null && name.length() >= 2 && name.length() <= 15
                && name.matches("[\\u4e00-\\u9fa5]+(\\u00b7[\\u4e00-\\u9fa5]+)*");
    }

    /**
     * The old 15-digit form, or 17 digits plus a check digit (or X) that must match the
     * ISO 7064 MOD 11-2 sum of the first 17.
     */
    public boolean isRealIDCard(String card) {
        if (card == null) {
            return false;
        }
        if (card.matches("\\d{15}")) {
            return true;
        }
        if (!card.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(card.charAt(17)) == ID_CHECKS.charAt(sum % 11);
    }
}
