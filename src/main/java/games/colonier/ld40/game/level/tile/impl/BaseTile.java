/*
 * Plain level tile whose base texture is loaded on first use and then reused. It can hold one
 * tower and becomes unwalkable once it does.
 */
package games.colonier.ld40.game.level.tile.impl;

import com.badlogic.gdx.graphics.Texture;

import games.colonier.ld40.GameResourceManager;
import games.colonier.ld40.game.T;
import games.colonier.ld40.game.level.HexaLevel;
import games.colonier.ld40.game.level.tile.HexaTile;
import games.colonier.ld40.game.logic.GameColor;
import games.colonier.ld40.game.logic.tower.Tower;

public class BaseTile extends HexaTile {

    public Tower tower;

    public BaseTile(GameResourceManager grm, int x, int y, HexaLevel level, GameColor gameColor) {
        super(grm, x, y, level, gameColor);
    }

    @Override
    public Texture getTexture() {
        if(cachedTexture == null){
            cachedTexture = GRM.getTexture(T.TILE_BASE);
        }

        return cachedTexture;
    }

    public void build(Tower tower) {
        // A second build is ignored, and the accepted tower is linked back to this tile.
        if(this.tower == null){
            this.tower = tower;
            tower.tile = this;
            walkable = false;
        }
    }
}
