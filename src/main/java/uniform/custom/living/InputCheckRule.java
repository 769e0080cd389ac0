/*
 * Serializable length bounds plus an optional regex rule and its regxWarn value, checked for
 * consistency when built.
 */
package uniform.custom.living;

import java.io.Serializable;

public class InputCheckRule implements Serializable  {
    int maxLength, minLength;
    String regxRule;//正则表达式规则
    int regxWarn;

    /**
     * Leaves the regex rule null and regxWarn 0.
     */
    public InputCheckRule(int maxLength, int minLength) {
        this(maxLength, minLength, null, 0);
    }

    public InputCheckRule(int maxLength, int minLength, String regxRule, int regxWarn) {
        // Inverted or negative bounds, e.g. max 5 with min 8, throw; equal bounds such as 4 and 4
        // are allowed.
        if (maxLength < minLength || minLength < 0) {
            throw new IllegalStateException("maxLength < minLength or minLength < 0");
        }
        this.maxLength = maxLength;
        this.minLength = minLength;
        this.regxRule = regxRule;
        this.regxWarn = regxWarn;
    }
}
