// Stand-in for Forge's NetworkEvent: the Context a message handler gets on the receiving side.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

public class NetworkEvent {
    private NetworkEvent() {}

    public static class Context {
        /** Runs the work on the receiving side's main thread: the stand-in's only thread. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        /** Every packet is handled as it arrives here, so there is nothing to mark. */
        public void setPacketHandled(boolean value) {
        }
    }
}
