// Stand-in for Minecraft's LocalPlayer: its aim is set by the host, with no ray-casting.
package net.minecraft.client.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;

public class LocalPlayer extends Entity {
    public HitResult aim;

    public HitResult pick(double hitDistance, float partialTicks, boolean hitFluids) { return aim; }
}
