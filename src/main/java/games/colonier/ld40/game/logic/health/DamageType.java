/*
 * Lists the damage kinds; HealthModel.damage picks one resistance for each.
 */
package games.colonier.ld40.game.logic.health;

public enum DamageType {
    PHYSICAL,
    FIRE,
    ELECTRICAL,
    ICE,
    CORROSION
}
