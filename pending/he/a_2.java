/*
 * Wraps a Callable so that each subscription through c hands the observer a new handle from
 * c_2.b(). It runs the callable only while d.h() is false, then sends a non-null value to
 * onSuccess, null to a(), or the thrown error to onError. get() calls the callable directly.
 */
package he;

import ae.e_2;

import java.util.concurrent.Callable;

import xd.i_2;
import xd.j_2;

import yd.c_2;
import yd.d_2;

import zd.b;

public final class a_2<T> extends i_2<T> implements e_2<T> {

   final Callable<? extends T> a;


   public a_2(Callable<? extends T> callable) {
      this.a = callable;
   }

   @Override
   protected void c(j_2<? super T> observer) {
      d_2 d = c_2.b();
      observer.b(d);
      if(!d.h()) {
         Object v;
         try {
            v = this.a.call();
         } catch (Throwable e) {
            b.b(e);
            // An error raised after d.h() has turned true goes to oe.a_2.p, not to the observer.
            if(d.h()) {
               oe.a_2.p(e);
               return;
            }

            observer.onError(e);
            return;
         }

         if(!d.h()) {
            if(v == null) {
               observer.a();
            } else {
               observer.onSuccess((T) v);
            }
         }
      }

   }

   @Override
   public T get() throws Exception {
      return this.a.call();
   }
}
