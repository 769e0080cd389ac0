/*
 * Grade list answer of loadGrade: grades_list holds the entries, each with an id and a name.
 * Because every entry prints as its name, the grade picker can take the objects directly.
 */
package com.alvobex.passport.data.model;

import java.util.List;

import pass.service.net.model.BaseModel;

/**
 * 年级列表
 */
public class GradeBean extends BaseModel<GradeBean> {

    private List<GradesListBean> grades_list;

    public List<GradesListBean> getGrades_list() {
        return grades_list;
    }

    public void setGrades_list(List<GradesListBean> grades_list) {
        this.grades_list = grades_list;
    }

    public static class GradesListBean {
        /**
         * An int here, while StudentsBean keeps grade_id as a String, so moving an id between the
         * two needs a conversion.
         */
        private int grade_id;
        private String grade_name;

        public int getGrade_id() {
            return grade_id;
        }

        public void setGrade_id(int grade_id) {
            this.grade_id = grade_id;
        }

        public String getGrade_name() {
            return grade_name;
        }

        public void setGrade_name(String grade_name) {
            this.grade_name = grade_name;
        }

        /**
         * The grade picker shows each entry by its text.
         */
        @Override
        public String toString() {
            return grade_name;
        }
    }
}
