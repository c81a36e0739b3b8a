package unnamed;

/**
 * Holds a straight-line path from start to end as precomputed integer points; index moves one
 * point per advance.
 */
public final class Countdown {
	private int precision;

	private int steps;

	private int index;

	private boolean looping;

	private boolean finished;

	private boolean paused;

	private int startX;
	private int startY;
	private int endX;
	private int endY;

	private int[] xs;
	private int[] ys;

	/**
	 * Create a new countdown that goes from (x1, y1) to (x2, y2) using nSteps.
	 */
	public Countdown(int x1, int y1, int x2, int y2, int nSteps, boolean start) {
		// Fixed-point scale for the per-step delta. From 0 to 10 in 4 steps, dx is 250, giving
		// points 0, 2, 5, then 10.
		this.precision = 100;
		this.steps = nSteps;
		this.startX = x1;
		this.startY = y1;
		this.endX = x2;
		this.endY = y2;
		this.looping = false;
		this.finished = false;
		this.paused = false;
		compute();
	}

	// Creates an empty countdown sequence
	private Countdown(int nSteps, boolean finished) {
		precision = 100;
		steps = nSteps;
		this.looping = false;
		paused = false;
		this.finished = finished;
		index = 0;
		// No path is given, so every point is (0, 0); create() has no steps and keeps one point.
		xs = new int[Math.max(steps, 1)];
		ys = new int[Math.max(steps, 1)];
	}

	public static Countdown create(int nSteps) {
		return new Countdown(nSteps, false);
	}

	public static Countdown create() {
		return new Countdown(0, true);
	}

	/**
	 * steps must be at least 1; zero steps divides by zero.
	 */
	private void compute() {
		xs = new int[steps];
		ys = new int[steps];

		int dx = ((endX - startX) * precision / steps);
		int dy = ((endY - startY) * precision / steps);
		for (int i = 0; i < steps; i++) {
			int x = startX * precision + (dx * i);
			int y = startY * precision + (dy * i);
			xs[i] = x / precision;
			ys[i] = y / precision;
		}
		// Just to make sure the start and end values are exact
		xs[0] = startX;
		ys[0] = startY;
		// Truncation can stop short of the end, as 7 instead of 10 in the example above.
		xs[steps - 1] = endX;
		ys[steps - 1] = endY;
		index = 0;
	}

	public final boolean isExpired() {
		// A finished countdown, as built by create(), never reports done.
		if (finished) {
			return false;
		}
		return index == steps - 1;
	}

	public final void cancel() {
		index = steps - 1;
	}

	public final boolean isStopped() {
		return paused;
	}

	public final boolean isLooping() {
		return looping;
	}

	public final boolean tick() {
		// At the last point the index stays put unless looping, which wraps it to 0.
		if (index + 1 >= steps) {
			if (looping) {
				index = 0;
			}
		} else {
			index++;
		}
		return isExpired();
	}

	public final int getCurrentX() {
		return xs[index];
	}

	public final int getX() {
		return xs[index];
	}

	public final int getCurrentY() {
		return ys[index];
	}

	public final int getY() {
		return ys[index];
	}

	public final String toString() {
		return new StringBuffer().append(super.getClass().getName()).append("[").toString() + new StringBuffer().append(new StringBuffer().append(getCurrentX()).append(",").toString()).append(getCurrentY()).toString() + "]";
	}
}
