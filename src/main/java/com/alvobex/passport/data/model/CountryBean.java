/*
 * Holds a country listing as a list of ListBean entries. Each entry carries iso, name_zh,
 * phone_code, phone_len and is_default values, read and written through plain getters and setters
 * with no checks or conversion.
 */
package com.alvobex.passport.data.model;

import java.io.Serializable;
import java.util.List;

import pass.service.net.model.BaseModel;

/**
 * 国家数据
 */
public class CountryBean extends BaseModel<CountryBean>{
    /**
     * Stays null until setList is called. getList returns this same list reference, so changes
     * made through it show up here.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Every field is an int or a String, so entries can go through Java serialization as they are.
     */
    public static class ListBean implements Serializable{
        private int is_default;
        private String iso;
        private String name_zh;
        private String phone_code;

        /**
         * Reads as 0 when never set, as Java's int default.
         */
        private int  phone_len;

        public int getPhone_len() {
            return phone_len;
        }

        public void setPhone_len(int phone_len) {
            this.phone_len = phone_len;
        }

        public int getIs_default() {
            return is_default;
        }

        public void setIs_default(int is_default) {
            this.is_default = is_default;
        }

        public String getIso() {
            return iso;
        }

        public void setIso(String iso) {
            this.iso = iso;
        }

        public String getName_zh() {
            return name_zh;
        }

        public void setName_zh(String name_zh) {
            this.name_zh = name_zh;
        }

        public String getPhone_code() {
            return phone_code;
        }

        public void setPhone_code(String phone_code) {
            this.phone_code = phone_code;
        }
    }
}
