/*
 * Base of hexagonal level tiles on an offset grid. It turns the integer grid position into a pixel
 * centre for a given scale and draws the subclass texture there, tinted by the tile colour. Tiles
 * are treated as equal when their class and coordinates match.
 */
package games.colonier.ld40.game.level.tile;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import games.colonier.ld40.GameResourceManager;
import games.colonier.ld40.game.level.GameController;
import games.colonier.ld40.game.level.HexaLevel;
import games.colonier.ld40.game.logic.GameColor;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Objects;

public abstract class HexaTile extends GameController implements GameTile{
    public int x, y;
    public Deque<HexaTile> neighbours;
    public HexaLevel level;
    public Vector2 center;
    public GameColor gameColor;
    /**
     * BaseTile.build clears this, and the path finder only enters walkable tiles.
     */
    public boolean walkable = true;
    protected Texture cachedTexture = null;
    public boolean isPerimeterTile = false;

    public HexaTile(GameResourceManager grm, int x, int y, HexaLevel level, GameColor gameColor) {
        super(grm);

        this.x = x;
        this.y = y;
        this.level = level;
        this.gameColor = gameColor;

        neighbours = new ArrayDeque<>();
        center = new Vector2(0 , 0);
    }

    public void calculateCenter(float tileScale){
        if(center == null){
            center = new Vector2(0 , 0);
        }

        // Odd rows shift left by half a tile, and rows are 0.75 tile apart; with scale 64, tile
        // (2,1) is centred at (96, 48). Java gives -1 % 2 == -1, so negative odd rows shift too.
        center.set(x * tileScale - (y%2 != 0 ? tileScale * 0.5f: 0), y * (tileScale * 0.75f));
    }

    public abstract Texture getTexture();

    @Override
    public void draw(SpriteBatch spriteBatch, float tileScale) {
        calculateCenter(tileScale);

        // Perimeter tiles are drawn untinted. The colour is reset to white afterwards so that
        // later draws on the batch are not tinted.
        spriteBatch.setColor(isPerimeterTile ? Color.WHITE : gameColor.gdxColor);
        spriteBatch.draw(getTexture(), this.center.x - tileScale / 2, this.center.y - tileScale / 2, tileScale, tileScale);
        spriteBatch.setColor(Color.WHITE);
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public Vector2 getCenter() {
        return center;
    }

    @Override
    public boolean equals(Object o) {
        // Tiles of the same class and coordinates are equal, which is how the path finder finds
        // its start and target nodes.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HexaTile hexaTile = (HexaTile) o;
        return x == hexaTile.x &&
                y == hexaTile.y;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y);
    }
}
