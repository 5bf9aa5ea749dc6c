/*
 * Common state of game entities: the world they belong to, their layer, position, velocity and hit
 * rectangle. The getters return the live objects rather than copies, so changes made through them
 * alter the entity. Subclasses supply update(delta).
 */
package games.colonier.ld40.game.logic;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import games.colonier.ld40.GameResourceManager;
import games.colonier.ld40.game.level.GameController;
import games.colonier.ld40.game.logic.world.World;

public abstract class AbstractEntity extends GameController implements Entity {
    public World world;
    /**
     * The constructor leaves this null, so a subclass must set it before it is read.
     */
    public Vector2 position;
    public Vector2 velocity = new Vector2(0 , 0);
    public Rectangle hitrect = new Rectangle();
    public EntityLayer entityLayer;

    public AbstractEntity(World world, GameResourceManager grm, EntityLayer layer){
        super(grm);
        this.world = world;
        this.entityLayer = layer;
    }

    public abstract void update(float delta);

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public Vector2 getPosition() {
        return position;
    }

    @Override
    public Rectangle getHitrect() {
        return hitrect;
    }

    @Override
    public EntityLayer getEntityLayer() {
        return entityLayer;
    }

    @Override
    public Vector2 getVelocity() {
        return velocity;
    }
}
