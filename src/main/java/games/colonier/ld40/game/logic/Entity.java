/*
 * Read access to an entity's world, position, velocity, hit rectangle and layer.
 */
package games.colonier.ld40.game.logic;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import games.colonier.ld40.game.logic.world.World;

public interface Entity {
    World getWorld();
    Vector2 getPosition();
    Vector2 getVelocity();
    Rectangle getHitrect();
    EntityLayer getEntityLayer();
}
