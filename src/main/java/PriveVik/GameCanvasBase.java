package PriveVik;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * This class manages the running game loop thread,
 * keypad events, and screen drawing updates.
 * At this level, the only keypad input handling is exiting the game
 * on any key press. Additional key handling can be done in
 * keyPressed(int keyCode) by overriding this base class function
 * in a subclass.
 */
public abstract class GameCanvasBase extends Canvas implements
		Runnable // Interface required by thread class
{

	// update and repaint limits
	public static int fullX = 0;

	public static int fullY = 0;

	public static int fullWidth = 176;

	public static int fullHeight = 208;

	public static int partX = 0;

	/**
	 * The partial repaint covers x 0 to 137, y 100 to 145.
	 */
	public static int partY = 100;

	public static int partWidth = 138;

	public static int partHeight = 46;

	public static int frameDelay = 300;

	int screenWidth = 176;

	int screenHeight = 208;

	public static volatile Thread gameThread = null; // Game loop thread.

	public GameCanvasBase() {
		try {

			this.setFullScreenMode(true);

		}
		catch (Exception e) {
		}
	}

	/**
	 * Create and start running the game loop thread.
	 */
	final synchronized void resume() {
		// A second call leaves the old thread running until its next loop check sees the new
		// reference.
		gameThread = new Thread(this);
		gameThread.start();
	}

	/**
	 * Stop the game loop thread. This will make run() complete when it wakes
	 * up. Since this makes gameThread null, there is no point in notifying it.
	 */
	final synchronized void pause() {

		gameThread = null;
	}

	/**
	 * Body of game loop thread. Update all game elements and repaint the
	 * display. If there is any time left over, wait() for the rest of the
	 * frame delay.
	 */
	public final void run() {

		// Loop as long as gameThread still references this object's thread.
		// If/when the gameThread is set to null this function will "exit"
		// and the game loop thread will "die".
		Thread t = Thread.currentThread();
		long t0, dt; // Frame start time and elapsed time

		try {

			// Ends when pause clears gameThread or resume replaces it; volatile makes
			// the change visible here, though a waiting thread only notices after its current wait
			// ends.
			while (t == gameThread) {
				t0 = System.currentTimeMillis(); // Time at start of frame

				this.update();
				this.repaintFull();

				// Milliseconds elapsed during this frame
				dt = System.currentTimeMillis() - t0;

				if (dt < frameDelay) { // If there is time left over in frame...

					synchronized (this) {
						// Sleeps for the rest of the frame, e.g. 300 - 120 = 180 ms; a frame
						// taking 300 ms or more starts the next one immediately.
						wait(frameDelay - dt); // Wait for the rest of the frame
					}
				}
			}
		}

		catch (InterruptedException e) {
		}
	}

	/**
	 * Update all game objects, screen displays, and timing.
	 */
	public abstract int update();

	public final void paint(Graphics g) {
		try {

			// Render exceptions are dropped so one failed frame does not escape paint.
			this.render(g);
		}

		catch (Exception e) {
		}
	}

	/**
	 * This method gets called when a key is pressed. Any key press calls
	 * the exitGame() method. Additional key handling should subclass this
	 * class to keep it as generic as possible.
	 * 
	 * @param keyCode
	 *            the event keycode.
	 */
	public void keyPressed(int keyCode) {

		GameZone.exitGame();

	}

	public abstract void render(Graphics g);

	public final void repaintFull() {
		repaint(fullX, fullY, fullWidth, fullHeight);
	}

	public final void redraw() {
		repaint();
	}

	public final void repaintPart() {
		repaint(partX, partY, partWidth, partHeight);
	}

	public final void hideNotify() {

		// showNotify does not resume the sound.
		GameScreen.soundPlayer.stopAll();

	}

	public final void showNotify() {
	}

}
