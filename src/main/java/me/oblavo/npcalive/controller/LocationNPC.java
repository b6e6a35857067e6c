package me.oblavo.npcalive.controller;

/**
 * A home location read from the locationnpc table: world name and block coordinates.
 */
public class LocationNPC {

    private String mundo;
    private int x;
    private int y;
    private int z;

    public String getMundo() {
        return mundo;
    }

    public void setMundo(String mundo) {
        this.mundo = mundo;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getZ() {
        return z;
    }

    public void setZ(int z) {
        this.z = z;
    }
}
