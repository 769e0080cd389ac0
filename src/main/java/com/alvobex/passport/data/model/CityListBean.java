/*
 * Models the city list answer as a three-level tree that feeds the picker's three columns. The
 * outer city_list holds groups, each group's list holds provinces, and each province's own
 * city_list holds cities. Only the outer class is the envelope's data type through BaseModel; the
 * nested classes are plain holders that fastjson fills through their setters.
 */
package com.alvobex.passport.data.model;

import java.util.List;

import pass.service.net.model.BaseModel;

/**
 * 城市列表：分组 → 省 → 城市，对应城市选择器的三列
 */
public class CityListBean extends BaseModel<CityListBean> {

    private List<CityListBeanX> city_list;

    public List<CityListBeanX> getCity_list() {
        return city_list;
    }

    public void setCity_list(List<CityListBeanX> city_list) {
        this.city_list = city_list;
    }

    /**
     * 一个分组（选择器第一列），含若干省份
     */
    public static class CityListBeanX {
        /**
         * The group's label, which is also what toString returns for the first column.
         */
        private String name;
        private List<ListBean> list;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * The city picker shows the first column by its text.
         */
        @Override
        public String toString() {
            return name;
        }

        /**
         * A province in a group. Its city_list has the same JSON key as the outer class's field,
         * but here it holds city details, not groups.
         */
        public static class ListBean {
            private String province_name;
            private List<CityListDetailBean> city_list;

            public String getProvince_name() {
                return province_name;
            }

            public void setProvince_name(String province_name) {
                this.province_name = province_name;
            }

            public List<CityListDetailBean> getCity_list() {
                return city_list;
            }

            public void setCity_list(List<CityListDetailBean> city_list) {
                this.city_list = city_list;
            }

            /**
             * The leaf of the tree: a city is just its name.
             */
            public static class CityListDetailBean {
                private String city_name;

                public String getCity_name() {
                    return city_name;
                }

                public void setCity_name(String city_name) {
                    this.city_name = city_name;
                }
            }
        }
    }
}
