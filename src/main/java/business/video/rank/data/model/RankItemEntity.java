package business.video.rank.data.model;

import java.io.Serializable;

/**
 * One row of GET v1/rank/list (rank_list, my_rank): place, student name and score (coins, sign-ins
 * or homework count, as text).
 */
public class RankItemEntity implements Serializable {

    /** place, 1 = first */
    private String sort;
    private String student_name;
    private String score;

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
