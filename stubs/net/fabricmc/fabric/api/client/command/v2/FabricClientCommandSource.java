// Stand-in for Fabric API's FabricClientCommandSource; the host implements it.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

public interface FabricClientCommandSource {
    LocalPlayer getPlayer();

    ClientLevel getLevel();

    void sendFeedback(Component message);
}
