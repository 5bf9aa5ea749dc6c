/*
 * Entity that also draws itself with a SpriteBatch, adding draw to the abstract update and the
 * shared entity state.
 */
package games.colonier.ld40.game.logic;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import games.colonier.ld40.GameResourceManager;
import games.colonier.ld40.game.logic.world.World;

public abstract class DrawableEntity extends AbstractEntity {
    public DrawableEntity(World world, GameResourceManager grm, EntityLayer layer) {
        super(world, grm, layer);
    }

    public abstract void draw(SpriteBatch spriteBatch);
}
