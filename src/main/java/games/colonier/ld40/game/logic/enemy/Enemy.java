/*
 * Base for enemy types: each walks its own copy of the world path that starts on its spawn tile,
 * with speed and health scaled by wave from the attributes its subclass supplies. update first
 * moves it along that path with followPath, then calls the subclass's think; health at or below
 * zero ends it through kill. Health calls pass straight to a HealthModel.
 */
package games.colonier.ld40.game.logic.enemy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import games.colonier.ld40.GameResourceManager;
import games.colonier.ld40.game.level.pf.PathFinder;
import games.colonier.ld40.game.level.pf.PathFindingNode;
import games.colonier.ld40.game.level.tile.HexaTile;
import games.colonier.ld40.game.logic.DrawableEntity;
import games.colonier.ld40.game.logic.EntityLayer;
import games.colonier.ld40.game.logic.GameColor;
import games.colonier.ld40.game.logic.health.DamageType;
import games.colonier.ld40.game.logic.health.EntityWithHealth;
import games.colonier.ld40.game.logic.health.HealthModel;
import games.colonier.ld40.game.logic.world.World;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

public abstract class Enemy extends DrawableEntity implements EntityWithHealth {

    /**
     * Nodes still ahead; once walking starts, its head is nextPathNode, and kill empties it.
     */
    public Deque<PathFindingNode> path;
    /**
     * The segment being walked runs from lastPathNode to nextPathNode; nextPathNode is null at the
     * end of the path, which pins the enemy to lastPathNode's centre.
     */
    public PathFindingNode lastPathNode;
    public PathFindingNode nextPathNode;

    public HealthModel health;
    public EnemyAttributes enemyAttributes;

    /**
     * Scales elapsed time in followPath; at its starting 0 the enemy does not advance until it is
     * set elsewhere.
     */
    public float velocityMultiplier = 0;

    public GameColor gameColor;

    public Color drawnColor;

    /**
     * Seconds since death, capped at 1.
     */
    public float deadTimer = 0;
    PathFinder pf;
    private boolean alive = true;
    /**
     * Scaled time spent on the current segment; moveTimer / oneTileTime is the fraction walked.
     */
    public float moveTimer;
    public float oneTileTime;

    public Enemy(HexaTile spawnTile, World world, GameResourceManager grm,
                 GameColor gameColor, Integer waveNumber) {
        super(world, grm, EntityLayer.ENEMY);
        this.gameColor = gameColor;
        // get path from spawn tile

        for (List<PathFindingNode> path : world.enemyPaths) {
            // Takes the first world path that starts on the spawn tile, copied so removing nodes
            // never alters the world's list.
            if (path.get(0).tile.equals(spawnTile)) {
                this.path = new ArrayDeque<>(path);
                break;
            }
        }

        this.position = new Vector2(spawnTile.center);

        // calculate enemy attributes depending on wave

        initEnemyAttributes();

        // Waves before minWaveNumberForVelocityBonus give a negative bonus, clamped to zero, so
        // they walk at the base speed.
        float totalVelocity = this.enemyAttributes.velocityTilesPerSec +
                Math.max(0f, ((waveNumber - this.enemyAttributes.minWaveNumberForVelocityBonus) * this.enemyAttributes.waveVelocityBonus));
        oneTileTime = 1f / totalVelocity;

        float initialHealth = this.enemyAttributes.baseHealth +
                (waveNumber * this.enemyAttributes.waveHealthIncrease);
        this.health = new HealthModel(initialHealth);
        health.heal(initialHealth);
    }

    /**
     * Runs inside the Enemy constructor, before subclass field initialisers, so an implementation
     * must only fill enemyAttributes, which the constructor reads right after.
     */
    protected abstract void initEnemyAttributes();

    public void calculateHitrect() {
        // A square half a tile wide, centred on the position.
        this.hitrect.set(position.x - 0.25f * world.gameLevel.tileScale, position.y - 0.25f * world.gameLevel.tileScale,
                0.5f * world.gameLevel.tileScale, 0.5f * world.gameLevel.tileScale);
    }

    public void followPath(float delta) {
        float tileVelocityBonus = 1f;

        // No bonus on the very first frame, before a path node has been taken.
        if (lastPathNode != null) {
            // Pure colours speed up only on their own tile colour; each mixed colour speeds up on
            // either of its two components, so a YELLOW enemy gains on GREEN or RED tiles. Any
            // other colour keeps 1.
            switch (this.gameColor) {

                case RED:
                    if (lastPathNode.tile.gameColor == GameColor.RED)
                        tileVelocityBonus = this.enemyAttributes.tileVelocityMultiplier;
                    break;
                case GREEN:
                    if (lastPathNode.tile.gameColor == GameColor.GREEN)
                        tileVelocityBonus = this.enemyAttributes.tileVelocityMultiplier;
                    break;
                case BLUE:
                    if (lastPathNode.tile.gameColor == GameColor.BLUE)
                        tileVelocityBonus = this.enemyAttributes.tileVelocityMultiplier;
                    break;
                case YELLOW:
                    if (lastPathNode.tile.gameColor == GameColor.GREEN || lastPathNode.tile.gameColor == GameColor.RED)
                        tileVelocityBonus = this.enemyAttributes.tileVelocityMultiplier;
                    break;
                case CYAN:
                    if (lastPathNode.tile.gameColor == GameColor.GREEN || lastPathNode.tile.gameColor == GameColor.BLUE)
                        tileVelocityBonus = this.enemyAttributes.tileVelocityMultiplier;
                    break;
                case MAGENTA:
                    if (lastPathNode.tile.gameColor == GameColor.RED || lastPathNode.tile.gameColor == GameColor.BLUE)
                        tileVelocityBonus = this.enemyAttributes.tileVelocityMultiplier;
                    break;
            }
        }

        if (!path.isEmpty()) {
            // The first call pops the spawn node as the segment start and peeks the following node
            // as its end.
            if (lastPathNode == null) {
                lastPathNode = path.removeFirst();
                nextPathNode = path.getFirst();
            }

            // The multipliers scale elapsed time, so a factor of 2 crosses a tile in half the
            // time. velocityMultiplier holds this frame's slows.
            moveTimer += (delta * tileVelocityBonus * velocityMultiplier);

            // This is a loop rather than an if so a long frame can pass several tiles, up to the
            // end of the path. The remainder carries over to the next frame.
            while (moveTimer >= oneTileTime && !path.isEmpty()) {
                // Example: oneTileTime 0.4 and moveTimer 0.9 pass two tiles and leave 0.1, a
                // quarter of the next segment.
                lastPathNode = path.removeFirst();
                if (!path.isEmpty())
                    nextPathNode = path.getFirst();
                else nextPathNode = null;

                moveTimer -= oneTileTime;
            }

        }

        // With nextPathNode null at the path end, both lerp ends are equal, so the enemy stays on
        // the last centre whatever moveTimer holds.
        position.set(MathUtils.lerp(lastPathNode.tile.center.x,
                nextPathNode != null ? nextPathNode.tile.center.x : lastPathNode.tile.center.x,
                moveTimer / oneTileTime),
                MathUtils.lerp(lastPathNode.tile.center.y, nextPathNode != null ?
                                nextPathNode.tile.center.y : lastPathNode.tile.center.y,
                        moveTimer / oneTileTime));
        calculateHitrect();
    }

    @Override
    public void update(float delta) {
        if (alive) {
            followPath(delta);
            think(delta);
        } else {
            this.deadTimer = MathUtils.clamp(this.deadTimer + delta, 0, 1);
        }

        // Checked after moving, so damage taken since the last update counts at its end; the alive
        // guard makes kill run once from here.
        if(this.health.health <= 0 && alive)
            kill(true);
    }

    public abstract void think(float delta);

    @Override
    public float getHealth() {
        return health.getHealth();
    }

    @Override
    public void setHealth(float health) {
        this.health.setHealth(health);
    }

    @Override
    public void damage(float delta, DamageType damageType) {
        this.health.damage(delta, damageType);
    }

    @Override
    public void heal(float delta) {
        this.health.heal(delta);
    }

    public boolean isAlive() {
        return alive;
    }

    public void kill(boolean byTower) {
        // Clearing the path and the multiplier stops any further advance along the path.
        this.alive = false;
        this.path.clear();
        this.velocityMultiplier = 0f;
        // Only kills credited to a tower add one resource of the enemy's colour.
        if(byTower)
            world.resourceStore.addResource(this.gameColor, 1);
    }

    /**
     * Per-type tuning read once by the Enemy constructor: speed in tiles per second, health,
     * per-wave growth, the multiplier for matching tiles, and the wave from which speed starts to
     * grow.
     */
    public final class EnemyAttributes {

        public EnemyAttributes(float velocityTilesPerSec, float baseHealth,
                               float waveHealthIncrease, float tileVelocityMultiplier,
                               int minWaveNumberForVelocityBonus, float waveVelocityBonus) {
            this.velocityTilesPerSec = velocityTilesPerSec;
            this.baseHealth = baseHealth;
            this.waveHealthIncrease = waveHealthIncrease;
            this.tileVelocityMultiplier = tileVelocityMultiplier;
            this.minWaveNumberForVelocityBonus = minWaveNumberForVelocityBonus;
            this.waveVelocityBonus = waveVelocityBonus;
        }

        public float velocityTilesPerSec;
        public float baseHealth;
        public float waveHealthIncrease;
        public float tileVelocityMultiplier;
        public int minWaveNumberForVelocityBonus;
        public float waveVelocityBonus;

    }
}
