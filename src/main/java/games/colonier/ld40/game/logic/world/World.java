/*
 * Holds the game state (level, towers, enemies, queued spawns, resources and lives) and steps it
 * in update(), alternating between a build phase and a combat phase. Towers passed to addTower are
 * queued and merged at the start of the next update, which also recomputes the enemy paths that
 * drawEnemyPaths shows. Each update resets enemy speed multipliers and runs the towers. In combat
 * it also runs enemies and spawning, and it ends by removing dead towers and enemies after
 * iteration. A wave ends when no enemies and no queued spawns remain, and losing all lives during
 * combat resets the whole world.
 */
package games.colonier.ld40.game.logic.world;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

import games.colonier.ld40.GameResourceManager;
import games.colonier.ld40.game.level.HexaLevel;
import games.colonier.ld40.game.level.generator.LevelGenerator;
import games.colonier.ld40.game.level.pf.PathFinder;
import games.colonier.ld40.game.level.pf.PathFindingNode;
import games.colonier.ld40.game.level.tile.HexaTile;
import games.colonier.ld40.game.level.tile.impl.BaseTile;
import games.colonier.ld40.game.logic.GameColor;
import games.colonier.ld40.game.logic.enemy.CircleEnemy;
import games.colonier.ld40.game.logic.enemy.Enemy;
import games.colonier.ld40.game.logic.enemy.RombusEnemy;
import games.colonier.ld40.game.logic.enemy.TriangleEnemy;
import games.colonier.ld40.game.logic.recipe.ResourceStore;
import games.colonier.ld40.game.logic.tower.Tower;
import games.colonier.ld40.game.logic.tower.impl.LaserTower;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

public class World {

    /**
     * Wave size is initialSpawnNum + waveSpawnNumIncrease * waveNum, e.g. 30 enemies for wave 1
     * and 40 for wave 3.
     */
    final int initialSpawnNum = 25;
    final int waveSpawnNumIncrease = 5;
    public List<Tower> towers;
    public List<Enemy> enemies;
    public Set<Enemy> enemiesToRemove = new HashSet<>();
    public Set<Tower> towersToRemove = new HashSet<>();
    public HexaLevel gameLevel;
    /**
     * Towers wait here until the next update, so the towers list is not changed while update() or
     * drawWorld() iterates it.
     */
    public BlockingDeque<Tower> towersToBuild = new LinkedBlockingDeque<>();
    public int waveNum = 0;
    public float spawnTimer = 0;
    public List<EnemySpawn> enemySpawns = new ArrayList<>();
    public List<List<PathFindingNode>> enemyPaths = new ArrayList<>();
    public ResourceStore resourceStore;
    public int playerLivesLeft = 25;
    GameResourceManager grm;
    Random random = new Random();
    /**
     * Number of spawns taken per spawn tick; extendLevel() raises it by one.
     */
    int numSpawnPoints = 1;
    /**
     * The four vectors are scratch space that drawEnemyPaths overwrites for each path segment
     * instead of allocating new ones.
     */
    Vector2 enemyPathFromToVector = new Vector2();
    Vector2 enemyPathToFromVector = new Vector2();
    Vector2 enemyPathArrowVector1 = new Vector2();
    Vector2 enemyPathArrowVector2 = new Vector2();
    private State state = State.BUILD_PHASE;
    /**
     * Spawns pick one of these uniformly. Each class needs a public constructor taking (HexaTile,
     * World, GameResourceManager, GameColor, Integer) because handleSpawning creates enemies
     * through reflection.
     */
    public final Class<? extends Enemy>[] enemyClasses = new Class[]{
            CircleEnemy.class,
            RombusEnemy.class,
            TriangleEnemy.class
    };
    /**
     * Never reset by reset(), so spawn indices keep growing from 1 across games.
     */
    int enemyUniqueId = 0;

    public World(GameResourceManager grm) {
        this.grm = grm;
        this.towers = new ArrayList<>();
        this.enemies = new ArrayList<>();
        this.resourceStore = new ResourceStore();
        reset();
    }

    private void generateLevel() {
        LevelGenerator generator = new LevelGenerator();
        generator.generate(gameLevel, grm);
    }

    /**
     * waveNum is set to 0 and switchToBuildPhase raises it to 1, so every game starts with wave 1
     * (30 spawns). The level must exist before that call, which builds paths over it. The base
     * tower then goes on the first tile, which is also the paths' goal and the point where enemies
     * cost lives.
     */
    public void reset() {
        waveNum = 0;
        enemies.clear();
        towers.clear();
        towersToBuild.clear();
        enemiesToRemove.clear();
        towersToRemove.clear();
        resourceStore.clear();
        resetPlayerResources();
        numSpawnPoints = 1;
        gameLevel = new HexaLevel(grm);
        generateLevel();
        switchToBuildPhase();

        // Casting the tile to BaseTile assumes the level's first tile is a BaseTile.
        Tower whiteTower = new LaserTower(this, gameLevel.tiles.getFirst(), grm, GameColor.WHITE);
        ((BaseTile)whiteTower.tile).tower = whiteTower;
        towers.add(whiteTower);
        playerLivesLeft = 25;
    }

    private void resetPlayerResources() {
        // Every resource color is zeroed first, so colors without a starting amount below begin at
        // 0.
        for (GameColor gc : GameColor.resourceColors) {
            resourceStore.availableResources.put(gc, 0);
        }
        resourceStore.availableResources.put(GameColor.RED,     15);
        resourceStore.availableResources.put(GameColor.GREEN,   15);
        resourceStore.availableResources.put(GameColor.BLUE,    15);
        resourceStore.availableResources.put(GameColor.YELLOW,  5);
        resourceStore.availableResources.put(GameColor.CYAN,    5);
        resourceStore.availableResources.put(GameColor.MAGENTA, 5);
    }

    public void addTower(Tower twr) {
        towersToBuild.add(twr);
    }

    /**
     * Paths are rebuilt only when at least one tower was actually added.
     */
    private void handleTowerBuilding() {
        boolean addedTower = false;
        while (!towersToBuild.isEmpty()) {
            towers.add(towersToBuild.remove());
            addedTower = true;
        }
        if (addedTower) {
            generateEnemyPaths();
        }
    }

    /**
     * Enemy speed multipliers go back to 1 here so that slowing towers, which multiply into them,
     * affect only the current frame.
     */
    private void resetUpdateLogic() {
        for (Enemy nmy : enemies) {
            nmy.velocityMultiplier = 1.f;
        }
        towersToRemove.clear();

    }

    /**
     * Removed enemies are killed and removed towers are detached from their tiles before both
     * lists are pruned; this runs after all iteration in update().
     */
    private void cleanUpUpdateLogic() {
        for (Enemy nmy : enemiesToRemove) {
            nmy.kill(false);
        }
        for (Tower twr : towersToRemove) {
            ((BaseTile)twr.tile).tower = null;
        }
        enemies.removeAll(enemiesToRemove);
        towers.removeAll(towersToRemove);
    }

    public void update(float delta) {
        // The reset happens at the start of the frame, and the update then carries on over the
        // fresh world.
        if (playerLivesLeft <= 0 && state == State.COMBAT_PHASE) {
            reset();
        }
        enemiesToRemove.clear();
        // Queued towers join before towers update, so a new tower acts in the same frame it is
        // merged.
        handleTowerBuilding();
        resetUpdateLogic();
        for (Tower twr : towers) {
            twr.update(delta);
            // Towers at zero health or below are only marked here and are removed in
            // cleanUpUpdateLogic.
            if (twr.health.health <= 0) {
                towersToRemove.add(twr);
            }
        }
        switch (state) {
            case COMBAT_PHASE: {
                for (Enemy nmy : enemies) {
                    nmy.update(delta);
                    // epsilonEquals with 4 checks x and y separately, so an enemy within 4 units
                    // of the base tile's center on both axes is killed and costs one life.
                    if (nmy.position.epsilonEquals(gameLevel.tiles.getFirst().center, 4) && nmy.isAlive()) {
                        nmy.kill(false);
                        playerLivesLeft--;
                    }
                    if (!nmy.isAlive()) {
                        // Dead enemies stay in the list until their deadTimer reaches 1 before
                        // they are queued for removal.
                        if (nmy.deadTimer >= 1.f) {
                            enemiesToRemove.add(nmy);
                        }
                    }
                }
                handleSpawning(delta);
                // The next build phase starts only once every spawned enemy has been removed and
                // the spawn queue is empty.
                if (enemies.isEmpty() && enemySpawns.isEmpty()) {
                    switchToBuildPhase();
                }
                break;
            }
            case BUILD_PHASE: {
                // Clear enemies if game state is build phase
                enemies.clear();
                break;
            }
        }
        cleanUpUpdateLogic();
    }

    /**
     * Every 0.5 s of accumulated time, up to numSpawnPoints spawns are taken from the front of the
     * queue, each at a random perimeter tile; e.g. with 2 spawn points, two enemies appear per
     * tick. The timer is reset only when something spawns.
     */
    public void handleSpawning(float delta) {
        spawnTimer += delta;
        if (spawnTimer >= 0.5f) {
            try {
                for (int i = 0; i < this.numSpawnPoints; i++) {
                    if (!enemySpawns.isEmpty()) {
                        spawnTimer = 0;
                        EnemySpawn thisSpawn = enemySpawns.get(0);
                        enemySpawns.remove(0);
                        // The enemy's Integer argument receives waveNum, autoboxed.
                        Enemy enemy = thisSpawn.enemyClass.getConstructor(HexaTile.class, World.class, GameResourceManager.class, GameColor.class, Integer.class)
                                .newInstance(
                                        gameLevel.perimeterTiles.get(random.nextInt(gameLevel.perimeterTiles.size())),
                                        this, grm, thisSpawn.color, waveNum);
                        enemies.add(enemy);
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    private void generateSpawn() {
        enemySpawns.clear();
        // waveNum has already been raised by switchToBuildPhase, e.g. 25 + 5 * 3 = 40 spawns for
        // wave 3.
        for (int i = 0; i < initialSpawnNum + waveSpawnNumIncrease * waveNum; i++) {
            EnemySpawn spawn = new EnemySpawn(
                    enemyClasses[random.nextInt(enemyClasses.length)],
                    GameColor.enemyColors[random.nextInt(GameColor.enemyColors.length)],
                    ++enemyUniqueId);
            enemySpawns.add(spawn);
        }
    }

    public void drawWorld(OrthographicCamera gameCamera, SpriteBatch spriteBatch) {
        // Towers are sorted each frame by tile x ascending, then tile y descending, which fixes
        // the order in which overlapping sprites are drawn.
        Collections.sort(towers, (twr1, twr2) -> {
            int xCmp = Integer.compare(twr1.tile.x, twr2.tile.x);
            int yCmp = Integer.compare(twr2.tile.y, twr1.tile.y);
            return (xCmp == 0 ? yCmp : xCmp);
        });
        spriteBatch.setProjectionMatrix(gameCamera.combined);
        spriteBatch.begin();
        // The level is drawn first, then towers, then enemies, so enemies appear on top.
        gameLevel.draw(spriteBatch);
        for (Tower twr : towers) {
            twr.draw(spriteBatch);
        }
        for (Enemy nmy : enemies ) {
            nmy.draw(spriteBatch);
        }
        spriteBatch.end();
    }

    public void drawEnemyPaths(OrthographicCamera gameCamera, ShapeRenderer shapeRenderer) {
        shapeRenderer.setProjectionMatrix(gameCamera.combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(Color.LIGHT_GRAY);
        for (List<PathFindingNode> path : enemyPaths) {
            for (int i = 0; i < path.size() - 1; i++) {
                PathFindingNode from = path.get(i);
                PathFindingNode to = path.get(i + 1);
                // from minus to points back along the segment; its negation in the next line
                // points in the direction of travel.
                enemyPathFromToVector.set(from.tile.center.x - to.tile.center.x, from.tile.center.y - to.tile.center.y);
                enemyPathToFromVector.set(enemyPathFromToVector.x * -1, enemyPathFromToVector.y * -1);
                // The travel direction is rotated by plus and minus 150 degrees to form the two
                // arrowhead barbs at a quarter of the segment length, e.g. 16 units for a 64-unit
                // segment.
                enemyPathArrowVector1.set(enemyPathToFromVector).scl(0.25f).rotate( 150);
                enemyPathArrowVector2.set(enemyPathToFromVector).scl(0.25f).rotate(-150);
                shapeRenderer.rectLine(from.tile.center.x, from.tile.center.y, to.tile.center.x, to.tile.center.y, 1);
                shapeRenderer.rectLine(to.tile.center.x, to.tile.center.y, to.tile.center.x + enemyPathArrowVector1.x, to.tile.center.y + enemyPathArrowVector1.y, 1);
                shapeRenderer.rectLine(to.tile.center.x, to.tile.center.y, to.tile.center.x + enemyPathArrowVector2.x, to.tile.center.y + enemyPathArrowVector2.y, 1);
            }
        }
        shapeRenderer.end();
    }

    /**
     * One BFS path runs from each perimeter tile to the base tile. It is rebuilt when towers are
     * added and at every build phase, the latter after any level extension.
     */
    private void generateEnemyPaths() {
        enemyPaths.clear();
        for (HexaTile tile : gameLevel.perimeterTiles) {
            PathFinder pf = new PathFinder();
            enemyPaths.add(pf.findPathWithBfs(this.gameLevel, tile, gameLevel.tiles.getFirst()));
        }
    }

    /**
     * Growing the level also adds one spawn point, so each spawn tick releases one more enemy.
     */
    private void extendLevel() {
        LevelGenerator lg = new LevelGenerator();
        lg.extendLevel(gameLevel, grm);
        numSpawnPoints++;
    }

    public void switchToBuildPhase() {
        waveNum++;
        // Waves 4, 8, 12 and so on extend the level before their spawns and paths are generated.
        if (waveNum % 4 == 0) {
            extendLevel();
        }
        generateSpawn();
        state = State.BUILD_PHASE;
        generateEnemyPaths();
    }

    /**
     * Nothing in this class calls this method, so combat starts only when code elsewhere calls it.
     */
    public void switchToCombatPhase() {
        state = State.COMBAT_PHASE;
    }

    public State getState() {
        return state;
    }

    public enum State {
        BUILD_PHASE, COMBAT_PHASE
    }
}
