// Stand-in for the host (Citizens): records skin changes instead of sending packets.
package net.citizensnpcs.npc.skin;

public class SkinPacketTracker {
    private int changes;
    private boolean lastForced;

    public void notifySkinChange(boolean forceUpdate) {
        changes++;
        lastForced = forceUpdate;
    }

    public int getChanges() {
        return changes;
    }

    public boolean wasLastForced() {
        return lastForced;
    }
}
