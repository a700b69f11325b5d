// Stand-in for the backend's socket.io service: QR / text-code login on the TV and device linking from
// the phone. It speaks Socket.IO protocol 5 over Engine.IO 4, as socket.io-client 2.x does, through
// io.socket:socket.io-server on a Jetty servlet (long polling; the client's websocket probe is refused
// and it stays on polling), at http://127.0.0.1:<port>/socket.io/ on a port of its own. The stub's API port
// forwards /socket.io/ here too, so an app whose socket URL falls back to the API URL reaches it as well.
//
// Events (room = the device code; a QR text such as "http://host/link/123456" stands for its last part):
//   TV -> server     "tv"     (code)         the TV that shows the code waits in its room; a token already
//                                            waiting for that code is sent to it at once.
//   phone -> server  "mobile" (code, token)  the phone that linked the code (app/devices/by-code or
//                                            by-activation-code) confirms; the token must be the one that
//                                            link opened for the code's account (Store.qrCodes, sessions).
//   server -> TV     "token"  (token)        the TV's new session token (Authorization for tv/me ...).
// The REST link itself (StubServer.linkDevice -> linked) already sends "token" to a waiting TV, as a web
// confirmation would; each code's token goes to its room once.
package stubs;

import io.socket.engineio.server.EngineIoServer;
import io.socket.engineio.server.EngineIoServerOptions;
import io.socket.socketio.server.SocketIoNamespace;
import io.socket.socketio.server.SocketIoServer;
import io.socket.socketio.server.SocketIoSocket;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import org.eclipse.jetty.ee10.servlet.ServletContextHandler;
import org.eclipse.jetty.ee10.servlet.ServletHolder;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class SocketHub {
    private final StubServer stub;
    private final Server jetty = new Server();
    private final ServerConnector connector = new ServerConnector(jetty);
    private final EngineIoServer engine = new EngineIoServer(EngineIoServerOptions.newFromDefault().setPingInterval(10_000).setPingTimeout(5_000));
    private final SocketIoNamespace ns = new SocketIoServer(engine).namespace("/");
    /** Tokens that a link made and no TV has received yet (code -> token); codes already delivered. */
    private final Map<String, String> waiting = new HashMap<>();
    private final Set<String> delivered = new HashSet<>();
    private final HttpClient forwarder = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();

    private SocketHub(StubServer stub, int port) {
        this.stub = stub;
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        jetty.addConnector(connector);
        ServletContextHandler ctx = new ServletContextHandler("/");
        ServletHolder holder = new ServletHolder(new HttpServlet() {
            @Override protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
                if ("websocket".equals(req.getParameter("transport"))) { resp.sendError(400, "polling only"); return; }
                engine.handleRequest(req, resp);
            }
        });
        holder.setAsyncSupported(true);
        ctx.addServlet(holder, "/socket.io/*");
        jetty.setHandler(ctx);
        ns.on("connection", args -> {
            SocketIoSocket socket = (SocketIoSocket) args[0];
            socket.on("tv", a -> onTv(socket, a));
            socket.on("mobile", this::onMobile);
        });
    }

    static SocketHub start(StubServer stub, int port) throws IOException {
        SocketHub hub = new SocketHub(stub, port);
        try { hub.jetty.start(); } catch (Exception e) { throw new IOException("socket.io stand-in did not start", e); }
        return hub;
    }

    int port() { return connector.getLocalPort(); }

    void stop() {
        try { jetty.stop(); } catch (Exception ignored) { }
        engine.shutdown();
    }

    /** Passes a request that reached the API port under /socket.io/ on to this server, and its answer back. */
    void forward(HttpExchange ex) throws IOException {
        try (ex) {
            byte[] body = ex.getRequestBody().readAllBytes();
            HttpRequest.Builder b = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port() + ex.getRequestURI()))
                    .method(ex.getRequestMethod(), body.length == 0 ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofByteArray(body));
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null) b.header("Content-Type", type);
            HttpResponse<byte[]> r = forwarder.send(b.build(), HttpResponse.BodyHandlers.ofByteArray());
            r.headers().firstValue("Content-Type").ifPresent(v -> ex.getResponseHeaders().set("Content-Type", v));
            ex.sendResponseHeaders(r.statusCode(), r.body().length == 0 ? -1 : r.body().length);
            ex.getResponseBody().write(r.body());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The device code a text stands for: a QR text (a link) stands for its last path segment. */
    static String codeOf(String text) {
        if (text == null) return null;
        String t = text.trim();
        return t.substring(t.lastIndexOf('/') + 1);
    }

    /** Called by StubServer (under its lock) once a phone linked the code: the TV gets its token. */
    void linked(String code, String token) {
        waiting.put(code, token);
        delivered.remove(code);
        deliver(code);
    }

    private void onTv(SocketIoSocket socket, Object[] args) {
        String code = codeOf(arg(args, 0));
        if (code == null || code.isEmpty()) return;
        socket.joinRoom(code);
        synchronized (stub) { deliver(code); }
    }

    private void onMobile(Object... args) {
        String code = codeOf(arg(args, 0)), token = arg(args, 1);
        if (code == null || token == null) return;
        synchronized (stub) {
            Store.Sess s = stub.store.byToken(token);
            Integer owner = stub.store.qrCodes.get(code);
            if (s == null || owner == null || owner != s.userId) return;   // not the link's account: ignored
            if (!delivered.contains(code)) { waiting.put(code, token); deliver(code); }
        }
    }

    /** Sends the code's waiting token to the TVs in its room, if any are there yet. */
    private void deliver(String code) {
        String token = waiting.get(code);
        if (token == null || delivered.contains(code) || ns.getAdapter().listClients(code).length == 0) return;
        ns.broadcast(code, "token", token);
        waiting.remove(code);
        delivered.add(code);
    }

    private static String arg(Object[] args, int i) {
        return args.length > i && args[i] instanceof String s ? s : null;
    }
}
