/*
 * Grid coordinates, a pixel centre and drawing at a given tile scale, shared by game tiles.
 */
package games.colonier.ld40.game.level.tile;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

public interface GameTile {
    int getX();
    int getY();

    void draw(SpriteBatch spriteBatch, float tileScale);
    Vector2 getCenter();
}
