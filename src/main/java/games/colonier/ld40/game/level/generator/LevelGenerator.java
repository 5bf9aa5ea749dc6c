/*
 * Grows a hexagonal level of randomly coloured BaseTiles ring by ring around (0,0). generate
 * rebuilds the level from scratch up to the starting radius, and extendLevel adds one more ring.
 * New tiles are placed from the level's per-row leftmost and rightmost x, and afterwards
 * neighbours and the perimeter are recomputed.
 */
package games.colonier.ld40.game.level.generator;

import games.colonier.ld40.GameResourceManager;
import games.colonier.ld40.game.level.HexaLevel;
import games.colonier.ld40.game.level.tile.HexaTile;
import games.colonier.ld40.game.level.tile.impl.BaseTile;
import games.colonier.ld40.game.logic.GameColor;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Random;

public class LevelGenerator {
    /**
     * Rings 1 up to startingRadius - 1 are built around the centre, so the default 5 gives four
     * rings.
     */
    public int startingRadius = 5;

    private HexaTile newRandomTile(Random random, GameResourceManager grm, int x, int y, HexaLevel hexaLevel){
        return new BaseTile(grm, x, y, hexaLevel, GameColor.tileColors[random.nextInt(GameColor.tileColors.length)]);
    }

    public void generate(HexaLevel level, GameResourceManager grm){
        long start = System.currentTimeMillis();
        Random rnd = new Random();

        level.clearTiles();
        HexaTile startTile = newRandomTile(rnd, grm, 0, 0, level);

        level.addTile(startTile);

        for (int radius = 1; radius < startingRadius; radius++){
            createRing(level, grm, radius, rnd);
        }

        // Neighbour links and the perimeter are computed only after every ring exists, so they
        // cover the outer tiles.
        level.fixNeighbours();
        level.findPerimeterTiles();

        System.out.println("LevelGenerator.generate took " + (System.currentTimeMillis() - start) + " ms");
    }

    public void extendLevel(HexaLevel level, GameResourceManager grm){
        // Row 0 gains one tile to the right per ring, starting from x=0, so its rightmost x equals
        // the outer radius and the new ring is one beyond it.
        int radius = level.mostRightByY.get(0) + 1;
        System.out.println("Current radius: " + radius);
        Random rnd = new Random();

        createRing(level, grm, radius, rnd);

        level.fixNeighbours();
        level.findPerimeterTiles();
    }

    private void createRing(HexaLevel level, GameResourceManager grm, int radius, Random rnd){
        for (int y = -radius; y <= radius; y++){
            // Inner rows gain one tile past each end, while the rows at |y| == radius are new and
            // are filled whole.
            if(Math.abs(y) < radius){
                HexaTile left = newRandomTile(rnd, grm, level.mostLeftByY.get(y) - 1, y, level);
                HexaTile right = newRandomTile(rnd, grm, level.mostRightByY.get(y) + 1, y, level);

                level.addTile(left);
                level.addTile(right);
            }else{
                Deque<Integer> xCoords = new ArrayDeque<>();

                xCoords.addFirst(0);
                xCoords.addLast(1);

                // Starts from [0, 1] and alternately prepends and appends, giving radius + 1 x
                // values; for radius 3 this goes [-1,0,1] then [-1,0,1,2].
                for (int x = 0; x < radius -1; x++){
                    if(x % 2 != 0){
                        xCoords.addLast(xCoords.getLast() + 1);
                    }else{
                        xCoords.addFirst(xCoords.getFirst() - 1);
                    }
                }

                for (Integer xCoord : xCoords) {
                    HexaTile tile = newRandomTile(rnd, grm, xCoord, y, level);
                    level.addTile(tile);
                }
            }
        }
    }
}
