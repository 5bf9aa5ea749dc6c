/*
 * Pairs a damage type with an integer amount; apply() passes both on to an entity's damage method.
 */
package games.colonier.ld40.game.logic.weapon;

import games.colonier.ld40.game.logic.health.DamageType;
import games.colonier.ld40.game.logic.health.EntityWithHealth;

public final class Damage {

    public DamageType damageType;
    public int damageAmount;

    public Damage(DamageType damageType, int damageAmount) {
        this.damageType = damageType;
        this.damageAmount = damageAmount;
    }

    public void apply(EntityWithHealth entityWithHealth) {
        entityWithHealth.damage(damageAmount, damageType);
    }
}
