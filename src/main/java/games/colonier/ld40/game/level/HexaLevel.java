/*
 * Holds a hexagonal grid of tiles in an insertion-ordered deque and derives lookup data from it:
 * per-row maps from x to tile, the leftmost and rightmost x of each row, and a pixel bounding
 * rectangle. fixMaps rebuilds all of this on every addTile or clearTiles. Neighbour lists and the
 * perimeter set are not rebuilt automatically, so after changing the tiles a caller runs
 * fixNeighbours and then findPerimeterTiles, in that order. getTile looks a tile up by grid
 * coordinates, pick hit-tests a screen touch through the camera, and draw passes the shared
 * tileScale to each tile.
 */
package games.colonier.ld40.game.level;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import games.colonier.ld40.GameResourceManager;
import games.colonier.ld40.game.level.tile.HexaTile;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * hex-based level
 */
public class HexaLevel extends GameController {

    /**
     * Source of every derived map; draw and pick iterate over it in insertion order. It stays null
     * until the first addTile or clearTiles.
     */
    public Deque<HexaTile> tiles;
    public Map<Integer, Integer> mostRightByY;
    public Map<Integer, Integer> mostLeftByY;
    /**
     * Maps row y to a map of x to tile, so a lookup by coordinate is two hash gets. A second tile
     * at the same x,y replaces the first here, while both remain in tiles.
     */
    public Map<Integer, Map<Integer, HexaTile>> rows;
    /**
     * Holds the tiles with fewer than six neighbours as of the last findPerimeterTiles call;
     * clearTiles does not empty it.
     */
    public List<HexaTile> perimeterTiles = new ArrayList<HexaTile>();
    /**
     * Pixel size of one tile; it scales the tile coordinates into bounds and sets the size of the
     * hit squares in pick.
     */
    public float tileScale = 64f;

    public Rectangle bounds = new Rectangle();

    public HexaLevel(GameResourceManager grm) {
        super(grm);
    }

    /**
     * Appends the tile and rebuilds every map from scratch, so adding n tiles one at a time costs
     * O(n²). Neighbour lists stay stale until fixNeighbours runs.
     */
    public void addTile(HexaTile tile) {
        if (tiles == null) tiles = new ArrayDeque<HexaTile>();
        tiles.add(tile);
        fixMaps();
    }

    /**
     * Requires rows from fixMaps. Rows are staggered: the neighbours above and below an even row
     * sit at x and x+1, those of an odd row at x-1 and x. For tile (3,2) the upper neighbours are
     * (3,3) and (4,3), the sides (4,2) and (2,2), and the lower ones (4,1) and (3,1). Tile (3,1)
     * in turn lists (3,2) as its upper-right, so the links are mutual.
     */
    public void fixNeighbours() {
        HexaTile upperLeft, upperRight, bottomLeft, bottomRight, right, left;
        for (HexaTile tile : tiles) {
            if (tile.neighbours == null) tile.neighbours = new ArrayDeque<HexaTile>();
            // The list is cleared so that rerunning after edits does not duplicate entries;
            // missing tiles are skipped, leaving 0 to 6 entries in the order upper-left,
            // upper-right, right, bottom-right, bottom-left, left.
            tile.neighbours.clear();
            // For a negative odd y, y % 2 is -1, which still takes the odd branch because only 0
            // counts as even.
            upperLeft = rows.get(tile.y + 1) != null ? rows.get(tile.y + 1).get(tile.y % 2 == 0 ? tile.x : tile.x - 1) : null;
            if (upperLeft != null)
                tile.neighbours.add(upperLeft);
            upperRight = rows.get(tile.y + 1) != null ? rows.get(tile.y + 1).get(tile.y % 2 == 0 ? tile.x + 1 : tile.x) : null;
            if (upperRight != null)
                tile.neighbours.add(upperRight);
            right = rows.get(tile.y) != null ? rows.get(tile.y).get(tile.x + 1) : null;
            if (right != null)
                tile.neighbours.add(right);
            bottomRight = rows.get(tile.y - 1) != null ? rows.get(tile.y - 1).get(tile.y % 2 == 0 ? tile.x + 1 : tile.x) : null;
            if (bottomRight != null)
                tile.neighbours.add(bottomRight);
            bottomLeft = rows.get(tile.y - 1) != null ? rows.get(tile.y - 1).get(tile.y % 2 == 0 ? tile.x : tile.x - 1) : null;
            if (bottomLeft != null)
                tile.neighbours.add(bottomLeft);
            left = rows.get(tile.y) != null ? rows.get(tile.y).get(tile.x - 1) : null;
            if (left != null)
                tile.neighbours.add(left);
        }
    }

    /**
     * Must run after fixNeighbours, since it reads each tile's neighbour list; a tile on the grid
     * edge or beside a gap has fewer than six neighbours and is marked.
     */
    public void findPerimeterTiles() {
        perimeterTiles.clear();
        for (HexaTile tile : tiles) {
            // The flag is reset first so that a tile which has gained neighbours since the last
            // run loses it.
            tile.isPerimeterTile = false;
            if (tile.neighbours.size() != 6) {
                perimeterTiles.add(tile);
                tile.isPerimeterTile = true;
            }
        }
    }

    /**
     * Clears and refills every derived map in one pass over tiles, tracking the overall minimum
     * and maximum x and y for bounds.
     */
    public void fixMaps() {
        if (mostLeftByY == null) mostLeftByY = new HashMap<Integer, Integer>();
        mostLeftByY.clear();

        if (mostRightByY == null) mostRightByY = new HashMap<Integer, Integer>();
        mostRightByY.clear();

        if (rows == null) rows = new HashMap<Integer, Map<Integer, HexaTile>>();
        rows.clear();

        Integer mostRight, mostLeft;
        Map<Integer, HexaTile> row;
        int absoluteMinimumX = Integer.MAX_VALUE, absoluteMaximumX = Integer.MIN_VALUE;
        int absoluteMinimumY = Integer.MAX_VALUE, absoluteMaximumY = Integer.MIN_VALUE;
        for (HexaTile tile : tiles) {

            mostRight = mostRightByY.get(tile.y);
            mostLeft = mostLeftByY.get(tile.y);

            // Keeps the largest x per row in mostRightByY and the smallest in mostLeftByY.
            if ((mostRight != null ? mostRight : Integer.MIN_VALUE) < tile.x) mostRight = tile.x;
            if ((mostLeft != null ? mostLeft : Integer.MAX_VALUE) > tile.x) mostLeft = tile.x;

            mostRightByY.put(tile.y, mostRight);
            mostLeftByY.put(tile.y, mostLeft);

            row = rows.get(tile.y);
            if (row == null) row = new HashMap<Integer, HexaTile>();
            row.put(tile.x, tile);

            rows.put(tile.y, row);

            if (tile.x < absoluteMinimumX) absoluteMinimumX = tile.x;
            if (tile.x > absoluteMaximumX) absoluteMaximumX = tile.x;

            if (tile.y < absoluteMinimumY) absoluteMinimumY = tile.y;
            if (tile.y > absoluteMaximumY) absoluteMaximumY = tile.y;
        }
        // Pads one tile on each side and scales to pixels: x in 0..4 and y in 0..3 with tileScale
        // 64 give x=-64, y=-64, width (4+2)*64=384 and height (3+2)*64=320.
        bounds.set((absoluteMinimumX - 1) * tileScale, (absoluteMinimumY - 1) * tileScale, (Math.abs(absoluteMaximumX - absoluteMinimumX) + 2) * tileScale, (Math.abs(absoluteMaximumY - absoluteMinimumY) + 2) * tileScale);
    }

    /**
     * Empties tiles and the coordinate maps; the neighbour lists inside the removed tiles and
     * perimeterTiles keep their old contents.
     */
    public void clearTiles() {
        if (tiles == null) tiles = new ArrayDeque<HexaTile>();
        tiles.clear();
        fixMaps();
    }

    public void draw(SpriteBatch spriteBatch) {
        for (HexaTile tile : tiles) {
            tile.draw(spriteBatch, tileScale);
        }
    }


    /**
     * return tile in coordinates x,y or null, if no tile there
     *
     * @param x x position in tile-coordinates
     * @param y y position in tile-coordinates
     * @return tile or null if empty
     */
    public HexaTile getTile(int x, int y) {
        // Needs rows to exist, which holds after any addTile or clearTiles; returns null for a
        // missing row or column.
        return rows.get(y) != null ? rows.get(y).get(x) : null;
    }

    /**
     * return Tile touched by x,y in game field. For easier handling for using with the LibGDX Camera and InputEvents
     *
     * @param touchX touch x position in pixels
     * @param touchY touch y position in pixels
     * @param camera game level camera
     */
    public HexaTile pick(float touchX, float touchY, OrthographicCamera camera) {
        // Converts the touch into world space with y negated: the offset from the viewport centre
        // is scaled by zoom and shifted by the camera. With the camera at (0,0), zoom 1, an
        // 800x600 viewport and a touch at (500,200), the result is (100,-100), that is, world y
        // 100.
        Vector2 touchVector = new Vector2(camera.position.x + (touchX - camera.viewportWidth * 0.5f) * camera.zoom, (touchY - camera.viewportHeight * 0.5f) * camera.zoom - camera.position.y);

        Vector2 lineNormal = new Vector2();
        Vector2 rectCenter = new Vector2();
        Vector2 vec = new Vector2();

        int tileRectX, tileRectY, tileRectW, tileRectH;
        int topLeftRectX, topLeftRectY, topRightRectX, topRightRectY;
        int bottomLeftRectX, bottomLeftRectY, bottomRightRectX, bottomRightRectY;
        int smallW, smallH;
        // Returns the first tile in deque order that claims the touch; because every bound is
        // inclusive, a point on a shared edge goes to the earlier tile.
        for (HexaTile tile : tiles) {

            //first check whether tile's big rect underlies touch (coordinates)
            tileRectX = (int) (tile.center.x - tileScale * 0.5f);
            // A square of side tileScale centred on the tile's centre, in the same y-negated space
            // as touchVector and truncated to ints.
            tileRectY = (int) (-tile.center.y - tileScale * 0.5f);
            tileRectW = (int) tileScale;
            tileRectH = (int) tileScale;

            topLeftRectX = tileRectX;
            topLeftRectY = tileRectY;

            // The hexagon's slanted edges cut off four corners of the square; each corner rect is
            // half a tile wide and a quarter tile high, which is 32 by 16 px at tileScale 64.
            smallW = (int) (tileScale * 0.5f);
            smallH = (int) (tileScale * 0.25f);

            topRightRectX = topLeftRectX + smallW;
            topRightRectY = topLeftRectY;

            bottomRightRectX = topRightRectX;
            bottomRightRectY = (int) (-tile.center.y + tileScale * 0.25f);

            bottomLeftRectX = topLeftRectX;
            bottomLeftRectY = bottomRightRectY;

            // A touch inside the square but outside every corner rect lies inside the hexagon. A
            // touch inside a corner rect is tested against that corner's edge.
            if (touchVector.x >= tileRectX && touchVector.x <= tileRectX + tileRectW
                    && touchVector.y >= tileRectY && touchVector.y <= tileRectY + tileRectH) {

                //check top-left

                if (touchVector.x >= topLeftRectX && touchVector.x <= topLeftRectX + smallW
                        && touchVector.y >= topLeftRectY && touchVector.y <= topLeftRectY + smallH) {
                    //check region whether it is a real hit

                    {
                        // The normal at 60° points out of this slanted hexagon edge. angle() within
                        // ±90° means dot(centre−touch, normal) ≥ 0, so the touch lies on the inner
                        // side of the line through the small rect's centre.
                        lineNormal.set(-MathUtils.cosDeg(60f), -MathUtils.sinDeg(60f));
                        // With tileScale 64 and centre (0,0), this rect spans x -32..0 and y
                        // -32..-16, with its centre at (-16,-24). A touch at (-2,-18) gives vec
                        // (-14,-6) and a dot product of about 12, so it hits; a touch at (-30,-30)
                        // gives vec (14,6) and about -12, so it misses.
                        rectCenter.set(topLeftRectX + tileScale * 0.25f, topLeftRectY + tileScale * 0.125f);
                        vec.set(rectCenter);
                        vec.sub(touchVector);
                    }
                    // A failed corner test does not return null; the loop goes on, so a
                    // neighbouring tile whose square covers the same point can claim it.
                    if (Math.abs(lineNormal.angle(vec)) <= 90f) {
                        return tile;
                    }


                } else if (touchVector.x >= topRightRectX && touchVector.x <= topRightRectX + smallW
                        && touchVector.y >= topRightRectY && touchVector.y <= topRightRectY + smallH) {

                    {
                        // The same test mirrored: this normal points outward through the top-right
                        // edge.
                        lineNormal.set(MathUtils.cosDeg(60f), -MathUtils.sinDeg(60f));
                        rectCenter.set(topRightRectX + tileScale * 0.25f, topRightRectY + tileScale * 0.125f);
                        vec.set(rectCenter);
                        vec.sub(touchVector);
                    }
                    if (Math.abs(lineNormal.angle(vec)) <= 90f) {
                        return tile;
                    }

                } else if (touchVector.x >= bottomRightRectX && touchVector.x <= bottomRightRectX + smallW
                        && touchVector.y >= bottomRightRectY && touchVector.y <= bottomRightRectY + smallH) {

                    {
                        // In this y-negated space the bottom-right edge's normal has a positive y.
                        lineNormal.set(MathUtils.cosDeg(60f), MathUtils.sinDeg(60f));
                        rectCenter.set(bottomRightRectX + tileScale * 0.25f, bottomRightRectY + tileScale * 0.125f);
                        vec.set(rectCenter);
                        vec.sub(touchVector);
                    }
                    if (Math.abs(lineNormal.angle(vec)) <= 90f) {
                        return tile;
                    }

                } else if (touchVector.x >= bottomLeftRectX && touchVector.x <= bottomLeftRectX + smallW
                        && touchVector.y >= bottomLeftRectY && touchVector.y <= bottomLeftRectY + smallH) {

                    {
                        lineNormal.set(-MathUtils.cosDeg(60f), MathUtils.sinDeg(60f));
                        rectCenter.set(bottomLeftRectX + tileScale * 0.25f, bottomLeftRectY + tileScale * 0.125f);
                        vec.set(rectCenter);
                        vec.sub(touchVector);
                    }
                    if (Math.abs(lineNormal.angle(vec)) <= 90f) {
                        return tile;
                    }

                } else {

                    //if no small rect/region was clicked, must be the main rect
                    return tile;

                }
            }
        }

        // Reached when the touch is outside every tile's square, or is cut off by the corner edge
        // of each square that contains it.
        return null; //no target found
    }

}
