/*
 * Wraps the video cache DAO in RxJava calls and reports each outcome to the listener inherited
 * from BaseRepository. Every operation silently does nothing when dao is null. Loading reads on
 * the io scheduler and delivers on the main thread. Saving and deleting run on the computation
 * scheduler, and because they have no observeOn, their callbacks also arrive on that thread. Each
 * error is printed and then forwarded to the listener if one is set.
 */
package dao;

import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.observers.DisposableSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import repository.BaseRepository;
import uz.turontelecom.garratix.core.db.AppDatabase;

public class VideoCacheManager extends BaseRepository {

    private VideoCacheDao dao;

    public VideoCacheManager(AppDatabase appDatabase) {
        dao = appDatabase.getVideoCacheDao();
    }

    public void loadVideos() {
        // Subscribes on Schedulers.io() and delivers on AndroidSchedulers.mainThread(). The listener may be null, so each
        // callback checks it.
        if (dao != null) dao.observeAll()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new DisposableSingleObserver<List<VideoCacheEntity>>() {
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

    /**
     * A successful delete is reported as onResult with null rather than with a list, so listeners
     * must expect a null result here.
     */
    public void deleteVideo(VideoCacheEntity entity) {
        if (dao != null) Completable.fromAction(() -> deleteFromDao(entity))
            .subscribeOn(Schedulers.computation())
            .subscribe(new CompletableObserver() {
                @Override
                public void onComplete() {
                    if (listener != null) listener.onResult(null);
                }

                // The Disposable is not kept, so this operation cannot be cancelled from this
                // class.
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    if (listener != null) listener.onError(e);
                }
            });
    }

    /**
     * Declared to throw Throwable so that it fits RxJava's Action.run, which the lambda above
     * implements.
     */
    private void deleteFromDao(VideoCacheEntity entity) throws Throwable {
        dao.delete(entity);
    }


    /**
     * This goes through the REPLACE insert, so saving an entity whose id is already cached
     * overwrites it. Completion is reported through onSaved instead of onResult.
     */
    public void saveVideo(VideoCacheEntity entity) {
        if (dao != null) Completable.fromAction(new Action(){
            @Override
            public void run() throws Exception {
                dao.insert(entity);
            }
        }).subscribeOn(Schedulers.computation()).subscribe(new CompletableObserver() {
            @Override
            public void onComplete() {
                if (listener != null) listener.onSaved();
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (listener != null) listener.onError(e);
            }
        });
    }
}
