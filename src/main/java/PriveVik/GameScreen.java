/*
 * Runs a small canvas ball-matching game as a state machine keyed by currentScreen: 2 title, 3
 * options menu, 4 playfield, 5 game over, 6 pause, 7 high scores, 8 splash, 9 help, 10 language
 * menu. Key presses flow through keyPressed, which debounces them, then handleInput, which
 * dispatches to one handler per screen; render dispatches painting the same way. setScreen swaps
 * loaded images, sets the inherited full and partial repaint regions, and only then records the
 * new screen code. On the playfield the player picks up a ball with down and places it with up; a
 * match starts a loop of update() calls that score, animate and rescan the grid. Score, the
 * high-score table and the HUD flash counters are static and shared by every method here; high
 * scores come from the record store "HS" when the screen is constructed.
 */
package PriveVik;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends GameCanvasBase implements CommandListener {
	/**
	 * When true, paintOptions returns before drawing anything.
	 */
	public static boolean optionsHidden = false;
	/**
	 * Guards handleGameKey against re-entry; it is cleared on entry and set again once the key has
	 * been handled.
	 */
	public boolean inputReady;
	/**
	 * Countdowns indexed by slot (0..31); update decrements the entry while it is positive and
	 * otherwise drops slot back to 0, so even slots always fall back at once and each odd slot can
	 * be held four times.
	 */
	public static int[] animOffsets = { 0, 4, 0, 4, 0, 4, 0, 4, 0, 4, 0, 4, 0, 4, 0, 4, 0, 4, 0, 4, 0, 4, 0, 4, 0, 4,
			0, 4, 0, 4, 0, 4 };
	/**
	 * Maps slot (0..31) to a row of frameMap; values run 0..6.
	 */
	public int[] paletteIndex;
	public static int slot = 0;
	/**
	 * Seven rows by eleven ball values, each entry an index into the two-entry ballImages: row 0
	 * always picks the plain image, rows 1 to 5 pick the shine image for two values each (row 1
	 * for values 0 and 5), and row 6 only for value 10.
	 */
	public int[][] frameMap;
	public Image rainbowImage;
	public Image faceImage;
	public Image cloudImage;
	public static int nextBall = 0;
	public static int bonusValue = 0;
	/**
	 * Top-left corner of the next-ball preview cell inside the rainbow area of the HUD.
	 */
	public int nextBallX;
	public int nextBallY;
	/**
	 * Index into rainbowOffsets (0..2); with the clip set to the rainbow rectangle it selects
	 * which 38-pixel-wide frame of the strip shows.
	 */
	public static int rainbowFrame = 0;
	/**
	 * Counts paintFlash calls in the blinking frames; every second call switches rainbowFrame
	 * between 0 and 1.
	 */
	public static int flashTicks = 0;
	public static int rainbowX = 138;
	public static int rainbowY = 112;
	public static int rainbowWidth = 38;
	public static int rainbowHeight = 65;
	/**
	 * Negative x shifts in steps of rainbowWidth, so drawing the strip at rainbowX plus offset n
	 * puts frame n inside the clip.
	 */
	public int[] rainbowOffsets;
	public static int frameIndex = 0;
	public static int shakeTicks = 0;
	public static int shakeFrame = 0;
	public static int[] shakeOffsets = { 0, -24, -48 };
	/**
	 * Number of remaining playfield paints that show the cloud and face overlay; showEffect sets
	 * it to 10 and paintPlayfield decrements it.
	 */
	public static int effectTimer = 0;
	public static int effectFrame = 0;
	/**
	 * Shifts in steps of 18 pixels, matching the 18-by-18 face clip, for face frames 0..9.
	 */
	public int[] faceOffsets;
	/**
	 * While above 0, paintPlayfield also calls paintFlash, which decrements it once per paint;
	 * value 1 means the next flash paint switches to frame 2, and showBonus sets 20 for a longer
	 * blink run.
	 */
	public static int flashState = 0;
	/**
	 * Size of the most recent match found; update scores it multiplied by chainCount.
	 */
	public static int comboCount = 0;
	public static int splashTicks = 0;
	/**
	 * Depth of the current chain, reset by startGame and by each up key; it is the score
	 * multiplier.
	 */
	public static int chainCount = 0;
	/**
	 * Arguments are the MIDP face, style and size constants: face 64 proportional, 32 monospace;
	 * style 1 bold, 3 bold italic; size 16 large, 8 small, 0 medium.
	 */
	public static Font titleFont = Font.getFont(64, 1, 16);
	public static Font hudFont = Font.getFont(64, 1, 0);
	public static Font messageFont = Font.getFont(64, 3, 16);
	public static Font textFont = Font.getFont(32, 1, 8);
	public static int centerX;
	/**
	 * Table index 0..4 of the last inserted high score, or -1 when the score did not place;
	 * paintHighScores draws that row in the highlight color.
	 */
	public static int newRank;
	public static int[] highScores;
	public static int score;
	/**
	 * Display text for each highScores entry, in the same order.
	 */
	public static String[] scoreStrings;
	/**
	 * Set during the combo animation in update; keyPressed drops every key while it is true.
	 */
	public static boolean animating;
	public static int currentScreen;
	public int level;
	public int blinkCounter;
	public int menuIndex;
	public boolean soundOn;
	public RecordStoreHelper recordStore;
	/**
	 * One past BubbleGrid.lastCol, so the playfield loop also paints the extra column that holds
	 * the next ball.
	 */
	public int gridEndColumn;
	public int gridEndRow;
	public Image menuImage;
	public Image splashImage;
	public static Image backBuffer;
	public Image backgroundImage;
	public Image skyImage;
	public Image[] ballImages;
	public int gridColors;
	public int cellSize;
	public int cellHeight;
	/**
	 * Negative x shifts of one cellSize per ball value; drawing the ball strip at x plus offset v
	 * under a cellSize clip shows cell v, e.g. value 3 shifts it by -48.
	 */
	public int[] frameOffsets;
	public int lineHeight;
	public int textTop;
	public int titleY;
	public int textLeft;
	/**
	 * Index of the help line drawn at the top of the text area, kept between 0 and maxScroll by
	 * handleInfoKey.
	 */
	public int scrollLine;
	public int visibleLines;
	/**
	 * Help line count minus visibleLines; recomputed in handleLanguageKey because applyLocale can
	 * change helpLines.
	 */
	public int maxScroll;
	public int menuSpacing;
	public int menuTop;
	public int menuTitleY;
	public int scoreSpacing;
	public int scoreTop;
	public int scoreTitleY;
	public boolean gameOverShown;
	public BubbleGrid grid;
	/**
	 * Playfield clip rectangle; every clipped sprite draw restores this clip afterwards.
	 */
	public static int clipX;
	public static int clipY;
	public static int clipWidth;
	public static int clipHeight;
	public Marker marker;
	/**
	 * While true, update scores and animates a chain, keyPressed ignores keys, and handleGameKey
	 * skips all moves.
	 */
	public static boolean roundRequested;
	public boolean keyReady;
	static SoundPlayer soundPlayer;
	/**
	 * Time of the last key accepted by keyPressed, used for the 300 ms debounce.
	 */
	private long lastKeyTime;
	static int soundId;

	static {
		Font.getFont(32, 0, 8);
		newRank = -1;
		score = 0;
		animating = false;
		// Five slots, highest first; insertHighScore keeps them in descending order.
		highScores = new int[5];
		// Four-digit placeholders until LoadScores fills them from the record store.
		scoreStrings = new String[] { "0000", "0000", "0000", "0000", "0000" };
		roundRequested = false;
		soundId = 0;
	}

	/**
	 * Sets layout defaults, loads nine sound clips and the saved scores, derives the help layout,
	 * builds the grid, and opens on the language menu.
	 */
	public GameScreen() {
		new Command("", 2, 1);
		new Command("", 4, 1);
		inputReady = true;
		paletteIndex = new int[] { 0, 6, 0, 6, 0, 1, 0, 6, 0, 6, 0, 2, 0, 6, 0, 6, 0, 3, 0, 6, 0, 6, 0, 4, 0, 6, 0, 6,
				0, 5, 0, 6 };
		frameMap = new int[][] { { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0 },
				{ 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0 }, { 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0 },
				{ 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0 }, { 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0 },
				{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1 } };
		nextBallX = 150;
		nextBallY = 153;
		rainbowOffsets = new int[] { 0, -38, -76 };
		faceOffsets = new int[] { 0, -18, -36, -54, -72, -90, -108, -126, -144, -162 };
		soundOn = true;
		gridColors = 5;
		cellSize = 16;
		cellHeight = 16;
		frameOffsets = new int[] { 0, -cellSize * 1, -cellSize * 2, -cellSize * 3, -cellSize * 4, -cellSize * 5,
				-cellSize * 6, -cellSize * 7, -cellSize * 8, -cellSize * 9, -cellSize * 10 };
		lineHeight = 26;
		textTop = 50;
		titleY = 10;
		textLeft = 6;
		scrollLine = 0;
		menuSpacing = 20;
		menuTop = 50;
		menuTitleY = 10;
		scoreSpacing = 22;
		scoreTop = 60;
		scoreTitleY = 10;
		gameOverShown = false;
		keyReady = true;
		lastKeyTime = System.currentTimeMillis();
		// Clips with ids 0..8 are loaded here; playSound uses exactly these ids.
		soundPlayer = new SoundPlayer("/res/", 9);
		for (int i = 0; i < 9; ++i)
			soundPlayer.load(i, 3);
		soundPlayer.volume(3);
		LoadScores();
		// Whole help lines that fit below textTop, e.g. a 208-pixel-high screen gives (208 - 50) /
		// 26 = 6 lines.
		this.visibleLines = (this.screenHeight - this.textTop) / this.lineHeight;
		this.maxScroll = GameStrings.helpLines.length - this.visibleLines;
		centerX = this.screenWidth / 2;
		// Must run before startGame, which moves the marker and reads the grid's cells.
		initPlayfield();
		this.level = 1;
		// Screen 10 also reads the device locale to preselect the language.
		setScreen(10);
	}

	/**
	 * Fixes the playfield clip and builds the grid with its origin 16 pixels left of and 32 pixels
	 * above the clip corner, then places the marker.
	 */
	public final void initPlayfield() {
		clipX = 4;
		clipY = 1;
		clipWidth = 128;
		clipHeight = 208;
		int gridX = clipX - 16;
		int gridY = clipY - 32;
		this.grid = new BubbleGrid(10, 14, 2, 2, gridX, gridY, 160, 224, this.gridColors);
		// The column past lastCol is painted too; startGame reads its bottom cell as the next
		// ball.
		this.gridEndColumn = BubbleGrid.lastCol + 1;
		this.gridEndRow = BubbleGrid.lastRow;
		// The marker starts in the middle column on the bottom row.
		this.marker = new Marker(BubbleGrid.firstCol + BubbleGrid.span / 2,
				BubbleGrid.lastRow);
	}

	/**
	 * Resets per-game state and deals a new board; synchronized so it cannot interleave with
	 * update.
	 */
	public final synchronized void startGame() {
		this.marker.column = 5;
		this.marker.updatePosition();
		chainCount = 0;
		this.gameOverShown = false;
		this.menuIndex = 4;
		animating = false;
		frameIndex = 0;
		// Undoes the 1000 ms delay that paintSplash sets.
		this.frameDelay = 300;
		loadBackground(this.level);
		// The board must exist before the next ball is read from its extra column below.
		this.grid.createBoard();
		this.updateDropInterval();
		score = 0;
		// setNextBall also starts a one-paint HUD refresh through flashState.
		setNextBall(BubbleGrid.cells[BubbleGrid.lastCol + 1][BubbleGrid.lastRow].initialValue);
		this.marker.marked = false;
		this.marker.count = 0;
	}

	/**
	 * Level 1 gives 80 - 7 = 73 and level 9 gives 17; callers keep level in 1..9.
	 */
	public final void updateDropInterval() {
		this.grid.interval = 80 - this.level * 7;
	}

	/**
	 * Runs only on the playfield screen. With a combo pending it scores it, animates it and
	 * returns the next chain result, kept in comboCount for the next round to score (callers
	 * repeat while it is above 0); otherwise it advances the grid one step and picks the palette
	 * slot. Any exception, including an interrupted wait, returns -1 and ends the chain.
	 */
	public final synchronized int update() {
		if (currentScreen == 4) {
			if (roundRequested) {
				try {
					roundRequested = false;
					animating = true;
					// chainCount is incremented first, so the first round scores comboCount times
					// 1; a second round matching 5 scores 5 * 2 = 10.
					addScore(comboCount * ++chainCount);
					showBonus(chainCount);
					// Steps grid.state up to grid.unit, redrawing each step; wait releases this
					// object's lock, so other synchronized calls can run during the two 100 ms
					// pauses.
					while (grid.state < grid.unit) {
						redraw();
						wait(100L);
						serviceRepaints();
						wait(100L);
						grid.state += 1;
					}
					grid.state = 0;
					// Matched cells are cleared before the drops are collected; dropCount is
					// zeroed so collectDrops starts from an empty list.
					grid.clearMarked();
					redraw();
					grid.dropCount = 0;
					animating = true;
					grid.collectDrops();
					grid.resetMarks();
					redraw();
					animating = false;
					// Only the cells that moved are rescanned; the result becomes the next round's
					// comboCount.
					return comboCount = grid.scanCombos(grid.dropCols, grid.dropRows,
							grid.dropCount);
				} catch (Exception err) {
					return -1;
				}
			}
			// Without a pending chain the grid advances one tick and the palette slot follows it.
			grid.update();
			grid.state = 0;
			// The slot is tick / 8, e.g. tick 100 gives slot 12; it must stay in 0..31 to
			// index animOffsets and paletteIndex.
			slot = grid.tick >> 3;
			if (slot < 0)
				slot = 0;
			else if (slot > 31)
				slot = 31;
			// Holds a slot only while its countdown lasts; after that the palette falls back to
			// slot 0.
			if (animOffsets[slot] > 0)
				animOffsets[slot] -= 1;
			else
				slot = 0;
		}
		return -1;
	}

	/**
	 * Draws the sky panel, level and score, then the current rainbow frame; the next-ball clip is
	 * intersected with the rainbow clip, and the playfield clip is restored at the end. Anchor 20
	 * is TOP|LEFT and 17 is TOP|HCENTER.
	 */
	public final void paintHud(Graphics g) {
		g.drawImage(skyImage, 138, 0, 20);
		g.setColor(0, 0, 0);
		g.setFont(hudFont);
		g.drawString(String.valueOf(level), screenWidth - 19, 32, 17);
		g.drawString(String.valueOf(score), screenWidth - 19, 84, 17);
		g.setClip(rainbowX, rainbowY, rainbowWidth, rainbowHeight);
		g.drawImage(rainbowImage, rainbowX + rainbowOffsets[rainbowFrame], rainbowY, 20);
		g.clipRect(nextBallX, nextBallY, cellSize, cellSize);
		g.drawImage(ballImages[frameMap[paletteIndex[slot]][nextBall]],
				nextBallX + frameOffsets[nextBall], nextBallY, 20);
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	/**
	 * Frame 2 shows the next ball; frames 0 and 1 blink, showing bonusValue in place of the ball.
	 * After showBonus sets 20, paints 1 to 19 blink, paint 20 meets flashState 1 and switches to
	 * frame 2 with flashState 2, and paint 21 draws the ball and lets flashState reach 0. A
	 * flashState of 1 with frame 2 gives a single ball paint.
	 */
	public final void paintFlash(Graphics g) {
		g.drawImage(skyImage, 138, 0, 20);
		g.setColor(0, 0, 0);
		g.setFont(hudFont);
		g.drawString(String.valueOf(level), screenWidth - 19, 32, 17);
		g.drawString(String.valueOf(score), screenWidth - 19, 84, 17);
		if (rainbowFrame == 2) {
			g.setClip(rainbowX, rainbowY, rainbowWidth, rainbowHeight);
			g.drawImage(rainbowImage, rainbowX + rainbowOffsets[rainbowFrame], rainbowY, 20);
			g.clipRect(nextBallX, nextBallY, cellSize, cellSize);
			g.drawImage(ballImages[frameMap[paletteIndex[slot]][nextBall]],
					nextBallX + frameOffsets[nextBall], nextBallY, 20);
		} else if (rainbowFrame == 0) {
			g.setClip(rainbowX, rainbowY, rainbowWidth, rainbowHeight);
			g.drawImage(rainbowImage, rainbowX + rainbowOffsets[rainbowFrame], rainbowY, 20);
			g.setColor(0);
			g.setFont(hudFont);
			g.drawString(String.valueOf(bonusValue), screenWidth - 19, nextBallY + 2, 17);
			flashTicks += 1;
			if (flashTicks % 2 == 0)
				rainbowFrame = 1;
			if (flashState == 1) {
				rainbowFrame = 2;
				flashState = 2;
			}
		} else {
			g.setClip(rainbowX, rainbowY, rainbowWidth, rainbowHeight);
			g.drawImage(rainbowImage, rainbowX + rainbowOffsets[rainbowFrame], rainbowY, 20);
			g.setColor(0);
			g.setFont(hudFont);
			g.drawString(String.valueOf(bonusValue), screenWidth - 19, nextBallY + 2, 17);
			flashTicks += 1;
			if (flashTicks % 2 == 0)
				rainbowFrame = 0;
			if (flashState == 1) {
				rainbowFrame = 2;
				flashState = 2;
			}
		}
		g.setClip(clipX, clipY, clipWidth, clipHeight);
		flashState -= 1;
	}

	/**
	 * Paints the HUD, then the full-screen background, the marker, every cell, the held ball and
	 * the overlay, using the 176 by 220 clip between cell draws.
	 */
	public final void paintPlayfield(Graphics g) {
		paintHud(g);
		if (flashState > 0)
			paintFlash(g);
		g.setClip(0, 0, 176, 220);
		g.drawImage(backgroundImage, 0, 0, 20);
		this.marker.draw(g);
		for (int col = BubbleGrid.firstCol; col <= this.gridEndColumn; ++col) {
			// Starts one row above firstRow and runs through the extra column past lastCol, so the
			// next ball is painted as well.
			for (int row = BubbleGrid.firstRow - 1; row <= this.gridEndRow; ++row) {
				if (BubbleGrid.cells[col][row].occupied) {
					g.clipRect(BubbleGrid.pixelX[BubbleGrid.cells[col][row].pixelX],
							BubbleGrid.pixelY[BubbleGrid.cells[col][row].pixelY],
							cellSize, cellSize);
					// The image comes from the palette row for slot and the cell's value; the x
					// shift picks that value's cell from the strip.
					g.drawImage(ballImages[frameMap[paletteIndex[slot]][BubbleGrid.cells[col][row].initialValue]],
							BubbleGrid.pixelX[BubbleGrid.cells[col][row].pixelX]
									+ frameOffsets[BubbleGrid.cells[col][row].initialValue],
							BubbleGrid.pixelY[BubbleGrid.cells[col][row].pixelY], 20);
					g.setClip(clipX, clipY, clipWidth, clipHeight);
				}
				// frame 6 marks a shining ball
				if (BubbleGrid.cells[col][row].frame == 6) {
					g.clipRect(BubbleGrid.pixelX[BubbleGrid.cells[col][row].pixelX],
							BubbleGrid.pixelY[BubbleGrid.cells[col][row].pixelY],
							cellSize, cellSize);
					g.drawImage(ballImages[1],
							BubbleGrid.pixelX[BubbleGrid.cells[col][row].pixelX]
									+ frameOffsets[BubbleGrid.cells[col][row].initialValue],
							BubbleGrid.pixelY[BubbleGrid.cells[col][row].pixelY], 20);
					g.setClip(clipX, clipY, clipWidth, clipHeight);
				}
			}
		}
		// The held ball is drawn rowOffset rows above the marker's row.
		if (this.marker.marked) {
			g.clipRect(BubbleGrid.pixelX[this.marker.pixelX],
					BubbleGrid.pixelY[this.marker.pixelY - BubbleGrid.rowOffset],
					cellSize, cellHeight);
			g.drawImage(ballImages[frameMap[paletteIndex[slot]][this.marker.value]],
					BubbleGrid.pixelX[this.marker.pixelX] + frameOffsets[this.marker.value],
					BubbleGrid.pixelY[this.marker.pixelY - BubbleGrid.rowOffset], 20);
			g.setClip(0, 0, 176, 220);
		}
		// The cloud sits 54 pixels above the marker; the face frame is clipped to an 18-pixel
		// square inside it.
		if (effectTimer > 0) {
			g.drawImage(cloudImage, BubbleGrid.pixelX[this.marker.pixelX],
					BubbleGrid.pixelY[this.marker.pixelY] - 54, 20);
			g.clipRect(BubbleGrid.pixelX[this.marker.pixelX] + 11,
					BubbleGrid.pixelY[this.marker.pixelY] - 51, 18, 18);
			g.drawImage(faceImage, BubbleGrid.pixelX[this.marker.pixelX] + 11
					+ faceOffsets[effectFrame],
					BubbleGrid.pixelY[this.marker.pixelY] - 51, 20);
			g.setClip(0, 0, 176, 220);
			effectTimer -= 1;
		}
	}

	/**
	 * blinkCounter cycles through 0..29 and the label is hidden when it is divisible by 3, i.e. on
	 * 10 of every 30 paints.
	 */
	public final void paintTitle(Graphics g) {
		g.drawImage(menuImage, 0, 0, 20);
		if (this.blinkCounter % 3 != 0) {
			g.setFont(titleFont);
			g.setColor(0, 0, 255);
			g.drawString(GameStrings.menuLabels[0], centerX - 1, 149, 17);
		}
		this.blinkCounter += 1;
		if (this.blinkCounter >= 30) {
			this.blinkCounter = 0;
		}
	}

	/**
	 * The first paint sets a one-second frame delay and the third paint moves to the title screen.
	 */
	public final void paintSplash(Graphics g) {
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, this.screenWidth, this.screenHeight);
		g.drawImage(splashImage, centerX, 76, 17);
		if (splashTicks == 0) {
			this.frameDelay = 1000;
		}
		splashTicks += 1;
		if (splashTicks >= 3)
			setScreen(2);
	}

	public final void paintInfo(Graphics g) {
		g.translate(0, -lineHeight * scrollLine);
		g.setColor(205, 205, 185);
		g.fillRect(0, lineHeight * scrollLine, this.screenWidth, this.screenHeight);

		g.setClip(0, lineHeight * scrollLine + textTop, this.screenWidth,
				this.screenHeight - textTop - lineHeight - 2);
		g.setFont(textFont);
		g.setColor(37, 36, 104);
		// Lines from index 1 on are body text; index 0 is the title.
		for (int j = 1; j < GameStrings.helpLines.length; ++j) {
			g.drawString(GameStrings.helpLines[j], textLeft, textTop
					+ (j - 1) * lineHeight, 20);
		}
		g.translate(0, lineHeight * scrollLine);
		g.setFont(titleFont);
		g.setColor(70, 162, 0);
		g.setClip(0, 0, this.screenWidth, this.screenHeight);
		g.drawString(GameStrings.helpLines[0], centerX, titleY, 17);
	}

	public final void paintGameOver(Graphics g) {
		if (!gameOverShown) {
			gameOverShown = true;
		}
		g.setFont(messageFont);
		g.setColor(70, 162, 0);
		g.drawString(GameStrings.gameOverLabels[0], centerX - 1, 76, 17);
	}

	/**
	 * Draws six entries at menuTop plus i times menuSpacing, then redraws the entry at menuIndex
	 * in the highlight color over its normal copy.
	 */
	public final void paintOptions(Graphics g) {
		if (optionsHidden) {
			return;
		}

		g.drawImage(menuImage, 0, 0, 20);
		// Integer colors are 0xRRGGBB values.
		g.setColor(16768443);
		g.fillRoundRect(5, 5, this.screenWidth - 10, this.screenHeight - 10, 10, 10);
		g.setColor(65280);
		g.drawRoundRect(5, 5, this.screenWidth - 10, this.screenHeight - 10, 10, 10);
		g.setFont(titleFont);
		g.setColor(70, 162, 0);
		g.drawString(GameStrings.optionStrings[0], centerX, menuTitleY, 17);

		g.setFont(textFont);
		g.setColor(37, 36, 104);
		g.drawString(GameStrings.optionStrings[1] + " "
				+ this.level, centerX, menuTop, 17);
		// Rows follow GameStrings.language (0..2) in the same order as the language menu; column 0
		// is on and column 1 is off.
		String[][] onOff = { { "開", "關" }, { "ON", "OFF" },
				{ "开", "关" } };
		if (this.soundOn)
			g.drawString(GameStrings.optionStrings[2]
					+ " "
					+ onOff[GameStrings.language][0], centerX, menuTop + this.menuSpacing, 17);
		else {
			g.drawString(GameStrings.optionStrings[2]
					+ " "
					+ onOff[GameStrings.language][1], centerX, menuTop + this.menuSpacing, 17);
		}

		g.drawString(GameStrings.optionStrings[3], centerX, menuTop + 2 * this.menuSpacing, 17);
		g.drawString(GameStrings.optionStrings[4], centerX, menuTop + 3 * this.menuSpacing, 17);
		g.drawString(GameStrings.optionStrings[5], centerX, menuTop + 4 * this.menuSpacing, 17);
		g.drawString(GameStrings.optionStrings[6], centerX, menuTop + 5 * this.menuSpacing, 17);

		// redraw the selected entry highlighted
		g.setColor(230, 57, 14);

		if (this.menuIndex == 0)
			g.drawString(GameStrings.optionStrings[1] + " "
					+ this.level, centerX, menuTop, 17);
		else if (this.menuIndex == 1) {
			if (this.soundOn)
				g.drawString(GameStrings.optionStrings[2]
						+ " "
						+ onOff[GameStrings.language][0], centerX, menuTop + this.menuSpacing,
						17);
			else
				g.drawString(GameStrings.optionStrings[2]
						+ " "
						+ onOff[GameStrings.language][1], centerX, menuTop + this.menuSpacing,
						17);
		} else if (this.menuIndex == 2)
			g.drawString(GameStrings.optionStrings[3], centerX, menuTop + 2 * this.menuSpacing, 17);
		else if (this.menuIndex == 3)
			g.drawString(GameStrings.optionStrings[4], centerX, menuTop + 3 * this.menuSpacing, 17);
		else if (this.menuIndex == 4)
			g.drawString(GameStrings.optionStrings[5], centerX, menuTop + 4 * this.menuSpacing, 17);
		else
			g.drawString(GameStrings.optionStrings[6], centerX, menuTop + 5 * this.menuSpacing, 17);
	}

	public final void paintPause(Graphics g)
	{
		g.setFont(messageFont);
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, 176, 240);
		drawFrame(g, 0, 0, 176, 208, 6);
		g.setColor(70, 162, 0);
		g.drawString(GameStrings.pausedLabels[0], centerX - 1, 76, 17);
	}

	private static final void drawFrame(Graphics g, int x, int y, int width, int height, int border)
	{
		int[] colors = { 6754577, 15636889, 15678976, 0, 16777215 };

		drawFrame(g, x, y, width, height, border, colors);
	}

	/**
	 * Paints five nested layers: three filled rounded rectangles inset by 0, 1 and 2 pixels, an
	 * outline inset by border, and a plain fill inset by border + 1. With border 6 and width 176,
	 * the outline is 163 wide at x 6 and the fill is 162 wide at x 7.
	 */
	private static final void drawFrame(Graphics g, int x, int y, int width, int height, int border, int[] colors)
	{
		int[] offsetX = { 0, 1, 2, border, border + 1 };

		int[] offsetY = { 0, 1, 2, border, border + 1 };
		int[] growWidth = { 0, -2, -4, -border * 2 - 1, -border * 2 - 2 };
		int[] growHeight = { 0, -2, -4, -border * 2 - 1, -border * 2 - 2 };
		g.setColor(colors[0]);
		g.fillRoundRect(x + offsetX[0], y + offsetY[0], width + growWidth[0], height + growHeight[0], 10, 10);
		g.setColor(colors[1]);
		g.fillRoundRect(x + offsetX[1], y + offsetY[1], width + growWidth[1], height + growHeight[1], 10, 10);
		g.setColor(colors[2]);
		g.fillRoundRect(x + offsetX[2], y + offsetY[2], width + growWidth[2], height + growHeight[2], 10, 10);
		g.setColor(colors[3]);
		g.drawRoundRect(x + offsetX[3], y + offsetY[3], width + growWidth[3], height + growHeight[3], 2, 2);
		g.setColor(colors[4]);
		g.fillRect(x + offsetX[4], y + offsetY[4], width + growWidth[4], height + growHeight[4]);
	}

	/**
	 * Labels are right-anchored (24 is TOP|RIGHT) at centerX - 20 and scores left-anchored at
	 * centerX + 15; the newRank row is drawn in the highlight color, then the normal color is set
	 * again.
	 */
	public final void paintHighScores(Graphics g) {
		g.drawImage(menuImage, 0, 0, 20);
		g.setColor(16768443);
		g.fillRoundRect(5, 5, this.screenWidth - 10, this.screenHeight - 10, 10, 10);
		g.setColor(65280);
		g.drawRoundRect(5, 5, this.screenWidth - 10, this.screenHeight - 10, 10, 10);
		g.setFont(titleFont);
		g.setColor(70, 162, 0);
		g.drawString(GameStrings.highScoreLabels[0], centerX, scoreTitleY, 17);
		g.setFont(textFont);
		g.setColor(37, 36, 104);
		for (int j = 0; j < 5; ++j) {
			if (newRank == j) {
				g.setColor(230, 57, 14);
				g.drawString(GameStrings.highScoreLabels[(j + 1)], centerX - 20, scoreTop + j * scoreSpacing,
						24);
				g.drawString(scoreStrings[j], centerX + 15, scoreTop + j * scoreSpacing, 20);

				g.setColor(37, 36, 104);
			} else {
				g.drawString(GameStrings.highScoreLabels[(j + 1)], centerX - 20, scoreTop + j * scoreSpacing,
						24);
				g.drawString(scoreStrings[j], centerX + 15, scoreTop + j * scoreSpacing, 20);
			}
		}
	}

	/**
	 * Clears the strip below y 208, then paints the current screen; screen codes with no branch
	 * paint nothing more.
	 */
	public final void render(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 208, 176, 250);

		if (currentScreen == 10) {
			paintLanguageMenu(g);
		} else if (currentScreen == 4) {
			g.setClip(0, 0, this.screenWidth, this.screenHeight);
			g.setColor(0);
			// The 208-pixel playfield is centered vertically with black bars above and below, e.g.
			// a 220-pixel screen gets 6-pixel bars and a 6-pixel translate.
			g.fillRect(0, 0, this.screenWidth, (this.screenHeight - 208) / 2);
			g.fillRect(0, 208 + (this.screenHeight - 208) / 2, this.screenWidth, (this.screenHeight - 208) / 2);
			g.translate(0, (this.screenHeight - 208) / 2);
			paintPlayfield(g);
		} else if (currentScreen == 2) {
			paintTitle(g);
		} else if (currentScreen == 8) {
			paintSplash(g);
		} else if (currentScreen == 9) {
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, 176, 240);
			drawFrame(g, 0, 0, 176, 208, 6);
			paintInfo(g);
		} else if (currentScreen == 5) {
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, 176, 240);
			drawFrame(g, 0, 0, 176, 208, 6);
			paintGameOver(g);
		} else if (currentScreen == 3) {
			paintOptions(g);
		} else if (currentScreen == 6) {
			paintPause(g);
		} else if (currentScreen == 7) {
			paintHighScores(g);
		}
		g.setColor(225, 0, 0);
	}

	/**
	 * Draws three language rows at y 70, 104 and 138 with the current one highlighted, plus OK and
	 * quit buttons and a title in the current language.
	 */
	private void paintLanguageMenu(Graphics g) {
		clearScreen(g);
		g.setClip(0, 0, 176, 208);
		g.setColor(0, 255, 255);
		g.fillRect(0, 0, 176, 208);
		g.drawImage(menuImage, 88, 0, 17);
		String[] languageNames = { "繁體中文", "English", "简体中文" };

		String[] okLabels = { "確定", "OK", "确定" };
		String[] quitLabels = { "退出", "QUIT", "离开" };
		String[] titleLabels = { "語言選擇", "Language", "语言选择" };
		drawPanel(g, 16, 35, 144, 137);
		g.setColor(10595557);
		g.fillRoundRect(20, 39, 137, 30, 1, 1);

		g.setColor(16777215);
		g.fillRect(20, 62, 137, 20);
		for (int j = 0; j < 3; ++j) {
			drawPanel(g, 24, 34 * (j + 2) + 2, 128, 28);
			if (GameStrings.language == j) {
				g.setColor(8685279);
				g.fillRoundRect(28, 34 * (j + 2) + 2 + 4, 120, 20, 1,
						1);
			}
			drawOutlinedString(g, languageNames[j], 88, 34 * (j + 2) + 8,
					17, 1145262, 16777215);
		}
		drawButton(g, 3, 177, 50, 26, okLabels[GameStrings.language]);

		drawButton(g, 123, 177, 50, 26, quitLabels[GameStrings.language]);

		drawOutlinedString(g, titleLabels[GameStrings.language], 88, 35 + 5 + 2,
				17, 1145262, 16777215);

		System.out.println("ResourcePage.language : " + GameStrings.language);
	}

	public final void clearScreen(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, 176, 250);
	}

	/**
	 * Four rounded outlines, each inset by one more pixel, then a white fill.
	 */
	public final void drawPanel(Graphics g, int x, int y, int width, int height) {
		g.setColor(1515597);
		g.drawRoundRect(x, y, width, height, 5, 5);

		g.setColor(3031193);
		g.drawRoundRect(x + 1, y + 1, width - 2, height - 2, 4, 4);

		g.setColor(10595557);
		g.drawRoundRect(x + 2, y + 2, width - 4, height - 4, 3, 3);

		g.setColor(3031193);
		g.drawRoundRect(x + 3, y + 3, width - 6, height - 6, 2, 2);

		g.setColor(255, 255, 255);
		g.fillRoundRect(x + 4, y + 4, width - 7, height - 7, 1, 1);
	}

	/**
	 * Draws nothing when txt is null; the label is centered on the button with anchor 65,
	 * BASELINE|HCENTER.
	 */
	public final void drawButton(Graphics g, int x, int y, int width, int height, String txt) {
		System.out.println("clilp w: " + g.getClipWidth() + " clip h: "
				+ g.getClipHeight());

		if ((txt == null) || (txt == "")) {
			return;
		}

		g.setColor(1515597);
		g.drawRoundRect(x, y, width, height, 5, 5);

		g.setColor(3031193);
		g.drawRoundRect(x + 1, y + 1, width - 2, height - 2, 4, 4);

		g.setColor(10595557);
		g.drawRoundRect(x + 2, y + 2, width - 4, height - 4, 3, 3);

		g.setColor(3031193);
		g.drawRoundRect(x + 3, y + 3, width - 6, height - 6, 2, 2);

		g.setColor(255, 255, 255);
		g.fillRoundRect(x + 4, y + 4, width - 7, height - 7, 1, 1);

		g.setColor(1145262);

		drawOutlinedString(g, txt, x + width / 2, y + height / 2 + 3, 65, 1145262, 16777215);
	}

	/**
	 * Stamps the text at the eight one-pixel neighbours for the outline, then once on top; a
	 * negative color skips that pass.
	 */
	public final void drawOutlinedString(Graphics g, String text, int x, int y, int anchor, int outlineColor, int textColor) {
		if (outlineColor >= 0) {
			g.setColor(outlineColor);
			g.drawString(text, x - 1, y, anchor);
			g.drawString(text, x + 1, y, anchor);
			g.drawString(text, x - 1, y - 1, anchor);
			g.drawString(text, x + 1, y + 1, anchor);
			g.drawString(text, x + 1, y - 1, anchor);
			g.drawString(text, x - 1, y + 1, anchor);
			g.drawString(text, x, y - 1, anchor);
			g.drawString(text, x, y + 1, anchor);
		}
		if (textColor >= 0) {
			g.setColor(textColor);
			g.drawString(text, x, y, anchor);
		}
	}

	/**
	 * Up and down wrap the language through 0..2, e.g. up from 0 gives 2. Confirming applies the
	 * locale, refits the help scroll, shows the splash and deals a game; key -7 exits.
	 */
	public final void handleLanguageKey(int keyCode, int action) {
		if ((action == UP) || (keyCode == KEY_NUM2)) {
			GameStrings.language -= 1;
			if (GameStrings.language < 0) {
				GameStrings.language = 2;
			}
		} else if ((action == DOWN) || (keyCode == KEY_NUM8)) {
			GameStrings.language += 1;
			GameStrings.language %= 3;
		} else if ((action == LEFT) || (keyCode == KEY_NUM4) || (action == RIGHT) || (keyCode == KEY_NUM6)) {
			// left and right keys do nothing here
		}
		else if ((action == FIRE) || (keyCode == KEY_NUM5) || (keyCode == -6)) {
			GameStrings.applyLocale();
			this.maxScroll = GameStrings.helpLines.length - this.visibleLines;
			setScreen(8);

			startGame();
		}
		else if (keyCode == -7)
		{
			System.out.print("I am quit");
			GameZone.exitGame();
		}
	}

	/**
	 * Handles one playfield key unless a chain round is pending. Key -6 opens pause and -7 the
	 * menu, and the direction checks still run afterwards.
	 */
	public final void handleGameKey(int keyCode, int action) {
		if (inputReady) {
			inputReady = false;

			if (!roundRequested) {
				if (keyCode == -6) {
					setScreen(6);
				} else if (keyCode == -7) {
					setScreen(3);
				}

				if ((action == UP) || (keyCode == KEY_NUM2)) {
					chainCount = 0;
					comboCount = 0;
					if (marker.marked) {
						// If the next drop is at most 3 ticks away, it is pushed back 5, e.g.
						// interval 73 and tick 144: 144 % 73 = 71 >= 70, so tick becomes
						// 139.
						if (grid.tick % grid.interval >= grid.interval - 3)
							grid.tick -= 5;
						// The held ball lands on the top free row of the marker's column; place
						// fails when there is none.
						int row = grid.topFreeRow(marker.column);
						if (marker.place(row)) {
							// A placed value equal to twice colorCount plays sound 2, shows an
							// effect and calls markAroundColumn instead of counting a match.
							if (BubbleGrid.cells[marker.placedColumn][marker.placedRow].initialValue == grid.colorCount * 2) {
								playSound(2, 1);
								showEffect(GameZone.gameHost.nextRandom(3));
								grid.markAroundColumn(marker.placedColumn);
							} else {
								comboCount = grid.chainAt(marker.placedColumn, marker.placedRow);
								if (comboCount >= BubbleGrid.minMatch) {
									playSound(3, 1);
									// Each update() that returns a positive count plays another
									// effect and sound; 0 or -1 ends the loop.
									for (; update() > 0;) {
										showEffect(GameZone.gameHost.nextRandom(3));
										playSound(3, 1);
									}
									grid.updateStackHeight();

									if (GameZone.gameHost.nextRandom(10) > 5)
										showEffect(GameZone.gameHost.nextRandom(3));
								} else {
									if (GameZone.gameHost.nextRandom(10) > 5) {
										// A random face frame from 4 up is shown about half the
										// time.
										showEffect(GameZone.gameHost.nextRandom(6) + 4);
									}
									playSound(5, 1);
									grid.resetMarks();
								}
							}
						}
					}
				} else if ((action == DOWN) || (keyCode == KEY_NUM8)) {
					// If the marker takes the ball under it, that cell is emptied and the grid
					// spawns into the column; otherwise sound 8 plays.
					if (marker.mark(BubbleGrid.cells[marker.column][marker.row].initialValue)) {
						BubbleGrid.cells[marker.column][marker.row].occupied = false;
						grid.spawnInColumn(BubbleGrid.lastRow);
						playSound(4, 1);
					} else {
						playSound(8, 1);
					}
				} else if ((action == LEFT) || (keyCode == KEY_NUM4))
					marker.moveLeft();
				else if ((action == RIGHT) || (keyCode == KEY_NUM6)) {
					marker.moveRight();
				}
			}

			inputReady = true;

		}
	}

	/**
	 * Any key skips the splash.
	 */
	public final void handleSplashKey(int keyCode, int action) {
		setScreen(2);

	}

	/**
	 * Also restores the normal 300 ms frame delay after the slower splash.
	 */
	public final void handleTitleKey(int keyCode, int action) {
		setScreen(3);

		this.frameDelay = 300;
	}

	/**
	 * A score that enters the table shows the table and saves it; otherwise play returns to the
	 * menu.
	 */
	public final void handleGameOverKey(int keyCode, int action) {
		recordScore();
		if (newRank >= 0) {
			setScreen(7);
			GameZone.saveHighScores();

		} else {
			setScreen(3);
		}
	}

	public final void handlePauseKey(int keyCode, int action) {
		if (keyCode == -7) {
			setScreen(3);
		} else if ((action == FIRE) || (keyCode == KEY_NUM5) || (keyCode == -6)) {
			// setScore with the current score re-triggers the one-paint HUD refresh after the
			// pause screen.
			setScreen(4);
			setScore(score);

			repaintFull();
		}
	}

	public final void handleHighScoreKey(int keyCode, int action)
	{
		setScreen(3);
	}

	public final void handleInfoKey(int keyCode, int action)
	{
		// Up and down scroll within 0..maxScroll; any other key rewinds the text and returns to
		// the menu.
		if ((action == UP) || (keyCode == KEY_NUM2)) {
			scrollLine -= 1;
			if (scrollLine < 0)
				scrollLine = 0;
		}
		else if ((action == DOWN) || (keyCode == KEY_NUM8)) {
			scrollLine += 1;
			if (scrollLine > maxScroll) {
				scrollLine = maxScroll;
			}
		}
		else {
			scrollLine = 0;
			setScreen(3);
		}
	}

	/**
	 * Left and right (actions or keys 4 and 6) change the level on entry 0 and sound on entry 1.
	 * Fire acts on entries 2 to 5, and on entry 0 or 1 it moves the selection to 4. Both values
	 * wrap at the end, e.g. level 9 plus right gives 10, then 1.
	 */
	public final void handleOptionsKey(int keyCode, int action) {
		if ((action == UP) || (keyCode == KEY_NUM2)) {
			menuIndex -= 1;
		}
		else if ((action == DOWN) || (keyCode == KEY_NUM8)) {
			menuIndex += 1;
		} else if (action == LEFT) {
			if (menuIndex == 0) {
				level -= 1;
			} else if (menuIndex == 1) {
				soundOn = false;
				soundPlayer.volume(0);
				System.out.println("Sound turned off");
			}
		} else if (keyCode == KEY_NUM4) {
			if (menuIndex == 0) {
				level -= 1;
			} else if (menuIndex == 1) {
				soundOn = false;
				soundPlayer.volume(0);
				System.out.println("Sound turned off");
			}
		} else if (action == RIGHT) {
			if (menuIndex == 0) {
				level += 1;
			} else if (menuIndex == 1) {
				soundOn = true;
				soundPlayer.volume(3);
				System.out.println("Sound turned ON");
			}
		} else if (keyCode == KEY_NUM6) {
			if (menuIndex == 0) {
				level += 1;
			} else if (menuIndex == 1) {
				soundOn = true;
				soundPlayer.volume(3);
				System.out.println("Sound turned ON");
			}
		} else if ((action == FIRE) || (keyCode == KEY_NUM5) || (keyCode == -6))
		{
			if (menuIndex == 5) {
				GameZone.exitGame();
			} else if (menuIndex == 4) {
				startGame();

				setScreen(4);
			} else if (menuIndex == 3) {
				setScreen(7);
			} else if (menuIndex == 2) {
				setScreen(9);
			} else
				menuIndex = 4;
		}
		if (level < 1)
			level = 9;
		if (level > 9)
			level = 1;
		if (menuIndex < 0)
			menuIndex = 5;
		if (menuIndex > 5)
			menuIndex = 0;
	}

	/**
	 * Routes a key to the handler for currentScreen; unknown screen codes drop it.
	 */
	public final void handleInput(int keyCode, int action)
	{
		if (currentScreen == 4)
			handleGameKey(keyCode, action);
		else if (currentScreen == 8)
			handleSplashKey(keyCode, action);
		else if (currentScreen == 2)
			handleTitleKey(keyCode, action);
		else if (currentScreen == 5)
			handleGameOverKey(keyCode, action);
		else if (currentScreen == 6)
			handlePauseKey(keyCode, action);
		else if (currentScreen == 7)
			handleHighScoreKey(keyCode, action);
		else if (currentScreen == 9)
			handleInfoKey(keyCode, action);
		else if (currentScreen == 3)
			handleOptionsKey(keyCode, action);
		else if (currentScreen == 10)
			handleLanguageKey(keyCode, action);
	}

	/**
	 * Accepts a key only 300 ms after the last accepted one. The roundRequested check comes before
	 * the timestamp update, so keys dropped during a round do not restart the delay. keyReady
	 * blocks re-entry and is restored in finally, even when a handler throws. Down repaints the
	 * full region because a ball leaves the grid; other keys repaint only the partial region set
	 * by setScreen.
	 */
	public final void keyPressed(int keyCode)
	{
		// ignore keys pressed within 300 ms of the last one
		if (System.currentTimeMillis() - lastKeyTime < 300L)
			return;

		if (roundRequested) {
			return;
		}
		lastKeyTime = System.currentTimeMillis();
		if (!keyReady)
			return;
		keyReady = false;
		try {
			if (animating)
				return;
			int gameAction = getGameAction(keyCode);

			handleInput(keyCode, gameAction);
			if ((gameAction == DOWN) || (keyCode == KEY_NUM8)) {
				repaintFull();
			}
			else
				repaintPart();
		}
		catch (Exception err) {
		}
		finally {
			keyReady = true;
		}
	}

	public final void keyRepeated(int keyCode)
	{
	}

	/**
	 * Left-pads each score with zeros to four digits, e.g. 75 becomes "0075"; longer numbers are
	 * left as they are.
	 */
	public final void padScoreStrings() {
		for (int j = 0; j < 5; ++j) {
			String k = String.valueOf(highScores[j]);
			int padding = 4 - k.length();
			for (int x = 0; x < padding; ++x)
				k = "0" + k;
			scoreStrings[j] = k;
		}
	}

	/**
	 * Stores id in soundId, which playSound reads back.
	 */
	public static final void setSoundId(int id, int loops)
	{
		soundId = id;
	}

	public static final int getSoundId()
	{
		return soundId;
	}

	/**
	 * Does nothing while sound is off; otherwise plays the clip with the given id once.
	 */
	public final void playSound(int id, int loops) {
		if (!soundOn) {
			return;
		}

		setSoundId(id, loops);

		soundPlayer.play(getSoundId(), 1);

		System.out.println("new sound!!!!!!");
	}

	/**
	 * Levels 1-2 use bg_1, 3-4 bg_2, 5-6 bg_3, 7-8 bg_4 and 9 or more bg_5, e.g. level 5 loads
	 * bg_3. A failed load keeps the previous image.
	 */
	public final void loadBackground(int levelNumber) {
		try {
			if (levelNumber <= 2) {
				backgroundImage = Image.createImage("/res/bg_1.png");
			} else if (levelNumber <= 4) {
				backgroundImage = Image.createImage("/res/bg_2.png");
			} else if (levelNumber <= 6) {
				backgroundImage = Image.createImage("/res/bg_3.png");
			} else if (levelNumber <= 8) {
				backgroundImage = Image.createImage("/res/bg_4.png");
			} else
				backgroundImage = Image.createImage("/res/bg_5.png");

		}
		catch (Exception err)
		{
		}
	}

	/**
	 * Drops the sprite, HUD and menu image references so they can be collected before the next
	 * screen loads its own; backgroundImage is kept.
	 */
	public final void releaseImages() {
		Marker.spriteImage = null;
		Marker.bodyImage = null;
		Marker.idleImage = null;
		Marker.markedImage = null;

		cloudImage = null;
		ballImages = null;
		rainbowImage = null;
		faceImage = null;

		menuImage = null;
		splashImage = null;

		skyImage = null;

		System.gc();
	}

	/**
	 * Per screen, sets the full and partial repaint rectangles, loads that screen's images and
	 * plays its cue. Any exception, such as a failed image load, skips the assignment of
	 * currentScreen and the repaint, so the old screen stays.
	 */
	public final void setScreen(int screen)
	{
		try
		{
			keyReady = true;

			if (screen == 4) {
				releaseImages();

				fullX = 0;
				fullY = 0;
				fullWidth = 176;
				fullHeight = 208;

				partX = 0;
				// Partial repaints on the playfield cover only a 138 by 50 band starting at y 132.
				partY = 132;
				partWidth = 138;
				partHeight = 50;

				Marker.spriteImage = Image.createImage("/res/playerhead.png");
				Marker.bodyImage = Image.createImage("/res/nobita-body.png");
				Marker.idleImage = Image.createImage("/res/nobita-hand-down.png");
				Marker.markedImage = Image.createImage("/res/nobita-hand-up.png");
				ballImages = new Image[2];

				ballImages[0] = Image.createImage("/res/ball_img.png");
				ballImages[1] = Image.createImage("/res/ball_img_shine.png");

				rainbowImage = Image.createImage("/res/rainbow.png");
				faceImage = Image.createImage("/res/face.png");

				skyImage = Image.createImage("/res/bg_sky.png");
				cloudImage = Image.createImage("/res/cloud.png");
				setCommandListener(this);
			} else if (screen == 8)
			{
				releaseImages();

				fullX = 0;
				fullY = 0;
				fullWidth = 176;
				fullHeight = 208;

				partX = 0;
				partY = 0;
				partWidth = 176;
				partHeight = 208;
				splashImage = Image.createImage("/PriveVik/opentf.png");
			}
			else if (screen == 2)
			{
				releaseImages();

				fullX = 0;
				fullY = 0;
				fullWidth = 176;
				fullHeight = 208;

				partX = 0;
				partY = 0;
				partWidth = 176;
				partHeight = 208;

				playSound(0, 1);

				menuImage = Image.createImage("/res/main1a.png");

				setCommandListener(this);
			}
			else if (screen == 10) {
				// The locale must match one of these strings exactly; any other locale leaves the
				// current language unchanged.
				String[] LANGUAGE = { "zh-TW", "en-GB-TW", "en-GB-CN",
						"zh-CN" };
				String language = System.getProperty("microedition.locale")
						.trim();
				if (language.equals(LANGUAGE[0].trim())) {
					GameStrings.language = 0;
				} else if ((language.equals(LANGUAGE[1].trim()))
						|| (language.equals(LANGUAGE[2].trim()))) {
					GameStrings.language = 1;

				} else if (language.equals(LANGUAGE[3].trim())) {
					GameStrings.language = 2;
				}

				releaseImages();

				fullX = 0;
				fullY = 0;
				fullWidth = 176;
				fullHeight = 208;
				partX = 0;
				partY = 0;
				partWidth = 176;
				partHeight = 208;

				menuImage = Image.createImage("/res/main1a.png");

				setCommandListener(this);
			}
			else if (screen == 5) {
				fullX = 0;
				fullY = 0;
				fullWidth = 176;
				fullHeight = 208;

				partX = 0;
				partY = 0;
				partWidth = 176;
				partHeight = 208;

				playSound(1, 1);

				setCommandListener(this);
			} else if (screen == 6)
			{
				fullX = 0;
				fullY = 0;
				fullWidth = 176;
				fullHeight = 208;

				partX = 0;
				partY = 0;
				partWidth = 176;
				partHeight = 208;
				playSound(7, 1);

				setCommandListener(this);
			}
			else if (screen == 7) {
				releaseImages();

				fullX = 0;
				fullY = 0;
				fullWidth = 176;
				fullHeight = 208;

				partX = 0;
				partY = 0;
				partWidth = 176;
				partHeight = 208;

				playSound(7, 1);

				menuImage = Image.createImage("/res/main1a.png");

				setCommandListener(this);
			}
			else if (screen == 9) {
				releaseImages();

				fullX = 0;
				fullY = 0;
				fullWidth = 176;
				fullHeight = 208;

				partX = 0;
				partY = 0;
				partWidth = 176;
				partHeight = 208;

				playSound(7, 1);

				menuImage = Image.createImage("/res/main1a.png");

				setCommandListener(this);
			} else if (screen == 3) {
				releaseImages();

				fullX = 0;
				fullY = 0;
				fullWidth = 176;
				fullHeight = 208;

				partX = 0;
				partY = 0;
				partWidth = 176;
				partHeight = 208;

				playSound(7, 1);

				menuImage = Image.createImage("/res/main1a.png");

				setCommandListener(this);
			}
			currentScreen = screen;

			repaintFull();
		}
		catch (Exception err)
		{

		}
	}

	/**
	 * Sets the score and arms the one-paint HUD refresh that shows the next ball.
	 */
	public static final void setScore(int value)
	{
		score = value;

		rainbowFrame = 2;
		flashState = 1;
	}

	/**
	 * Adds points up to a cap of 9999 and raises the level when the thousands digit changes,
	 * except from a score of 0. E.g. 950 + 100 = 1050 gives 0 then 1, so the level goes up once; a
	 * gain of over 1000 still raises it only once. At level 9 the cap holds, but the sound and
	 * interval update still run.
	 */
	public final void addScore(int points)
	{
		int previousScore = score;
		score += points;

		if (score > 9999) {
			score = 9999;
		}

		// every new thousand points raises the level
		if ((previousScore != 0) && (score / 1000 != previousScore / 1000)) {
			level += 1;

			if (level > 9) {
				level = 9;
			}
			playSound(6, 1);
			updateDropInterval();
			// Only odd levels load a background, the first level of each pair that loadBackground
			// maps to one image.
			if (level % 2 == 1) {
				loadBackground(level);
			}
		}

		rainbowFrame = 2;
		flashState = 1;
	}

	public final void recordScore()
	{
		insertHighScore();
	}

	/**
	 * Finds the first slot whose score is not higher than the new one, shifts the lower entries
	 * down one and inserts it, so ties go above older equal scores. E.g. with 500, 400, 300, 200,
	 * 100 and a score of 350, the table becomes 500, 400, 350, 300, 200. k is one past the slot
	 * when the loop ends, hence newRank = k - 1.
	 */
	public final void insertHighScore() {
		boolean done = false;
		boolean placed = false;
		int k = 0;
		while (!done) {
			if (score >= highScores[k]) {
				for (int x = 0; x < 4 - k; ++x) {
					highScores[(4 - x)] = highScores[(4 - x - 1)];
				}
				highScores[k] = score;
				done = true;
				placed = true;
			}
			k += 1;
			if (k > 4) {
				done = true;
			}
		}
		if (placed) {
			newRank = (k - 1);
			updateScoreStrings();
		} else {
			newRank = -1;
		}
	}

	/**
	 * Writes plain numbers with no zero padding; padScoreStrings is the one that pads.
	 */
	public final void updateScoreStrings() {
		for (int i = 0; i < 5; ++i) {
			String text = String.valueOf(highScores[i]);
			scoreStrings[i] = text;
		}
	}

	/**
	 * Reads records 1 to 5 of the store "HS" as integers, or creates the store with five "0"
	 * records; the display strings are then rebuilt and padded.
	 */
	public final void LoadScores() {
		recordStore = new RecordStoreHelper();
		if (recordStore.storeExists("HS")) {
			for (int i = 0; i < 5; ++i) {
				highScores[i] = Integer.parseInt(recordStore.readRecord("HS", i + 1, 1));
			}
		} else {
			recordStore.createStore("HS");
			for (int i = 0; i < 5; ++i) {
				highScores[i] = 0;
				recordStore.addRecord("HS", "0", 1);
			}
		}

		updateScoreStrings();

		padScoreStrings();
	}

	/**
	 * Arms the one-paint HUD refresh so the new next ball appears.
	 */
	public static final void setNextBall(int value) {
		nextBall = value;
		rainbowFrame = 2;
		flashState = 1;
	}

	/**
	 * Starts the 20-paint blink that shows value in the rainbow and repaints at once.
	 */
	public final void showBonus(int value) {
		bonusValue = value;
		rainbowFrame = 0;
		flashTicks = 0;
		flashState = 20;

		repaintFull();
	}

	/**
	 * The overlay shows on the next 10 playfield paints.
	 */
	public final void showEffect(int frame) {
		effectFrame = frame;
		effectTimer = 10;
	}

	public final void commandAction(Command command, Displayable displayable) {
	}
}
