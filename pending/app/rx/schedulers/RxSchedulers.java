/*
 * Keeps three shared schedulers, computation, io and single, set once when the class initializes.
 * Each accessor passes its scheduler through a matching oe.a_2 call before returning it. Every
 * scheduler instance lives in its own holder class, which the JVM initializes only when its
 * Supplier's get first reads it. from wraps an Executor in a new le.d_2 on every call rather than
 * sharing one.
 */
package app.rx.schedulers;

import java.util.concurrent.Executor;

import ae.e_2;

import xd.q_2;

public final class RxSchedulers {
    static final q_2 computationScheduler;
    static final q_2 ioScheduler;
    static final q_2 singleScheduler;

    public static q_2 from(Executor executor) {
        return new le.d_2(executor, false, false);
    }

    public static q_2 single() {
        return oe.a_2.s(singleScheduler);
    }

    public static q_2 io() {
        return oe.a_2.q(ioScheduler);
    }

    public static q_2 computation() {
        return oe.a_2.o(computationScheduler);
    }

    final static class ComputationHolder {
        final static q_2 scheduler = new le.b();
    }

    final static class ComputationSupplier implements e_2<q_2> {
        @Override
        public final q_2 get() {
            return ComputationHolder.scheduler;
        }
    }

    final static class IoHolder {
        final static q_2 scheduler = new le.f_2();
    }

    final static class IoSupplier implements e_2<q_2> {
        @Override
        public final q_2 get() {
            return IoHolder.scheduler;
        }
    }

    final static class SingleHolder {
        final static q_2 scheduler = new le.n_2();
    }

    final static class SingleSupplier implements e_2<q_2> {
        @Override
        public q_2 get() {
            return SingleHolder.scheduler;
        }
    }

    final static class NewThreadHolder {
        final static q_2 scheduler = new le.g_2();
    }

    final static class NewThreadSupplier implements e_2<q_2> {
        @Override
        public final q_2 get() {
            return NewThreadHolder.scheduler;
        }
    }

    static {
        // The suppliers, not the schedulers, go to oe.a_2, so when each holder creates its
        // instance depends on when get is invoked.
        singleScheduler = oe.a_2.h(new SingleSupplier());
        computationScheduler = oe.a_2.e(new ComputationSupplier());
        ioScheduler = oe.a_2.f(new IoSupplier());
        le.o_2.f();
        oe.a_2.g(new NewThreadSupplier());
    }
}
