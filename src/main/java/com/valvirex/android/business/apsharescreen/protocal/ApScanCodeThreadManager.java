/*
 * Keeps one TCP client connection to port 9010 on a chosen host. connectToSocket closes any
 * earlier reader and socket, then starts a thread that opens the new socket and, if that attempt
 * is still the newest, starts a reader thread. The reader hands each received chunk's first byte
 * and decoded remainder to the callback. sendMsgToServer writes frames from a pool task. Link
 * changes go to socketStatus, and failed sends go to sendToServerFailure with code 0 (no socket)
 * or 1 (closed socket or I/O error).
 */
package com.valvirex.android.business.apsharescreen.protocal;

import android.annotation.SuppressLint;
import android.log.L;

import com.jalrovik.base.utils.Base64Utils2;
import com.jalrovik.base.utils.DateUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.util.Arrays;

public class ApScanCodeThreadManager {

    private static final String TAG = "ApScanCodeThreadManager";
    private WeakReference<Socket> mSocket;
    /**
     * Strong reference held beside the weak mSocket, so the live socket cannot be
     * garbage-collected and its weak reference cleared while connected.
     */
    private Socket mStrongSocket;
    private InitSocketThread mInitThread;
    private WifiApThread mReadThread;
    private ApSocketCallback apSocketCallback;
    private long sendTime=0;


    public ApScanCodeThreadManager(ApSocketCallback apSocketCallback) {
        this.apSocketCallback=apSocketCallback;
    }


    /**
     * Runs on an InitSocketThread. The blocking connect happens outside the lock; the identity
     * check inside it then decides whether this socket becomes current.
     */
    private void initSocket(String host) {
        try {
            L.i(TAG,"initSocket host="+host);
            Socket so = new Socket(host, 9010);
            synchronized (this) {
                // A later connectToSocket call replaced mInitThread while this connect was
                // blocking. The stale socket is closed and no field or callback is touched.
                if (Thread.currentThread() != mInitThread) {
                    releaseLastSocket(new WeakReference<>(so));
                    return;
                }
                mStrongSocket = so;
                mSocket = new WeakReference<>(so);
                mReadThread = new WifiApThread(so,apSocketCallback);
                mReadThread.start();
            }
            if(apSocketCallback!=null){
               apSocketCallback.socketStatus(true,false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if(apSocketCallback!=null){
                apSocketCallback.socketStatus(false,false);
            }
        }
    }


    /**
     * The parameter shadows the field. A null reference, a cleared reference or an already closed
     * socket does nothing, and close errors are only printed.
     */
    private void releaseLastSocket(WeakReference<Socket> mSocket) {
        try {
            L.i(TAG,"releaseLastSocket!");
            if (null != mSocket) {
                Socket sk = mSocket.get();
                if (sk != null && !sk.isClosed()) {
                    sk.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    class InitSocketThread extends Thread {
        String host;
        boolean isCheck;

        public InitSocketThread(String host, boolean isCheck) {
            this.host = host;
            this.isCheck = isCheck;
        }

        @Override
        public void run() {
            super.run();
            initSocket(host);
        }
    }


    /**
     * Reads server messages from one socket until released, closed or at end of stream.
     */
    class WifiApThread extends Thread {
        private WeakReference<Socket> mWeakSocket;
        private ApSocketCallback apSocketCallback;

        public WifiApThread(Socket so,ApSocketCallback apSocketCallback) {
            mWeakSocket = new WeakReference<>(so);
            this.apSocketCallback=apSocketCallback;
        }

        /**
         * Volatile so release() from another thread is seen by the loop. It also suppresses the
         * disconnect report after a deliberate release.
         */
        private volatile boolean isStart = true;

        /**
         * Closing the socket also makes a blocked read throw, which ends run().
         */
        public void release() {
            isStart = false;
            releaseLastSocket(mWeakSocket);
        }

        @SuppressLint("NewApi")
        @Override
        public void run() {
            super.run();
            Socket soc = mWeakSocket.get();
            if (null == soc) {
                return;
            }
            try {
                DataInputStream dis = new DataInputStream(soc.getInputStream());
                int bufSize = 1024 * 4;
                byte[] buf = new byte[bufSize];
                int endOffset = 0;
                L.i(TAG, "length=" + endOffset + ",socket.isClosed()=" + soc.isClosed() + ",socket.isInputShutdown()=" +
                        soc.isInputShutdown() + ",isStart=" + isStart);
                // There is no framing: each read returns whatever has arrived, up to 4096 bytes,
                // and is treated as one whole message.
                while (isStart && !soc.isClosed() && !soc.isInputShutdown()) {

                    //如果有消息才会主动跳出循环read函数
                    endOffset = dis.read(buf);
                    if (endOffset != -1) {
                        if (endOffset > 0) {
                            // Example: a read of 10 bytes gives type buf[0] and body bytes 4 to 9.
                            // Those are turned into text, trimmed, then passed to the Base64
                            // helper with a fallback string. Bytes 1 to 3 are not used here. With
                            // fewer than 4 bytes the body stays empty.
                            byte[] typeByte = Arrays.copyOfRange(buf, 0, 4);
                            String msg = "";
                            if (endOffset >= 4) {
                                byte[] omsg = Arrays.copyOfRange(buf, 4, endOffset);
                                msg = new String(omsg);
                                msg = msg.trim();
                                msg = Base64Utils2.decodeBase64OrDefault(msg, "message decode error");
                            }
                            L.i(TAG, "recv Server message body：" + bufSize + "," + endOffset + "," + typeByte[0]);
                            apSocketCallback.recvCallback(typeByte[0],msg);
                        }
                    }else{
                        // -1 means the server closed its side of the stream.
                        break;
                    }

                }

            } catch (IOException e) {
                e.printStackTrace();
                L.i(TAG, "IOException: " + e.getMessage() + ",getStackTrace: " + e.getStackTrace());

            }
            // Reached after end of stream or an IOException. A disconnect is reported only when
            // the socket was not released on purpose.
            if (isStart && apSocketCallback != null) {
                apSocketCallback.socketStatus(false,false);
            }

        }

    }

    /**
     * Holding the lock while setting mInitThread keeps this step atomic with the identity check in
     * initSocket.
     */
    public void connectToSocket(String host, boolean isCheck) {
        synchronized (this) {
            if (mReadThread != null) {
                mReadThread.release();
            }
            releaseLastSocket(mSocket);
            InitSocketThread initThread = new InitSocketThread(host, isCheck);
            mInitThread = initThread;
            initThread.start();
        }
    }


    public void destroy() {
        if (mReadThread != null) {
            mReadThread.release();
        }
        releaseLastSocket(mSocket);
    }


    /**
     * Frame layout: one byte of type (write(int) keeps the low 8 bits), then the length bytes
     * exactly as given, then the body. sendTime is set only on success.
     */
    private void writeBubbleMsg(int type, byte[] msg, byte[] length, Socket soc) {
        try {
            DataOutputStream dos = new DataOutputStream(soc.getOutputStream());
            dos.write(type);
            dos.write(length);
            dos.write(msg, 0, msg.length);
            dos.flush();
            sendTime= System.currentTimeMillis();
            L.i(TAG, "writeBubbleMsg send success msg time ："+ DateUtils.formatUnixSeconds(sendTime) + ",type=" + type+",msg="+msg);

        } catch (IOException e) {
            e.printStackTrace();
            L.i(TAG, "writeBubbleMsg IOException： " + e.getMessage() + ",getStackTrace: " + e.getStackTrace());
            apSocketCallback.sendToServerFailure(1);
        }
    }


    /**
     * Same frame as writeBubbleMsg but without a body.
     */
    private void writeSingleBubbleMsg(int type, byte[] length, Socket soc) {
        try {
            DataOutputStream dos = new DataOutputStream(soc.getOutputStream());
            dos.write(type);
            dos.write(length);
            dos.flush();
            sendTime= System.currentTimeMillis();
            L.i(TAG, "writeSingleBubbleMsg send success msg time ："+ DateUtils.formatUnixSeconds(sendTime) + ",type=" + type);
        } catch (IOException e) {
            e.printStackTrace();
            L.i(TAG, "writeSingleBubbleMsg IOException： " + e.getMessage() + ",getStackTrace: " + e.getStackTrace());
            apSocketCallback.sendToServerFailure(1);
        }
    }


    /**
     * State is checked on the caller's thread, so a missing or cleared socket gives code 0 and a
     * closed socket gives code 1 at once. The write itself runs later on a pool task.
     */
    public void sendMsgToServer(int type, byte msg[], byte[] length) {
        if (mSocket == null||mSocket.get()==null) {
            apSocketCallback.sendToServerFailure(0);
            L.i(TAG, "sendMsgToServer mSocket=" + mSocket);
            return;
        }
        Socket soc = mSocket.get();
        if (soc.isClosed() || soc.isOutputShutdown()) {
            apSocketCallback.sendToServerFailure(1);
            return;
        }

        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                // type 1 sends only the header bytes, type 3 sends header and body
                if (type == 1) {
                    writeSingleBubbleMsg(type, length, soc);
                } else if (type == 3) {
                    writeBubbleMsg(type, msg, length, soc);
                }

            }
        });

    }

}
