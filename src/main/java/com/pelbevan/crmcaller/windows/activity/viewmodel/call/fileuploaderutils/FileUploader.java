/*
 * Sends one file and optional text fields as a multipart/form-data POST and reports progress and
 * the server's reply through a listener. upload sets the request headers, writes one text part per
 * params entry, then a part named "audio" holding the file bytes, then the closing boundary, and
 * finally reads the response. When file is null nothing is written or read, and URL or I/O errors
 * are only printed, so onFinish is then never called.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.call.fileuploaderutils;

import com.example.mylog.LogUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FileUploader {

    private static final String TAG = "uploadFile";
    /**
     * 1 * 1000 * 100000 is 100,000,000 ms, about 27.8 hours, used as both the connect and the read
     * timeout.
     */
    private static final int TIME_OUT = 1 * 1000 * 100000;
    private static final String CHARSET = "utf-8";
    private static final String PREFIX = "--";
    private static final String LINE_END = "\r\n";


    /**
     * Runs on the calling thread and blocks until the whole reply is read; listener must be
     * non-null whenever file is non-null, since it is called without a check.
     */
    public static void upload(String path, File file, Map<String, String> params, final FileUploadListener listener) {
        HttpURLConnection conn;
        OutputStream outputStream;
        DataOutputStream dos;
        FileInputStream fis;
        byte[] buffer;
        int length;
        long total;
        long currentProgress = 0;
        URL url = null;
        StringBuffer sb;

        // A fresh random boundary per call; the Content-Type header and every delimiter below must
        // use this same value.
        String BOUNDARY = UUID.randomUUID().toString();
        String PREFIX = "--";
        String MULTIPART_FROM_DATA = "multipart/form-data";
        try {

            url = new URL(path);

            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(TIME_OUT);
            conn.setConnectTimeout(TIME_OUT);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", CHARSET);
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Content-Type",
                    MULTIPART_FROM_DATA + ";boundary=" + BOUNDARY);

            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            if (file != null) {
                /**
                 * 当文件不为空时执行上传
                 */
                outputStream = conn.getOutputStream();
                sb = new StringBuffer();

                // The body opens with a CRLF, and each part then starts with "--" plus the
                // boundary.
                sb.append(LINE_END);

                if (null != params) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
                        sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
                        sb.append("Content-Type: text/plain; charset=utf-8" + LINE_END);
                        sb.append("Content-Transfer-Encoding: 8bit" + LINE_END);
                        sb.append(LINE_END);
                        // A null value is appended by StringBuffer as the text "null".
                        sb.append(entry.getValue());
                        sb.append(LINE_END);
                    }
                }
                sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
                sb.append("Content-Disposition: form-data; name=\"audio\"; filename=\"" + file.getName() + "\"" + LINE_END);
                sb.append("Content-Type: " + "application/octet-stream" + "; charset=utf-8" + LINE_END);
                sb.append(LINE_END);

                dos = new DataOutputStream(outputStream);
                dos.write(sb.toString().getBytes());
                /**
                 * 上传文件
                 */
                fis = new FileInputStream(file);
                buffer = new byte[1024];
                total = file.length();
                LogUtil.logi("FileUploader","upload() total="+total);

                // The file is copied in 1024-byte chunks; for a 2048-byte file, percent is
                // 1024/2048 = 0.5 after the first chunk and 1.0 after the second, while an empty
                // file makes no onProgress call.
                while ((length = fis.read(buffer)) != -1) {
                    currentProgress += length;
                    dos.write(buffer, 0, length);
                    double percent = 1.0 * currentProgress / total;
                    listener.onProgress(currentProgress, percent);
                }
                fis.close();
                // The CRLF ends the file data so that the closing "--boundary--" starts on its own
                // line.
                dos.write(LINE_END.getBytes());
                sb = new StringBuffer();
                sb.append(PREFIX).append(BOUNDARY).append(PREFIX).append(LINE_END);
                dos.write(sb.toString().getBytes());
                dos.flush();

                // Reading the response code is what finishes the request and waits for the server.
                int responseCode = conn.getResponseCode();

                // sb is reused to collect the reply, with line breaks dropped.
                sb.setLength(0);

                // For error status codes getInputStream throws IOException, which skips onFinish.
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                while((line = br.readLine())!= null){
                    sb.append(line);
                }

                listener.onFinish(responseCode, sb.toString(), conn.getHeaderFields());
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * onProgress is called once per chunk on the uploading thread, and onFinish once at the end
     * with the status, body and response headers.
     */
    public interface FileUploadListener {
        void onProgress(long currentProgress, double percent);

        void onFinish(int code, String response, Map<String, List<String>> heads);
    }
}
