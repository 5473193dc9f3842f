// Stand-in for the ad server: an OkHttp interceptor that answers in process, so no request leaves it.
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Answers GET /ad/config with the config given to its constructor and every other request with
 * {"code":0}, and keeps each request it got. Install it with
 * ReportClient.httpClient = new OkHttpClient.Builder().addInterceptor(server).build();
 */
public class AdServer implements Interceptor {
    /** One request the server got. */
    public static class Got {
        public final String method;
        public final String path;
        public final String body;

        Got(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (body.isEmpty() ? "" : " " + body);
        }
    }

    public final String config;
    public final List<Got> requests = Collections.synchronizedList(new ArrayList<>());

    public AdServer(String config) {
        this.config = config;
    }

    /** The requests so far whose path is the given one. */
    public List<Got> got(String path) {
        List<Got> found = new ArrayList<>();
        synchronized (requests) {
            for (Got got : requests) {
                if (got.path.equals(path)) {
                    found.add(got);
                }
            }
        }
        return found;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String body = "";
        if (request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            body = buffer.readUtf8();
        }
        String path = request.url().encodedPath();
        requests.add(new Got(request.method(), path, body));
        String answer = request.method().equals("GET") && path.equals("/ad/config") ? config : "{\"code\":0}";
        return new Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(200)
                .message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), answer))
                .build();
    }
}
