// Stand-in of the host (see README).
package net.minecraftforge.network;

public class NetworkEvent {
    public static class Context {
        // The host has one thread: the work runs at once
        public void enqueueWork(Runnable work) {
            work.run();
        }

        public void setPacketHandled(boolean handled) {
        }
    }
}
