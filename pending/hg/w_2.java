/*
 * Declares a step turning an a_2 chain into a d0_2; the chain offers the request and a(request) to
 * go on.
 */
package hg;

import java.io.IOException;

public interface w_2 {

    d0_2 a( a_2 chain) throws IOException;

    interface a_2 {
        b0_2 o();
        j_2 b();
        e_2 call();
        d0_2 a( b0_2 request) throws IOException;
    }
}
