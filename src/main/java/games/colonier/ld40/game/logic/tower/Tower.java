/*
 * Defines the shared base for placed defence towers. Each Tower sits on one HexaTile with its own
 * health, colour and levelled attributes, and is drawn tinted in that colour. The constructor runs
 * the subclass hooks initTowerAttributes and initGraphicAttributes before initRecipes, which reads
 * towerAttributes to price the next upgrade. Each upgrade method bumps one level and rebuilds the
 * recipes. Subclasses do their combat in update, filter enemies with isEnemyInRange and canTarget,
 * and draw through drawTower.
 */
package games.colonier.ld40.game.logic.tower;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;

import games.colonier.ld40.GameResourceManager;
import games.colonier.ld40.game.T;
import games.colonier.ld40.game.level.tile.HexaTile;
import games.colonier.ld40.game.logic.DrawableEntity;
import games.colonier.ld40.game.logic.Entity;
import games.colonier.ld40.game.logic.EntityLayer;
import games.colonier.ld40.game.logic.GameColor;
import games.colonier.ld40.game.logic.enemy.Enemy;
import games.colonier.ld40.game.logic.health.DamageType;
import games.colonier.ld40.game.logic.health.EntityWithHealth;
import games.colonier.ld40.game.logic.health.HealthModel;
import games.colonier.ld40.game.logic.recipe.Recipe;
import games.colonier.ld40.game.logic.world.World;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class Tower extends DrawableEntity implements EntityWithHealth {
	public HexaTile tile;
	public HealthModel health;
	public TowerAttributes towerAttributes = null;
	public GraphicAttributes graphicAttributes = null;
	public Circle rangeCircle;
	public boolean drawRangeCircle = false;
	public GameColor gameColor;

	public enum TargetingType {
		HIGHEST_HEALTH, LOWEST_HEALTH, CLOSEST_TO_BASE, CLOSEST_TO_TOWER;
	}
	
	public TargetingType targetingType = TargetingType.CLOSEST_TO_BASE;
	
	public final class TowerAttributes {
		/**
		 * Levels start at 0 and an effective value is base + level * perLevel; for example, range
		 * at rangeLevel 2 with 192 base and 32 per level is 256. The shown code combines only
		 * damage and range this way.
		 */
		public int damageLevel = 0;
		public int rangeLevel = 0;
		public int effectivityLevel = 0;
		public int firerateLevel = 0;
		public float baseDamage, baseRange, baseFireRate, baseEffectivity;
		public float damagePerLevel, rangePerLevel, fireRatePerLevel, effectivityPerLevel;
		
		public TowerAttributes(float baseDamage, float baseRange, float baseFireRate, float baseEffectivity,
				float damagePerLevel, float rangePerLevel, float fireRatePerLevel, float effectivityPerLevel) {
			this.baseDamage = baseDamage;
			this.baseRange = baseRange;
			this.baseFireRate = baseFireRate;
			this.baseEffectivity = baseEffectivity;
			this.damagePerLevel = damagePerLevel;
			this.rangePerLevel = rangePerLevel;
			this.fireRatePerLevel = fireRatePerLevel;
			this.effectivityPerLevel = effectivityPerLevel;
		}
	}
	
	public final class GraphicAttributes {
		public TextureRegion textureRegion, crosshairTextureRegion;
		/**
		 * Offsets and scales are multiples of the level's tileScale; with tileScale 64 the
		 * defaults put the sprite's corner 32 left and 16 below the tile centre, at 64 by 64.
		 */
		public float xOffsetFromTileCenter = -0.5f, yOffsetFromTileCenter = -0.25f;
		public float xScale = 1f, yScale = 1f;
	}
	
	public Tower(World world, HexaTile tile, GameResourceManager GRM, GameColor gameColor) {
		super(world, GRM, EntityLayer.TOWER);
		this.tile = tile;
		health = new HealthModel(100f);
		health.heal(100f);
		position = this.tile.center.cpy();
		this.gameColor = gameColor;
		
		// initRecipes reads towerAttributes, so it must come after initTowerAttributes. These
		// overrides run before the subclass's own field initializers, so they must not rely on
		// subclass fields.
		initTowerAttributes();
		initGraphicAttributes();
		initRecipes();
		
		// Starts with every enemy class the world lists, so canTarget's class check passes for all
		// of them unless entries are removed.
		for (Class c : world.enemyClasses) {
			targetedEnemies.add(c);
		}
	}

	public void drawTower(SpriteBatch spriteBatch) {
		if (graphicAttributes != null) {
			// Tints with the tower colour, then resets to white so later draws in the same batch
			// are not tinted.
			spriteBatch.setColor(gameColor.gdxColor);
			spriteBatch.draw(graphicAttributes.textureRegion, tile.center.x + 
					(tile.level.tileScale * graphicAttributes.xOffsetFromTileCenter), tile.center.y +
					(tile.level.tileScale * graphicAttributes.yOffsetFromTileCenter), tile.level.tileScale *
					graphicAttributes.xScale, tile.level.tileScale * graphicAttributes.yScale);
			spriteBatch.setColor(Color.WHITE);
			if (drawRangeCircle) {
				// Recomputed first so the overlay matches the current range; the square of side 2r
				// with its corner at position minus r is centred on the tower.
				calculateRangeCircle();
				spriteBatch.draw(GRM.getTexture(T.CIRCLE), position.x - rangeCircle.radius, position.y - 
						rangeCircle.radius, rangeCircle.radius * 2f, rangeCircle.radius * 2f);
			}
		} else {
			throw new IllegalStateException("graphicAttributes is uninitialized for tower of class " + getClass());
		}
	}
	
	public abstract void initTowerAttributes();
	public abstract void initGraphicAttributes();
	
	public void calculateRangeCircle() {
		if (rangeCircle == null) {
			rangeCircle = new Circle();
		}
		rangeCircle.set(position, towerAttributes.baseRange + towerAttributes.rangeLevel * towerAttributes.rangePerLevel);
	}
	
	/**
	 * Recomputes the radius on each call so range upgrades apply at once, and subtracts on a copy
	 * so the enemy's vector is untouched. An enemy exactly on the edge counts as in range.
	 */
	public boolean isEnemyInRange(Entity e) {
		calculateRangeCircle();
		return e.getPosition().cpy().sub(getPosition()).len() <= rangeCircle.radius;
	}
	
	@Override
	public float getHealth() {
		return health.getHealth();
	}
	
	@Override
	public void setHealth(float newHealth) {
		health.setHealth(newHealth);
	}
	
	@Override
	public void damage(float delta, DamageType damageType) {
		health.damage(delta, damageType);
	}
	
	@Override
	public void heal(float delta) {
		health.heal(delta);
	}
	
	/**
	 * Equality uses tile, health and towerAttributes; since TowerAttributes defines no equals, two
	 * towers match only when they share the same attributes object.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		Tower tower = (Tower) o;
		return Objects.equals(tile, tower.tile) && 
				Objects.equals(health, tower.health) &&
				Objects.equals(towerAttributes, tower.towerAttributes);
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(tile, health, towerAttributes);
	}
	
	public List<Class<? extends Enemy>> targetedEnemies = new ArrayList<>();
	
	/**
	 * Checks colour first: a RED, GREEN or BLUE tower skips its own colour and the two mixed
	 * colours listed with it (RED skips RED, YELLOW, MAGENTA). YELLOW, CYAN and MAGENTA towers
	 * skip only their own colour, and colours absent from the switch skip none.
	 */
	public boolean canTarget(Enemy e) {
		switch (gameColor) {
			case RED:
				if (e.gameColor == GameColor.RED || e.gameColor == GameColor.YELLOW || e.gameColor == GameColor.MAGENTA) {
					return false;
				}
				break;
			case GREEN:
				if (e.gameColor == GameColor.GREEN || e.gameColor == GameColor.YELLOW || e.gameColor == GameColor.CYAN) {
					return false;
				}
				break;
			case BLUE:
				if (e.gameColor == GameColor.BLUE || e.gameColor == GameColor.CYAN || e.gameColor == GameColor.MAGENTA) {
					return false;
				}
				break;
			case YELLOW:
				if (e.gameColor == GameColor.YELLOW) {
					return false;
				}
				break;
			case CYAN:
				if (e.gameColor == GameColor.CYAN) {
					return false;
				}
				break;
			case MAGENTA:
				if (e.gameColor == GameColor.MAGENTA) {
					return false;
				}
				break;
		}
		// The class must match exactly, so a subclass of a listed enemy class is rejected unless
		// it is listed itself.
		return targetedEnemies.contains(e.getClass());
	}
	
	public Recipe damageUpgradeRecipe;
	public Recipe rangeUpgradeRecipe;
	public Recipe effectivityUpgradeRecipe;
	public Recipe fireRateUpgradeRecipe;
	
	/**
	 * Prices the next upgrade of each attribute from its current level, which is why every upgrade
	 * method reruns it.
	 */
	protected void initRecipes() {
		// Coloured towers pay only their own colour, 3 + 2 * level: 3 at level 0, 7 at level 2.
		if (gameColor != GameColor.GRAY && gameColor != GameColor.WHITE) {
			damageUpgradeRecipe = new Recipe("Damage upgrade")
					.ingredient(gameColor, 3 + 2 * towerAttributes.damageLevel);
			rangeUpgradeRecipe = new Recipe("Range upgrade")
					.ingredient(gameColor, 3 + 2 * towerAttributes.rangeLevel);
			effectivityUpgradeRecipe = new Recipe("Effectivity upgrade")
					.ingredient(gameColor, 3 + 2 * towerAttributes.effectivityLevel);
			fireRateUpgradeRecipe = new Recipe("Fire rate upgrade")
					.ingredient(gameColor, 3 + 2 * towerAttributes.firerateLevel);
		} else {
			// GRAY and WHITE towers pay 1 + level each of red, green and blue, plus level each of
			// yellow, cyan and magenta; at level 1 that is 2, 2, 2 and 1, 1, 1.
			damageUpgradeRecipe = new Recipe("Damage upgrade")
					.red(1 + towerAttributes.damageLevel)
					.green(1 + towerAttributes.damageLevel)
					.blue(1 + towerAttributes.damageLevel)
					.yellow(towerAttributes.damageLevel)
					.cyan(towerAttributes.damageLevel)
					.magenta(towerAttributes.damageLevel);
			rangeUpgradeRecipe = new Recipe("Range upgrade")
					.red(1 + towerAttributes.rangeLevel)
					.green(1 + towerAttributes.rangeLevel)
					.blue(1 + towerAttributes.rangeLevel)
					.yellow(towerAttributes.rangeLevel)
					.cyan(towerAttributes.rangeLevel)
					.magenta(towerAttributes.rangeLevel);
			effectivityUpgradeRecipe = new Recipe("Effectivity upgrade")
					.red(1 + towerAttributes.effectivityLevel)
					.green(1 + towerAttributes.effectivityLevel)
					.blue(1 + towerAttributes.effectivityLevel)
					.yellow(towerAttributes.effectivityLevel)
					.cyan(towerAttributes.effectivityLevel)
					.magenta(towerAttributes.effectivityLevel);
			fireRateUpgradeRecipe = new Recipe("Fire rate upgrade")
					.red(1 + towerAttributes.firerateLevel)
					.green(1 + towerAttributes.firerateLevel)
					.blue(1 + towerAttributes.firerateLevel)
					.yellow(towerAttributes.firerateLevel)
					.cyan(towerAttributes.firerateLevel)
					.magenta(towerAttributes.firerateLevel);
		}
	}
	
	/**
	 * Raises the level with no cap and without consulting hasDamageUpgrade, then rebuilds the
	 * recipes so the next cost follows the new level.
	 */
	public void upgradeDamage() {
		towerAttributes.damageLevel++;
		initRecipes();
	}
	
	public void upgradeRange() {
		towerAttributes.rangeLevel++;
		initRecipes();
	}
	
	public void upgradeEffectivity() {
		towerAttributes.effectivityLevel++;
		initRecipes();
	}
	
	public void upgradeFirerate() {
		towerAttributes.firerateLevel++;
		initRecipes();
	}
	
	/**
	 * These report which of the four upgrades a tower type offers; the upgrade methods above do
	 * not consult them.
	 */
	public abstract boolean hasDamageUpgrade();
	public abstract boolean hasRangeUpgrade();
	public abstract boolean hasEffectivityUpgrade();
	public abstract boolean hasFirerateUpgrade();
}
