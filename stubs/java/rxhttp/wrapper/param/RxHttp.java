// Stand-in for rxhttp 1.x's RxHttp (rxhttp.wrapper.param): a POST request builder over OkHttp returning RxJava 2 Observables, written from the app's callers.
package rxhttp.wrapper.param;

import com.pelbevan.crmcaller.url.Url;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rxhttp.wrapper.parse.Parser;

public abstract class RxHttp<R extends RxHttp<R>> {
    private static OkHttpClient client;
    private static final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();
    static boolean debug;

    private final String url;
    private final Headers.Builder headers = new Headers.Builder();
    protected final Map<String, Object> params = new LinkedHashMap<>();

    protected RxHttp(String url) {
        this.url = url;
    }

    public static void init(OkHttpClient okHttpClient, boolean debugLog) {
        client = okHttpClient;
        debug = debugLog;
    }

    public static RxHttp$JsonParam postJson(String url) {
        return new RxHttp$JsonParam(url);
    }

    public static RxHttp$FormParam postForm(String url) {
        return new RxHttp$FormParam(url);
    }

    @SuppressWarnings("unchecked")
    public R add(String key, Object value) {
        params.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R add(Map<String, ?> map) {
        params.putAll(map);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R addHeader(String key, String value) {
        headers.add(key, value);
        return (R) this;
    }

    protected abstract RequestBody buildBody();

    public <T> Observable<T> asParser(Parser<T> parser) {
        // Unlike the library, each subscription here is also counted in inFlight from subscribe
        // until doFinally runs after completion, error or disposal.
        return Observable.fromCallable(() -> {
            try (Response response = execute()) {
                return parser.onParse(response);
            }
        }).subscribeOn(Schedulers.io()).doOnSubscribe(d -> inFlight.incrementAndGet()).doFinally(inFlight::decrementAndGet);
    }

    /** Requests subscribed to whose answer (or error) is not handed on yet: a test waits for none before its server stops. */
    public static int inFlight() {
        return inFlight.get();
    }

    public Observable<String> asString() {
        return asParser(new Parser<String>() {
            @Override
            public String onParse(Response response) throws IOException {
                return getResult(response);
            }
        });
    }

    private Response execute() throws IOException {
        if (client == null) client = new OkHttpClient();
        Request request = new Request.Builder().url(fullUrl()).headers(headers.build()).post(buildBody()).build();
        if (debug) android.util.Log.d("RxHttp", request.method() + " " + request.url() + " " + params);
        return client.newCall(request).execute();
    }

    private String fullUrl() {
        if (url.startsWith("http://") || url.startsWith("https://")) return url;
        String base = Url.baseUrl;
        if (base.endsWith("/") && url.startsWith("/")) return base + url.substring(1);
        if (!base.endsWith("/") && !url.startsWith("/")) return base + "/" + url;
        return base + url;
    }
}
