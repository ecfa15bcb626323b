/*
 * Connects to a local Unix-domain socket to carry APDU bytes in both directions, as a Handler for
 * outgoing data and a Runnable for incoming data. run(), on its own thread, connects with retries,
 * reads fixed 516-byte frames and hands each one to handleRecvBytes, which posts a response array
 * to the injected handler as message 1001. Byte arrays sent to this Handler as message 0 are
 * written to the same socket by send(). The socket and streams are volatile because the reader
 * thread and the handler's thread both use them. destroy() sets stopped and closes the socket so
 * the read loop ends.
 */
package com.mobile.cos.fendevex.client.apdu;

import android.content.Context;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Handler;
import android.os.Message;

import com.mobile.cos.fendevex.client.CosClientService;
import com.mobile.cos.fendevex.client.util.LogUtil;

import java.io.InputStream;
import java.io.OutputStream;

public class ApduSocket extends Handler implements Runnable {
    private CosClientService service; 
    
    /**
     * Set only after a connect succeeds and cleared by resetSocket; send() checks for null before
     * writing.
     */
    private volatile InputStream inputStream;
    private volatile OutputStream outputStream;
    
    public volatile LocalSocket socket;
    
	private String socketPath = "/data/data/com.mobile.cos.iroaming/esim/UNIX.domain2";
    private Handler handler; 
    
    private volatile boolean stopped;

    public ApduSocket(Handler handler, Context context, CosClientService service) {
        LogUtil.debug("ApduSocket", "FendeVexServerSocket()");
        this.handler = handler;
        this.service = service;
    }
    
    /**
     * Formats one byte as two lowercase hex digits; masking with 0xff keeps negative bytes
     * positive, so (byte) -1 becomes "ff" and 0x05 becomes "05".
     */
    public static String byteToHex(byte value) {
        String hex = Integer.toHexString(value & 0xff);

        if (hex.length() == 1) {
            hex = '0' + hex;
        }

        return "" + hex;
    }

    /**
     * Joins each byte as two lowercase hex digits with no separator, e.g. {0x0A, 0xFF} gives
     * "0aff"; an empty array gives "".
     */
    public static String bytesToHex(byte[] apdu) {
        String code = "";
        String value;

        for (int index = 0; index < apdu.length; index++) {
            value = Integer.toHexString(apdu[index] & 0xFF);

            if (value.length() == 1) {
                value = '0' + value;
            }

            code += value;
        }

        return code;
    }
    
    /**
     * Reads two bytes as an unsigned little-endian value, low byte first: data[offset] = 0x10 and
     * data[offset + 1] = 0x01 give 0x0110 = 272.
     */
    public static int readUnsignedShortLE(byte[] data, int offset) {
        int result;
        result  = (data[offset] & 0xff);
        result |= (data[offset + 1] & 0xff) << 8;
        return result;
    }
    
    /**
     * Returns at once when a socket is already connected, otherwise makes up to 20 attempts with a
     * 4 second sleep after each failure, so it gives up after about 80 seconds.
     */
    private boolean connectSocket(boolean isFirst) {
        if (socket != null && socket.isConnected()) {
            return true;
        }

        LogUtil.debug("ApduSocket", "connectSocket()");
        
        for (int retry = 0; retry < 20; retry++) {
            try {
                LocalSocketAddress address;
                address = new LocalSocketAddress(socketPath, LocalSocketAddress.Namespace.FILESYSTEM);

                socket = new LocalSocket();
                LogUtil.debug("ApduSocket", "Connecting to socket " + address.getName() + "...");
                socket.connect(address);

                LogUtil.debug("ApduSocket", "Connected to socket " + address.getName());
        	    // Message 1 is queued on the service only if none is pending, so repeated
        	    // reconnects don't stack duplicate notifications.
        	    if (!service.handler.hasMessages(1)) {
        	    	service.handler.sendEmptyMessageDelayed(1, 500);
        	    }

                outputStream = socket.getOutputStream();
                inputStream = socket.getInputStream();
                return true;
            } catch (Exception e) {
                LogUtil.error("ApduSocket", "Socket connection failed");
                // A failed socket is closed and nulled before the next attempt, so each retry
                // starts from a new LocalSocket.
                try {
                    if (socket != null) {
                        socket.close();
                    }
                } catch (Exception e3) {
                    LogUtil.error("ApduSocket", "Socket close failed");
                }
                socket = null;
                LogUtil.error("ApduSocket", "Exception = " + e.toString());

                try {
                    Thread.sleep(4000);
                } catch (Exception e2) {
                    LogUtil.error("ApduSocket", "thread sleep failed");
                }
            }
        }

        return false;
    }

    /**
     * Frame layout: bytes 0..511 hold data, 512 and 513 are sw1 and sw2, and 514..515 are the
     * little-endian data length.
     */
    private void handleRecvBytes(byte[] bytes) {
        LogUtil.debug("ApduSocket", "handleRecvBytes() begin");

        if (handler == null) {
            LogUtil.debug("ApduSocket", "handleRecvBytes() handler is null");
            return;
        }

        int dataLength = readUnsignedShortLE(bytes, 514);
        LogUtil.debug("ApduSocket", "handleRecvBytes() sw1 = " + byteToHex(bytes[512]) + ",sw2 = " + byteToHex(bytes[513]) + ", dataLength = " + dataLength);

        // A length above 512 would read past the data area, so the frame is dropped and nothing is
        // posted.
        if (dataLength > 512) {
            LogUtil.error("ApduSocket", "handleRecvBytes() invalid dataLength = " + dataLength);
            return;
        }

        // The result is the data followed by sw1 and sw2, e.g. dataLength 3 gives 5 bytes:
        // data[0..2], sw1, sw2. A length of 0 gives just the two status bytes.
        byte[] modemBytes = new byte[dataLength + 2];

        if (dataLength > 0) {
            System.arraycopy(bytes, 0, modemBytes, 0, dataLength);
            modemBytes[dataLength] = bytes[512]; // sw1
            modemBytes[dataLength + 1] = bytes[513]; // sw2
        } else {
            modemBytes[0] = bytes[512];
            modemBytes[1] = bytes[513];
        }

        LogUtil.debug("ApduSocket", "handleRecvBytes() bytes~~ = " + bytesToHex(modemBytes));
        handler.obtainMessage(1001, modemBytes).sendToTarget();
        LogUtil.debug("ApduSocket", "handleRecvBytes() end");
    }

    private synchronized void resetSocket() {
        LogUtil.debug("ApduSocket", "resetSocket()");

        if (socket != null) {
            try {
                // The finally block clears the fields even if a close throws, so the next
                // connectSocket builds a new socket.
                try {
                    socket.shutdownInput();
                    socket.shutdownOutput();
                } catch (Exception e1) {
                    LogUtil.debug("ApduSocket", "shutdown exception = " + e1.toString());
                }
                socket.close();
                inputStream.close();
                outputStream.close();
                LogUtil.debug("ApduSocket", "resetSocket2()");
            } catch (Exception e) {
                LogUtil.error("ApduSocket", "resetSocket() - failed!");
                LogUtil.debug("ApduSocket", "exception = " + e.toString());
            } finally {
                socket = null;
                inputStream = null;
                outputStream = null;
            }
        } else {
            LogUtil.debug("ApduSocket", "resetSocket() - socket is not initialized");
        }
    }
    
    /**
     * Only writes when a connected socket and stream exist; otherwise the bytes are logged and
     * dropped. Write errors are logged and not rethrown, and reconnecting is left to the read loop
     * in run().
     */
    private void send(byte[] bytes) {
        if (socket == null || !socket.isConnected() || outputStream == null) {
            LogUtil.error("ApduSocket", "send() - socket connect exception");
            return;
        }

        try {
            LogUtil.debug("ApduSocket", "apdu code: modem -> cos " + bytesToHex(bytes));
            outputStream.write(bytes);
        } catch (Exception e) {
            LogUtil.error("ApduSocket", "send() - write failed !!!");
            LogUtil.debug("ApduSocket", "exception = " + e.toString());
        }
    }
    
    /**
     * Only message 0 is handled, and its obj must be the byte array to send.
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            byte[] apduBytes = (byte[]) msg.obj;
            LogUtil.debug("ApduSocket", "handleMessage() - Message length: " + apduBytes.length);
            send(apduBytes);
        }
    }
    
    /**
     * stopped is set before the socket is closed, so the read blocked in run() fails, the loop
     * sees stopped and exits instead of reconnecting.
     */
    public void destroy() {
        LogUtil.debug("ApduSocket", "toDestroy()");
        stopped = true;
        resetSocket();
    }

    @Override
    public void run() {
        LogUtil.debug("ApduSocket", "run()");
        stopped = false;

        // One buffer is reused for every frame; a frame is only handled once all 516 bytes have
        // arrived, because partial reads add up through receivedBytes and remainderBytes.
        byte[] bytes = new byte[516];
        boolean isFirst = true;

        while (!stopped) {
            if (connectSocket(isFirst) == false) {
                LogUtil.error("ApduSocket", "run() - connect socket failed.");

        	    // Only when the very first connect fails is message 1 rescheduled on the service
        	    // after 500 ms, replacing any pending one; in every case the thread then returns.
        	    if (isFirst) {
        	    	service.handler.removeMessages(1);
        	    	service.handler.sendEmptyMessageDelayed(1, 500);
                }
        	    
        	    return;
            }
            
            int receivedBytes = 0;
            int remainderBytes = bytes.length;
            boolean endOfStream = false;
            
            try {
                do {
                    int readCount = inputStream.read(bytes, receivedBytes, remainderBytes);

                    if(readCount < 0) {
                        // end of stream: the COS closed its side; drop the socket so the next
                        // round reconnects instead of re-sending the old frame
                        endOfStream = true;
                        resetSocket();
                        break;
                    }

                    remainderBytes -= readCount;
                    receivedBytes += readCount;
                    LogUtil.debug("ApduSocket", "Received public key: " + bytesToHex(bytes));
                } while (remainderBytes > 0);
            } catch (Exception e) {
                // A read exception is treated like end of stream: the socket is dropped and the
                // next pass reconnects.
                LogUtil.error("ApduSocket", "Exception in reading socket" + e.toString());
                endOfStream = true;
                resetSocket();
            }

            if (endOfStream) {
                isFirst = false;
                continue;
            }
            handleRecvBytes(bytes);
            isFirst = false;
        }

        cleanup();
    }

    private void cleanup() {
    }
}
