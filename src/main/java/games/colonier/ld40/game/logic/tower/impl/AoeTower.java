/*
 * Applies area damage every update outside the build phase. It hits each live, in-range,
 * targetable enemy with an amount scaled by delta and records the enemies it hit in targets.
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

public class AoeTower extends Tower {
	public AoeTower(World world, HexaTile tile, GameResourceManager GRM, GameColor gameColor) {
		super(world, tile, GRM, gameColor);
	}

	@Override
	public void initTowerAttributes() {
		towerAttributes = new TowerAttributes(
				4f, // baseDamage
				192f, // baseRange
				0f, // baseFirerate
				0f, // baseEffectivity
				0.25f, // damagePerLevel
				32f, // rangePerLevel
				0f, // fireRatePerLevel
				0f // effectivityPerLevel
		);
	}
	
	@Override
	public void initGraphicAttributes() {
		graphicAttributes = new GraphicAttributes();
		graphicAttributes.textureRegion = new TextureRegion(GRM.getTexture(T.TOWER_AOE_TOWER));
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
		// Keeps rangeCircle non-null and current even when the range overlay is off.
		calculateRangeCircle();
	}
	
	public List<Enemy> targets = new ArrayList<>();
	
	@Override
	public void update(float delta) {
		// Cleared before the phase check so that targets is empty throughout the build phase.
		targets.clear();
		if (world.getState() == World.State.BUILD_PHASE) {
			return;
		}
		// Damage is 4 + 0.25 per level, then a colour multiplier: ×2 on a tile of the tower's own
		// colour, ×1.5 for YELLOW, CYAN or MAGENTA on one of their two listed tile colours, ×0.75
		// for GRAY, ×2 for WHITE. For example, a YELLOW tower at level 2 on a RED tile gets 4.5 ×
		// 1.5 = 6.75.
		float dmg = towerAttributes.baseDamage + (towerAttributes.damageLevel * towerAttributes.damagePerLevel);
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
		// Multiplying by the frame delta turns dmg into a rate: 6.75 with delta 0.016 deals 0.108
		// this update.
		dmg *= delta;
		for (Enemy enemy : world.enemies) {
			if (enemy.isAlive() && isEnemyInRange(enemy) && canTarget(enemy)) {
				enemy.damage(dmg, DamageType.PHYSICAL);
				targets.add(enemy);
			}
		}
	}
}
