package org.bukkit.craftbukkit.v1_13_R2;

import java.io.File;
import java.io.PrintStream;

/** A server of a revision the plug-in does not support. */
public class CraftServer extends org.bukkit.craftbukkit.CraftServer {
    public CraftServer(File root, PrintStream out) {
        super(root, out);
    }
}
