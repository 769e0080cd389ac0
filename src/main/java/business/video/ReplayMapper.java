/*
 * Converts replay detail records into player entries and builds a playlist with a starting item.
 * buildReplayList maps each record through toVideoData. It then uses the watch record's entry
 * index and watched seconds to pick the selected item and seed its progress. ReplayList hands the
 * resulting list and index back to the caller.
 */
package business.video;

import business.video.replay.data.model.RePlayDetailEntity;
import business.video.replay.data.model.WatchDetailEntity;

import com.component.videoplayer.videoData.PlayEntity;

import component.toolkit.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 回放转换器
 */
public class ReplayMapper {

    /**
     * RePlayDetailEntity -> PlayEntity
     */
    public static PlayEntity toVideoData(RePlayDetailEntity entity) {
        // A null record maps to null, so a playlist built from a list that contains nulls holds
        // null slots in the same positions.
        if (entity == null) {
            return null;
        }

        PlayEntity videoData = new PlayEntity();
        videoData.setUrl(entity.getReplay_url());
        videoData.setTitle(entity.getName());
        return videoData;
    }

    /**
     * 构造回放播放列表 - 多个
     */
    public static ReplayList buildReplayList(List<RePlayDetailEntity> entities, WatchDetailEntity watchDetailEntity) {
        List<PlayEntity> videoList = new ArrayList<>();
        ReplayList replayList = new ReplayList();

        // When CollectionUtils.isEmpity reports no records, callers still get a non-null, empty
        // video list, and -1 marks that nothing is selected.
        if (CollectionUtils.isEmpity(entities)) {
            replayList.videos = videoList;
            replayList.selectedIndex = -1;
            return replayList;
        }

        for (RePlayDetailEntity entity : entities) {
            videoList.add(toVideoData(entity));
        }

        if (watchDetailEntity != null) {
            int replayIndex = watchDetailEntity.getReplay_entry();
            int replay_watch_time = watchDetailEntity.getReplay_watch_time();

            // Only an index inside the list is used. For example, entry 2 with 90 watched seconds
            // on a 3-item list selects item 2 with progress 90000. Entry 5 or -1 falls through to
            // item 0 with no progress set.
            if (replayIndex > -1 && replayIndex < videoList.size()) {
                // 观看时长为秒，播放进度为毫秒
                videoList.get(replayIndex).setPlayProgress(replay_watch_time * 1000);
                replayList.videos = videoList;
                replayList.selectedIndex = replayIndex;
                return replayList;
            }

            replayList.videos = videoList;
            replayList.selectedIndex = 0;
            return replayList;
        }
        // With entities but no watch detail, the list starts at item 0 from the beginning.
        replayList.videos = videoList;
        replayList.selectedIndex = 0;
        return replayList;
    }

    /**
     * 回放播放列表
     */
    public static class ReplayList {
        public List<PlayEntity> videos;
        /**
         * -1 is the default and the value kept for an empty playlist; otherwise it indexes into
         * videos.
         */
        public int selectedIndex = -1;
    }

}
