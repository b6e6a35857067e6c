// Stand-in for the host (Citizens): no client sees skins here, so a skin change sends nothing.
package net.citizensnpcs.npc.skin;

public class SkinPacketTracker {
    public void notifySkinChange(boolean forceUpdate) {
    }
}
