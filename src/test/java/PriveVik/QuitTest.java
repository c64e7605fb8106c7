package PriveVik;

import static PriveVik.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** Quitting destroys the MIDlet, so it runs in a JVM of its own. */
public class QuitTest {

	@Test
	public void quitFromTheLanguageScreenAndTheOptionsStopsTheLoop() {
		GameScreen canvas = start();
		Thread loop = GameCanvasBase.gameThread;
		press(SOFT_RIGHT);
		assertNull(GameCanvasBase.gameThread);
		assertTrue(GameScreen.optionsHidden);
		waitFor(() -> !loop.isAlive());

		canvas.resume();
		Thread again = GameCanvasBase.gameThread;
		canvas.setScreen(3);
		canvas.menuIndex = 5;
		press(FIVE);
		assertNull(GameCanvasBase.gameThread);
		waitFor(() -> !again.isAlive());
	}
}
