/*
 * A serializable bean of seven String values describing one hotfix release. Each field has a plain
 * getter and setter with no parsing, validation or defaults, so every field stays null until it is
 * set.
 */
package zwwl.business.hotfix.data;

import java.io.Serializable;

/**
 * Implementing Serializable lets an instance be stored or passed whole. Every field is a String,
 * so each one serializes directly.
 */
public class HotfixVersionInfo implements Serializable {

    private String fix_action;
    private String fix_ver;
    private String fix_url;
    private String fix_white;
    private String fix_black;
    private String fix_pass_mode;
    /**
     * Kept exactly as given; nothing here checks its format, length or case.
     */
    private String patch_md5;

    public String getFix_action() {
        return fix_action;
    }

    public void setFix_action(String fix_action) {
        this.fix_action = fix_action;
    }

    public void setFix_ver(String fix_ver) {
        this.fix_ver = fix_ver;
    }

    public String getFix_ver() {
        return fix_ver;
    }

    public void setFix_url(String fix_url) {
        this.fix_url = fix_url;
    }

    public String getFix_url() {
        return fix_url;
    }

    public void setFix_white(String fix_white) {
        this.fix_white = fix_white;
    }

    public String getFix_white() {
        return fix_white;
    }

    public void setFix_black(String fix_black) {
        this.fix_black = fix_black;
    }

    public String getFix_black() {
        return fix_black;
    }

    public String getPatch_md5() {
        return patch_md5;
    }

    public void setPatch_md5(String patch_md5) {
        this.patch_md5 = patch_md5;
    }

    public void setFix_pass_mode(String fix_pass_mode) {
        this.fix_pass_mode = fix_pass_mode;
    }

    public String getFix_pass_mode() {
        return fix_pass_mode;
    }
}
