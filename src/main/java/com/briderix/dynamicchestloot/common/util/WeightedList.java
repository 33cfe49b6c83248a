/*
 * Picks entries at random in proportion to their weights. Each add stores the running total as a
 * sorted key, so each entry owns the span from the previous total up to its own key. Both next
 * overloads draw a number in that range and return the entry whose key first exceeds it; the
 * no-argument form uses its own Random.
 */
package com.briderix.dynamicchestloot.common.util;

import java.util.NavigableMap;
import java.util.Random;
import java.util.TreeMap;

import net.minecraft.class_5819;

public class WeightedList<T> {
	private final NavigableMap<Double, T> map = new TreeMap<>();
	private final Random defaultRandom;
	private double totalWeight = 0.0;

	public WeightedList() {
		this.defaultRandom = new Random();
	}

	public void add(double weight, T result) {
		// Zero or negative weights are dropped and never count toward the total.
		if (weight <= 0.0)
			return;
		totalWeight += weight;
		map.put(totalWeight, result);
	}

	public T next() {
		return next(this.defaultRandom);
	}

	public T next(class_5819 random) {
		if (map.isEmpty() || totalWeight <= 0 || random == null) {
			return null;
		}

		double value = random.method_43058() * totalWeight;

		Double key = map.higherKey(value);

		if (key == null) {
			return map.lastEntry().getValue();
		}

		return map.get(key);
	}
	public T next(Random random) {
		if (map.isEmpty() || totalWeight <= 0 || random == null) {
			return null;
		}

		double value = random.nextDouble() * totalWeight;

		// With weights 2 and 3 the keys are 2.0 and 5.0, so a draw of 1.9 gives the first entry
		// and 2.0 gives the second.
		Double key = map.higherKey(value);

		if (key == null) {
			return map.lastEntry().getValue();
		}

		return map.get(key);
	}
	public boolean isEmpty() {
		return map.isEmpty();
	}
	public void clear() {
		map.clear();
		totalWeight = 0.0;
	}
	public double getTotalWeight() {
		return totalWeight;
	}
}
