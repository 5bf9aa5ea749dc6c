/*
 * A queued enemy spawn naming the Enemy subclass to create, its color and an index. World fills a
 * list of these for each wave and consumes it from the front. Equality and hashing cover all three
 * fields.
 */
package games.colonier.ld40.game.logic.world;

import games.colonier.ld40.game.logic.GameColor;
import games.colonier.ld40.game.logic.enemy.Enemy;

import java.util.Objects;

public class EnemySpawn {
    public Class<? extends Enemy> enemyClass;
    public GameColor color;
    public int index = 0;

    public EnemySpawn(Class<? extends Enemy> enemyClass, GameColor color, int index) {
        this.enemyClass = enemyClass;
        this.color = color;
        this.index = index;
    }

    /**
     * Value equality over class, color and index; World gives each spawn a fresh index, so spawns
     * it creates never compare equal.
     */
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EnemySpawn that = (EnemySpawn) o;
        return index == that.index &&
                Objects.equals(enemyClass, that.enemyClass) &&
                color == that.color;
    }

    @Override public int hashCode() {

        return Objects.hash(enemyClass, color, index);
    }
}
