/*
 * Picks one WeightedStrategy with probability proportional to its weight: it sums all weights,
 * draws a point in [0, total) and returns the option whose cumulative range holds that point.
 */
package dataModel;

import businessLogic.strategy.WeightedStrategy;

import java.util.Collection;
import java.util.Iterator;
import java.util.Random;

public class WeigthedRandom<T> {
    public WeightedStrategy<T> weightedRandom(Collection<WeightedStrategy<T>> weightingOptions){
        double total = 0;
        // total weight
        for (WeightedStrategy<T> ws:weightingOptions){
            total += ws.getWeight();
        }
        // draw a random point within it
        double random = new Random().nextDouble() * total;
        double current = 0;
        for (WeightedStrategy<T> ws:weightingOptions){
            current += ws.getWeight();
            // Example: weights 1 and 3 give a total of 4; a draw of 2.5 passes 1 and stops at 4,
            // picking the second. Null results when nothing matches, such as for an empty
            // collection or all-zero weights.
            if (random < current){
                return ws;
            }
        }
        return null;
    }
}
