package com.mobile.cos.fendevex.client;

import android.content.Context;

import com.mobile.cos.fendevex.client.util.LogUtil;
import com.mobile.cos.fendevex.client.util.ProfileCodec;
import com.mobile.cos.fendevex.client.util.SlotUtils;

import io.vsim.card.Card;
import io.vsim.card.uicc.CatSystem;
import io.vsim.profile.CardProfile;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * The local soft cards: builds a card from a stored profile string, puts it into a slot of the
 * modem bridge, answers the modem's APDUs with it and takes it out again.
 */
public class CardManager {
    private static final String TAG = "CardManager_cos";

    private final Context context;
    private final Map<String, Card> cards = new HashMap<>();
    private final Card[] slots = new Card[2];
    private AccountLoginManager accountLoginManager;

    public CardManager(Context context) {
        this.context = context;
    }

    public synchronized void setAccountLoginManager(AccountLoginManager manager) {
        this.accountLoginManager = manager;
    }

    public synchronized boolean isCardActive() {
        return slots[0] != null || slots[1] != null;
    }

    public boolean isEnabled() {
        return isCardActive();
    }

    /** Builds the card of a stored profile; null when the profile cannot be read. */
    public synchronized Card createCard(String profileStr) {
        try {
            CardProfile profile = CardProfile.parseFrom(ProfileCodec.decode(profileStr, 1));
            Card card = Card.fromProfile(profile);
            cards.put(card.getIccid(), card);
            return card;
        } catch (Exception e) {
            LogUtil.error(TAG, "createCard failed " + e);
            return null;
        }
    }

    public synchronized boolean insertCard(int slot, Card card, boolean[] rebootFlag) {
        if (!SlotUtils.isValidSlot(slot) || card == null || accountLoginManager == null) {
            LogUtil.info(TAG, "insertCard refused slot=" + slot + " bridge=" + (accountLoginManager != null));
            return false;
        }
        card.reset();
        slots[slot] = card;
        if (!accountLoginManager.insertCard(slot)) {
            slots[slot] = null;
            return false;
        }
        LogUtil.info(TAG, "card inserted on slot " + slot);
        return true;
    }

    /** Puts a card back after the service restarted. */
    public boolean restoreCard(int slot, Card card) {
        return insertCard(slot, card, new boolean[]{false});
    }

    public synchronized boolean removeCard(int slot) {
        if (!SlotUtils.isValidSlot(slot) || slots[slot] == null) {
            return false;
        }
        slots[slot] = null;
        CatSystem.reset();
        if (accountLoginManager != null) {
            accountLoginManager.removeCard(slot);
        }
        LogUtil.info(TAG, "card removed from slot " + slot);
        return true;
    }

    public synchronized Optional<Card> findCard(String iccid) {
        return Optional.ofNullable(cards.get(iccid));
    }

    public synchronized void deleteCard(String iccid) {
        cards.remove(iccid);
    }

    public void disable(int slot) {
        removeCard(slot);
    }

    public synchronized Card getCard(int slot) {
        return SlotUtils.isValidSlot(slot) ? slots[slot] : null;
    }

    /** Answers a command APDU of the modem with the card on the slot; null when it has none. */
    public byte[] transmit(int slot, byte[] commandApdu) {
        Card card = getCard(slot);
        if (card == null) {
            return null;
        }
        byte[] response = card.process(commandApdu);
        AccountLoginManager manager;
        synchronized (this) {
            manager = accountLoginManager;
        }
        if (manager != null) {
            manager.sendApdu(slot, response);
        }
        return response;
    }
}
