package com.miratra.util;

import java.util.regex.Pattern;

/**
 * Input checks for the profile and registration forms.
 */
public class RegexUtil {

    private static final Pattern CELLPHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern QQ = Pattern.compile("^[1-9]\\d{4,10}$");
    private static final Pattern SYMBOL = Pattern.compile(
            "[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?\\\\\"！￥…（）—【】‘’；：“”。，、？]");

    /** Mainland mobile number: 11 digits starting 13-19. */
    public static boolean checkCellphone(String s) {
        return s != null && CELLPHONE.matcher(s.trim()).matches();
    }

    public static boolean checkEmail(String s) {
        return s != null && EMAIL.matcher(s.trim()).matches();
    }

    /** 5 to 11 digits, not starting with 0. */
    public static boolean checkQQ(String s) {
        return s != null && QQ.matcher(s.trim()).matches();
    }

    /** True when the text contains punctuation such as a comma. */
    public static boolean checkSpecificSymbol(String s) {
        return s != null && SYMBOL.matcher(s).find();
    }
}
