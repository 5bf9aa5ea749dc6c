/*
 * A tower that picks one enemy by its targeting mode, fires homing projectiles at it on a
 * cooldown, and applies their damage when they land. Each update() first counts the cooldown down.
 * Then think() drops or chooses a target and may launch a projectile. Finally every projectile is
 * advanced, and the finished ones deal damage if they hit and are removed. A shot's damage is
 * fixed at launch from the damage level and the color match between tower and tile, and no
 * targeting or firing happens in the build phase.
 */
package games.colonier.ld40.game.logic.tower.impl;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import games.colonier.ld40.GameResourceManager;
import games.colonier.ld40.game.T;
import games.colonier.ld40.game.level.tile.HexaTile;
import games.colonier.ld40.game.logic.GameColor;
import games.colonier.ld40.game.logic.enemy.Enemy;
import games.colonier.ld40.game.logic.health.DamageType;
import games.colonier.ld40.game.logic.tower.Tower;
import games.colonier.ld40.game.logic.weapon.Projectile;
import games.colonier.ld40.game.logic.world.World;

import java.util.ArrayList;
import java.util.List;

public class ShootingTower extends Tower {

    /**
     * Seconds until the next shot is allowed; update() keeps it at 0 or above before think() reads
     * it.
     */
    public float fireCooldown = 0;
    /**
     * Kept across frames, so the tower stays on one enemy until it dies, leaves range or the build
     * phase begins.
     */
    public Enemy target;
    public List<Projectile> projectiles = new ArrayList<>();
    /**
     * Scratch list for the current update, cleared at its start; finished projectiles are
     * collected here so the projectiles list is not changed while it is iterated.
     */
    public List<Projectile> projectilesToRemove = new ArrayList<>();

    public ShootingTower(World world, HexaTile tile, GameResourceManager grm, GameColor gameColor) {
        super(world, tile, grm, gameColor);
    }

    @Override
    public void initTowerAttributes() {
        towerAttributes = new TowerAttributes(2.5f, 192, 1, 0, 5, 32, 0.25f, 0);
        // think() reads these base fields: at damage level 0 a shot starts at 2.5 before color
        // factors, and 192 also becomes each projectile's maximum travel distance.
        towerAttributes.baseDamage = 2.5f;
        towerAttributes.baseRange = 192;
        towerAttributes.baseFireRate = 1.f;
    }

    @Override
    public void initGraphicAttributes() {
        graphicAttributes = new GraphicAttributes();
        graphicAttributes.textureRegion = new TextureRegion(GRM.getTexture(T.TOWER_PROJECTILE_TOWER));
    }

    @Override
    public boolean hasDamageUpgrade() {
        return true;
    }

    @Override
    public boolean hasRangeUpgrade() {
        return true;
    }

    @Override
    public boolean hasEffectivityUpgrade() {
        return false;
    }

    @Override
    public boolean hasFirerateUpgrade() {
        return true;
    }

    private void think() {
        // Dropping a dead or out-of-range target first lets the search below choose a replacement
        // in this same tick.
        if (target != null && (!target.isAlive() || !isEnemyInRange(target))) {
            target = null;
        }
        // No targeting or firing during the build phase.
        if (world.getState() == World.State.BUILD_PHASE) {
            target = null;
            return;
        }
        boolean canFireAtTarget = false;
        if (target != null) {
            canFireAtTarget = isEnemyInRange(target) && target.isAlive();
        } else {
            // Candidates must be alive, in range and accepted by canTarget.
            List<Enemy> possibleTargets = new ArrayList<>();
            for (Enemy e : world.enemies) {
                if (isEnemyInRange(e) && e.isAlive() && canTarget(e)) {
                    possibleTargets.add(e);
                }
            }
            // target is null on entry, so the first candidate is always taken and these sentinels
            // are replaced before any comparison. Comparisons are strict, so on a tie the earlier
            // enemy in world.enemies wins. With an unlisted targeting type no target is chosen and
            // nothing fires.
            float maxHealth = -999999, minHealth = 999999, minDistance = 9999999, dist;
            for (Enemy e : possibleTargets) {
                switch(targetingType) {

                    case HIGHEST_HEALTH:
                        if(target == null) {
                            target = e;
                            maxHealth = target.health.health;
                        } else if(maxHealth < e.health.health) {
                            target = e;
                            maxHealth = target.health.health;
                        }

                        break;
                    case LOWEST_HEALTH:
                        if(target == null){
                            target = e;
                            minHealth = target.health.health;
                        } else if(minHealth > e.health.health) {
                            target = e;
                            minHealth = target.health.health;
                        }
                        break;
                    case CLOSEST_TO_BASE:
                        // Distance of the enemy from the world origin, taken as the length of its
                        // position vector.
                        dist = e.getPosition().len();
                        if(target == null) {
                            target = e;
                            minDistance = dist;
                        } else if(dist < minDistance) {
                            target = e;
                            minDistance = dist;
                        }
                        break;
                    case CLOSEST_TO_TOWER:
                        // cpy() keeps the tower's own position vector from being moved by sub().
                        dist = this.position.cpy().sub(e.getPosition()).len();
                        if(target == null) {
                            target = e;
                            minDistance = dist;
                        } else if(dist < minDistance) {
                            target = e;
                            minDistance = dist;
                        }
                        break;
                    default:
                        break;
                }
            }
            if (target != null) {
                canFireAtTarget = true;
            }
        }
        // Even with a valid target, no shot is fired until the cooldown has run out.
        canFireAtTarget &= fireCooldown <= 0;
        if (canFireAtTarget) {
            // Example: with damageLevel 0 this is 2.5, and the level term adds damagePerLevel for
            // each upgrade.
            float dmg = this.towerAttributes.baseDamage + this.towerAttributes.damageLevel * this.towerAttributes.damagePerLevel;

            // First check for same attacks -> immune
            if(target.gameColor == this.gameColor) {
                // Later multipliers cannot raise this, so a same-colored enemy always takes 0 from
                // this tower.
                dmg = 0;
            }

            // Check if effective
            if(this.tile.gameColor == this.gameColor) {
                // Example: a tower whose color matches its tile deals 2.5 * 2 = 5 at level 0.
                dmg *= 2;
            } else {
                // On a non-matching tile, a mixed color gains 1.5x on either tile color it is
                // mixed from (YELLOW on RED: 2.5 becomes 3.75). GRAY always gets 0.75x and WHITE
                // 2x, while other tower colors keep the base damage.
                switch(gameColor) {
                    case YELLOW:
                        if(this.tile.gameColor == GameColor.RED || this.tile.gameColor == GameColor.GREEN) {
                            dmg *= 1.5f;
                        }
                        break;
                    case CYAN:
                        if(this.tile.gameColor == GameColor.BLUE || this.tile.gameColor == GameColor.GREEN) {
                            dmg *= 1.5f;
                        }
                        break;
                    case MAGENTA:
                        if(this.tile.gameColor == GameColor.BLUE || this.tile.gameColor == GameColor.RED) {
                            dmg *= 1.5f;
                        }
                        break;
                    case GRAY:
                        dmg *= 0.75f;
                        break;
                    case WHITE:
                        dmg *= 2.f;
                        break;
                }
            }

            // The projectile copies the position, flies at 128 units per second and expires after
            // baseRange units of travel, which does not include range upgrades.
            projectiles.add(new Projectile(this, position, target, 128f, dmg, towerAttributes.baseRange));
            // update() clamps the cooldown to 0 before think() runs, so this sets it to the
            // inverse of the fire rate, baseFireRate + firerateLevel * fireRatePerLevel: 1 s at
            // level 0, 0.8 s at level 1. A fire rate of 0 gives an infinite cooldown.
            fireCooldown += (1f / (towerAttributes.baseFireRate + towerAttributes.firerateLevel * towerAttributes.fireRatePerLevel));
        }
    }

    @Override
    public void update(float delta) {
        // update() runs think() only after the cooldown has been lowered and clamped, so a
        // cooldown that expires this frame can fire this frame.
        projectilesToRemove.clear();
        if (fireCooldown > 0) {
            fireCooldown -= delta;
        }
        if (fireCooldown < 0) {
            fireCooldown = 0;
        }
        think();
        for (Projectile proj : projectiles) {
            proj.update(delta);
            if (!proj.alive) {
                if (proj.hit) {
                    // Damage is applied only on a hit; a projectile that runs out of distance
                    // disappears without effect.
                    proj.target.damage(proj.damage, DamageType.PHYSICAL);
                }
                projectilesToRemove.add(proj);
            }
        }
        // Removal happens after the loop to avoid changing the list while it is iterated.
        projectiles.removeAll(projectilesToRemove);
    }

    @Override
    public void draw(SpriteBatch spriteBatch) {
        drawTower(spriteBatch);
        // Draw projectiles
        spriteBatch.setColor(gameColor.gdxColor);
        for (Projectile proj : projectiles) {
            spriteBatch.draw(GRM.getTexture(T.PROJECTILE_BULLET), proj.position.x, proj.position.y);
        }
        spriteBatch.setColor(Color.WHITE);
    }
}
