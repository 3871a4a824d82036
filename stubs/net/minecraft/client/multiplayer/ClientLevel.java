// Stand-in for Minecraft's ClientLevel: it keeps the client's entities.
package net.minecraft.client.multiplayer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();

    public void addEntity(Entity entity) { entities.put(entity.getId(), entity); }

    public Entity getEntity(int id) {
        Entity entity = entities.get(id);
        return entity == null || entity.isRemoved() ? null : entity;
    }

    /**
     * Returns a List; Minecraft's returns an Iterable.
     */
    public List<Entity> entitiesForRendering() {
        return entities.values().stream().filter(entity -> !entity.isRemoved()).toList();
    }
}
