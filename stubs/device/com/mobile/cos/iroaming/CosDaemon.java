// Stand-in for the phone's native COS daemon (the card OS that CosInvoker.startCos starts and stopCos stops):
// a plain stand-in, not the maker's daemon. Started, it takes the subscription being enabled (the orderId the
// service stored in its "vsim_info" preferences names esim/<orderId>/R_file, whose cipher text carries the card's
// profile in plain JSON, as the server stand-in gives it) and builds an io.vsim card from that profile; it serves
// the service's local sockets esim/UNIX.domain1..3 with the frames the service's readers take (CosSocketClient,
// ApduSocket, LFileState): the set-sim-mode frame (0x72) once the APDU socket is up, and each command APDU of that
// socket answered with the card's response in a 516-byte frame.
package com.mobile.cos.iroaming;

import android.content.Context;
import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.util.Log;

import com.mobile.cos.fendevex.CosApp;

import io.vsim.card.Card;
import io.vsim.card.util.OctetString;
import io.vsim.profile.AkaParam;
import io.vsim.profile.CardProfile;
import io.vsim.profile.NaaProfile;
import io.vsim.profile.PlmnRat;
import io.vsim.profile.SecretData;
import io.vsim.profile.UiccProfile;
import io.vsim.profile.UsimProfile;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class CosDaemon {
    private static final String TAG = "CosDaemon";
    private static final String ESIM = "/data/data/com.mobile.cos.iroaming/esim/";

    private final List<Closeable> open = new CopyOnWriteArrayList<>();
    private final CountDownLatch apduSocket = new CountDownLatch(1);
    private final JSONObject profile;
    private final Card card;
    private volatile boolean stopped;
    private volatile boolean told;

    private interface Session {
        void serve(InputStream in, OutputStream out) throws Exception;
    }

    CosDaemon() throws IOException {
        JSONObject p = null;
        Card c = null;
        try {
            p = subscription();
            c = cardOf(p);
        } catch (Exception e) {
            Log.w(TAG, "no card: " + e);
        }
        profile = p;
        card = c;
        listen("UNIX.domain1", this::command);
        listen("UNIX.domain2", this::apdus);
        listen("UNIX.domain3", (in, out) -> drain(in));
    }

    void stop() {
        stopped = true;
        for (Closeable c : open) {
            try {
                c.close();
            } catch (IOException e) {
                Log.w(TAG, "close " + e);
            }
        }
    }

    /** One connection at a time on the socket; a client that goes away may connect again. */
    private void listen(String name, Session session) throws IOException {
        LocalServerSocket server = new LocalServerSocket(ESIM + name);
        open.add(server);
        Thread thread = new Thread(() -> {
            while (!stopped) {
                try (LocalSocket socket = server.accept()) {
                    open.add(socket);
                    Log.i(TAG, name + " connected");
                    session.serve(socket.getInputStream(), socket.getOutputStream());
                } catch (Exception e) {
                    if (!stopped) {
                        Log.w(TAG, name + ": " + e);
                    }
                }
            }
        }, TAG + "-" + name);
        thread.setDaemon(true);
        thread.start();
    }

    private static void drain(InputStream in) throws IOException {
        byte[] buffer = new byte[1024];
        while (in.read(buffer) >= 0) {
            // the service's answers (empty, or its service state) need nothing back
        }
    }

    /** Command socket: the card's set-sim-mode frame once the modem's APDUs can reach the card. */
    private void command(InputStream in, OutputStream out) throws Exception {
        if (card != null && !told) {
            if (!apduSocket.await(60, TimeUnit.SECONDS)) {
                throw new IOException("no APDU socket");
            }
            out.write(setSimMode(profile));
            told = true;
        }
        drain(in);
    }

    /**
     * The subscription being enabled: the orderId CosServiceStub.enableCardNew stored in the "vsim_info" preferences
     * names its esim/<orderId>/R_file, whose cipher text is the card's profile in plain JSON.
     */
    private static JSONObject subscription() throws Exception {
        String order = CosApp.getInstance().getSharedPreferences("vsim_info", Context.MODE_PRIVATE)
                .getString("orderId", "");
        File r = new File(ESIM + order, "R_file");
        if (!r.isFile()) {
            throw new IOException("no subscription registered for " + order);
        }
        JSONObject registered = new JSONObject(new String(Files.readAllBytes(r.toPath()), StandardCharsets.UTF_8));
        Log.i(TAG, "subscription " + order);
        return new JSONObject(registered.getString("cosCipherText"));
    }

    private static Card cardOf(JSONObject p) throws Exception {
        String hplmn = p.getString("hplmn");
        UsimProfile usim = UsimProfile.newBuilder().setImsi(p.getString("imsi")).setMncLen(hplmn.length() - 3)
                .setAcc(OctetString.of(p.getString("acc")).toByteString()).setSpn(p.optString("spn"))
                .setMsisdn(p.optString("msisdn"))
                .addHplmn(PlmnRat.newBuilder().setPlmn(hplmn).setRat(OctetString.of("4000").toByteString()).build())
                .build();
        AkaParam aka = AkaParam.newBuilder()
                .setKey(SecretData.newBuilder().setData(OctetString.of(p.getString("ki")).toByteString()).build())
                .setOpc(OctetString.of(p.getString("opc")).toByteString()).build();
        return Card.fromProfile(CardProfile.newBuilder().setUsimProfile(usim)
                .setUiccProfile(UiccProfile.newBuilder().setIccid(p.getString("iccid")).build())
                .setNaaProfile(NaaProfile.newBuilder().setAkaParam(aka).build()).build());
    }

    /**
     * Type 0x72 after the 8-byte header (0x1A1F, payload length, type): status 1, then zero-terminated fields
     * at fixed offsets of the frame: the subscriber id at 19, profile name 81, user 129, password 177, APN 225,
     * dial number 273; SIM type 321, MNC length 322, slot 323 (0: the slot the service chose).
     */
    private static byte[] setSimMode(JSONObject p) throws JSONException {
        byte[] frame = new byte[324];
        frame[0] = 0x1A;
        frame[1] = 0x1F;
        frame[2] = (byte) ((frame.length - 8) >> 8);
        frame[3] = (byte) (frame.length - 8);
        frame[4] = 0x72;
        frame[8] = 1;
        put(frame, 19, p.getString("imsi"));
        put(frame, 81, p.optString("spn"));
        put(frame, 225, p.optString("apn"));
        put(frame, 273, "*99#");
        frame[322] = (byte) (p.getString("hplmn").length() - 3);
        return frame;
    }

    private static void put(byte[] frame, int offset, String value) {
        byte[] b = value.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(b, 0, frame, offset, b.length);
    }

    /** APDU socket: each command APDU read is answered with the card's response (data, SW1 SW2, length LE). */
    private void apdus(InputStream in, OutputStream out) throws Exception {
        apduSocket.countDown();
        byte[] buffer = new byte[261];
        for (int n; (n = in.read(buffer)) >= 0; ) {
            byte[] response = card == null ? new byte[] {0x6F, 0} : card.process(Arrays.copyOf(buffer, n));
            int length = response.length - 2;
            byte[] frame = new byte[516];
            System.arraycopy(response, 0, frame, 0, length);
            frame[512] = response[length];
            frame[513] = response[length + 1];
            frame[514] = (byte) length;
            frame[515] = (byte) (length >> 8);
            out.write(frame);
        }
    }
}
