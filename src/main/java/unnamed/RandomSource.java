/*
 * Wraps java.util.Random. nextBits clears the sign bit with an unsigned shift, and nextInt reduces
 * that value modulo the bound into 0..bound-1.
 */
package unnamed;

import java.util.Random;

/**
 * Random number generator.
 */
public final class RandomSource {
	private final Random random = new Random();

	public final int nextBits() {
		return this.random.nextInt() >>> 1;
	}

	public final int nextInt(int maxBound) {
		if (maxBound <= 0) {
			throw new IllegalArgumentException("n must be positive");
		}
		return this.nextBits() % maxBound;
	}
}
