// Stand-in of the host (see README).
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;

public class MinecraftForge {
    // Made anew by the host at each start
    public static EventBus EVENT_BUS = new EventBus();
}
