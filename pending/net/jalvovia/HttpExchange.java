/*
 * Carries one HTTP request and response over a connection. Its methods cover writing headers,
 * creating a body sink for a given length, flushing and finishing the request, reading response
 * headers, the body length and the body, reaching the connection, and cancelling.
 */
package net.jalvovia;

import net.jalvovia.call.b0_2;
import net.jalvovia.call.d0_2;

import java.io.IOException;

import wg.g0_2;
import wg.i0_2;

public interface HttpExchange {

    void writeRequestHeaders(b0_2 request) throws IOException;

    g0_2 createRequestBody(b0_2 request, long contentLength) throws IOException;

    void flushRequest() throws IOException;

    void finishRequest() throws IOException;

    d0_2.a_2 readResponseHeaders(boolean expectContinue) throws IOException;

    long contentLength(d0_2 response) throws IOException;

    i0_2 openResponseBody(d0_2 response) throws IOException;

    mg.f_2 connection();

    void cancel();

}
