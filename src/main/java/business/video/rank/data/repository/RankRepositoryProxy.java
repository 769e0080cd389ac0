/*
 * Forwards each ranking fetch, arguments and callback unchanged, to the wrapped repository held in
 * a package-private field.
 */
package business.video.rank.data.repository;

public class RankRepositoryProxy implements RankRepository {

    RankRepository remoteSource;

    public RankRepositoryProxy(RankRepository remoteSource) {
        this.remoteSource = remoteSource;
    }

    @Override
    public void fetchRank(String dimension, String rankType, String subject, String courseId, String lessonId, String classId, RankCallback callback) {
        remoteSource.fetchRank(dimension, rankType, subject, courseId, lessonId, classId, callback);
    }
}
