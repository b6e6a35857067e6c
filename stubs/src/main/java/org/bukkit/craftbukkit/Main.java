// Stand-in for the host (CraftBukkit): console server; args [revision] [plugin jar], commands from stdin.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;

import net.citizensnpcs.Citizens;
import net.milkbowl.vault.Vault;

public final class Main {
    /**
     * Unlike CraftBukkit, which parses named options, this stub takes a revision and one plug-in
     * jar as positional arguments.
     */
    public static void main(String[] args) throws Exception {
        String revision = args.length > 0 ? args[0] : "v1_16_R3";
        File jar = new File(args.length > 1 ? args[1] : "plugin/target/NPCAlive.jar");
        CraftServer server = CraftServer.create(revision, new File("").getAbsoluteFile(), System.out);
        server.enableStandIn(new Citizens(), "Citizens");
        server.enableStandIn(new Vault(), "Vault");
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Main.class.getClassLoader());
        server.enablePlugin(server.loadPlugin(loader));
        Console console = new Console(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            console.execute(line);
        }
        console.execute("stop");
        System.exit(0);
    }
}
