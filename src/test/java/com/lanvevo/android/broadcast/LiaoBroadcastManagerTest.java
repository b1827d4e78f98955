/*
 * Exercises the app's broadcast manager under Robolectric with receivers that add their names to
 * received, so each assertion reads the delivery order. Ordered sends reach receivers highest
 * priority first, a receiver that sets an extra on the intent ends an ordered send, and plain
 * sends follow registration order and skip unregistered receivers. Delivery is checked only after
 * the main looper has been idled, and every receiver is unregistered after each test.
 */
package com.lanvevo.android.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.lanvevo.android.cache.ContextUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class LiaoBroadcastManagerTest {

    private static final String ACTION = "com.ralnebex.lovestarbank.TEST_ACTION";

    private final List<String> received = new ArrayList<>();
    private final List<BroadcastReceiver> registered = new ArrayList<>();

    @Before
    public void setUp() {
        ContextUtils.setApplication(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Receivers are removed through the same getInstance object they were registered on, so
        // none stays registered after the test.
        for (BroadcastReceiver receiver : registered) {
            LiaoBroadcastManager.getInstance().unregisterReceiver(receiver);
        }
    }

    private BroadcastReceiver register(final String name, int priority) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(name);
            }
        };
        IntentFilter filter = new IntentFilter(ACTION);
        filter.setPriority(priority);
        LiaoBroadcastManager.getInstance().registerReceiver(receiver, filter);
        registered.add(receiver);
        return receiver;
    }

    @Test
    public void orderedBroadcastReachesReceiversByPriorityHighestFirst() {
        register("low", -100);
        register("high", 100);
        // The two priority-0 receivers show that equal priorities keep their registration order:
        // middle before middle-later.
        register("middle", 0);
        register("middle-later", 0);

        LiaoBroadcastManager.getInstance().sendOrderedBroadcast(new Intent(ACTION));
        // Runs anything queued on the main looper so delivery has finished before the list is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("high", "middle", "middle-later", "low"), received);
    }

    @Test
    public void orderedBroadcastStopsAfterAReceiverSetsLiaoAbortBroadcast() {
        register("low", -100);
        BroadcastReceiver openChat = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add("open chat");
                // openChat has the filter's default priority 0, so it runs before low at -100;
                // setting this extra is what keeps low from receiving the broadcast.
                intent.putExtra("liaoAbortBroadcast", true);
            }
        };
        LiaoBroadcastManager.getInstance().registerReceiver(openChat, new IntentFilter(ACTION));
        registered.add(openChat);

        LiaoBroadcastManager.getInstance().sendOrderedBroadcast(new Intent(ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("open chat"), received);
    }

    @Test
    public void plainBroadcastKeepsRegistrationOrderAndSkipsOthers() {
        register("low", -100);
        BroadcastReceiver gone = register("gone", 0);
        register("high", 100);
        // Plain delivery ignores priority: low, registered first, hears the broadcast before high,
        // and gone, unregistered before the send, hears nothing.
        LiaoBroadcastManager.getInstance().unregisterReceiver(gone);

        LiaoBroadcastManager.getInstance().sendBroadcast(new Intent(ACTION));
        // sendBroadcast returns false when no registered filter matches the action.
        assertFalse(LiaoBroadcastManager.getInstance().sendBroadcast(new Intent("another.action")));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("low", "high"), received);
    }
}
