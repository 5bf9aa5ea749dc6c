/*
 * A homing shot that moves toward its target's current position on each update and marks itself
 * dead on a hit or once it has traveled maxDistance. The owning tower reads hit and alive
 * afterwards to decide whether to apply damage and when to drop the projectile.
 */
package games.colonier.ld40.game.logic.weapon;

import com.badlogic.gdx.math.Vector2;

import games.colonier.ld40.game.logic.enemy.Enemy;
import games.colonier.ld40.game.logic.tower.Tower;

public class Projectile {

    public Tower tower;
    public Enemy target;
    public Vector2 position, spawnPosition;
    public boolean hit = false, alive = true;
    public float damage, velocityPerSec; // in pixel
    /**
     * distanceTraveled adds up the length of each step and is compared with maxDistance.
     */
    float distanceTraveled = 0, maxDistance = 0;

    /**
     * The speed is in distance units per second. Both vectors are copies, so later changes to the
     * caller's vector do not move the projectile.
     */
    public Projectile(Tower tower, Vector2 spawnPosition, Enemy target, float velocityPerSec, float damage, float maxDistance) {
        this.tower = tower;
        this.target = target;
        this.position = spawnPosition.cpy();
        this.spawnPosition = spawnPosition.cpy();
        this.damage = damage;
        this.velocityPerSec = velocityPerSec;
        this.maxDistance = maxDistance;
    }

    public void update(float delta) {
        // position minus target, normalized and scaled by a negative factor, points at the target;
        // the step length is velocityPerSec * delta, e.g. 128 * 0.016 = 2.048 units.
        Vector2 velocity = position.cpy().sub(target.position).nor().scl(velocityPerSec * delta * -1f);
        distanceTraveled += velocity.len();
        position.add(velocity);
        // The hit test uses the position after the step, against the target's hit rectangle.
        if (target.hitrect.contains(position)) {
            hit = true;
        }
        if (hit) {
            alive = false;
        }
        if (distanceTraveled >= maxDistance) {
            alive = false;
        }
    }
}
