/*
 * Plays waves with nothing spawned to check how the level grows and how the game resets. Growth is
 * seen after the third finished wave, when waveNum reaches 4. The 61 tiles, a hexagon of radius 4
 * by 1 + 3r(r + 1), become 91, a hexagon of radius 5. The new outer ring has 30 entry tiles, each
 * with its own enemy path to the base, and the first spawn of that wave brings 2 enemies. Running
 * out of lives in combat brings back the wave-1 state.
 */
package games.colonier.ld40;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import games.colonier.ld40.game.Game;
import games.colonier.ld40.game.level.pf.PathFindingNode;
import games.colonier.ld40.game.level.tile.HexaTile;
import games.colonier.ld40.game.logic.GameColor;
import games.colonier.ld40.game.logic.world.World;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class GrowthTest {

    /**
     * Starts the next wave with an empty spawn queue, so the frame after the click ends it.
     */
    static void playEmptyWave(LD40Game app) {
        // Clearing the spawns first means the one frame after the start click finds nothing to
        // send, which ends the wave and raises waveNum by one.
        Game game = HeadlessGame.game(app);
        game.world.enemySpawns.clear();
        HeadlessGame.click(game, game.startWaveButton);
        app.render();
    }

    /**
     * How many enemies come out at the first spawn of a wave.
     */
    static int enemiesPerSpawn(LD40Game app) {
        Game game = HeadlessGame.game(app);
        // Half a second of world time lets the first spawn appear, so the enemy count right after
        // is the size of one spawn.
        HeadlessGame.click(game, game.startWaveButton);
        game.world.update(0.5f);
        return game.world.enemies.size();
    }

    @Test
    public void everyFourthWaveGrowsTheLevelByARing() {
        LD40Game app = HeadlessGame.start();
        World world = HeadlessGame.game(app).world;

        playEmptyWave(app);
        playEmptyWave(app);
        assertEquals(3, world.waveNum);
        assertEquals(61, world.gameLevel.tiles.size());
        Set<HexaTile> oldTiles = new HashSet<>(world.gameLevel.tiles);

        playEmptyWave(app);
        assertEquals(4, world.waveNum);
        assertEquals(World.State.BUILD_PHASE, world.getState());
        assertEquals(91, world.gameLevel.tiles.size());
        assertEquals(30, world.gameLevel.perimeterTiles.size());
        assertEquals(world.gameLevel.perimeterTiles.size(), world.enemyPaths.size());
        for (List<PathFindingNode> path : world.enemyPaths) {
            assertTrue(world.gameLevel.perimeterTiles.contains(path.get(0).tile));
            // Each path begins on the new outer ring, none of whose tiles were in the level
            // before.
            assertFalse(oldTiles.contains(path.get(0).tile));
            assertEquals(world.gameLevel.getTile(0, 0), path.get(path.size() - 1).tile);
        }
        app.render();
        assertEquals(2, enemiesPerSpawn(app));
    }

    @Test
    public void noLivesLeftInCombatStartsANewGame() {
        LD40Game app = HeadlessGame.start();
        Game game = HeadlessGame.game(app);
        for (int wave = 1; wave < 4; wave++) {
            playEmptyWave(app);
        }
        // Red is emptied so the reset can be seen refilling it to 15.
        game.world.resourceStore.availableResources.put(GameColor.RED, 0);

        HeadlessGame.click(game, game.startWaveButton);
        // Lives are set to zero after the wave has started, so the next frame runs in combat with
        // none left.
        game.world.playerLivesLeft = 0;
        app.render();

        // game.world is read again after the frame, so the checks see the world the game holds
        // after the reset.
        World world = game.world;
        assertEquals(61, world.gameLevel.tiles.size());
        assertEquals(1, world.waveNum);
        assertEquals(World.State.BUILD_PHASE, world.getState());
        assertEquals(25, world.playerLivesLeft);
        assertEquals(15, (int) world.resourceStore.availableResources.get(GameColor.RED));
        // Only the base tower is left, and one spawn is back to one enemy.
        assertEquals(1, world.towers.size());
        assertEquals(1, enemiesPerSpawn(app));
    }
}
