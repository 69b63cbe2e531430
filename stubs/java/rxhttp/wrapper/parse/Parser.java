// Stand-in for rxhttp 1.x's Parser (rxhttp.wrapper.parse): turns an OkHttp response into a value, written from the app's callers.
package rxhttp.wrapper.parse;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

public interface Parser<T> {
    T onParse(Response response) throws IOException;

    /** Body text of a successful response; an HTTP error status becomes an IOException. */
    default String getResult(Response response) throws IOException {
        ResponseBody body = response.body();
        String text = body == null ? "" : body.string();
        if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + response.request().url());
        return text;
    }
}
