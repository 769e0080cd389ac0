/*
 * Builds screen-casting entities, either from a player entry by copying its id, URL, title, cover
 * and last progress, or from a bare URL and title.
 */
package business.video;

import com.component.videoplayer.videoData.PlayEntity;

import component.toolkit.bean.ThrowScreenEntity;

/**
 * 投屏数据转换
 */
public class ThrowScreenMapper {

    /**
     * Returns null for a null entry. isLiving is passed straight through as the live flag, and the
     * entry's last play progress becomes the cast's recorded progress.
     */
    public static ThrowScreenEntity toThrowScreenEntity(PlayEntity data, boolean isLiving) {
        if (data == null) {
            return null;
        }
        ThrowScreenEntity throwData = new ThrowScreenEntity();

        throwData.setId(data.getId());
        throwData.setUrl(data.getUrl());
        throwData.setTitle(data.getTitle());
        throwData.setCoverUrl(data.getCoverUrl());
        throwData.setLive(isLiving);
        throwData.setLastPlayProgressRecord(data.getLastPlayProgress());

        return throwData;
    }

    /**
     * A URL-only cast is always marked live and starts from progress 0; a null URL returns null,
     * while a null title is accepted.
     */
    public static ThrowScreenEntity fromUrl(String url, String title) {
        if (url == null) {
            return null;
        }
        ThrowScreenEntity throwScreenEntity = new ThrowScreenEntity();
        throwScreenEntity.setUrl(url);
        throwScreenEntity.setTitle(title);
        throwScreenEntity.setLastPlayProgressRecord(0L);
        throwScreenEntity.setLive(true);

        return throwScreenEntity;
    }
}
