/*
 * Declares a cloneable, cancellable call for a b0_2 request, run by execute() or with an f_2
 * callback; a_2 creates one.
 */
package hg;

import java.io.IOException;

public interface e_2 extends Cloneable {

    b0_2 o();
    d0_2 execute() throws IOException;
    void l0( f_2 callback);
    void cancel();
    boolean y();

    interface a_2 {
        e_2 b( b0_2 request);
    }
}
