/*
 * Locks onto one enemy and damages it on every update while it stays alive and in range. It picks
 * a new target by targetingType only when none is held. When firing fails the lock is cleared, so
 * a replacement is chosen on the following update. The crosshair is drawn over whichever enemy is
 * locked.
 */
package games.colonier.ld40.game.logic.tower.impl;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import games.colonier.ld40.GameResourceManager;
import games.colonier.ld40.game.T;
import games.colonier.ld40.game.level.tile.HexaTile;
import games.colonier.ld40.game.logic.GameColor;
import games.colonier.ld40.game.logic.enemy.Enemy;
import games.colonier.ld40.game.logic.health.DamageType;
import games.colonier.ld40.game.logic.tower.Tower;
import games.colonier.ld40.game.logic.world.World;

import java.util.ArrayList;
import java.util.List;

public class LaserTower extends Tower {
	public LaserTower(World world, HexaTile tile, GameResourceManager GRM, GameColor gameColor) {
		super(world, tile, GRM, gameColor);
	}

	public Enemy target;
	
	@Override
	public void update(float delta) {
		// A dead lock is dropped before anything else, so the search below can run this update.
		if (target != null && !target.isAlive()) {
			target = null;
		}
		if (world.getState() == World.State.BUILD_PHASE) {
			target = null;	
			return;
		}
		// A kept lock is rechecked only for range and life, not for canTarget.
		boolean canFireAtTarget = false;
		if (target != null) {
			canFireAtTarget = isEnemyInRange(target) && target.isAlive();
		} else {
			List<Enemy> possibleTargets = new ArrayList<>();
			for (Enemy e : world.enemies) {
				if (isEnemyInRange(e) && e.isAlive() && canTarget(e)) {
					possibleTargets.add(e);
				}
			}
			// The sentinels are never compared, because the first candidate is always taken while
			// target is null. Later candidates replace it only when strictly better, so ties keep
			// the earlier enemy in world.enemies.
			float maxHealth = -999999f, minHealth = 999999f, minDistance = 9999999f;
			for (Enemy e : possibleTargets) {
				switch (targetingType) {
					case HIGHEST_HEALTH:
						if (target == null) {
							target = e;
							maxHealth = target.health.health;
						} else if (maxHealth < e.health.health) {
							target = e;
							maxHealth = target.health.health;
						}
						break;
					case LOWEST_HEALTH:
						if (target == null) {
							target = e;
							minHealth = target.health.health;
						} else if (minHealth > e.health.health) {
							target = e;
							minHealth = target.health.health;
						}
						break;
					case CLOSEST_TO_BASE:
						// The length of the position vector, that is, the distance from the world
						// origin.
						float distToBase = e.getPosition().len();
						if (target == null) {
							target = e;
							minDistance = distToBase;
						} else if (distToBase < minDistance) {
							target = e;
							minDistance = distToBase;
						}
						break;
					case CLOSEST_TO_TOWER:
						float distToTower = position.cpy().sub(e.getPosition()).len(); 
						if (target == null) {
							target = e;
							minDistance = distToTower;
						} else if (distToTower < minDistance) {
							target = e;
							minDistance = distToTower;
						}
						break;
				}
			}
			if (target != null) {
				canFireAtTarget = true;
			}
		}
		if (canFireAtTarget) {
			// Damage is 5 + 5 per level. A target of the tower's own colour takes nothing, and
			// then the same tile-colour multipliers as AoeTower apply; for example, level 1
			// MAGENTA on a BLUE tile gives 10 × 1.5 = 15 per unit of delta.
			float dmg = towerAttributes.baseDamage + (towerAttributes.damageLevel 
					* towerAttributes.damagePerLevel);
			if (target.gameColor == gameColor) {
				dmg = 0f;
			}
			if (tile.gameColor == gameColor) {
				dmg *= 2f;
			} else {
				switch (gameColor) {
					case YELLOW:
						if (tile.gameColor == GameColor.RED || tile.gameColor == GameColor.GREEN) {
							dmg *= 1.5f;
						}
						break;
					case CYAN:
						if (tile.gameColor == GameColor.BLUE || tile.gameColor == GameColor.GREEN) {
							dmg *= 1.5f;
						}
						break;
					case MAGENTA:
						if (tile.gameColor == GameColor.BLUE || tile.gameColor == GameColor.RED) {
							dmg *= 1.5f;
						}
						break;
					case GRAY:
						dmg *= 0.75f;
						break;
					case WHITE:
						dmg *= 2f;
						break;
				}
			}
			dmg *= delta;
			target.damage(dmg, DamageType.PHYSICAL);
		} else {
			// Clearing lets the next update search for a new target instead of holding one that is
			// out of range.
			target = null;
		}
	}

	@Override
	public void initTowerAttributes() {
		towerAttributes = new TowerAttributes(
				5f, // baseDamage
				192f, // baseRange
				0f, // baseFirerate
				0f, // baseEffectivity
				5f, // damagePerLevel
				32f, // rangePerLevel
				0f, // fireRatePerLevel
				0f // effectivityPerLevel
		);
	}

	@Override
	public void initGraphicAttributes() {
		graphicAttributes = new GraphicAttributes();
		graphicAttributes.textureRegion = new TextureRegion(GRM.getTexture(T.TOWER_LASER_TOWER));
		graphicAttributes.crosshairTextureRegion = new TextureRegion(GRM.getTexture(T.CROSSHAIR));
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
		return false;
	}
	
	@Override
	public void draw(SpriteBatch spriteBatch) {
		drawTower(spriteBatch);
		if (target != null) {
			// The crosshair is one tileScale square, centred on the target's position.
			spriteBatch.draw(graphicAttributes.crosshairTextureRegion, target.position.x - (world.gameLevel.tileScale * 0.5f), target.position.y - (world.gameLevel.tileScale * 0.5f), world.gameLevel.tileScale, world.gameLevel.tileScale);
		}
	}
}
