// Stand-in for the platform's backend (sign-in, billing, logs, config): one small HTTP server on
// loopback. Every path the SDK names is answered by a routes class of its area, computed from the
// request, with state kept in memory. Every request is recorded, so that tests can wait for the
// fire-and-forget logs.
package stubserver;

import com.sun.net.httpserver.Filter;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class StubServer {

    /** One request as it reached the server. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        /** The raw query string of the URL, or null. */
        public final String query;

        Request(String method, String path, Map<String, String> params, String query) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.query = query;
        }
    }

    private final HttpServer server;
    private final List<Request> requests = new ArrayList<>();

    private StubServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on 127.0.0.1 at the given port (0: a free one). */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer stub = new StubServer(http);
        HttpServer recording = stub.new Recording();
        StartRoutes.register(recording);
        AccountRoutes.register(recording);
        FunctionRoutes.register(recording);
        PayCenterRoutes.register(recording);
        PayRoutes.register(recording);
        WebRoutes.register(recording);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base that the SDK's domainName setting takes. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The first request on the path, waiting up to timeoutMs for it. */
    public Request awaitRequest(String path, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (requests) {
            while (true) {
                for (Request r : requests) {
                    if (r.path.equals(path)) {
                        return r;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                requests.wait(left);
            }
        }
    }

    private void record(HttpExchange ex) throws IOException {
        byte[] body = FunctionRoutes.readAll(ex.getRequestBody());
        ex.setStreams(new ByteArrayInputStream(body), null);
        Map<String, String> params = FunctionRoutes.query(ex);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            FunctionRoutes.parseMultipart(body, type, params, new java.util.HashMap<String, byte[]>());
        } else if (body.length > 0) {
            params.putAll(FunctionRoutes.decodeForm(new String(body, java.nio.charset.StandardCharsets.UTF_8)));
        }
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        synchronized (requests) {
            requests.add(new Request(ex.getRequestMethod(), path, params, ex.getRequestURI().getRawQuery()));
            requests.notifyAll();
        }
    }

    /** The server as the routes see it: every context it creates records its requests first. */
    private final class Recording extends HttpServer {
        private final Filter filter = new Filter() {
            @Override
            public void doFilter(HttpExchange ex, Chain chain) throws IOException {
                record(ex);
                chain.doFilter(ex);
            }

            @Override
            public String description() {
                return "records each request";
            }
        };

        @Override
        public HttpContext createContext(String path, HttpHandler handler) {
            HttpContext context = server.createContext(path, handler);
            context.getFilters().add(filter);
            return context;
        }

        @Override
        public HttpContext createContext(String path) {
            HttpContext context = server.createContext(path);
            context.getFilters().add(filter);
            return context;
        }

        @Override
        public void bind(InetSocketAddress addr, int backlog) throws IOException {
            server.bind(addr, backlog);
        }

        @Override
        public void start() {
            server.start();
        }

        @Override
        public void setExecutor(Executor executor) {
            server.setExecutor(executor);
        }

        @Override
        public Executor getExecutor() {
            return server.getExecutor();
        }

        @Override
        public void stop(int delay) {
            server.stop(delay);
        }

        @Override
        public void removeContext(String path) {
            server.removeContext(path);
        }

        @Override
        public void removeContext(HttpContext context) {
            server.removeContext(context);
        }

        @Override
        public InetSocketAddress getAddress() {
            return server.getAddress();
        }
    }

    /** Runs the server for the README's start command: `StubServer [port]` (8080). */
    public static void main(String[] args) throws Exception {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("server stand-in on " + stub.baseUrl());
        Thread.currentThread().join();
    }
}
