// Stand-in for Minecraft's client; the host sets its fields.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    public LocalPlayer player;
    public ClientLevel level;
    public HitResult hitResult;
}
