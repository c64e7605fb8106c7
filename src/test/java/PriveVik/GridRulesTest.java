/*
 * Checks BubbleGrid's group marking, clearing, column compaction and free-row search, and Marker's
 * holding, placing and column bounds, on a grid rebuilt before each test. Because BubbleGrid.cells
 * and firstRow are static, each test writes balls straight into the cells with put and reads the
 * results back from the same static cells.
 */
package PriveVik;

import static PriveVik.Phone.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** The board and marker rules that play rests on, on a board of the game's size with the loop idle. */
public class GridRulesTest {
	BubbleGrid grid;
	int top = BubbleGrid.firstRow;

	@Before
	public void emptyBoard() {
		start();
		grid = new BubbleGrid(10, 14, 2, 2, -12, -31, 160, 224, 5);
		grid.createBoard();
		// clearStacks stops before lastRow, so the bottom row keeps whatever createBoard put
		// there.
		clearStacks();
		// roundRequested is static, so a true left over from an earlier test would make the false
		// checks below meaningless.
		GameScreen.roundRequested = false;
		top = BubbleGrid.firstRow;
	}

	@Test
	public void aGroupOfThreeIsMarkedAndClearedAndTwoAreNot() {
		put(2, top, 1);
		put(2, top + 1, 1);
		// Two touching balls of one colour are not a group: chainAt returns -1 and asks for no
		// round.
		assertEquals(-1, grid.chainAt(2, top + 1));
		assertFalse(GameScreen.roundRequested);
		put(3, top, 1);
		// The third ball at (3, top) touches (2, top), so the group now has three balls and
		// chainAt returns 3.
		assertEquals(3, grid.chainAt(2, top + 1));
		assertTrue(GameScreen.roundRequested);
		grid.clearMarked();
		assertFalse(BubbleGrid.cells[2][top].occupied);
		assertFalse(BubbleGrid.cells[2][top + 1].occupied);
		assertFalse(BubbleGrid.cells[3][top].occupied);
	}

	@Test
	public void aSpecialBallInAGroupMarksItsWholeColour() {
		put(2, top, 1);
		put(2, top + 1, 1);
		// This test uses 1 + colorCount as the special ball of colour 1.
		put(2, top + 2, 1 + grid.colorCount);
		put(7, top, 1);
		put(7, top + 1, 2);
		assertEquals(BubbleGrid.comboScore, grid.chainAt(2, top + 2));
		// (7, top) does not touch the group but shares its colour, so it gets frame 6, while the
		// colour-2 ball below it keeps frame 0.
		assertEquals(6, BubbleGrid.cells[7][top].frame);
		assertEquals(0, BubbleGrid.cells[7][top + 1].frame);
	}

	@Test
	public void aSmallGroupWithASpecialBallTurnsItPlain() {
		put(2, top, 1 + grid.colorCount);
		put(2, top + 1, 1);
		assertEquals(-1, grid.chainAt(2, top + 1));
		// With a group of only two, the special ball's value falls back to 1, its plain colour.
		assertEquals(1, BubbleGrid.cells[2][top].initialValue);
		assertFalse(GameScreen.roundRequested);
	}

	@Test
	public void compactColumnClosesTheGapOnce() {
		put(2, top, 1);
		put(2, top + 2, 2);
		put(2, top + 3, 3);
		// The balls at top+2 and top+3 move down one row into the gap, and the call returns the
		// gap's row. A second call finds no gap and returns -1.
		assertEquals(top + 1, grid.compactColumn(2));
		assertEquals(2, BubbleGrid.cells[2][top + 1].initialValue);
		assertEquals(3, BubbleGrid.cells[2][top + 2].initialValue);
		assertFalse(BubbleGrid.cells[2][top + 3].occupied);
		assertEquals(-1, grid.compactColumn(2));
	}

	@Test
	public void freeRowsAtTheEdgesOfTheStack() {
		assertEquals(top, grid.topFreeRow(2));
		assertEquals(top, grid.firstFreeRow(2));
		// The values alternate 0 and 1 down the column, so no two neighbours match and nothing is
		// cleared while the column fills.
		for (int row = top; row < BubbleGrid.limitRow; row++)
			put(2, row, row % 2);
		assertEquals(-1, grid.topFreeRow(2));
		assertEquals(-1, grid.firstFreeRow(2));
	}

	@Test
	public void theMarkerHoldsOneColourAndPlacesWithinTheStack() {
		Marker marker = new Marker(5, BubbleGrid.lastRow);
		assertTrue(marker.mark(1));
		assertTrue(marker.mark(1));
		// A marker that holds colour 1 refuses colour 2 and leaves its count and value unchanged.
		assertFalse(marker.mark(2));
		assertEquals(2, marker.count);
		assertEquals(1, marker.value);
		// -1 and limitRow are both outside the stack, so they are refused and the marker keeps its
		// balls.
		assertFalse(marker.place(-1));
		assertFalse(marker.place(BubbleGrid.limitRow));
		assertTrue(marker.marked);
		assertTrue(marker.place(BubbleGrid.limitRow - 1));
		assertEquals(1, BubbleGrid.cells[5][BubbleGrid.limitRow - 1].initialValue);
		assertFalse(BubbleGrid.cells[5][BubbleGrid.limitRow].occupied);
		assertFalse(marker.marked);
	}

	@Test
	public void theMarkerStaysWithinThePlayColumns() {
		Marker marker = new Marker(BubbleGrid.firstCol, BubbleGrid.lastRow);
		marker.moveLeft();
		assertEquals(BubbleGrid.firstCol, marker.column);
		marker.column = BubbleGrid.lastCol;
		marker.moveRight();
		assertEquals(BubbleGrid.lastCol, marker.column);
	}
}
