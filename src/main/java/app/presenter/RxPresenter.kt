package app.presenter

abstract class RxPresenter {

    // Recreated on access whenever it is missing or has already been disposed
    protected var disposables: yd.b? = null
        get() {
            if (field == null || field!!.h()) {
                field = yd.b()
            }
            return field!!
        }
        /**
         * Only the getter replaces the container, so subclasses can read it but never swap it.
         */
        private set

    // Subscribes on Schedulers.io() and observes on AndroidSchedulers.mainThread()
    fun <T> xd.r_2<T>.applySchedulers(): xd.r_2<T> {
        return this.f(pe.a_2.c())
            .c(wd.b.c())
    }

    inline fun yd.b.addDisposable(body: () -> yd.d_2): Boolean {
        return a(body())
    }
}
