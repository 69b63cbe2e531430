// Stand-in for rxhttp 1.x's generated RxHttp$JsonParam: a POST whose parameters go out as one JSON object, written from the app's callers.
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RxHttp$JsonParam extends RxHttp<RxHttp$JsonParam> {
    RxHttp$JsonParam(String url) {
        super(url);
    }

    @Override
    protected RequestBody buildBody() {
        return RequestBody.create(new Gson().toJson(params), MediaType.get("application/json; charset=utf-8"));
    }
}
