package com.torleren.masterbase.core.receiver;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SimDisableReceiverTest {

    @Test
    public void expiredOrderIsAnnouncedAsRevoked() {
        Context context = RuntimeEnvironment.getApplication();
        final List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("redtea.operator_plan"));

        Intent intent = new Intent(SimDisableReceiver.ACTION_SIM_DISABLE_FROM_VCOS);
        intent.putExtra("description", SimDisableReceiver.DISABLE_EXPIRE);
        new SimDisableReceiver().onReceive(context, intent);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        assertEquals(102, received.get(0).getIntExtra("card_action", -1));
        assertEquals("expire", received.get(0).getStringExtra("description"));
    }
}
