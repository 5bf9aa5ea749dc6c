/*
 * Slow, tough enemy type: its stats feed Enemy's wave scaling, its think only advances an
 * animation clock, and draw renders a pulsing sprite centred on the path position.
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

public class RombusEnemy extends Enemy {

    /**
     * Advanced only while alive, as Enemy stops calling think after death; sets the pulse phase.
     */
    public float animationTimer = 0;

    public RombusEnemy(HexaTile spawnTile, World world, GameResourceManager grm,
                       GameColor gameColor, Integer waveNumber) {
        super(spawnTile, world, grm, gameColor, waveNumber);
        this.drawnColor = gameColor.gdxColor.cpy();
    }

    @Override
    protected void initEnemyAttributes() {
        // 0.125 tiles/s means 8 s per tile up to wave 5. At wave 10 this becomes 0.125 + (10 - 5)
        // * 0.1 = 0.625 tiles/s and 50 + 10 * 5 = 100 health. Matching tiles triple the speed.
        this.enemyAttributes = new EnemyAttributes(0.125f, 50f, 5f, 3f, 5, 0.1f);
    }

    @Override
    public void think(float delta) {
        this.animationTimer += delta;
    }

    @Override
    public void draw(SpriteBatch spriteBatch) {
        float alpha = 0.5f + MathUtils.sin(this.animationTimer * 3.141592f) * 0.1f;

        // set copies the base colour first, so the lerp never compounds across frames; at 60 of
        // 100 health the factor is 0.4, a 40% shift toward dark gray.
        this.drawnColor.set(gameColor.gdxColor).lerp(Color.DARK_GRAY, 1 - this.health.health / this.health.maxHealth);

        spriteBatch.setColor(this.drawnColor);
        // Offsetting by half the drawn size centres the sprite on position.
        spriteBatch.draw(GRM.getTexture(T.ENEMY_ROMBUS), position.x - world.gameLevel.tileScale * (alpha * 0.5f),
                position.y - world.gameLevel.tileScale * (alpha * 0.5f), world.gameLevel.tileScale * alpha,
                world.gameLevel.tileScale * alpha);
        spriteBatch.setColor(Color.WHITE);
    }
}
