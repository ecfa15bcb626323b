/*
 * Converts an ImsiResource into a copy with defaults filled in. Null strings become empty, null
 * lists become new empty lists and a zero rat becomes 2. The sim type string becomes an int,
 * is_pilot is set to true and expiration_time to -1. format applies this conversion to a whole
 * list.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class PilotImsiResource {

    private String imsi;
    private String ki;
    private String opc;
    private String iccid;
    private String acc;
    private String spn;
    private String apn;
    private int rat;
    private String hplmn;
    private List<String> ehplmns;
    private String rplmn;
    private List<String> oplmns;
    private List<String> fplmns;
    private int sim_type; //0 gsm 1 usim
    private int secure_environment;
    private boolean is_pilot;
    private long expiration_time;

    /**
     * Reads each value through its getter, calling each getter twice. Non-null lists are shared
     * with the source rather than copied. Example: a source with rat 0, simtype "USIM" and null
     * fplmns yields rat 2, sim_type 1 and an empty fplmns.
     */
    public PilotImsiResource(@NonNull ImsiResource imsiResource) {
        this.imsi = imsiResource.getImsi() == null ? "" : imsiResource.getImsi();
        this.ki = imsiResource.getKi() == null ? "" : imsiResource.getKi();
        this.opc = imsiResource.getOpc() == null ? "" : imsiResource.getOpc();
        this.iccid = imsiResource.getIccid() == null ? "" : imsiResource.getIccid();
        this.acc = imsiResource.getAcc() == null ? "" : imsiResource.getAcc();
        this.spn = imsiResource.getSpn() == null ? "" : imsiResource.getSpn();
        this.apn = imsiResource.getApn() == null ? "" : imsiResource.getApn();
        this.rat = imsiResource.getRat() == 0 ? 2 : imsiResource.getRat();
        this.hplmn = imsiResource.getHplmn() == null ? "" : imsiResource.getHplmn();
        this.ehplmns = imsiResource.getEhplmns() == null ? new ArrayList<>()
                : imsiResource.getEhplmns();
        this.rplmn = imsiResource.getRplmn() == null ? "" : imsiResource.getRplmn();
        this.oplmns = imsiResource.getOplmns() == null ? new ArrayList<>()
                : imsiResource.getOplmns();
        this.fplmns = imsiResource.getFplmns() == null ? new ArrayList<>()
                : imsiResource.getFplmns();
        // The literal comes first, so a null simtype gives false and becomes 0 instead of
        // throwing.
        this.sim_type = "usim".equalsIgnoreCase(imsiResource.getSimtype()) ? 1 : 0;
        this.secure_environment = imsiResource.getEncryptionMode();
        this.is_pilot = true;
        this.expiration_time = -1;
    }


    /**
     * Returns null, not an empty list, when the input is empty. Otherwise it returns one converted
     * entry per input, in the same order. A null element makes the constructor throw.
     */
    public static List<PilotImsiResource> format(@NonNull List<ImsiResource> imsiResources) {
        List<PilotImsiResource> pilotImsiResources;
        if (imsiResources.isEmpty()) {
            pilotImsiResources = null;
        } else {
            pilotImsiResources = new ArrayList<>();
            for (ImsiResource imsiResource : imsiResources) {
                PilotImsiResource pilotImsiResource = new PilotImsiResource(imsiResource);
                pilotImsiResources.add(pilotImsiResource);
            }
        }
        return pilotImsiResources;
    }
}
