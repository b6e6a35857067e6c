// Stand-in for the host (Citizens): no client sees skins here, so a skin change is only counted.
package net.citizensnpcs.npc.skin;

public class SkinPacketTracker {
    private int changes;

    public void notifySkinChange(boolean forceUpdate) {
        changes++;
    }
}
