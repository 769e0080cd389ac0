/*
 * Holds a ranking response: the current user's own entry and the ranked list, both left null until
 * set, with no toString override of its own.
 */
package business.video.rank.data.model;

import java.io.Serializable;
import java.util.List;

import service.net.model.BaseModel;

public class RankEntity extends BaseModel<RankEntity> implements Serializable {

    private RankItemEntity my_rank;
    private List<RankItemEntity> rank_list;

    public RankItemEntity getMy_rank() {
        return my_rank;
    }

    public void setMy_rank(RankItemEntity my_rank) {
        this.my_rank = my_rank;
    }

    public List<RankItemEntity> getRank_list() {
        return rank_list;
    }

    public void setRank_list(List<RankItemEntity> rank_list) {
        this.rank_list = rank_list;
    }

}
