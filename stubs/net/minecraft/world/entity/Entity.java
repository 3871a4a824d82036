// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import net.minecraft.world.phys.Vec3;

public class Entity {
    private static int entityCounter;

    private final int id = ++entityCounter;
    public int tickCount;
    private Vec3 position = new Vec3(0, 0, 0);
    private float yRot;
    private boolean removed;

    public int getId() { return id; }
    public void setPos(Vec3 position) { this.position = position; }
    public Vec3 position() { return position; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getYRot() { return yRot; }
    /**
     * Just flags; Minecraft also unloads it from the level.
     */
    public void discard() { removed = true; }
    public boolean isRemoved() { return removed; }
}
