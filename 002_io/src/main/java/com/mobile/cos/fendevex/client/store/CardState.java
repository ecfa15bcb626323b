/*
 * Holds the in-memory state of the current card: its info, slot and sub id. A new or reset
 * instance has no card and -1 for both slot and sub id, the value callers read as unset.
 */
package com.mobile.cos.fendevex.client.store;

import com.mobile.cos.fendevex.client.imsi.ImsiInfo;

public class CardState {
    private ImsiInfo card;
    private int slot;
    private int subId;

    public CardState() {
        reset();
    }

    public ImsiInfo getCard() {
        return card;
    }

    public int getSlot() {
        return slot;
    }

    public int getSubId() {
        return subId;
    }

    public void reset() {
        this.card = null;
        this.slot = -1;
        this.subId = -1;
    }

    public void setCard(ImsiInfo card) {
        this.card = card;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public void setSubId(int subId) {
        this.subId = subId;
    }
}
