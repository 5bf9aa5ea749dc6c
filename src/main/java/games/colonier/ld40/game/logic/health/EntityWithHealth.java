/*
 * Contract for entities whose health can be read, set, damaged by type and healed.
 */
package games.colonier.ld40.game.logic.health;

import games.colonier.ld40.game.logic.Entity;

public interface EntityWithHealth extends Entity {
    float getHealth();
    void setHealth(float health);

    void damage(float delta, DamageType type);

    void heal(float delta);
}
