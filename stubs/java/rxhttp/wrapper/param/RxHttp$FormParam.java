// Stand-in for rxhttp 1.x's generated RxHttp$FormParam: a POST form, multipart once a file is added, written from the app's callers.
package rxhttp.wrapper.param;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RxHttp$FormParam extends RxHttp<RxHttp$FormParam> {
    private final List<MultipartBody.Part> files = new ArrayList<>();

    RxHttp$FormParam(String url) {
        super(url);
    }

    public RxHttp$FormParam addFile(String key, File file) {
        return addFile(key, file.getName(), file);
    }

    public RxHttp$FormParam addFile(String key, String fileName, File file) {
        // Every file part is sent as application/octet-stream, while rxhttp picks the type from
        // the file name's extension.
        files.add(MultipartBody.Part.createFormData(key, fileName,
                RequestBody.create(file, MediaType.get("application/octet-stream"))));
        return this;
    }

    @Override
    protected RequestBody buildBody() {
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> e : params.entrySet()) form.add(e.getKey(), String.valueOf(e.getValue()));
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> e : params.entrySet()) multipart.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
        for (MultipartBody.Part part : files) multipart.addPart(part);
        return multipart.build();
    }
}
