// Backend stand-in: an answer with its own status and content type (files, pages, 404).
package liems;

import java.nio.charset.StandardCharsets;

public class Resp {

    public final int status;
    public final String type;
    public final byte[] body;

    public Resp(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    public static Resp notFound() {
        return new Resp(404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    public static Resp html(String html) {
        return new Resp(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
