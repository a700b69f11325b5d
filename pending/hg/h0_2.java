/*
 * Declares sending text, wg.f_2 bytes or a code and reason, each returning a boolean; a_2 opens
 * one for a request and listener.
 */
package hg;

public interface h0_2 {

    boolean a( String text);
    boolean c( wg.f_2 bytes);
    boolean f( int code, String reason);

    interface a_2 {
        h0_2 a( b0_2 request, i0_2 listener);
    }
}
