package games.colonier.ld40.game.level.pf;

import games.colonier.ld40.game.level.tile.HexaTile;

import java.util.Deque;

/**
 * One tile as PathFinder sees it: the tile, the node it was reached from and its neighbour nodes.
 */
public class PathFindingNode {
    public HexaTile tile;
    public PathFindingNode from;
    public Deque<PathFindingNode> neighbours;
}
