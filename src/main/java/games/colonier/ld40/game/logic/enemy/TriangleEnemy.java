/*
 * Fast, fragile enemy type: it gives Enemy its speed and health figures, ticks an animation clock
 * in think, and draws a size-pulsing sprite tinted by remaining health.
 */
package games.colonier.ld40.game.logic.enemy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;

import games.colonier.ld40.GameResourceManager;
import games.colonier.ld40.game.T;
import games.colonier.ld40.game.level.tile.HexaTile;
import games.colonier.ld40.game.logic.GameColor;
import games.colonier.ld40.game.logic.world.World;

public class TriangleEnemy extends Enemy {

    public float animationTimer = 0;

    public TriangleEnemy(HexaTile spawnTile, World world, GameResourceManager grm,
                         GameColor gameColor, Integer waveNumber) {
        super(spawnTile, world, grm, gameColor, waveNumber);
        // Copied because draw rewrites this colour every frame.
        this.drawnColor = gameColor.gdxColor.cpy();
    }

    @Override
    protected void initEnemyAttributes() {
        // 2.5 tiles/s means 0.4 s per tile up to wave 5. At wave 10 this becomes 2.5 + (10 - 5) *
        // 0.1 = 3.0 tiles/s and 4 + 10 * 1 = 14 health. A tile multiplier of 1 means tile colour
        // never changes the speed.
        this.enemyAttributes = new EnemyAttributes(2.5f, 4f, 1f, 1f, 5, 0.1f);
        this.enemyAttributes.velocityTilesPerSec = 2.5f;
    }

    @Override
    public void think(float delta) {
        this.animationTimer += delta;
    }

    @Override
    public void draw(SpriteBatch spriteBatch) {
        // Size factor peaks at 0.6 when t = 0.5 and bottoms at 0.4 when t = 1.5, repeating every 2
        // s.
        float alpha = 0.5f + MathUtils.sin(this.animationTimer * 3.141592f) * 0.1f;

        // Full health gives factor 0 and the pure colour; at 0 health it is fully dark gray.
        this.drawnColor.set(gameColor.gdxColor).lerp(Color.DARK_GRAY, 1 - this.health.health / this.health.maxHealth);

        spriteBatch.setColor(this.drawnColor);
        spriteBatch.draw(GRM.getTexture(T.ENEMY_TRIANGLE), position.x - world.gameLevel.tileScale * (alpha * 0.5f),
                position.y - world.gameLevel.tileScale * (alpha * 0.5f), world.gameLevel.tileScale * alpha,
                world.gameLevel.tileScale * alpha);
        // White restores an untinted batch for whatever is drawn next.
        spriteBatch.setColor(Color.WHITE);
    }
}
