/*
 * Static checks for text input; every check rejects empty text, and most also reject null. The
 * email and name checks show an error toast whenever they fail, so calling them has a visible side
 * effect.
 */
package pass.uniform.custom.utils;

import android.text.TextUtils;

import component.toolkit.utils.ToastUtils;

public class Validator {

    public static boolean hasMinLength(String str,int length) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Trims before measuring, so "  ab " counts as 2 and passes a minimum of 2 but not 3.
        return str.trim().length() >= length;
    }

    public static boolean isNonEmpty(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return str.length() >= 1;
    }

    public static boolean isSixOrMore(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return str.length() >= 6;
    }


    public static boolean hasContent(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return str.length() > 0;
    }


    public static boolean isValidEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            ToastUtils.t("邮箱格式错误");
            return false;
        }
        // Accepts any text containing @ that does not start with it, so "a@" passes and "@a"
        // fails.
        if (email.contains("@") && !email.startsWith("@")) {
            return true;
        }
        ToastUtils.t("邮箱格式错误");
        return false;
    }

    public static boolean isValidName(String realName) {
        // Any text of two or more characters passes regardless of script, so "Al" is accepted.
        if ("".equals(realName)) {
            ToastUtils.t("请输入2-4个中文或3-20个字母");
            return false;
        } else if (realName.length() >= 2) {
            return true;
        } else {
            ToastUtils.t("请输入2-4个中文或3-20个字母");
            return false;
        }
    }
}
