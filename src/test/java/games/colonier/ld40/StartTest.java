/*
 * Checks the state right after HeadlessGame.start. The level has 61 tiles, and the base tile at
 * (0, 0) comes first in the tile list, holding a white laser tower. Stocks start at 15 for the
 * first three resource colours and 5 for the other three, with 25 lives. The game is on wave 1 in
 * the build phase with 30 queued spawns, and there is one enemy path for each perimeter tile.
 */
package games.colonier.ld40;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import games.colonier.ld40.game.Game;
import games.colonier.ld40.game.level.pf.PathFindingNode;
import games.colonier.ld40.game.level.tile.HexaTile;
import games.colonier.ld40.game.level.tile.impl.BaseTile;
import games.colonier.ld40.game.logic.GameColor;
import games.colonier.ld40.game.logic.tower.impl.LaserTower;
import games.colonier.ld40.game.logic.world.World;

import java.util.List;

import org.junit.Test;

public class StartTest {

    @Test
    public void startShowsTheFirstBuildPhase() {
        Game game = HeadlessGame.game(HeadlessGame.start());
        World world = game.world;

        assertEquals(61, world.gameLevel.tiles.size());
        BaseTile base = (BaseTile) world.gameLevel.getTile(0, 0);
        assertSame(base, world.gameLevel.tiles.getFirst());
        assertTrue(base.tower instanceof LaserTower);
        assertEquals(GameColor.WHITE, base.tower.gameColor);
        assertTrue(world.towers.contains(base.tower));

        int[] expected = {15, 15, 15, 5, 5, 5};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], (int) world.resourceStore.availableResources.get(GameColor.resourceColors[i]));
        }
        assertEquals(25, world.playerLivesLeft);
        assertEquals(1, world.waveNum);
        assertEquals(World.State.BUILD_PHASE, world.getState());
        assertEquals(30, world.enemySpawns.size());

        assertEquals(world.gameLevel.perimeterTiles.size(), world.enemyPaths.size());
        // For each perimeter tile, the path starting there is looked up and must end at the base.
        // A tile with no path leaves path null and fails on the next line.
        for (HexaTile edge : world.gameLevel.perimeterTiles) {
            List<PathFindingNode> path = null;
            for (List<PathFindingNode> p : world.enemyPaths) {
                if (p.get(0).tile == edge) {
                    path = p;
                }
            }
            assertEquals(base, path.get(path.size() - 1).tile);
        }
    }
}
