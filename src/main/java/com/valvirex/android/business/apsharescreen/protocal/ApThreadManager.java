package com.valvirex.android.business.apsharescreen.protocal;

import android.annotation.SuppressLint;
import android.log.L;

import com.valvirex.android.business.apsharescreen.data.BaseParams;
import com.valvirex.android.business.apsharescreen.data.socket.ApSocketConst;
import com.jalrovik.base.utils.Base64Utils2;
import com.jalrovik.base.utils.JsonUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The share box's stream socket (ApSocketConst.PORT): one TCP connection at a time, connected on
 * its own thread. A message is a 4-byte header whose first byte is the type (StreamCode), then the
 * Base64 of the JSON body; requests are written the same way (type as a little-endian int),
 * through ThreadPool. Works like ApScanCodeThreadManager, which carries the bubble messages.
 */
public class ApThreadManager {

    private static final String TAG = "ApThreadManager";
    private WeakReference<Socket> mSocket;
    private ReadThread mReadThread;
    private final ApSocketCallback apSocketCallback;

    public ApThreadManager(ApSocketCallback apSocketCallback) {
        this.apSocketCallback = apSocketCallback;
    }

    /** isCheck goes back with the status: true for a probe of the box, false for the share connection. */
    private void initSocket(String host, boolean isCheck) {
        try {
            L.i(TAG, "initSocket host=" + host + ", isCheck=" + isCheck);
            Socket so = new Socket(host, ApSocketConst.PORT);
            mSocket = new WeakReference<>(so);
            mReadThread = new ReadThread(so);
            mReadThread.isCheck = isCheck;
            mReadThread.start();
            apSocketCallback.socketStatus(true, isCheck);
        } catch (IOException e) {
            L.i(TAG, "initSocket IOException: " + e.getMessage());
            apSocketCallback.socketStatus(false, isCheck);
        }
    }

    private void releaseLastSocket(WeakReference<Socket> socketRef) {
        try {
            if (socketRef != null) {
                Socket sk = socketRef.get();
                if (sk != null && !sk.isClosed()) {
                    sk.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    class ReadThread extends Thread {
        private final WeakReference<Socket> mWeakSocket;
        private volatile boolean isStart = true;
        private boolean isCheck;

        ReadThread(Socket so) {
            mWeakSocket = new WeakReference<>(so);
        }

        void release() {
            isStart = false;
            releaseLastSocket(mWeakSocket);
        }

        @SuppressLint("NewApi")
        @Override
        public void run() {
            Socket soc = mWeakSocket.get();
            if (soc == null) {
                return;
            }
            try {
                DataInputStream dis = new DataInputStream(soc.getInputStream());
                byte[] buf = new byte[1024 * 4];
                while (isStart && !soc.isClosed() && !soc.isInputShutdown()) {
                    int endOffset = dis.read(buf);
                    if (endOffset == -1) {
                        break;
                    }
                    if (endOffset > 0) {
                        String msg = "";
                        if (endOffset > 4) {
                            msg = new String(Arrays.copyOfRange(buf, 4, endOffset)).trim();
                            msg = Base64Utils2.decodeBase64OrDefault(msg, "decodeError");
                        }
                        apSocketCallback.recvCallback(buf[0], msg);
                    }
                }
            } catch (IOException e) {
                L.i(TAG, "read IOException: " + e.getMessage());
            } finally {
                releaseLastSocket(mWeakSocket);
                if (isStart) {
                    apSocketCallback.socketStatus(false, isCheck);
                }
            }
        }
    }

    public void connectToSocket(String host, boolean isCheck) {
        if (mReadThread != null) {
            mReadThread.release();
        }
        releaseLastSocket(mSocket);
        new Thread(() -> initSocket(host, isCheck)).start();
    }

    public void destroy() {
        if (mReadThread != null) {
            mReadThread.release();
        }
        releaseLastSocket(mSocket);
    }

    public void sendMsgToServer(BaseParams params) {
        if (mSocket == null || mSocket.get() == null) {
            apSocketCallback.sendToServerFailure(ApSocketCallback.SEND_ERROR_SOCKET_NULL);
            return;
        }
        Socket soc = mSocket.get();
        if (soc.isClosed() || soc.isOutputShutdown()) {
            apSocketCallback.sendToServerFailure(ApSocketCallback.SEND_ERROR_SOCKET_CLOSED);
            return;
        }
        String content = JsonUtil.toJson(params);
        ThreadPool.add(() -> {
            try {
                byte[] header = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(params.getType()).array();
                byte[] body = Base64Utils2.encodeBase64(content).getBytes(StandardCharsets.UTF_8);
                DataOutputStream dos = new DataOutputStream(soc.getOutputStream());
                dos.write(header);
                dos.write(body);
                dos.flush();
                apSocketCallback.sendToServerSuccess(content);
            } catch (IOException e) {
                L.i(TAG, "sendMsgToServer IOException: " + e.getMessage());
                apSocketCallback.sendToServerFailure(ApSocketCallback.SEND_ERROR_MESSAGE_EXCEPTION);
            }
        });
    }
}
