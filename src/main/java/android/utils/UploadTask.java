package android.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.log.L;
import android.mobileapp.utils.R;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import okio.BufferedSink;
import okio.Okio;


import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jalrovik.net.manager.SecurityKeyManager;
import com.jalrovik.net.util.UploadUrlBuilder;

public class UploadTask extends AsyncTask<File, String, String> {

    private static final String TAG = "UploadTask";
    private static final Logger LOGGER = Logger.getLogger(UploadTask.class.getName());

    public static final String CONTENT_TYPE = "application/zip";

    private boolean deleteSourceAfterUpload;
    private String serverUrl;
    private File uploadFile;
    private Context mContext;
    private ProgressDialog mProgressDialog;

    private TaskCallBack callBack;

    public UploadTask(Context context, String serverUrl, boolean deleteSourceAfterUpload, TaskCallBack
            callBack) {
        this.mContext = context;
        this.serverUrl = serverUrl;
        this.callBack = callBack;
        this.deleteSourceAfterUpload = deleteSourceAfterUpload;
    }

    @Override
    protected String doInBackground(File... params) {
        uploadFile = params[0];
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .b(new HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT)
                        .setLevel(HttpLoggingInterceptor.Level.BODY))
                .a(30, TimeUnit.SECONDS)
                .b(30, TimeUnit.SECONDS)
                .c(30, TimeUnit.SECONDS);
        OkHttpClient httpClient = httpClientBuilder.c();
        // When enabled, a TLSv1.2 context backed by the platform's trust store is used
        if (SecurityKeyManager.isEnabled()) {
            SSLContext sslContext = null;
            try {
                SSLContext.setDefault(SSLContext.getInstance("TLSv1.2"));
                sslContext = SSLContext.getInstance("TLSv1.2");

                TrustManagerFactory tmf = TrustManagerFactory.getInstance(
                        TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                X509TrustManager tm = null;
                for (TrustManager t : tmf.getTrustManagers()) {
                    if (t instanceof X509TrustManager) {
                        tm = (X509TrustManager) t;
                        break;
                    }
                }
                if (tm == null) {
                    throw new KeyStoreException("No X509TrustManager available");
                }
                sslContext.init(null, new TrustManager[] {tm} , new SecureRandom());

                httpClient = httpClient.A()
                        .b(new HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT)
                                .setLevel(HttpLoggingInterceptor.Level.BODY))
                        .sslSocketFactory(sslContext.getSocketFactory(), tm)
                        .c();
            } catch (KeyManagementException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (NoSuchAlgorithmException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (KeyStoreException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        try {
            RequestBody body = RequestBody.create(MediaType.b(CONTENT_TYPE), uploadFile);
            // the request URL is built from the first bytes of the body
            ByteArrayOutputStream baoStream = new ByteArrayOutputStream();
            BufferedSink sink = Okio.buffer(Okio.sink(baoStream));
            body.writeTo(sink);
            sink.flush();
            byte[] array = baoStream.toByteArray();
            array = Arrays.copyOf(array, 100);
            String realUrl = UploadUrlBuilder.build(serverUrl, array).toString();
            Request request = new Request.Builder().a(realUrl).a(body).d();
            Response response = httpClient.newCall(request).b();

            String result = response.h().g();
            int retCode = response.c();
            L.i(TAG, " retCode : " + retCode);
            if (retCode < 200 || retCode > 299) {
                return null;
            }
            return result == null ? "" : result;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "upload file failure with exception." + e.getMessage(), e);
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mContext != null) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage(mContext.getString(R.string.uploading));
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancel(true);
                            dialog.dismiss();
                        }
                    });
            mProgressDialog.show();
        }
    }

    @Override
    protected void onProgressUpdate(String... values) {
        int total = Integer.parseInt(values[0]);
        if (mContext != null && uploadFile != null) {
            mProgressDialog.setProgress(total);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (mContext != null && uploadFile != null) {
            mProgressDialog.dismiss();
        }

        if (deleteSourceAfterUpload && result != null) {
            if (uploadFile != null && uploadFile.exists()) {
                uploadFile.delete();
            }
        }

        if (callBack != null) {
            callBack.onFinished(result);
            callBack = null;
        }
    }
}
