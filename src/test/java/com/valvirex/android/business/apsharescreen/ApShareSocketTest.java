package com.valvirex.android.business.apsharescreen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.jalrovik.base.utils.Base64Utils2;
import com.valvirex.android.business.apsharescreen.data.socket.ProtocolVersionCheckResponse;
import com.valvirex.android.business.apsharescreen.protocal.ApScanCodeThreadManager;
import com.valvirex.android.business.apsharescreen.protocal.ApSocketCallback;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 40 (project the screen to a device over its hotspot): the signalling socket to the box.
 * The box is played by a socket on this machine (the box's port 9010, host given by the caller).
 */
@RunWith(RobolectricTestRunner.class)
public class ApShareSocketTest {

    private static class Recorder implements ApSocketCallback {
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();

        @Override
        public void socketStatus(boolean isConnected, boolean isCheck) {
            events.add("status " + isConnected);
        }

        @Override
        public void recvCallback(int type, String content) {
            events.add("recv " + type + " " + content);
        }

        @Override
        public void sendToServerSuccess(String content) {
            events.add("sent " + content);
        }

        @Override
        public void sendToServerFailure(int errorCode) {
            events.add("failure " + errorCode);
        }
    }

    @Test
    public void sendingBeforeConnectingReportsNoSocket() {
        Recorder recorder = new Recorder();
        new ApScanCodeThreadManager(recorder).sendMsgToServer(3, new byte[]{1}, new byte[]{0, 0, 0, 1});
        assertEquals("failure " + ApSocketCallback.SEND_ERROR_SOCKET_NULL, recorder.events.poll());
    }

    @Test
    public void boxMessagesAreDecodedAndFramesReachTheBox() throws Exception {
        Recorder recorder = new Recorder();
        ApScanCodeThreadManager manager = new ApScanCodeThreadManager(recorder);
        try (ServerSocket box = new ServerSocket(9010, 1, InetAddress.getByName("127.0.0.1"))) {
            box.setSoTimeout(10_000);
            manager.connectToSocket("127.0.0.1", false);
            try (Socket peer = box.accept()) {
                assertEquals("status true", recorder.events.poll(10, TimeUnit.SECONDS));

                // box -> phone: 4 type bytes, then the Base64 body
                OutputStream out = peer.getOutputStream();
                String body = "{\"type\":11,\"errorCode\":0,\"dockVersion\":\"1.0.0\"}";
                byte[] encoded = Base64Utils2.encodeBase64(body.getBytes(StandardCharsets.UTF_8)).getBytes(StandardCharsets.US_ASCII);
                byte[] message = new byte[4 + encoded.length];
                message[0] = 11;
                System.arraycopy(encoded, 0, message, 4, encoded.length);
                out.write(message);
                out.flush();
                assertEquals("recv 11 " + body, recorder.events.poll(10, TimeUnit.SECONDS));

                // phone -> box: type byte, the 4 length bytes as given, the body
                byte[] blob = {7, 8, 9};
                manager.sendMsgToServer(3, blob, new byte[]{0, 0, 0, 3});
                DataInputStream in = new DataInputStream(peer.getInputStream());
                peer.setSoTimeout(10_000);
                byte[] frame = new byte[8];
                in.readFully(frame);
                assertArrayEquals(new byte[]{3, 0, 0, 0, 3, 7, 8, 9}, frame);
            }
        } finally {
            manager.destroy();
        }
    }

    @Test
    public void versionCheckReplyKeepsItsCodesThroughAParcel() {
        ProtocolVersionCheckResponse response = new ProtocolVersionCheckResponse();
        response.setErrorCode(3);
        response.setDockVersion("2.1.0");
        Parcel parcel = Parcel.obtain();
        response.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ProtocolVersionCheckResponse copy = ProtocolVersionCheckResponse.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(3, copy.getErrorCode());
        assertEquals(11, copy.getType());
        assertEquals("2.1.0", copy.getDockVersion());
        assertTrue(copy != response);
    }
}
