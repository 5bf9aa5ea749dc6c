/*
 * A tower that slows every eligible enemy in range by multiplying that enemy's velocityMultiplier
 * on each update. World resets these multipliers to 1 before towers update, so the slow lasts only
 * one frame and must be applied again each time. The factor is baseEffectivity divided by an
 * effectivity multiplier made of the upgrade level and the same tower/tile color bonuses as
 * ShootingTower, without the WHITE case. Nothing is applied during the build phase.
 */
package games.colonier.ld40.game.logic.tower.impl;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import games.colonier.ld40.GameResourceManager;
import games.colonier.ld40.game.T;
import games.colonier.ld40.game.level.tile.HexaTile;
import games.colonier.ld40.game.logic.GameColor;
import games.colonier.ld40.game.logic.enemy.Enemy;
import games.colonier.ld40.game.logic.tower.Tower;
import games.colonier.ld40.game.logic.world.World;

public class SlowingTower extends Tower {

    public SlowingTower(World world, HexaTile tile, GameResourceManager grm, GameColor gameColor) {
        super(world, tile, grm, gameColor);
    }

    @Override
    public void initTowerAttributes() {
        towerAttributes = new TowerAttributes(0, 192, 0, 0.85f, 0, 32, 0, 0.25f);
    }

    @Override
    public void initGraphicAttributes() {
        graphicAttributes = new GraphicAttributes();
        graphicAttributes.textureRegion = new TextureRegion(GRM.getTexture(T.TOWER_SLOWING));
    }

    @Override
    public boolean hasDamageUpgrade() {
        return false;
    }

    @Override
    public boolean hasRangeUpgrade() {
        return true;
    }

    @Override
    public boolean hasEffectivityUpgrade() {
        return true;
    }

    @Override
    public boolean hasFirerateUpgrade() {
        return false;
    }

    @Override
    public void draw(SpriteBatch spriteBatch) {
        drawTower(spriteBatch);
    }

    @Override
    public void update(float delta) {
        if (world.getState() == World.State.BUILD_PHASE) {
            return;
        }
        // Grows linearly with upgrades: 1 at effectivityLevel 0, plus effectivityPerLevel for each
        // level.
        float totalEffectivityMultiplier = 1.f + this.towerAttributes.effectivityLevel * this.towerAttributes.effectivityPerLevel;
        // Check if effective
        if(this.tile.gameColor == this.gameColor) {
            // Example: a same-colored tile at level 0 gives 2; a mixed color on one of its
            // component tiles gives 1.5, and GRAY always gets 0.75.
            totalEffectivityMultiplier *= 2;
        } else {
            switch(gameColor) {
                case YELLOW:
                    if(this.tile.gameColor == GameColor.RED || this.tile.gameColor == GameColor.GREEN) {
                        totalEffectivityMultiplier *= 1.5f;
                    }
                    break;
                case CYAN:
                    if(this.tile.gameColor == GameColor.BLUE || this.tile.gameColor == GameColor.GREEN) {
                        totalEffectivityMultiplier *= 1.5f;
                    }
                    break;
                case MAGENTA:
                    if(this.tile.gameColor == GameColor.BLUE || this.tile.gameColor == GameColor.RED) {
                        totalEffectivityMultiplier *= 1.5f;
                    }
                    break;
                case GRAY:
                    totalEffectivityMultiplier *= 0.75f;
                    break;
            }
        }
        // Dividing by the multiplier makes the factor smaller as effectivity rises: a multiplier
        // of 2 halves baseEffectivity, while GRAY's 0.75 raises it by a third.
        float velocityMultiplier = this.towerAttributes.baseEffectivity * (1f / totalEffectivityMultiplier);
        for (Enemy enemy : world.enemies) {
            if (enemy.isAlive() && isEnemyInRange(enemy) && canTarget(enemy)) {
                // Multiplicative, so several slowing towers covering the same enemy stack their
                // factors within a frame.
                enemy.velocityMultiplier *= velocityMultiplier;
            }
        }
    }
}
