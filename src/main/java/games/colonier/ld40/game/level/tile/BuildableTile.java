/*
 * Game tile that accepts a tower through build.
 */
package games.colonier.ld40.game.level.tile;

import games.colonier.ld40.game.logic.tower.Tower;

public interface BuildableTile extends GameTile {
    void build(Tower tower);
}
