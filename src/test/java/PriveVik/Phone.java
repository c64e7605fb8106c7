package PriveVik;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;

/**
 * Starts GameZone in MicroEmulator's headless host inside the test JVM, once per JVM, and presses
 * the phone's keys on its canvas as the host does.
 */
final class Phone {
	static final int UP = 50, DOWN = 56, LEFT = 52, RIGHT = 54, FIVE = 53, SOFT_LEFT = -6, SOFT_RIGHT = -7;

	static GameScreen start() {
		if (GameStrings.canvas == null) {
			Thread host = new Thread(() -> Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
					"PriveVik.GameZone" }));
			host.setDaemon(true);
			host.start();
			waitFor(() -> GameStrings.canvas != null && GameCanvasBase.gameThread != null);
		}
		return GameStrings.canvas;
	}

	/** Presses each key in turn, far enough apart that keyPressed does not drop it. */
	static void press(int... keys) {
		for (int key : keys) {
			sleep(320);
			GameStrings.canvas.keyPressed(key);
		}
	}

	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
			sleep(20);
		assertTrue("condition not reached within 10 s", condition.getAsBoolean());
	}

	/** Chooses Start in the options at the level, waits for the playfield and restarts the drop timer. */
	static GameScreen play(int level) {
		GameScreen canvas = start();
		canvas.setScreen(3);
		canvas.level = level;
		canvas.menuIndex = 4;
		press(FIVE);
		waitFor(() -> GameScreen.currentScreen == 4);
		canvas.grid.tick = 0;
		return canvas;
	}

	/** Empties every cell from firstRow down to the bottom row, which keeps its balls. */
	static void clearStacks() {
		for (int col = 0; col < BubbleGrid.columns; col++)
			for (int row = BubbleGrid.firstRow; row < BubbleGrid.lastRow; row++)
				put(col, row, -1);
	}

	/** Puts a ball of the value in the cell, or empties it for -1. */
	static void put(int col, int row, int value) {
		GridEntity cell = BubbleGrid.cells[col][row];
		cell.occupied = value >= 0;
		cell.initialValue = cell.currentValue = Math.max(value, 0);
		cell.frame = 0;
		cell.target = -1;
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
