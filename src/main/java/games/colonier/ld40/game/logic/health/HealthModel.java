/*
 * Holds an entity's health and one resistance divisor per damage type, lowering health on damage
 * and raising it on heal.
 */
package games.colonier.ld40.game.logic.health;

public class HealthModel {
    public float maxHealth = 0;
    /**
     * Starts at 0, because the constructor only sets maxHealth; callers give it a value through
     * setHealth.
     */
    public float health;
    /**
     * Each resistance divides incoming damage: 1.0 takes it unchanged and 2.0 halves it. A value
     * of 0 makes the damage infinite, so health is clamped to 0.
     */
    public float physicalResistance = 1.0f;
    public float fireResistance = 1.0f;
    public float electricalResistance = 1.0f;
    public float iceResistance = 1.0f;
    public float corrosionResistance = 1.0f;

    public HealthModel(float maxHealth) {
        this.maxHealth = maxHealth;
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = health;
    }

    public void damage(float delta, DamageType type) {
        switch (type) {
            case PHYSICAL:
                // The sign of delta is ignored, so damage(-10, PHYSICAL) with physicalResistance 2
                // removes 10 * 0.5 = 5.
                health -= Math.abs(delta) * (1.0f / physicalResistance);
                break;
            case FIRE:
                health -= Math.abs(delta) * (1.0f / fireResistance);
                break;
            case ELECTRICAL:
                health -= Math.abs(delta) * (1.0f / electricalResistance);
                break;
            case ICE:
                health -= Math.abs(delta) * (1.0f / iceResistance);
                break;
            case CORROSION:
                health -= Math.abs(delta) * (1.0f / corrosionResistance);
                break;

        }

        // Clamps at zero so health never goes below 0, even when the damage is infinite.
        if (health < 0.0f) {
            health = 0.0f;
        }
    }

    /**
     * Adds the absolute value of delta, with no cap at maxHealth.
     */
    public void heal(float delta) {
        health += Math.abs(delta);
    }
}
