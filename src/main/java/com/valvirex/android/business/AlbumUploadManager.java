/*
 * Records a batch of local file paths for a nemo id as an upload entry in the database, then sends
 * the files as one signed multipart POST and writes the outcome back to that entry.
 * addNewUploadFile and reUpload follow the same order: set status UPLOAD, persist, notify
 * businessHandler, then reload the entry by id and post an UploadAlbumFileJob to the internal
 * handler. The job signs the URL with the first 100 bytes of the serialized body. On HTTP 200 it
 * stores the returned record id and UPLOAD_SUCCED; any other code or any exception stores
 * UPLOAD_FAIL. Either way it reports to businessHandler with what 4201, arg1 set to the HTTP code
 * (or 500 on exception) and obj set to the entry id. The caller's methods and the job share
 * mDatabaseAccessor and businessHandler.
 */
package com.valvirex.android.business;

import android.log.L;
import android.os.Message;

import com.valvirex.android.rest.model.UploadAlbumOK;
import com.valvirex.android.rest.model.UploadFile;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.utils.ThreadedHandler;
import com.jalrovik.net.config.SignUtil;
import com.jalrovik.net.manager.UrlManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

/***
 *one manager for all nemo
 *
 *1. upload file, upload success, upload fail, re-upload
 *2. save status
 *
 */
public class AlbumUploadManager {

    private final static Logger LOGGER = Logger.getLogger(AlbumUploadManager.class.getName());

    private static final String TAG = "AlbumUploadManager";

    /**
     * Used both by the public methods and by queued jobs, which read this field when they run.
     */
    private DatabaseAccessor mDatabaseAccessor;
    /**
     * Receives only notifications: 4203 when an entry's status is set to UPLOAD, and 4201 with the
     * result of each upload attempt.
     */
    private ThreadedHandler businessHandler;

    /**
     * Upload jobs are posted here instead of running inside addNewUploadFile or reUpload, so those
     * methods return before any network work starts.
     */
    private ThreadedHandler handler = ThreadedHandler.create(TAG, 10, null);

    public AlbumUploadManager(DatabaseAccessor databaseAccessor, ThreadedHandler handler) {
        this.mDatabaseAccessor = databaseAccessor;
        this.businessHandler = handler;
    }

    /**
     * Carries no entry id, only what 4203 and arg1 200, so a receiver learns that some entry
     * changed, not which one.
     */
    private void sendMsg2Activity() {
        Message message = Message.obtain();
        message.what = 4203;
        message.arg1 = 200;
        businessHandler.sendMessage(message);
    }

    /**
     * Reads the entry back from the database by id instead of reusing the caller's object, so the
     * job uploads what was persisted.
     */
    private void startupUploadThread(long id) {
        UploadFile uploadFile = mDatabaseAccessor.queryUploadFile(id);
        handler.post(new UploadAlbumFileJob(uploadFile));
    }

    /**
     * A zero nemo id, or a null or empty path array, returns without storing or notifying
     * anything. The entry id is the current time in milliseconds. The row is written before the
     * notification and before the job is queued, so the job's query by id can find it.
     */
    public void addNewUploadFile(long nemoId, String[] strings) {
        if (nemoId == 0L || strings == null || strings.length == 0) {
            return;
        }

        ArrayList<String> fileNames = new ArrayList<>();
        for (int i = 0; i < strings.length; i++) {
            fileNames.add(strings[i]);
        }

        long id = System.currentTimeMillis();
        UploadFile uploadFile = new UploadFile();
        uploadFile.setId(id);
        uploadFile.setNemoId(nemoId);
        uploadFile.setUploadFiles(fileNames);
        uploadFile.setStatus(UploadFile.Status.UPLOAD.getStatus());

        mDatabaseAccessor.createOrUpdateUploadFile(uploadFile);
        sendMsg2Activity();

        startupUploadThread(id);
    }

    /**
     * Keeps the stored id and file list and only resets the status to UPLOAD, so a retry sends the
     * same files under the same entry id.
     */
    public void reUpload(long id) {
        UploadFile uploadFile = mDatabaseAccessor.queryUploadFile(id);
        uploadFile.setStatus(UploadFile.Status.UPLOAD.getStatus());
        mDatabaseAccessor.createOrUpdateUploadFile(uploadFile);
        sendMsg2Activity();

        startupUploadThread(id);
    }

    /**
     * upload file job
     */
    private class UploadAlbumFileJob implements Runnable {

        private UploadFile uploadFile;

        UploadAlbumFileJob(UploadFile uploadFile) {
            this.uploadFile = uploadFile;
        }

        /**
         * obj starts as the job itself, but every path in executeUpload replaces it with the entry
         * id before the message is sent.
         */
        private Message getMessage(){
            Message message = Message.obtain();
            message.what = 4201;
            message.obj = this;
            return message;
        }

        /**
         * Connect, read and write timeouts are 10 seconds each; a timeout ends up in the catch
         * block and is reported as code 500.
         */
        private void executeUpload(){
            URI uri =
                    URI.create(UrlManager.getInstance().getAlbumImageUrl(uploadFile.getNemoId()));
            try {
                OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(10, TimeUnit.SECONDS)
                        .build();

                // The boundary is the current millisecond count in uppercase hex, so it changes on
                // every attempt.
                String boundary = Long.toHexString(System.currentTimeMillis()).toUpperCase();
                MultipartBody.Builder builder = new MultipartBody.Builder(boundary).setType(MultipartBody.FORM);

                ArrayList<String> fileNames = uploadFile.getUploadFiles();
                // Each path becomes a part named "file0", "file1" and so on, in list order, and
                // the same string is used as the part's filename.
                for (int i = 0; i < fileNames.size(); i++) {
                    File file = new File(fileNames.get(i));
                    RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                    builder.addFormDataPart("file" + i, "file" + i, body);
                }

                //sign the url with the first 100 bytes of the serialized body
                MultipartBody multipartBody = builder.build();
                // The whole body, file contents included, is written to memory here only to obtain
                // the bytes used for signing.
                ByteArrayOutputStream baos=new ByteArrayOutputStream();
                BufferedSink sink = Okio.buffer(Okio.sink(baos));
                multipartBody.writeTo(sink);
                sink.flush();
                byte[] bytes = baos.toByteArray();
                // copyOf truncates longer bodies to 100 bytes and pads shorter ones with zero
                // bytes; a 60-byte body yields its 60 bytes followed by 40 zeros.
                bytes = Arrays.copyOf(bytes, 100);
                URL signedUrl = SignUtil.signUri(uri, bytes).toURL();

                // The same multipartBody that was signed is posted, so the server sees the same
                // leading bytes that went into the signature.
                Request request =
                        new Request.Builder().url(signedUrl).post(multipartBody).build();
                Response response = client.newCall(request).execute();
                int retCode = response.code();

                L.i(TAG, " retCode : " + retCode);
                //if success
                Message message = getMessage();
                // Only exactly 200 counts as success. A parse failure on the response body throws
                // into the catch block, which marks the entry as failed with code 500.
                if (retCode == 200) {
                    message.arg1 = retCode;
                    message.obj = uploadFile.getId();

                    UploadAlbumOK uploadAlbumOK = JsonUtil.toObject(response.body().string(), UploadAlbumOK.class);

                    uploadFile.setStatus(UploadFile.Status.UPLOAD_SUCCED.getStatus());
                    uploadFile.setRecordid(uploadAlbumOK.getRecordid());
                    mDatabaseAccessor.createOrUpdateUploadFile(uploadFile);

                    LOGGER.info("upload vod: Success, uploadingId:" + uploadFile.getId() + ", fname:" + uploadFile.getUploadFiles().get(0));

                } else {
                    // The body is closed here because this branch never reads it; the success
                    // branch consumes it through string().
                    response.body().close();
                    message.arg1 = retCode;
                    message.obj = uploadFile.getId();
                    uploadFile.setStatus(UploadFile.Status.UPLOAD_FAIL.getStatus());
                    mDatabaseAccessor.createOrUpdateUploadFile(uploadFile);

                    LOGGER.warning("upload vod: Fail, uploadingId:" + uploadFile.getId() + ",fname:" + uploadFile.getUploadFiles().get(0) + " ret code:" + retCode);
                }
                // Sent after the database write, so a receiver that queries the entry sees the new
                // status.
                businessHandler.sendMessage(message);
            }catch (Exception e){
                // The receiver cannot tell this 500 from a server that returned 500, except that
                // this path also puts the exception text under the "exception" key in the message
                // data.
                Message message = getMessage();
                message.arg1 = 500;
                message.obj = uploadFile.getId();
                message.getData().putString("exception", e.toString());
                uploadFile.setStatus(UploadFile.Status.UPLOAD_FAIL.getStatus());
                uploadFile.setId(uploadFile.getId());
                mDatabaseAccessor.createOrUpdateUploadFile(uploadFile);
                businessHandler.sendMessage(message);
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            executeUpload();
        }
    }

    /**
     * Jobs already queued pick up the new accessor, because they read the outer field when they
     * run.
     */
    public void setmDatabaseAccessor(DatabaseAccessor mDatabaseAccessor) {
        this.mDatabaseAccessor = mDatabaseAccessor;
    }
}
