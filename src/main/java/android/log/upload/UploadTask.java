/*
 * Posts one zip file and the fields of a LogFormData as a signed multipart form on an AsyncTask
 * background thread. doInBackground builds the client and the form, then signs the URL over the
 * first 100 bytes of the serialized body. It deletes the zip only after a successful status and
 * returns the response text or null. onPostExecute turns null into onTaskFail and anything else
 * into onTaskSuccess.
 */
package android.log.upload;

import android.log.LogFormData;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.jalrovik.base.xyapp.manager.CertificateTrustManager;

import io.jalrovik.rtc.internal.http.utils.SignatureCalculator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

public class UploadTask extends AsyncTask<File, String, String> {
    public static final String CONTENT_TYPE_MULTIPART = "multipart/form-data";
    private static final String LOGGER_NAME = "UploadTask";
    private final LogFormData logFormData;

    private final Logger LOGGER = Logger.getLogger(LOGGER_NAME);
    private final String serverUrl;
    private final TaskCallBack callBack;

    public UploadTask(String serverUrl, LogFormData data, TaskCallBack callBack) {
        this.serverUrl = serverUrl;
        this.callBack = callBack;
        this.logFormData = data;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(File... uploadFiles) {
        // Only the first argument is uploaded; UploadLogUtil passes exactly one zip.
        File uploadFile = uploadFiles[0];
        // Connect, read and write each fail after ten seconds, which lands in the exception branch
        // and reports failure.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS);
        // the app's certificate setting, as its REST clients apply it
        if (CertificateTrustManager.getInstance().isTrustAll()) {
            clientBuilder.hostnameVerifier(CertificateTrustManager.getInstance().getTrustAllHostnameVerifier());
            clientBuilder.sslSocketFactory(CertificateTrustManager.getInstance().createTrustAllSocketFactory());
        }
        OkHttpClient okHttpClient = clientBuilder.build();

        LOGGER.info("upload file : " + uploadFile.getAbsolutePath());
        LOGGER.info("serverUrl: " + serverUrl);
        String serverResponse = "";
        try {
            // Streams the zip file itself as the part body.
            RequestBody fileBody = RequestBody.create(MediaType.parse(CONTENT_TYPE_MULTIPART), uploadFile);
            MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);

            // Null or empty values become "", so every text part is still present in the form.
            multipartBodyBuilder.addFormDataPart("comments", TextUtils.isEmpty(logFormData.getComments()) ? "" : logFormData.getComments())
                    .addFormDataPart("sn", TextUtils.isEmpty(logFormData.getSn()) ? "" : logFormData.getSn())
                    .addFormDataPart("userId", TextUtils.isEmpty(logFormData.getUserId()) ? "" : logFormData.getUserId())
                    .addFormDataPart("deviceId", TextUtils.isEmpty(logFormData.getDeviceId()) ? "" : logFormData.getDeviceId())
                    .addFormDataPart("deviceType", TextUtils.isEmpty(logFormData.getDeviceType()) ? "" : logFormData.getDeviceType())
                    .addFormDataPart("userDisplayName", TextUtils.isEmpty(logFormData.getUserDisplayName()) ? "" : logFormData.getUserDisplayName())
                    .addFormDataPart("deviceDisplayName", TextUtils.isEmpty(logFormData.getDeviceDisplayName()) ? "" : logFormData.getDeviceDisplayName())
                    .addFormDataPart("dataType", TextUtils.isEmpty(logFormData.getDataType()) ? "" : logFormData.getDataType())
                    .addFormDataPart("account", TextUtils.isEmpty(logFormData.getAccount()) ? "" : logFormData.getAccount())
                    .addFormDataPart("number", TextUtils.isEmpty(logFormData.getNumber()) ? "" : logFormData.getNumber())
                    .addFormDataPart("softwareVersion", TextUtils.isEmpty(logFormData.getSoftwareVersion()) ? "" : logFormData.getSoftwareVersion());

            // crashTime goes out as decimal text, "0" when never set. String.valueOf turns a null
            // issueId into "null". The file part is always named "log.zip", whatever the local zip
            // is called.
            multipartBodyBuilder.addFormDataPart("osVersion", TextUtils.isEmpty(logFormData.getOsVersion()) ? "" : logFormData.getOsVersion())
                    .addFormDataPart("crashType", TextUtils.isEmpty(logFormData.getCrashType()) ? "" : logFormData.getCrashType())
                    .addFormDataPart("crashTime", String.valueOf(logFormData.getCrashTime()))
                    .addFormDataPart("issueId", String.valueOf(logFormData.getIssueId()))
                    .addFormDataPart("deviceModel", TextUtils.isEmpty(logFormData.getDeviceModel()) ? "" : logFormData.getDeviceModel())
                    .addFormDataPart("file", "log.zip", fileBody);
            MultipartBody requestBody = multipartBodyBuilder.build();

            // 创建一个字节数组输出流
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // 将请求体写入字节数组输出流
            BufferedSink sink = Okio.buffer(Okio.sink(baos));
            // The body is written here to get its bytes and written again when the call sends it.
            // Both passes use the same MultipartBody and its fixed boundary, so the signed bytes
            // match what the server receives.
            requestBody.writeTo(sink);
            sink.flush();

            // 获取请求体的内容
            byte[] requestBodyBytes = baos.toByteArray();

            // 只取前 100 个字节作为签名
            byte[] first100Bytes = Arrays.copyOf(requestBodyBytes, 100);

            // Arrays.copyOf above pads with zero bytes if the body is shorter than 100 bytes.
            final Request request = new Request.Builder()
                    .url(SignatureCalculator.signUrl(serverUrl, first100Bytes))
                    .post(requestBody)
                    .build();

            // Only a successful status code counts as success, and the zip is deleted then. An
            // exception or any other status returns null, which becomes onTaskFail.
            Response response = okHttpClient.newCall(request).execute();
            ResponseBody responseBody = response.body();
            if (null != responseBody) {
                // An absent body leaves serverResponse as "", which still counts as success below.
                serverResponse = responseBody.string();
            }
            LOGGER.info(" retCode : " + response.code() + "，serverResponse： " + serverResponse);
            if (!response.isSuccessful()) {
                return null;
            }
            // A failed delete is not treated as an upload failure.
            boolean deleted = uploadFile.delete();
            if (deleted) {
                LOGGER.info("delete log zip after upload success");
            }
        } catch (Exception e) {
            // Timeouts, I/O errors and failures while building the body all land here and become
            // null.
            LOGGER.log(Level.SEVERE, "upload file failure with exception." + e.getMessage(), e);
            serverResponse = null;
        }
        return serverResponse;
    }

    /**
     * Runs on the main thread after doInBackground; with no callback the result is dropped.
     */
    @Override
    protected void onPostExecute(String serverResponse) {
        if (callBack != null) {
            if (serverResponse != null) {
                callBack.onTaskSuccess();
            } else {
                callBack.onTaskFail();
            }

        }
    }

    /**
     * Nothing in this class calls publishProgress, so this stays empty.
     */
    @Override
    protected void onProgressUpdate(String... values) {

    }

}
