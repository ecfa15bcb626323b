/*
 * Runs a client for a local Unix-domain socket that receives framed requests, answers each one and
 * drives SIM and network setup through the service. run() connects with retries, reads an 8-byte
 * header plus its payload, and dispatches on the type byte at offset 4 to the SIM-mode, USSD,
 * SIM-info or status handler, each of which replies through writeToCos. The handlers use the
 * service's handler and binder to enable or disable the card slot, and store fields parsed from
 * SIM-mode frames in SharedPreferences and the telephony carriers provider. imsi and startOrderId
 * are shared with other threads under lock, while ready and the pending USSD fields let a USSD
 * request wait until onInService is called.
 */
package com.mobile.cos.fendevex.client.apdu;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mobile.cos.fendevex.CosApp;
import com.mobile.cos.fendevex.client.CosClientService;
import com.mobile.cos.fendevex.client.util.ApnManager;
import com.mobile.cos.fendevex.client.util.LogUtil;
import com.mobile.cos.fendevex.client.util.SimUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * run() blocks on socket reads and loops until stopped, so it belongs on a thread of its own; the
 * Handler side only passes messages on to the superclass.
 */
public class CosSocketClient extends Handler implements Runnable {
    /**
     * Filesystem-namespace socket path; connectSocket builds a fresh address from it on every
     * attempt.
     */
    private static String UNIX_SOCKET_PATH =
            "/data/data/com.mobile.cos.iroaming/esim/UNIX.domain1";
    /**
     * Null whenever no connection is held: failed connects and resetSocket both clear it, and
     * writeToCos checks it before writing.
     */
    public LocalSocket socket;
    private InputStream inputStream;
    private OutputStream outputStream;
    /**
     * Volatile because toDestroy sets it from another thread while run() is looping; run() checks
     * it at the loop head and again after each complete frame.
     */
    private volatile boolean stopped;
    private Context context;
    /**
     * Set from outside; while false, USSD frames are held back and SIM-info requests get an empty
     * reply.
     */
    public boolean ready = false;
    private String imsi;
    private String iccid;
    private String startOrderId;
    /**
     * Guards imsi and startOrderId, which are written by callers and read on the socket thread
     * while parsing.
     */
    public Object lock = new Object();
    private Handler clientHandler;
    private CosClientService clientService;
    /**
     * Together with pendingUssdMessage, holds a USSD frame that arrived while ready was false
     * until onInService delivers it.
     */
    private boolean pendingUssd;
    private byte[] pendingUssdMessage;
    private static final Uri CARRIERS_URI = Uri.parse("content://telephony/carriers");

    /**
     * Only stores references; no socket is opened until run() calls connectSocket.
     */
    public CosSocketClient(Handler clientHandler, Context context,
                           CosClientService clientService) {
        LogUtil.info("CommandSocket", "FendeVexServerSocket()");
        this.context = context;
        this.clientHandler = clientHandler;
        this.clientService = clientService;
    }

    /**
     * Drops the reply without notice when there is no connected socket, and logs write errors
     * instead of throwing, so callers never learn whether the peer got the reply. An empty array
     * writes zero bytes.
     */
    private void writeToCos(byte[] b) {
        if (socket != null && socket.isConnected() && outputStream != null) {
            try {
                LogUtil.info("CommandSocket", "writeToCos() byte = " + Arrays.toString(b));
                outputStream.write(b);
            } catch (Exception e) {
                LogUtil.error("CommandSocket", "send() - write failed !!! " + e.toString());
            }
        }
    }

    /**
     * Taken under lock so that getStartOrderId on the socket thread sees the latest value.
     */
    public void setStartOrderId(String startOrderId) {
        LogUtil.info("CommandSocket", "setmStartOrderId " + startOrderId);
        synchronized (lock) {
            this.startOrderId = startOrderId;
        }
    }

    /**
     * stopped is set before the socket is torn down so that, when the loop next checks it, run()
     * exits instead of reconnecting.
     */
    public void toDestroy() {
        LogUtil.info("CommandSocket", "toDestroy()");
        stopped = true;
        resetSocket();
    }

    public void setImsi(String imsi) {
        synchronized (lock) {
            this.imsi = imsi;
        }
    }

    private String getStartOrderId() {
        synchronized (lock) {
            LogUtil.info("CommandSocket", "getmStartOrderId " + startOrderId);
            return startOrderId;
        }
    }

    public String getImsi() {
        synchronized (lock) {
            return imsi;
        }
    }

    /**
     * Keeps a comma-separated list under the current imsi key. Example: stored "a" and ii "b" give
     * "a,b". The duplicate check is a substring match on the whole stored string, so ii is skipped
     * whenever it already appears inside it.
     */
    private void addIi(String ii) {
        LogUtil.info("CommandSocket", "addThisIiWithIi " + getStartOrderId());
        SharedPreferences sp = CosApp.getInstance().getSharedPreferences("yidian_sim", Context.MODE_PRIVATE);
        String value = sp.getString(getImsi(), "");
        if (TextUtils.isEmpty(value)) {
            sp.edit().putString(getImsi(), ii).apply();
        } else if (!value.contains(ii)) {
            LogUtil.info("CommandSocket", "put2 key=" + " value=" + "");
            sp.edit().putString(getImsi(), value + "," + ii).apply();
        }
        LogUtil.info("CommandSocket", "here we get " + "");
    }

    /**
     * Same list-building rule as addIi, but keyed by the current startOrderId.
     */
    private void addIiByOrderId(String ii) {
        LogUtil.info("CommandSocket", "addThisIiWithOrderId " + getStartOrderId());
        SharedPreferences sp = CosApp.getInstance().getSharedPreferences("yidian_sim", Context.MODE_PRIVATE);
        String value = sp.getString(getStartOrderId(), "");
        if (TextUtils.isEmpty(value)) {
            sp.edit().putString(getStartOrderId(), ii).apply();
        } else if (!value.contains(ii)) {
            LogUtil.info("CommandSocket", "put2 key=" + getStartOrderId() + " value=" + "");
            sp.edit().putString(getStartOrderId(), value + "," + ii).apply();
        }
        LogUtil.info("CommandSocket", "here we get " + sp.getString(getStartOrderId(), ""));
    }

    /**
     * Two lowercase hex digits per byte, zero-padded; masking with 0xFF stops sign extension.
     * Example: {0x0A, (byte) 0xFF} gives "0aff".
     */
    public static String toHexString(byte[] b) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            String plainText = Integer.toHexString(b[i] & 0xFF);
            if (plainText.length() == 1) {
                plainText = "0" + plainText;
            }
            buffer.append(plainText);
        }
        return buffer.toString();
    }

    /**
     * Shutdown errors are caught on their own so that close is still attempted; the finally block
     * clears all three fields even if closing throws, so the next connectSocket opens a new
     * socket.
     */
    private void resetSocket() {
        LogUtil.info("CommandSocket", "resetSocket()");
        if (socket != null) {
            try {
                try {
                    socket.shutdownInput();
                    socket.shutdownOutput();
                } catch (Exception e1) {
                    LogUtil.error("CommandSocket", "shutdown exception = " + e1.toString());
                }
                socket.close();
                inputStream.close();
                outputStream.close();
                LogUtil.info("CommandSocket", "resetSocket2()");
            } catch (Exception e) {
                LogUtil.error("CommandSocket", "resetSocket() - failed!");
            } finally {
                socket = null;
                inputStream = null;
                outputStream = null;
            }
        } else {
            LogUtil.info("CommandSocket", "resetSocket() - socket is not initialized");
        }
    }

    /**
     * Returns true at once if a connected socket is already held; otherwise builds a new one and
     * returns false only after every attempt has failed.
     */
    private boolean connectSocket(boolean delayCheck) {
        if (socket != null && socket.isConnected()) {
            // With a live connection, delayCheck only decides whether message 1 is posted to the
            // service handler again after 500 ms.
            if (delayCheck) {
                clientService.handler.removeMessages(1);
                clientService.handler.sendEmptyMessageDelayed(1, 500);
            }
            return true;
        }
        LocalSocketAddress address = null;
        int i = 0;
        LogUtil.info("CommandSocket", "connectSocket()");
        // Up to 10 attempts, 2 seconds apart, so about 20 seconds pass before false; run() then
        // returns and the loop ends.
        while (i < 10) {
            try {
                address = new LocalSocketAddress(UNIX_SOCKET_PATH, LocalSocketAddress.Namespace.FILESYSTEM);
                socket = new LocalSocket();
                LogUtil.info("CommandSocket", "Connecting to socket " + address.getName() + "...");
                socket.connect(address);
                LogUtil.info("CommandSocket", "Connected to socket " + address.getName());
                inputStream = socket.getInputStream();
                outputStream = socket.getOutputStream();
                // Pending copies are removed first, so at most one delayed message 1 stays queued.
                clientService.handler.removeMessages(1);
                clientService.handler.sendEmptyMessageDelayed(1, 500);
                return true;
            } catch (Exception e) {
                LogUtil.error("CommandSocket", "Socket connection failed");
                // The half-made socket is closed and nulled before the next attempt, so a failed
                // try leaves no connection behind.
                try {
                    if (socket != null) {
                        socket.close();
                    }
                } catch (Exception e3) {
                    LogUtil.error("CommandSocket", "Socket close failed");
                }
                socket = null;
                LogUtil.error("CommandSocket", "Exception = " + e.toString());
                try {
                    Thread.sleep(2000);
                } catch (Exception e2) {
                    LogUtil.error("CommandSocket", "thread sleep failed");
                }
                i++;
            }
        }
        return false;
    }

    /**
     * The four type checks share one rule: the frame must have at least 5 bytes and its byte at
     * offset 4 must equal the type value; shorter frames match none of them.
     */
    boolean isUssdMessage(byte[] requestMessage) {
        boolean result = false;
        if (requestMessage.length >= 5
                && requestMessage[4] == 0x76) {
            result = true;
        }
        LogUtil.info("CommandSocket", "isUssdMessage " + result);
        return result;
    }

    boolean isSetSimModeMsg(byte[] requestMessage) {
        boolean result = false;
        if (requestMessage.length >= 5
                && requestMessage[4] == 0x72) {
            result = true;
        }
        LogUtil.info("CommandSocket", "isSetSimModeMsg " + result);
        return result;
    }

    boolean isGetSimInfoMsg(byte[] requestMessage) {
        boolean result = false;
        if (requestMessage.length >= 5
                && requestMessage[4] == 0x70) {
            result = true;
        }
        LogUtil.info("CommandSocket", "isLuGetSimInformationMsg " + result);
        return result;
    }

    boolean isCosStatusMsg(byte[] requestMessage) {
        boolean result = false;
        if (requestMessage.length >= 5
                && requestMessage[4] == 0x78) {
            result = true;
        }
        LogUtil.info("CommandSocket", "isCosStatusMsg " + result);
        return result;
    }

    /**
     * Uses the application context; returns false when there is no connectivity service or no
     * active network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isAvailable();
    }

    /**
     * Answers a SIM-info request, reading the operator string by reflection on the hidden
     * getNetworkOperatorForPhone for the slot returned by getVsimStatus.
     */
    private void sendSetService(boolean ready) {
        LogUtil.info("CommandSocket", "sendSetService " + ready + " phoneId "
                + clientService.getVsimStatus());
        TelephonyManager manager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Method method = TelephonyManager.class
                    .getDeclaredMethod("getNetworkOperatorForPhone", new Class[]{Integer.TYPE});
            method.setAccessible(true);
            String operator = (String) method.invoke(manager,
                    new Object[]{Integer.valueOf(clientService.getVsimStatus())});
            // Characters 5 and 6 are optional and default to 0: a 5-character operator gives two
            // zero bytes, a 6-character one fills only the first. The first five charAt calls
            // throw on a shorter string, and a null operator throws at length(); both land in the
            // catch below.
            int len = operator.length();
            byte countryCode3 = len > 5 ? (byte) operator.charAt(5) : 0;
            byte countryCode4 = len > 6 ? (byte) operator.charAt(6) : 0;
            boolean networkAvailable = isNetworkAvailable(context);
            boolean isVsimEnable = SimUtils.isSlotVsimEnabled(clientService.getVsimStatus());
            LogUtil.info("CommandSocket", "sendSetService plmn " + operator + " isVsimEnable="
                    + isVsimEnable);
            // The full frame goes out only when ready, the operator is non-empty and the slot's
            // vsim is enabled; any other case still answers, with an empty reply.
            if (ready && !TextUtils.isEmpty(operator) && isVsimEnable) {
                byte[] data = new byte[]{(byte) 0x1A, (byte) 0x1F,
                        (byte) 0x00, (byte) 0x30, (byte) 0x71, (byte) 0x00,
                        (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
                        (byte) 0x00, (byte) 0x00, (byte) 0x01, (byte) 0x00,
                        (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
                        (byte) 0x00, (byte) 0x00, (byte) (networkAvailable ? 1 : 0),
                        (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
                        (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
                        (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
                        (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) operator.charAt(0),
                        (byte) operator.charAt(1), (byte) operator.charAt(2),
                        (byte) operator.charAt(3), (byte) operator.charAt(4),
                        countryCode3, countryCode4, (byte) 0x00, (byte) 0x00, (byte) 0x00,
                        (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
                        (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00};
                writeToCos(data);
            } else {
                writeToCos(new byte[0]);
            }
        } catch (Exception e) {
            // Any failure, such as a missing hidden method or a short operator string, still sends
            // an empty reply.
            LogUtil.info("CommandSocket", "sendSetService Exception " + e.toString());
            writeToCos(new byte[0]);
        }
    }

    /**
     * Answers a SIM-mode request by cycling the vsim slot: if a card is present and the slot's
     * vsim is enabled, the card is disabled first and enabled again after a wait; if no card is
     * present, the card is only enabled.
     */
    void rspSetSimMode() {
        LogUtil.info("CommandSocket", "rspSetSimModeSucc");
        try {
            int curPhoneId = clientService.getVsimStatus();
            if (isSimInserted()) {
                if (SimUtils.isSlotVsimEnabled(curPhoneId)) {
                    clientService.disableCard(curPhoneId);
                    LogUtil.info("CommandSocket", "rspSetSimModeSucc wait start " + curPhoneId);
                    // Waits at most 3 seconds on the per-slot lock, returning earlier only if
                    // another thread notifies it; slot ids other than 0 and 1 skip the wait.
                    if (curPhoneId == 0) {
                        synchronized (SimStateLocks.slot0Lock) {
                            SimStateLocks.slot0Lock.wait(3 * 1000);
                        }
                    } else if (curPhoneId == 1) {
                        synchronized (SimStateLocks.slot1Lock) {
                            SimStateLocks.slot1Lock.wait(3 * 1000);
                        }
                    }
                    LogUtil.info("CommandSocket", "rspSetSimModeSucc wait end " + curPhoneId);
                }
                clientService.enableCard(curPhoneId);
            } else {
                LogUtil.info("CommandSocket", "enableCard " + curPhoneId);
                // isSimInserted also returns false when the vsim status is -1, so that case
                // reaches here and is mapped to slot 1; for example, -1 becomes 1.
                if (curPhoneId < 0) {
                    curPhoneId = 1;
                }
                clientService.enableCard(curPhoneId);
            }
        } catch (Exception e) {
            LogUtil.info("CommandSocket", "rspSetSimModeSucc error " + e.toString());
        }
        // This runs after the try block, so the mode is marked ready and the empty reply is sent
        // even when enabling the card threw.
        LFileState.setSimModeReady(true);
        writeToCos(new byte[]{});
    }

    /**
     * Replies first, then reads the status byte at offset 8 from frames longer than 9 bytes; the
     * values 0, 1, 2 and 5 leave the card alone, and any other value broadcasts the expiry and
     * disables the card through the binder.
     */
    void rspCosStatus(byte[] requestMessage) {
        LogUtil.info("CommandSocket", "rspCosStatusMsg");
        writeToCos(new byte[]{});
        if (requestMessage != null
                && requestMessage.length > 9
                && requestMessage[8] != 0
                && requestMessage[8] != 1
                && requestMessage[8] != 2
                && requestMessage[8] != 5) {
            LogUtil.info("CommandSocket", "rspCosStatusMsg and disableCardNew");
            sendBoardCastExpirated(context, getImsi(), clientService.getVsimStatus());
            clientService.binder.disableCardByCos(clientService.getVsimStatus());
        }
    }

    /**
     * The broadcast is limited to one package by setPackage and carries the imsi and slot as
     * extras.
     */
    private void sendBoardCastExpirated(Context context, String ii, int slot) {
        LogUtil.info("CommandSocket", "sendBoardCastExpirated ii = ,slot = " + slot);
        Intent intent = new Intent("com.vivo.iroaming.pilot_expirate");
        intent.setPackage("com.mobile.iroaming");
        intent.addFlags(32);
        intent.putExtra("imsi", ii);
        intent.putExtra("slotid", slot);
        context.sendBroadcast(intent);
    }

    /**
     * Inserts on a new thread so that the provider write does not block the caller. Nothing is
     * inserted when apn is empty or "00000"; empty user and password are left out, and an authtype
     * of -1 means no authtype column. Insert errors are logged, not rethrown.
     */
    public void insertApn(final String apn, final String numeric, final String matchdata, final String name, final String user, final String passwd, final int authtype) {
        new Thread() {
            @Override
            public void run() {
                ApnManager apnManager = new ApnManager(CosApp.getInstance());
                apnManager.prepare();
                ContentResolver cr = context.getContentResolver();
                LogUtil.info("CommandSocket", "");
                if (!TextUtils.isEmpty(apn) && !"00000".equals(apn)) {
                    try {
                        ContentValues values = new ContentValues();
                        values.put("name", "iRoamingYidian");
                        values.put("apn", apn);
                        values.put("type", "default");
                        values.put("numeric", numeric);
                        values.put("mvno_type", "imsi");
                        values.put("mvno_match_data", matchdata);
                        if (!TextUtils.isEmpty(user)) {
                            values.put("user", user);
                        }
                        if (!TextUtils.isEmpty(passwd)) {
                            values.put("password", passwd);
                        }
                        if (authtype != -1) {
                            values.put("authtype", "" + authtype);
                        }
                        cr.insert(CARRIERS_URI, values);
                    } catch (Exception e) {
                        LogUtil.error("CommandSocket", "error put " + e);
                    }
                }
            }
        }.start();
    }

    // Profile fields sit at fixed offsets in the message, each zero-terminated.
    private void saveApnFromBuffer(byte[] requestMessage) {
        // Only frames whose byte 8 is 1 are parsed. The fixed offsets reach index 323, so at least
        // 324 bytes are needed; byte 324 is optional.
        LogUtil.info("CommandSocket", "saveApnStringFromBuffer  length=" + requestMessage.length);
        if (requestMessage != null && requestMessage.length >= 9) {
            if (requestMessage[8] != 1) {
                return;
            }
            if (requestMessage.length < 324) {
                LogUtil.error("CommandSocket", "saveApnStringFromBuffer message too short");
                return;
            }
            // Scans offsets 19 to 38 for the zero terminator; with none found, length stays 0 and
            // ii is empty.
            int currentIndex = 19;
            int length = 0;
            while (currentIndex < 39) {
                if (requestMessage[currentIndex] == (byte) 0) {
                    length = currentIndex - 19;
                    break;
                }
                currentIndex++;
            }
            byte[] iccidBuffer = new byte[length];
            System.arraycopy(requestMessage, 19, iccidBuffer, 0, length);
            String ii = new String(iccidBuffer);
            iccid = ii;
            LogUtil.info("CommandSocket", "ii is .. " + " length=" + length);
            addIi(ii);
            addIiByOrderId(ii);
            // The remaining text fields sit at 81 to 128, 129 to 176, 177 to 224, 225 to 272 and
            // 273 to 320, each scanned for its terminator in the same way.
            for (currentIndex = 81; currentIndex < 129; currentIndex++) {
                if (requestMessage[currentIndex] == (byte) 0) {
                    length = currentIndex - 81;
                    break;
                }
            }
            byte[] profileNameBuffer = new byte[length];
            System.arraycopy(requestMessage, 81, profileNameBuffer, 0, length);
            String profileName = new String(profileNameBuffer);
            LogUtil.info("CommandSocket", "profileNameBuffer is .. " + profileName + " length=" + length);
            currentIndex = 129;
            while (currentIndex < 129 + 48) {
                if (requestMessage[currentIndex] == (byte) 0) {
                    length = currentIndex - 129;
                    break;
                }
                currentIndex++;
            }
            byte[] profileUserNameBuffer = new byte[length];
            System.arraycopy(requestMessage, 129, profileUserNameBuffer, 0, length);
            String profileUserName = new String(profileUserNameBuffer);
            LogUtil.info("CommandSocket", "profileUserNameBuffer is .. " + profileUserName + " length=" + length);
            currentIndex = 177;
            while (currentIndex < 177 + 48) {
                if (requestMessage[currentIndex] == (byte) 0) {
                    length = currentIndex - 177;
                    break;
                }
                currentIndex++;
            }
            byte[] profilePasswordBuffer = new byte[length];
            System.arraycopy(requestMessage, 177, profilePasswordBuffer, 0, length);
            String profilePassword = new String(profilePasswordBuffer);
            LogUtil.info("CommandSocket", "profilePasswordBuffer is .. " + " length=" + length);
            currentIndex = 225;
            while (currentIndex < 225 + 48) {
                if (requestMessage[currentIndex] == (byte) 0) {
                    length = currentIndex - 225;
                    break;
                }
                currentIndex++;
            }
            byte[] profileApnBuffer = new byte[length];
            System.arraycopy(requestMessage, 225, profileApnBuffer, 0, length);
            String profileApn = new String(profileApnBuffer);
            LogUtil.info("CommandSocket", "profileApnBuffer is .. " + profileApn + " length=" + length);
            currentIndex = 273;
            while (currentIndex < 273 + 48) {
                if (requestMessage[currentIndex] == (byte) 0) {
                    length = currentIndex - 273;
                    break;
                }
                currentIndex++;
            }
            byte[] profileDiaNumberBuffer = new byte[length];
            System.arraycopy(requestMessage, 273, profileDiaNumberBuffer, 0, length);
            String profileDiaNumber = new String(profileDiaNumberBuffer);
            LogUtil.info("CommandSocket", "profileDiaNumberBuffer is .. " + profileDiaNumber + " length=" + length);
            // Bytes 321 to 323 are single-byte values; an MNC length other than 2 or 3 is forced
            // to 2.
            byte simTypeRL = requestMessage[321];
            byte mncLength = requestMessage[322];
            LogUtil.info("CommandSocket", "simTypeRL is .. " + simTypeRL + " mncLength=" + mncLength);
            if (mncLength != (byte) 2 && mncLength != (byte) 3) {
                mncLength = (byte) 2;
            }
            LogUtil.info("CommandSocket", "");
            // The APN row is written only when ii differs from the current imsi.
            if (!ii.equals(getImsi())) {
                LogUtil.info("CommandSocket", "should add apn");
                // numeric is the 3-digit MCC followed by the MNC
                if (requestMessage.length > 324) {
                    // Example: with mncLength 3, numeric is the first 6 characters of ii. If ii is
                    // shorter, substring throws; run() catches it, rspSetSimMode still runs and
                    // the slot id is not set. Byte 324 is widened with sign extension, so 0xFF
                    // becomes -1, which insertApn treats as absent.
                    insertApn(profileApn, ii.substring(0, mncLength + 3), ii, profileName, profileUserName, profilePassword, requestMessage[324]);
                } else {
                    insertApn(profileApn, ii.substring(0, mncLength + 3), ii, profileName, profileUserName, profilePassword, -1);
                }
            }
            byte slotId = requestMessage[323];
            LogUtil.info("CommandSocket", slotId + "");
            // Bytes are signed, so only values 1 to 127 set the slot; 0 and bytes from 0x80 upward
            // are ignored.
            if (slotId > (byte) 0) {
                clientService.binder.setSlotId(slotId);
            }
        }
    }

    /**
     * Decodes the whole frame with the default charset, drops the first 11 characters and posts
     * the rest as the obj of message 1002; a frame that decodes to fewer than 11 characters throws
     * StringIndexOutOfBoundsException.
     */
    private void sendUssd(byte[] requestMessage) {
        String ussdMsg = new String(requestMessage);
        ussdMsg = ussdMsg.substring(11, ussdMsg.length());
        LogUtil.info("CommandSocket", "sendUssd() - ussdMsg: " + ussdMsg);
        clientHandler.obtainMessage(1002, ussdMsg).sendToTarget();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }

    private void cleanup() {
    }

    /**
     * Returns false without any lookup when the vsim status is -1, and also when the hidden
     * hasIccCard method cannot be found or invoked.
     */
    boolean isSimInserted() {
        TelephonyManager manager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        int vsimPhoneId = clientService.getVsimStatus();
        LogUtil.info("CommandSocket", "isSIMInsert vsimPhoneId " + vsimPhoneId);
        if (vsimPhoneId == -1) {
            return false;
        }
        boolean result = false;
        try {
            Method method = TelephonyManager.class
                    .getDeclaredMethod("hasIccCard", new Class[]{Integer.TYPE});
            method.setAccessible(true);
            result = ((Boolean) method.invoke(manager,
                    new Object[]{Integer.valueOf(vsimPhoneId)})).booleanValue();
        } catch (Exception e) {
        }
        LogUtil.info("CommandSocket", vsimPhoneId + " result=" + result);
        return result;
    }

    /**
     * Delivers a USSD frame that arrived while ready was false; nothing happens when none is
     * pending.
     */
    public void onInService() {
        if (pendingUssd) {
            if (pendingUssdMessage != null) {
                LogUtil.info("CommandSocket", "onInService and send ussd ");
                sendUssd(pendingUssdMessage);
                pendingUssd = false;
            }
        }
    }

    @Override
    public void run() {
        LogUtil.info("CommandSocket", "run()...");
        // Each loop pass reads exactly one frame; connectSocket returns at once while the
        // connection is still live.
        stopped = false;
        byte[] buffer = new byte[1024];
        boolean firstConnect = true;
        while (!stopped) {
            if (!connectSocket(firstConnect)) {
                LogUtil.error("CommandSocket", "run() - connect socket failed.");
                return;
            }
            LogUtil.info("CommandSocket", "run() - connect socket success...");
            // offset runs on through header and payload, so the payload lands directly after the
            // header, at index 8.
            int offset = 0;
            try {
                // 8-byte header; bytes 2 and 3 hold the payload length
                int remaining = 8;
                do {
                    LogUtil.info("CommandSocket", "Received public key:HEAD0 ");
                    int read = inputStream.read(buffer, offset, remaining);
                    LogUtil.info("CommandSocket", "Received public key:HEAD0 readed_new=" + read);
                    if (read < 0) {
                        // end of stream: the COS closed its side; the catch below drops the socket
                        throw new java.io.EOFException("end of stream");
                    }
                    offset += read;
                    remaining -= read;
                } while (remaining > 0);
                LogUtil.info("CommandSocket", "Received public key:HEAD1 " + Arrays.toString(buffer));
                // Big-endian length from bytes 2 and 3. Example: bytes 0x01 and 0x40 give 256 + 64
                // = 320, so the frame is 328 bytes and fits the initial 1024-byte buffer.
                int dataLength = byteToInt(buffer[3]) + (byteToInt(buffer[2]) << 8);
                // A larger frame grows the buffer, which keeps that size for later frames; a
                // length of 2000, for example, gives a buffer of 2008 bytes.
                if (8 + dataLength > buffer.length) {
                    buffer = Arrays.copyOf(buffer, 8 + dataLength);
                }
                if (dataLength > 0) {
                    int left = dataLength;
                    while (true) {
                        int read = inputStream.read(buffer, offset, left);
                        if (read < 0) {
                            throw new java.io.EOFException("end of stream");
                        }
                        offset += read;
                        left -= read;
                        if (left > 0) {
                            continue;
                        }
                        LogUtil.info("CommandSocket", "Received public key:DATA1 " + Arrays.toString(buffer));
                        break;
                    }
                }
                // The copied message keeps the header, so every handler indexes from the start of
                // the frame.
                dataLength += 8;
                byte[] message = new byte[dataLength];
                for (int i = 0; i < dataLength; i++) {
                    message[i] = buffer[i];
                }
                LogUtil.info("CommandSocket", "final rec : " + toHexString(message));
                // A stop requested while this frame was being read ends the thread without
                // dispatching the frame.
                if (stopped) {
                    LogUtil.info("CommandSocket", "do nothing because cos is stop");
                    return;
                }
                if (isSetSimModeMsg(message)) {
                    // Parse errors are swallowed here so that rspSetSimMode still runs and the
                    // request is always answered.
                    try {
                        saveApnFromBuffer(message);
                    } catch (Exception e) {
                        LogUtil.info("CommandSocket", "Exception rec : " + e.toString());
                    }
                    rspSetSimMode();
                } else if (isUssdMessage(message)) {
                    // The frame is kept as pending and goes out at once only when ready is true;
                    // otherwise it waits for onInService.
                    pendingUssdMessage = message;
                    pendingUssd = true;
                    if (ready) {
                        sendUssd(message);
                        pendingUssd = false;
                        pendingUssdMessage = null;
                    }
                } else if (isGetSimInfoMsg(message)) {
                    sendSetService(ready);
                } else if (isCosStatusMsg(message)) {
                    rspCosStatus(message);
                }
            } catch (Exception e) {
                // Exceptions that are not IOExceptions leave the socket open, and the loop goes on
                // to read the next frame.
                LogUtil.error("CommandSocket", "Exception in reading socket" + e.toString());
                if (e instanceof java.io.IOException) {
                    // a failed read or end of stream leaves the socket unusable: drop it and reconnect
                    resetSocket();
                }
            }
            // Only the first pass asks connectSocket to re-post message 1 when a connection
            // already exists.
            firstConnect = false;
        }
        cleanup();
    }

    /**
     * Adds the weight of each set bit, which equals b & 0xFF. Example: (byte) 0x81 gives 128 + 1 =
     * 129 instead of -127.
     */
    int byteToInt(byte b) {
        return ((b & 128) > 0 ? 128 : 0) + ((b & 64) > 0 ? 64 : 0) + ((b & 32) > 0 ? 32 : 0)
                + ((b & 16) > 0 ? 16 : 0) + ((b & 8) > 0 ? 8 : 0) + ((b & 4) > 0 ? 4 : 0)
                + ((b & 2) > 0 ? 2 : 0) + ((b & 1) > 0 ? 1 : 0);
    }
}
