package repository;

/**
 * Base of the local repositories (dao.VideoCacheManager): results of their background work go to
 * the one listener set here, on the main thread. Without a listener they are dropped.
 */
public abstract class BaseRepository {

    public interface RepositoryListener {
        /** Rows that were read, or null after a delete. */
        void onResult(Object data);

        void onError(Throwable e);

        /** A save finished. */
        void onSaved();
    }

    protected RepositoryListener listener;

    public void setListener(RepositoryListener listener) {
        this.listener = listener;
    }
}
