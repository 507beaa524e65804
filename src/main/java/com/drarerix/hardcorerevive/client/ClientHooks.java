/*
 * Keeps the client's copy of the server's revive timer and opens the revive menu. The network
 * handlers call these methods on the game thread.
 */
package com.drarerix.hardcorerevive.client;

import com.drarerix.hardcorerevive.network.OpenMenuPayload;

import net.minecraft.client.Minecraft;

public final class ClientHooks {
    private ClientHooks() {}

    /** Remaining auto-revive timer in ms; -1 = no timer (not incapacitated). */
    public static long remainingMs = -1L;
    public static long receivedAt = 0L;

    public static void setTimer(long ms) {
        remainingMs = ms;
        // The arrival time lets readers subtract elapsed time. It also lets them treat a value
        // older than five seconds as stale.
        receivedAt = System.currentTimeMillis();
    }

    public static void openMenu(OpenMenuPayload p) {
        Minecraft.getInstance().setScreen(new ReviveScreen(p));
    }
}
