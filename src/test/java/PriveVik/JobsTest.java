package PriveVik;

import static PriveVik.Phone.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** One test a job, each through the running MIDlet and the keys its player presses. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest {

	@Test
	public void job01StartLoadsSoundsAndScoresAndOpensTheLanguageScreen() throws Exception {
		GameScreen canvas = start();
		// Startup leaves screen 10 current, and job02 drives that screen as the language screen.
		assertEquals(10, GameScreen.currentScreen);
		for (int i = 0; i < 9; i++)
			assertNotNull("sound " + i, GameScreen.soundPlayer.collection[i]);
		// Opening with create set to false makes the test fail if startup did not create the
		// store. Records 1 to 5 each read back as "0".
		RecordStore store = RecordStore.openRecordStore("HS", false);
		assertEquals(5, store.getNumRecords());
		store.closeRecordStore();
		for (int i = 0; i < 5; i++)
			assertEquals("0", canvas.recordStore.readRecord("HS", i + 1, 1));
	}

	@Test
	public void job02LanguageWrapsAndConfirmAppliesItsLabels() {
		GameScreen canvas = start();
		canvas.setScreen(10);
		// Trace: 1 UP gives 0, UP wraps to 2, DOWN wraps to 0, DOWN gives 1, so the language
		// choice wraps both ways.
		assertEquals(1, GameStrings.language);
		press(UP);
		assertEquals(0, GameStrings.language);
		press(UP);
		assertEquals(2, GameStrings.language);
		press(DOWN, DOWN);
		assertEquals(1, GameStrings.language);
		press(FIVE);
		assertEquals(8, GameScreen.currentScreen);
		assertEquals("Option", GameStrings.optionStrings[0]);
		// After confirming, maxScroll is the number of help lines beyond the visible ones. Screen
		// 2 then follows with no key pressed.
		assertEquals(GameStrings.helpLines.length - canvas.visibleLines, canvas.maxScroll);
		waitFor(() -> GameScreen.currentScreen == 2);
	}

	@Test
	public void job03TitleOpensTheOptionsOnAnyKey() {
		GameScreen canvas = start();
		canvas.setScreen(2);
		int blink = canvas.blinkCounter;
		// Waiting for the blink counter to change shows the loop is running the title screen
		// before the key arrives.
		waitFor(() -> canvas.blinkCounter != blink);
		press(RIGHT);
		assertEquals(3, GameScreen.currentScreen);
	}

	@Test
	public void job04OptionsWrapAndTheLevelSetsIntervalAndBackground() {
		GameScreen canvas = start();
		canvas.setScreen(3);
		canvas.menuIndex = 0;
		canvas.level = 1;
		press(UP);
		// From entry 0, UP wraps to 5, so the options menu has six entries.
		assertEquals(5, canvas.menuIndex);
		press(DOWN);
		assertEquals(0, canvas.menuIndex);
		press(RIGHT);
		assertEquals(2, canvas.level);
		// Level 2 LEFT gives 1, LEFT wraps to 9, and RIGHT then wraps to 1. The LEFT at 186 sets
		// level 9 again before Start.
		press(LEFT, LEFT);
		assertEquals(9, canvas.level);
		press(RIGHT);
		assertEquals(1, canvas.level);
		press(LEFT);
		canvas.menuIndex = 4;
		press(FIVE);
		assertEquals(4, GameScreen.currentScreen);
		// The interval is 80 - 7 × level, which is 17 at level 9.
		assertEquals(80 - 7 * 9, canvas.grid.interval);
		int[] pixel = new int[1];
		canvas.backgroundImage.getRGB(pixel, 0, 1, 0, 0, 1, 1);
		assertEquals(0xffdcdc, pixel[0] & 0xffffff); // bg_5, the background of levels 9
	}

	@Test
	public void job05SoundTurnsOffAndOn() {
		GameScreen canvas = start();
		SoundPlayer sounds = GameScreen.soundPlayer;
		Player replaced = (Player) sounds.collection[8];
		sounds.load(8, 0); // a format that gets no player
		assertEquals(Player.CLOSED, replaced.getState());
		sounds.volume(3); // called directly, as keyPressed swallows what it throws
		canvas.setScreen(3);
		canvas.menuIndex = 1;
		// Entry 1 is the sound toggle. LEFT turns sound off and sets the volume to 0, and RIGHT
		// turns it on and sets it to 60.
		press(LEFT);
		assertFalse(canvas.soundOn);
		assertEquals(0, SoundPlayer.volume);
		// The id is set to 0 first, so the check after playSound shows that a muted call leaves it
		// unchanged.
		GameScreen.setSoundId(0, 1);
		canvas.playSound(4, 1);
		assertEquals(0, GameScreen.getSoundId());
		press(RIGHT);
		assertTrue(canvas.soundOn);
		assertEquals(60, SoundPlayer.volume);
		canvas.playSound(4, 1);
		assertEquals(4, GameScreen.getSoundId());
		sounds.load(8, 3);
	}

	@Test
	public void job06InstructionsScrollWithinTheirRange() {
		GameScreen canvas = start();
		canvas.setScreen(3);
		canvas.menuIndex = 2;
		press(FIVE);
		assertEquals(9, GameScreen.currentScreen);
		press(UP);
		assertEquals(0, canvas.scrollLine);
		press(DOWN);
		assertEquals(1, canvas.scrollLine);
		canvas.scrollLine = canvas.maxScroll;
		press(DOWN);
		assertEquals(canvas.maxScroll, canvas.scrollLine);
		press(LEFT);
		assertEquals(3, GameScreen.currentScreen);
		assertEquals(0, canvas.scrollLine);
	}

	@Test
	public void job07HighestScoreShowsAndGoesBack() {
		GameScreen canvas = start();
		canvas.setScreen(3);
		canvas.menuIndex = 3;
		press(FIVE);
		assertEquals(7, GameScreen.currentScreen);
		press(DOWN);
		assertEquals(3, GameScreen.currentScreen);
	}

	@Test
	public void job08PlayMovesPicksThrowsClearsChainsAndDropsRows() {
		GameScreen canvas = play(1);
		Marker marker = canvas.marker;
		int top = BubbleGrid.firstRow, bottom = BubbleGrid.lastRow;
		// Clearing the stacks after play starts gives a known layout for the moves below.
		clearStacks();
		put(4, top, 1);
		put(4, top + 1, 1);
		put(4, top + 2, 2);
		put(4, top + 3, 2);
		put(3, top, 2);
		put(3, top + 1, 2);
		put(5, bottom, 1);
		put(6, bottom, 2);
		// LEFT lands on 4, so the marker starts play in column 5.
		press(LEFT);
		assertEquals(4, marker.column);
		press(RIGHT);
		assertEquals(5, marker.column);
		press(DOWN);
		assertEquals(1, marker.count);
		assertEquals(1, marker.value);
		waitFor(() -> !GameScreen.animating && BubbleGrid.cells[5][bottom].occupied);
		assertEquals(2, BubbleGrid.cells[5][bottom].initialValue);
		// The marker holds colour 1 and column 5's bottom ball is now a 2, so this pick is refused
		// and the count stays 1.
		press(DOWN);
		assertEquals(1, marker.count);
		// UP throws the held ball, which lands at the top of column 5.
		press(UP);
		assertEquals(5, marker.placedColumn);
		assertEquals(top, marker.placedRow);
		// 3 balls on the throw, then the two 2s in column 4 move up to meet column 3: 3 x 1 + 4 x 2
		waitFor(() -> GameScreen.score == 11 && !GameScreen.animating);
		for (int col = 3; col <= 5; col++)
			assertFalse("column " + col, BubbleGrid.cells[col][top].occupied);
		// Setting tick one short of the interval makes the drop timer fire on the next step. The
		// wait then needs a ball in every play column's top cell.
		canvas.grid.tick = canvas.grid.interval - 1;
		waitFor(() -> {
			for (int col = BubbleGrid.firstCol; col <= BubbleGrid.lastCol; col++)
				if (!BubbleGrid.cells[col][top].occupied)
					return false;
			return !GameScreen.animating;
		});
	}

	@Test
	public void job09PauseResumesAndLeadsToTheOptions() {
		play(1);
		press(SOFT_LEFT);
		assertEquals(6, GameScreen.currentScreen);
		press(FIVE);
		assertEquals(4, GameScreen.currentScreen);
		// The first SOFT_LEFT pauses and the second resumes, so play is current again. SOFT_RIGHT
		// from the pause leads to the options.
		press(SOFT_LEFT, SOFT_LEFT);
		assertEquals(4, GameScreen.currentScreen);
		press(SOFT_LEFT, SOFT_RIGHT);
		assertEquals(3, GameScreen.currentScreen);
		play(1);
		press(SOFT_RIGHT);
		assertEquals(3, GameScreen.currentScreen);
	}

	@Test
	public void job10GameOverRecordsARankedScoreThatLoadsAgain() {
		GameScreen canvas = play(1);
		// 700 falls between 900 and 500, so it goes in at index 1, the last 0 drops out, and
		// record 2 holds "700".
		System.arraycopy(new int[] { 900, 500, 300, 0, 0 }, 0, GameScreen.highScores, 0, 5);
		GameScreen.score = 700;
		// A ball in the limit row ends the game, which shows screen 5. LEFT there leads to the
		// score screen.
		put(3, BubbleGrid.limitRow, 1);
		waitFor(() -> GameScreen.currentScreen == 5);
		press(LEFT);
		assertEquals(7, GameScreen.currentScreen);
		assertEquals(1, GameScreen.newRank);
		assertEquals("700", canvas.recordStore.readRecord("HS", 2, 1));
		// Clearing the array before LoadScores shows that the ranked table comes back from the
		// record store.
		Arrays.fill(GameScreen.highScores, 0);
		canvas.LoadScores();
		assertArrayEquals(new int[] { 900, 700, 500, 300, 0 }, GameScreen.highScores);
	}

	@Test
	public void job12HostPauseStopsTheLoopAndStartRestartsIt() throws Exception {
		GameScreen canvas = start();
		Thread loop = GameCanvasBase.gameThread;
		// pauseApp clears gameThread at once, while the old thread only finishes later, hence the
		// wait. startApp starts a new loop.
		GameStrings.gameZone.pauseApp();
		assertNull(GameCanvasBase.gameThread);
		waitFor(() -> !loop.isAlive());
		GameStrings.gameZone.startApp();
		assertTrue(GameCanvasBase.gameThread.isAlive());
		assertEquals(1, GameScreen.flashState);
		canvas.hideNotify();
	}
}
