/*
 * Finds a path with the fewest steps between two level tiles by breadth-first search. Each tile is
 * wrapped in a fresh PathFindingNode linked along the tile's neighbours, so search state stays off
 * the tiles. The search then spreads from the start, and the path is rebuilt by following from
 * links back from the target.
 */
package games.colonier.ld40.game.level.pf;

import games.colonier.ld40.game.level.HexaLevel;
import games.colonier.ld40.game.level.tile.HexaTile;
import games.colonier.ld40.game.level.util.CollectionUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

public class PathFinder {
    /**
     * from and to must be tiles of the level, matched by coordinates. The result runs from start
     * to target inclusive, and is just [from] when the two are equal.
     */
    public List<PathFindingNode> findPathWithBfs(HexaLevel level, HexaTile from, HexaTile to){
        Map<HexaTile, PathFindingNode> nodeMap = new HashMap<>();
        List<PathFindingNode> nodes = new ArrayList<>();
        PathFindingNode fromNode = null, toNode = null;

        for (HexaTile tile : level.tiles) {
            PathFindingNode node = new PathFindingNode();

            node.tile = tile;
            node.from = null;

            nodes.add(node);

            if(node.tile.equals(from)){
                fromNode = node;
            }

            if(node.tile.equals(to)){
                toNode = node;
            }

            nodeMap.put(tile, node);
        }

        for(PathFindingNode pfn : nodes){
            pfn.neighbours = new ArrayDeque<>();

            for (HexaTile tileNeighbour : pfn.tile.neighbours) {
                PathFindingNode nodeNeighbour = nodeMap.get(tileNeighbour);

                // Neighbours that are not in level.tiles have no node and are skipped.
                if(nodeNeighbour != null){
                    pfn.neighbours.add(nodeNeighbour);
                }
            }
        }

        // Actual Breadth-first search
        Queue<PathFindingNode> bfsQueue = new LinkedList<>();
        Set<PathFindingNode> visited = new HashSet<>();
        bfsQueue.add(fromNode);
        visited.add(fromNode);

        while(!bfsQueue.isEmpty()){
            PathFindingNode current = bfsQueue.remove();

            if(current.equals(toNode)){
                break;
            }

            if(CollectionUtil.hasItems(current.neighbours)){
                for(PathFindingNode next : current.neighbours){
                    // Only walkable tiles are entered, so a blocked target is never reached.
                    // visited.add fails for nodes already seen, so each from link is set once, on
                    // the first and shortest route.
                    if(next.tile.walkable && visited.add(next)){
                        bfsQueue.add(next);
                        next.from = current;
                    }
                }
            }
        }


        List<PathFindingNode> path = new ArrayList<>();


        // Building the path
        PathFindingNode tail = toNode;


        while(tail.equals(fromNode) == false){
            // A missing link before the start is reached means the search never got to the target,
            // for example because it is blocked or cut off.
            if(tail.from == null){
                throw new IllegalStateException("...");
            }

            path.add(tail);

            tail = tail.from;
        }
        path.add(tail);
        Collections.reverse(path);


        return path;
    }
}
