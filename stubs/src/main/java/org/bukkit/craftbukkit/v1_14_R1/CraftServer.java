// Stand-in for the host (CraftBukkit): the server class of revision v1_14_R1 (the plug-in reads the revision from this package).
package org.bukkit.craftbukkit.v1_14_R1;

import java.io.File;
import java.io.PrintStream;

public class CraftServer extends org.bukkit.craftbukkit.CraftServer {
    public CraftServer(File root, PrintStream out) {
        super(root, out);
    }
}
