// Stand-in for the platform's backend (test and example runs only): an HTTP reply.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Status, content type and body of a reply. */
public final class Reply {
    public final int status;
    public final String contentType;
    public final byte[] body;

    public Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** 200 with the JSON of a map (see Json.obj). */
    public static Reply json(Map<String, ?> object) {
        return json(200, object);
    }

    public static Reply json(int status, Map<String, ?> object) {
        return new Reply(status, "application/json; charset=UTF-8",
                Json.write(object).getBytes(StandardCharsets.UTF_8));
    }

    /** 200 with plain text (some callers read a bare word, e.g. "invalid_token"). */
    public static Reply text(String text) {
        return new Reply(200, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply html(String html) {
        return new Reply(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
