/*
 * Circle enemy type: supplies the stats Enemy turns into speed and health, advances its own clock
 * in think, and draws a pulsing, health-tinted sprite centred on the position Enemy computes.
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

public class CircleEnemy extends Enemy {

    /**
     * Counts only living time, since Enemy calls think only while alive; it drives the size pulse.
     */
    public float animationTimer = 0;

    public CircleEnemy(HexaTile spawnTile, World world, GameResourceManager grm,
                       GameColor gameColor, Integer waveNumber) {
        super(spawnTile, world, grm, gameColor, waveNumber);
        // A copy, so recolouring it each frame never alters the shared gameColor.gdxColor.
        this.drawnColor = gameColor.gdxColor.cpy();
    }

    @Override
    protected void initEnemyAttributes() {
        // Wave 8 example: 0.5 + (8 - 5) * 0.1 = 0.8 tiles/s, so 1.25 s per tile, and 10 + 8 * 2 =
        // 26 health. Up to wave 5 it walks 0.5 tiles/s. Standing on a matching tile doubles the
        // speed.
        this.enemyAttributes = new EnemyAttributes(0.5f, 10f, 2f, 2f, 5, 0.1f);
    }

    @Override
    public void think(float delta) {
        this.animationTimer += delta;
    }

    @Override
    public void draw(SpriteBatch spriteBatch) {
        // sin(t * pi) repeats every 2 s, so the sprite swings between 0.4 and 0.6 of a tile; at t
        // = 0.5 it is 0.6.
        float alpha = 0.5f + MathUtils.sin(this.animationTimer * 3.141592f) * 0.1f;

        this.drawnColor.set(gameColor.gdxColor).lerp(Color.DARK_GRAY, 1 - this.health.health / this.health.maxHealth);

        spriteBatch.setColor(this.drawnColor);
        spriteBatch.draw(GRM.getTexture(T.ENEMY_CIRCLE),
                position.x - world.gameLevel.tileScale * (alpha * 0.5f),
                position.y - world.gameLevel.tileScale * (alpha * 0.5f),
                world.gameLevel.tileScale * alpha, world.gameLevel.tileScale * alpha);
        // Resets the tint for later draws.
        spriteBatch.setColor(Color.WHITE);
    }
}
