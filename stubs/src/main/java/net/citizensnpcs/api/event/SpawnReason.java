// Stand-in for the host (Citizens): why an NPC spawned.
package net.citizensnpcs.api.event;

public enum SpawnReason {
    COMMAND, PLUGIN
}
