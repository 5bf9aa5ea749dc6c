/*
 * Runs combat in the world on fixed frames. The first test plays a whole wave through the start
 * button until the build phase returns, then checks rewards, lives lost and the larger next spawn
 * queue. The other tests use combat(), which switches phase directly with an empty queue, and they
 * place towers and enemies by hand and step World.update. They check that a slowing tower holds
 * back an enemy's move timer and that one long frame moves an enemy only as far as the base. They
 * also check that a fire rate upgrade shortens the cooldown and that circles move faster only from
 * wave 6.
 */
package games.colonier.ld40;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import games.colonier.ld40.game.Game;
import games.colonier.ld40.game.level.tile.HexaTile;
import games.colonier.ld40.game.level.tile.impl.BaseTile;
import games.colonier.ld40.game.logic.GameColor;
import games.colonier.ld40.game.logic.enemy.CircleEnemy;
import games.colonier.ld40.game.logic.enemy.Enemy;
import games.colonier.ld40.game.logic.enemy.RombusEnemy;
import games.colonier.ld40.game.logic.enemy.TriangleEnemy;
import games.colonier.ld40.game.logic.tower.Tower;
import games.colonier.ld40.game.logic.tower.impl.ShootingTower;
import games.colonier.ld40.game.logic.tower.impl.SlowingTower;
import games.colonier.ld40.game.logic.world.EnemySpawn;
import games.colonier.ld40.game.logic.world.World;

import org.junit.Test;

public class WaveTest {

    @Test
    public void aWaveIsFoughtUntilTheBuildPhaseReturns() {
        LD40Game app = HeadlessGame.start();
        Game game = HeadlessGame.game(app);
        World world = game.world;
        HexaTile base = world.gameLevel.getTile(0, 0);
        // the base tower lets triangles through
        world.towers.get(0).targetedEnemies.remove(TriangleEnemy.class);
        // The queue is replaced by one red circle spawn and one green triangle spawn, so the
        // outcome depends only on these two.
        world.enemySpawns.clear();
        world.enemySpawns.add(new EnemySpawn(CircleEnemy.class, GameColor.RED, 1));
        world.enemySpawns.add(new EnemySpawn(TriangleEnemy.class, GameColor.GREEN, 2));

        HeadlessGame.click(game, game.startWaveButton);
        assertEquals(World.State.COMBAT_PHASE, world.getState());
        Enemy first = null;
        // 2000 frames of 0.05 s, or 100 s of game time, bound the loop, so a wave that never ends
        // fails on the asserts instead of hanging.
        for (int frame = 0; frame < 2000 && world.getState() == World.State.COMBAT_PHASE; frame++) {
            app.render();
            // The first enemy to appear is checked once: it must be a circle, from the first
            // spawn, whose path runs from a perimeter tile to the base.
            if (first == null && !world.enemies.isEmpty()) {
                first = world.enemies.get(0);
                assertTrue(first instanceof CircleEnemy);
                assertTrue(world.gameLevel.perimeterTiles.contains(first.path.getFirst().tile));
                assertEquals(base, first.path.getLast().tile);
            }
        }

        assertNotNull(first);
        assertEquals(World.State.BUILD_PHASE, world.getState());
        // Red rises from 15 to 16 and green ends at 15. One life is lost, and the next wave queues
        // 35 spawns, five more than at start.
        assertEquals(16, (int) world.resourceStore.availableResources.get(GameColor.RED));
        assertEquals(15, (int) world.resourceStore.availableResources.get(GameColor.GREEN));
        assertEquals(24, world.playerLivesLeft);
        assertEquals(2, world.waveNum);
        assertEquals(35, world.enemySpawns.size());
    }

    /**
     * A game in combat with nothing left to spawn, so only the enemies a test adds walk.
     */
    private static Game combat() {
        Game game = HeadlessGame.game(HeadlessGame.start());
        game.world.enemySpawns.clear();
        // switchToCombatPhase is called directly, skipping the start button, and the cleared queue
        // keeps spawns out of the test.
        game.world.switchToCombatPhase();
        return game;
    }

    private static Tower build(World world, Tower tower) {
        ((BaseTile) tower.tile).build(tower);
        world.addTower(tower);
        return tower;
    }

    private static Enemy add(World world, Enemy enemy) {
        // Enemies are put straight into the world's list, bypassing spawns, so each starts on the
        // tile passed in.
        world.enemies.add(enemy);
        return enemy;
    }

    @Test
    public void anEnemyInASlowingTowersRangeTakesLongerOverATile() {
        Game game = combat();
        World world = game.world;
        // Both enemies start four tiles out on opposite sides of the base, and only the near one
        // is close to the slowing tower at (3, 0).
        HexaTile near = world.gameLevel.getTile(4, 0), far = world.gameLevel.getTile(-4, 0);
        build(world, new SlowingTower(world, world.gameLevel.getTile(3, 0), game, GameColor.RED));
        Enemy slowed = add(world, new TriangleEnemy(near, world, game, GameColor.GREEN, world.waveNum));
        Enemy free = add(world, new TriangleEnemy(far, world, game, GameColor.GREEN, world.waveNum));

        // Four frames of 0.05 s are too short for either enemy to leave its tile. The free enemy's
        // timer grows by the full 0.2 s, and the slowed one's grows by less.
        for (int i = 0; i < 4; i++) {
            world.update(HeadlessGame.DELTA);
        }
        assertEquals(near, slowed.lastPathNode.tile);
        assertEquals(far, free.lastPathNode.tile);
        assertEquals(4 * HeadlessGame.DELTA, free.moveTimer, 0.0001f);
        assertTrue(slowed.moveTimer < free.moveTimer);
    }

    @Test
    public void aLongFrameTakesAnEnemyNoFurtherThanTheBase() {
        Game game = combat();
        World world = game.world;
        world.towers.get(0).targetedEnemies.remove(TriangleEnemy.class);
        Enemy enemy = add(world, new TriangleEnemy(world.gameLevel.getTile(4, 0), world, game, GameColor.GREEN, world.waveNum));

        // A single 5 s step still leaves the enemy on the base tile, the last of its path, and
        // costs one life, taking 25 down to 24.
        world.update(5f);
        assertEquals(world.gameLevel.getTile(0, 0), enemy.lastPathNode.tile);
        assertEquals(24, world.playerLivesLeft);
    }

    @Test
    public void aFireRateUpgradeShortensTheCooldown() {
        Game game = combat();
        World world = game.world;
        ShootingTower tower = (ShootingTower) build(world, new ShootingTower(world, world.gameLevel.getTile(3, 0), game, GameColor.RED));
        add(world, new RombusEnemy(world.gameLevel.getTile(4, 0), world, game, GameColor.GREEN, world.waveNum));

        // A 0.01 s step with an enemy in range fires once and sets the cooldown to 1 s.
        world.update(0.01f);
        assertEquals(1, tower.projectiles.size());
        assertEquals(1f, tower.fireCooldown, 0.0001f);

        tower.upgradeFirerate();
        // After the upgrade and a further second, the cooldown reads 0.8 s instead of 1 s.
        world.update(1f);
        assertEquals(0.8f, tower.fireCooldown, 0.0001f);
    }

    @Test
    public void enemiesSpeedUpOnlyAfterTheirBonusWave() {
        Game game = HeadlessGame.game(HeadlessGame.start());
        HexaTile edge = game.world.gameLevel.perimeterTiles.get(0);
        Enemy first = new CircleEnemy(edge, game.world, game, GameColor.RED, 1);
        Enemy fifth = new CircleEnemy(edge, game.world, game, GameColor.RED, 5);
        Enemy sixth = new CircleEnemy(edge, game.world, game, GameColor.RED, 6);

        // oneTileTime is 1 over the speed. A speed of 0.5 tiles a second gives 2 s for waves 1 and
        // 5, and 0.6 from wave 6 gives about 1.67 s.
        assertEquals(1f / 0.5f, first.oneTileTime, 0.0001f);
        assertEquals(first.oneTileTime, fifth.oneTileTime, 0.0001f);
        assertEquals(1f / 0.6f, sixth.oneTileTime, 0.0001f);
    }
}
