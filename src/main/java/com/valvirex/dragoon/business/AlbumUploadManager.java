/*
 * Stores album upload requests and uploads them as jobs posted to a ThreadedHandler.
 * addNewUploadFile and reUpload write the record with UPLOAD status, send message 4203 to the
 * listener, then read the record back by id and post an UploadAlbumFileJob. The job sends the
 * files to the URI for the record's nemoId. It stores UPLOAD_SUCCED with the returned record id or
 * UPLOAD_FAIL, then reports message 4201 carrying the upload id to the same listener.
 */
package com.valvirex.dragoon.business;

import android.log.L;
import android.os.Message;
import com.jalrovik.base.xyapp.utils.ThreadedHandler;

import com.valvirex.android.rest.model.UploadAlbumOK;
import com.valvirex.android.rest.model.UploadFile;
import com.valvirex.codec.BufferDecoder;
import com.valvirex.dragoon.business.rest.RestApiAccessor;

import http.client.HttpClient;

import f.al;
import f.am;
import f.an;
import f.as;
import f.au;
import f.ay;

import g.t;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

public class AlbumUploadManager {
	private static final String TAG = "AlbumUploadManager";
	private static final Logger LOGGER = Logger.getLogger(AlbumUploadManager.class.getName());
	private DatabaseAccessor mDatabaseAccessor;
	private RestApiAccessor mRestApiAccessor;
	private RestApiAccessor.RestApiListener mRestApiListener;
	private ThreadedHandler handler = ThreadedHandler.create("AlbumUploadManager", 10, null);

	public AlbumUploadManager(DatabaseAccessor mDatabaseAccessor, RestApiAccessor mRestApiAccessor, RestApiAccessor.RestApiListener mRestApiListener) {
		super();
		this.mDatabaseAccessor = mDatabaseAccessor;
		this.mRestApiAccessor = mRestApiAccessor;
		this.mRestApiListener = mRestApiListener;
	}

	public void addNewUploadFile(long nemoId, String[] uploadFiles) {
		// A request with a zero nemoId or no files is ignored without notifying the listener.
		if (nemoId == 0l || uploadFiles == null || uploadFiles.length == 0) {
			return;
		}
		ArrayList<String> files = new ArrayList<String>();
		for (int i = 0; i < uploadFiles.length; i++) {
			files.add(uploadFiles[i]);
		}
		// The creation time in milliseconds doubles as the record id, and later reUpload calls
		// pass that id in.
		long uploadingId = System.currentTimeMillis();
		UploadFile addedUploadFile = new UploadFile();
		addedUploadFile.setId(uploadingId);
		addedUploadFile.setNemoId(nemoId);
		addedUploadFile.setUploadFiles(files);
		addedUploadFile.setStatus(UploadFile.Status.UPLOAD.getStatus());
		// The record is stored before the job is posted, because startupUploadThread reads it back
		// by id.
		mDatabaseAccessor.createOrUpdateUploadFile(addedUploadFile);
		sendMsg2Activity();
		startupUploadThread(uploadingId);
	}

	public void reUpload(long uploadingId) {
		// Resets a stored record, such as one marked UPLOAD_FAIL, to UPLOAD and then follows the
		// same path as a new upload.
		UploadFile uploadFile = mDatabaseAccessor.queryUploadFile(uploadingId);
		uploadFile.setStatus(UploadFile.Status.UPLOAD.getStatus());
		mDatabaseAccessor.createOrUpdateUploadFile(uploadFile);
		sendMsg2Activity();
		startupUploadThread(uploadingId);
	}

	private void sendMsg2Activity() {
		Message msg = Message.obtain();
		// Sent before the upload starts, right after the UPLOAD status is written.
		msg.what = 4203;
		msg.arg1 = 200;
		mRestApiListener.onRestApiResult(msg);
	}

	private void startupUploadThread(long uploadingId) {
		// The job receives the record as read from the database, not the caller's object.
		UploadFile uploadFile = mDatabaseAccessor.queryUploadFile(uploadingId);
		handler.post(new UploadAlbumFileJob(uploadFile));
	}

	public void setmDatabaseAccessor(DatabaseAccessor mDatabaseAccessor) {
		this.mDatabaseAccessor = mDatabaseAccessor;
	}

	public void setmRestApiAccessor(RestApiAccessor mRestApiAccessor) {
		this.mRestApiAccessor = mRestApiAccessor;
	}

	public void setmRestApiListener(RestApiAccessor.RestApiListener mRestApiListener) {
		this.mRestApiListener = mRestApiListener;
	}

	private class UploadAlbumFileJob implements Runnable {
		private UploadFile uploadFile;

		UploadAlbumFileJob(UploadFile uploadFile) {
			this.uploadFile = uploadFile;
		}

		/**
		 * obj starts as this job, but every caller replaces it with the upload id.
		 */
		private Message getMessage() {
			Message message = Message.obtain();
			message.what = 4201;
			message.obj = this;
			return message;
		}

		@Override
		public void run() {
			executeUpload();
		}

		private void executeUpload() {
			java.net.URI uri = mRestApiAccessor.getUploadAlbumFileUri(uploadFile.getNemoId());
			try {
				// The boundary is the current time in upper-case hex; for example, 255 ms gives
				// "FF".
				String boundary = Long.toHexString(System.currentTimeMillis()).toUpperCase();
				am.a_2 builder = new am.a_2(boundary).a(am.e);
				ArrayList<String> files = uploadFile.getUploadFiles();
				for (int i = 0; i < files.size(); i++) {
					File f = new File(files.get(i));
					au fileBody = au.a(al.a("application/octet-stream"), f);
					// Parts are keyed by position (file0, file1 and so on), and the same key is
					// passed for both name arguments.
					String fileKey = "file" + i;
					builder.a(fileKey, fileKey, fileBody);
				}
				am requestBody = builder.a();
				ByteArrayOutputStream bodyContent = new ByteArrayOutputStream();
				// The body is written into memory so its bytes can be used for signing. The same
				// requestBody object is then sent.
				requestBody.a(t.a(t.a(bodyContent)));

				byte[] bs = bodyContent.toByteArray();
				// Only a 100-byte prefix goes into the signature. Arrays.copyOf cuts longer bodies
				// and pads shorter ones with zero bytes, so a 60-byte body gets 40 zeros.
				java.net.URL url = HttpClient.signUri(uri, Arrays.copyOf(bs, 100)).toURL();

				as request = new as.a_2().a(url).a(requestBody).d();
				ay response = new an.a_2().a(10, TimeUnit.SECONDS).b(10, TimeUnit.SECONDS).c(10, TimeUnit.SECONDS).c()
						.a(request).b();
				int retCode = response.c();
				L.i(TAG, " retCode : " + retCode);
				Message message = getMessage();
				// Only 200 counts as success. The response body is then decoded into UploadAlbumOK
				// so its record id can be stored.
				if (retCode == 200) {
					message.arg1 = retCode;
					message.obj = uploadFile.getId();
					UploadAlbumOK uploadAlbumOK = BufferDecoder.decode(response.h().g(), UploadAlbumOK.class);
					uploadFile.setStatus(UploadFile.Status.UPLOAD_SUCCED.getStatus());
					uploadFile.setRecordid(uploadAlbumOK.getRecordid());
					mDatabaseAccessor.createOrUpdateUploadFile(uploadFile);
					LOGGER.info("upload vod: Success, uploadingId:" + uploadFile.getId() + ", fname:" + uploadFile.getUploadFiles().get(0));
				} else {
					message.arg1 = retCode;
					message.obj = uploadFile.getId();
					// For any other code, the response body is closed without being read.
					response.h().close();
					uploadFile.setStatus(UploadFile.Status.UPLOAD_FAIL.getStatus());
					mDatabaseAccessor.createOrUpdateUploadFile(uploadFile);
					LOGGER.warning("upload vod: Fail, uploadingId:" + uploadFile.getId() + ",fname:" + uploadFile.getUploadFiles().get(0) + " ret code:" + retCode);
				}
				mRestApiListener.onRestApiResult(message);
			} catch (Exception e) {
				// Any exception, whether from building, signing, sending or decoding, is reported
				// with arg1 500 and its text under "exception" in the message data. The record is
				// marked UPLOAD_FAIL.
				Message message = getMessage();
				message.arg1 = 500;
				message.obj = uploadFile.getId();
				message.getData().putString("exception", e.toString());
				uploadFile.setStatus(UploadFile.Status.UPLOAD_FAIL.getStatus());
				uploadFile.setId(uploadFile.getId());
				mDatabaseAccessor.createOrUpdateUploadFile(uploadFile);
				mRestApiListener.onRestApiResult(message);
				e.printStackTrace();
			}
		}

	}
}
