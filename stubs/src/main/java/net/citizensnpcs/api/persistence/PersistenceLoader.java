// Stand-in for the host (Citizens): saves a trait's persisted fields; the stand-in traits keep none beyond Trait.save.
package net.citizensnpcs.api.persistence;

import net.citizensnpcs.api.util.DataKey;

public final class PersistenceLoader {
    public static void save(Object instance, DataKey root) {
    }
}
