/*
 * Tests insertHighScore and addScore by setting the static score fields directly, and
 * RecordStoreHelper against the store of the running MIDlet.
 */
package PriveVik;

import static PriveVik.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** The ranking, levelling and record store rules behind scores. */
public class ScoreRulesTest {

	@Test
	public void aScoreRanksAboveAnEqualOneAndBelowAllIsLeftOut() {
		GameScreen canvas = start();
		// 300 equals the entries at ranks 1 and 2 yet goes in at index 1, ahead of them: the
		// equals shift down and the 0 drops out. 50 is below every entry, so the rank is -1 and
		// the table is unchanged.
		System.arraycopy(new int[] { 500, 300, 300, 100, 0 }, 0, GameScreen.highScores, 0, 5);
		GameScreen.score = 300;
		canvas.insertHighScore();
		assertEquals(1, GameScreen.newRank);
		assertArrayEquals(new int[] { 500, 300, 300, 300, 100 }, GameScreen.highScores);
		GameScreen.score = 50;
		canvas.insertHighScore();
		assertEquals(-1, GameScreen.newRank);
		assertArrayEquals(new int[] { 500, 300, 300, 300, 100 }, GameScreen.highScores);
	}

	@Test
	public void everyThousandPointsRaisesTheLevelUpToNine() {
		GameScreen canvas = start();
		canvas.level = 1;
		// 995 + 10 = 1005 crosses 1000, giving level 2 and an interval of 80 - 14 = 66. At level
		// 9, 9995 + 10 is capped at 9999 and the level stays 9.
		GameScreen.score = 995;
		canvas.addScore(10);
		assertEquals(2, canvas.level);
		assertEquals(80 - 7 * 2, canvas.grid.interval);
		canvas.level = 9;
		GameScreen.score = 9995;
		canvas.addScore(10);
		assertEquals(9, canvas.level);
		assertEquals(9999, GameScreen.score);
	}

	@Test(timeout = 30000)
	public void recordsReadBackInTheEncodingTheyWereWrittenIn() {
		start();
		RecordStoreHelper helper = new RecordStoreHelper();
		assertTrue(helper.createStore("T"));
		// In the new store, addRecord returns ids 1 and 2. A text written with argument 2 reads
		// back unchanged with argument 2.
		assertEquals(1, helper.addRecord("T", "1234", 1));
		assertEquals(2, helper.addRecord("T", "\u9ad8\u5206", 2));
		assertEquals("1234", helper.readRecord("T", 1, 1));
		assertEquals("\u9ad8\u5206", helper.readRecord("T", 2, 2));
		assertTrue(helper.setRecord("T", "42", 1, 1));
		assertEquals("42", helper.readRecord("T", 1, 1));
		// Id 9 does not exist, so setRecord fails. The 1100-character text replaces record 2 and
		// reads back whole.
		assertFalse(helper.setRecord("T", "42", 9, 1));
		String longText = new String(new char[1100]).replace('\0', '7');
		assertTrue(helper.setRecord("T", longText, 2, 2));
		assertEquals(longText, helper.readRecord("T", 2, 2));
	}

	@Test
	public void aMissingStoreIsReportedNotCreated() {
		start();
		RecordStoreHelper helper = new RecordStoreHelper();
		assertFalse(helper.storeExists("none"));
		// A missing store causes no exception: the calls return "", -1 and false, and none of them
		// creates the store.
		assertEquals("", helper.readRecord("none", 1, 1));
		assertEquals(-1, helper.addRecord("none", "1", 1));
		assertFalse(helper.setRecord("none", "1", 1, 1));
		assertFalse(helper.storeExists("none"));
	}
}
