package dao;

import java.util.List;

import repository.BaseRepository;
import uz.turontelecom.garratix.core.db.AppDatabase;

/**
 * Runs cache reads and writes away from the caller and reports to the listener from
 * BaseRepository. Every call is skipped while dao is null.
 */
public class VideoCacheManager extends BaseRepository {

    private VideoCacheDao dao;

    public VideoCacheManager(AppDatabase appDatabase) {
        dao = appDatabase.getVideoCacheDao();
    }

    public void loadVideos() {
        // Subscribes on pe.a_2.c() and delivers on wd.b.c(). The listener may be null, so each
        // callback checks it.
        if (dao != null) dao.observeAll()
            .f(pe.a_2.c())
            .c(wd.b.c())
            .a(new ne.a_2<List<VideoCacheEntity>>() {
                @Override
                public void onSuccess(List<VideoCacheEntity> data) {
                    if (listener != null) listener.onResult(data);
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    if (listener != null) listener.onError(e);
                }
            });
    }

    public void deleteVideo(VideoCacheEntity entity) {
        // No delivery scheduler is set, unlike loadVideos. Completion calls onResult with null
        // because a delete has no payload.
        if (dao != null) xd.b.b(() -> deleteFromDao(entity))
            .d(pe.a_2.a())
            .a(new xd.c_2() {
                @Override
                public void a() {
                    if (listener != null) listener.onResult(null);
                }

                @Override
                public void b(yd.d_2 d) {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    if (listener != null) listener.onError(e);
                }
            });
    }

    private void deleteFromDao(VideoCacheEntity entity) throws Throwable {
        dao.delete(entity);
    }


    /**
     * Success is reported through onSaved, not onResult. Failures reach onError the same way as in
     * deleteVideo.
     */
    public void saveVideo(VideoCacheEntity entity) {
        if (dao != null) xd.b.b(new ae.a_2(){
            @Override
            public void run() throws Exception {
                dao.insert(entity);
            }
        }).d(pe.a_2.a()).a(new xd.c_2() {
            @Override
            public void a() {
                if (listener != null) listener.onSaved();
            }

            @Override
            public void b(yd.d_2 d) {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (listener != null) listener.onError(e);
            }
        });
    }
}
