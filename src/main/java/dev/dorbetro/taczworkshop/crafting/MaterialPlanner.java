/*
 * Decides how much to take from each stock to meet every need, using a min-cost max-flow. Node 0
 * is the source, stocks are nodes 1..S, needs are S+1..S+N and the sink comes last. Each
 * source-to-stock edge carries that stock's count at a cost set by its priority. Stocks link to
 * the needs they match, and each need links to the sink with its required amount. Augmenting paths
 * are pushed until the total demand flows, and the amount each stock used is read back from its
 * source edge.
 */
package dev.dorbetro.taczworkshop.crafting;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MaterialPlanner {
  /**
   * matches holds one flag per need, true where this stock can serve that need.
   */
  public record Stock(long count, int priority, boolean[] matches) {
  }

  private MaterialPlanner() {
  }

  /**
   * Assigns stock amounts to the needs with a min-cost max-flow, preferring lower priorities.
   * Returns the amount taken from each stock, or null when the needs cannot be met.
   */
  public static long[] allocate(long[] needs, List<Stock> stocks) {
    long total = 0L;
    for (long need : needs) {
      // Rejects negative needs and any running total past the fixed bound, keeping total, costs
      // and path distances within long range.
      if (need < 0L || need > 9007199254740991L - total) {
        return null;
      }
      total += need;
    }
    int sink = stocks.size() + needs.length + 1;
    var graph = new ArrayList<List<Edge>>();
    for (int index = 0; index <= sink; index++) {
      graph.add(new ArrayList<>());
    }
    var stockEdges = new Edge[stocks.size()];
    for (int stockIndex = 0; stockIndex < stocks.size(); stockIndex++) {
      var stock = stocks.get(stockIndex);
      // A negative count, a priority outside 0..2 or a matches array of the wrong length makes the
      // whole call return null.
      if (stock.count < 0L || stock.priority < 0 || stock.priority > 2 || stock.matches.length != needs.length) {
        return null;
      }
      // Priority 0 is free, while 1 and 2 cost total+1 and total+2 per unit. With total 10, moving
      // one unit from priority 0 to 1 adds 11, more than the at most 10 saved by any choice
      // between 1 and 2. So free stock is used as much as possible first, then priority 1 over 2.
      long cost = stock.priority == 0 ? 0L : total + (stock.priority == 1 ? 1 : 2);
      stockEdges[stockIndex] = add(graph, 0, stockIndex + 1, stock.count, cost);
      for (int needIndex = 0; needIndex < needs.length; needIndex++) {
        if (stock.matches[needIndex]) {
          // Capacity total is enough to never limit a stock-to-need edge.
          add(graph, stockIndex + 1, stocks.size() + needIndex + 1, total, 0L);
        }
      }
    }
    for (int needIndex = 0; needIndex < needs.length; needIndex++) {
      add(graph, stocks.size() + needIndex + 1, sink, needs[needIndex], 0L);
    }
    long flow = 0L;
    // Each pass finds the cheapest residual path; when none reaches the sink, the needs cannot be
    // met and null is returned.
    while (flow < total) {
      // Shortest augmenting path by cost (SPFA).
      long[] distance = new long[sink + 1];
      Arrays.fill(distance, Long.MAX_VALUE);
      int[] previous = new int[sink + 1];
      int[] previousEdge = new int[sink + 1];
      boolean[] queued = new boolean[sink + 1];
      var queue = new ArrayDeque<Integer>();
      distance[0] = 0L;
      queue.add(0);
      queued[0] = true;
      while (!queue.isEmpty()) {
        int node = queue.remove();
        queued[node] = false;
        for (int index = 0; index < graph.get(node).size(); index++) {
          var edge = graph.get(node).get(index);
          if (edge.capacity > 0L && distance[edge.to] > distance[node] + edge.cost) {
            distance[edge.to] = distance[node] + edge.cost;
            previous[edge.to] = node;
            previousEdge[edge.to] = index;
            if (!queued[edge.to]) {
              queue.add(edge.to);
              queued[edge.to] = true;
            }
          }
        }
      }
      if (distance[sink] == Long.MAX_VALUE) {
        return null;
      }
      long amount = total - flow;
      // Walks back from the sink to find the bottleneck capacity along the path, starting from the
      // flow still missing.
      for (int node = sink; node != 0; node = previous[node]) {
        amount = Math.min(amount, graph.get(previous[node]).get(previousEdge[node]).capacity);
      }
      for (int node = sink; node != 0; node = previous[node]) {
        var edge = graph.get(previous[node]).get(previousEdge[node]);
        edge.capacity -= amount;
        // Gives the same amount back on the paired reverse edge so later paths can undo this
        // choice.
        graph.get(node).get(edge.reverse).capacity += amount;
      }
      flow += amount;
    }
    var used = new long[stocks.size()];
    for (int stockIndex = 0; stockIndex < stocks.size(); stockIndex++) {
      // Used amount is the original count minus the capacity left on the source edge.
      used[stockIndex] = stocks.get(stockIndex).count - stockEdges[stockIndex].capacity;
    }
    return used;
  }

  private static Edge add(List<List<Edge>> graph, int from, int to, long capacity, long cost) {
    // The reverse edge's index is the next slot in the target's list, and the back edge points to
    // the forward edge's slot; augmentation relies on these indices.
    var edge = new Edge(to, graph.get(to).size(), capacity, cost);
    graph.get(from).add(edge);
    graph.get(to).add(new Edge(from, graph.get(from).size() - 1, 0L, -cost));
    return edge;
  }

  private static final class Edge {
    final int to;
    final int reverse;
    final long cost;
    long capacity;

    Edge(int to, int reverse, long capacity, long cost) {
      this.to = to;
      this.reverse = reverse;
      this.capacity = capacity;
      this.cost = cost;
    }
  }
}
