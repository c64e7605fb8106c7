/*
 * Models a board of colored cells kept in static arrays that every BubbleGrid shares, together
 * with a table that maps each sub-step to a pixel. layout sizes that table. createBoard fills the
 * first rows and row lastRow. Each update call advances tick, pushes a new cell into row 0 of
 * every play column whenever tick is a multiple of interval, and moves every sliding cell one
 * sub-step until it commits its value. resolveChain floods same-color neighbours from a cell, and
 * markMatches or markCells then flag cells with frame 6 and set GameScreen.roundRequested, which
 * holds back spawning and further marking. clearMarked empties the flagged cells and collectDrops
 * closes the gaps in each column.
 */
package PriveVik;

public final class BubbleGrid {
        /**
         * Grid geometry and match results are static, so each constructor call overwrites them for
         * every instance. resolveChain resets matchColor to -1, and floodFill sets it when the
         * group holds a value at or above colorCount; comboScore is what resolveChain returns for
         * such a match.
         */
        public static int stackHeight = 2, matchColor = -1, comboScore = 100, columns, rows, subCols, subRows, totalCols, totalRows, firstCol, firstRow, lastCol, lastRow, limitRow, span;
        /**
         * These counters belong to each instance. interval is not set in this class, and update
         * takes tick % interval, so it must be nonzero before the first update call. markId is the
         * tag resolveChain hands to floodFill, and matchSize counts the cells of the last fill.
         */
        public int tick, interval, colorCount, dropCount, markId, matchSize, unit, state;
        
        /**
         * Pixel x for each horizontal sub-step index, with totalCols entries filled by layout;
         * pixelY does the same for rows with totalRows entries.
         */
        public static int pixelX[];
        public static int pixelY[];
        /**
         * Entries stay null until createBoard runs, so every method that reads cells needs
         * createBoard called first.
         */
        public static GridEntity cells[][]; // cells[columns][rows]

        /**
         * Smallest group that resolveChain marks. comboScore is larger than minMatch, so
         * scanCombos also stops on a special-color match.
         */
        public static int minMatch = 3;
        // Sub-rows above the marker row at which the held ball is drawn, just over the sprite.
        public static int rowOffset = 5;
        /**
         * dropCols and dropRows are parallel lists of column and first gap row, written by
         * collectDrops with dropCount as their length. layout allocates 100 slots and resets
         * dropCount, while collectDrops only appends.
         */
        public int dropCols[];
        public int dropRows[];

        /**
         * Sets the counters and the static sizes, then allocates the pixel tables and the cell
         * array before calling layout, which fills those tables and so needs the sizes first.
         * Because the fields are static, building a second grid replaces the first grid's board.
         */
        public BubbleGrid(int col, int row, int subCol, int subRow, int xOffset, int yOffset, int w, int h, int maxColors) {
                matchSize = 0;
                unit = 1;
                state = 0;
                dropCount = 0;
                colorCount = maxColors;
                columns = col;
                rows = row;
                subCols = subCol;
                subRows = subRow;
                totalCols = columns * subCols;
                totalRows = rows * subRows;
                pixelX = new int[totalCols];
                pixelY = new int[totalRows];
                cells = new GridEntity[columns][rows];
                layout(xOffset, yOffset, w, h);
        }

        public final void layout(int xOffset, int yOffset, int w, int h) {
                // Multiplying by 100 and then dividing by 100 gives the floor of w / columns for
                // non-negative inputs, and the remainder is dropped. With w 180 and 8 columns,
                // 18000 / 8 = 2250 and 2250 / 100 = 22, so cells are 22 pixels wide and 4 pixels
                // stay unused.
                int cellWidth = w * 100 / columns / 100;
                int cellHeight = h * 100 / rows / 100;
                int stepX = cellWidth * 100 / subCols / 100;
                // The sub-steps are rounded down too: a cellHeight of 20 with subRows 3 gives
                // stepY 6, so the sub-steps inside a cell start at 0, 6 and 12.
                int stepY = cellHeight * 100 / subRows / 100;
                int colCount = subCols * columns;
                int rowCount = subRows * rows;
                // pixelX has one entry per sub-step. Entry index is sub-step index % subCols of cell
                // index / subCols, so with subCols 4, index 5 sits at xOffset + 22 + 5.
                for (int index = 0; index < colCount; index++) {
                        int step = index % subCols;
                        int cell = index / subCols;
                        pixelX[index] = xOffset + step * stepX + cell * cellWidth;
                }

                // Same mapping for rows. With yOffset 0, cellHeight 20 and subRows 3, index 4 is
                // step 1 of cell 1, at 6 + 20 = 26.
                for (int index = 0; index < rowCount; index++) {
                        int step = index % subRows;
                        int cell = index / subRows;
                        pixelY[index] = yOffset + step * stepY + cell * cellHeight;
                }

                // Columns 0 and columns - 1 lie outside the play columns. The stack lives in rows
                // firstRow to limitRow - 1, and an occupied play cell at limitRow makes update set
                // currentScreen to 5.
                firstCol = 1;
                firstRow = 2;
                // With 12 rows, lastRow is 10 and limitRow is 9. With 8 columns, lastCol is 6 and
                // span is 5.
                lastCol = columns - 2;
                lastRow = rows - 2;
                limitRow = lastRow - 1;
                span = lastCol - firstCol;
                // Reallocated on every layout call, so any drops recorded earlier are discarded.
                dropCols = new int[100];
                dropRows = new int[100];
                dropCount = 0;
        }

        /**
         * Rows 0 to firstRow and row lastRow start occupied, with random colors. Every other cell
         * starts empty, with value 0. Scans and floods stop at or skip an empty cell.
         */
        public final void createBoard() {
                for (int row = 0; row < rows; row++) {
                        for (int col = 0; col < columns; col++) {
                                if (row == lastRow || row <= firstRow)
                                        cells[col][row] = new GridEntity(col, row, GameZone.gameHost.nextRandom(colorCount), true);
                                else
                                        cells[col][row] = new GridEntity(col, row, 0, false);
                        }

                }

        }

        /**
         * Picks a value from 0 to 2 * colorCount and inserts it from the rightmost column into the
         * given row. With colorCount 4, values 0 to 3 are kept. Values 4 to 7 become 0 to 3 unless
         * nextRandom(5) returns 0, in which case they stay special. Value 8 is replaced by
         * nextRandom(5) under the same one-in-five exception.
         */
        public final void spawnInColumn(int row) {
                int value = GameZone.gameHost.nextRandom(colorCount + colorCount + 1);
                if (colorCount <= value && value < colorCount * 2 && GameZone.gameHost.nextRandom(5) != 0)
                        value -= colorCount;
                if (value == colorCount * 2 && GameZone.gameHost.nextRandom(5) != 0)
                        value = GameZone.gameHost.nextRandom(5);
                placeInColumn(row, columns - 1, value);
        }

        /**
         * Puts a random plain color into row 0 of column col; placeInRow shifts the cells below it
         * by one row index.
         */
        public final void spawnInRow(int col) {
                placeInRow(col, 1, GameZone.gameHost.nextRandom(colorCount));
        }

        /**
         * Shifts the run of cells left of col one column further toward column 0 and gives cell
         * col the new value. Each visited cell takes its right neighbour's initialValue as
         * currentValue and frame 2, and the shift stops after the first empty cell. Only
         * currentValue changes here, so every read still sees the old initialValue, and update
         * commits the values once the slide ends. Returns false only when row is out of range; col
         * is not checked.
         */
        public final boolean placeInColumn(int row, int col, int entity) {
                if (row < 0 || row >= rows)
                        return false;
                // Example: col 7 with columns 6 and 5 occupied and column 4 empty. Column 6 takes
                // column 7's value, column 5 takes column 6's, and column 4 takes column 5's and
                // ends the loop.
                for (int column = col - 1; column >= 0; column--) {
                        cells[column][row].frame = 2;
                        cells[column][row].currentValue = cells[column + 1][row].initialValue;
                        if (!cells[column][row].occupied) {
                                cells[col][row].frame = 2;
                                cells[col][row].currentValue = entity;
                                return true;
                        }
                }

                // Reached only when no cell from col - 1 down to column 0 is empty, so all of them
                // have been set to shift.
                cells[col][row].frame = 2;
                cells[col][row].currentValue = entity;
                return true;
        }

        /**
         * Shifts column col toward higher row indices starting at row. Each cell from row onward
         * takes the initialValue of the cell at index - 1 as currentValue with frame 4, stopping
         * after the first empty cell, and the cell at row - 1 receives entity. row must be at
         * least 1 because index - 1 is read. update commits each value once offsetY reaches
         * subRows.
         */
        public final boolean placeInRow(int col, int row, int entity) {
                if (col < 0 || col >= columns)
                        return false;
                // Example: row 1 with rows 0 to 3 occupied and row 4 empty. Rows 1 to 4 take the
                // values of rows 0 to 3, and row 0 gets entity.
                for (int index = row; index <= rows - 1; index++) {
                        cells[col][index].frame = 4;
                        cells[col][index].currentValue = cells[col][index - 1].initialValue;
                        if (!cells[col][index].occupied) {
                                cells[col][row - 1].currentValue = entity;
                                cells[col][row - 1].frame = 4;
                                return true;
                        }
                }

                // Reached only when no cell from row to rows - 1 is empty; the last row takes the
                // value above it, and its own old value is not copied anywhere.
                cells[col][row - 1].currentValue = entity;
                cells[col][row - 1].frame = 4;
                return true;
        }

        /**
         * Each call checks for game over, advances tick, spawns a row on schedule and moves every
         * sliding cell one sub-step.
         */
        public final void update() {

                // The method does not return after setting currentScreen, so the rest of the tick
                // still runs.
                for (int col = firstCol; col <= lastCol; col++) {
                        if (cells[col][limitRow].occupied)
                                GameScreen.currentScreen = 5;
                }
                

                tick += 1;
                // tick wraps at 256 and sets the odd entries 1 to 31 of animOffsets to 4. Zero is
                // a multiple of every interval, so a spawn check follows in the same call.
                if (tick >= 256) {
                        tick = 0;
                        GameScreen.animOffsets[1] = 4;
                        GameScreen.animOffsets[3] = 4;
                        GameScreen.animOffsets[5] = 4;
                        GameScreen.animOffsets[7] = 4;
                        GameScreen.animOffsets[9] = 4;
                        GameScreen.animOffsets[11] = 4;
                        GameScreen.animOffsets[13] = 4;
                        GameScreen.animOffsets[15] = 4;
                        GameScreen.animOffsets[17] = 4;
                        GameScreen.animOffsets[19] = 4;
                        GameScreen.animOffsets[21] = 4;
                        GameScreen.animOffsets[23] = 4;
                        GameScreen.animOffsets[25] = 4;
                        GameScreen.animOffsets[27] = 4;
                        GameScreen.animOffsets[29] = 4;
                        GameScreen.animOffsets[31] = 4;
                        
                }

                
                // While roundRequested is set, tick steps back 5, so the same multiple comes round
                // again five calls later and the spawn waits. With interval 50 and tick 100, tick
                // becomes 95 and the check repeats when it is 100 again.
                if (tick % interval == 0) {
                        if (GameScreen.roundRequested == false) {
                                GameScreen.animating = true;
                                // Every play column gets a new cell in the same tick.
                                // updateStackHeight reads occupied, which placeInRow does not
                                // change, so it measures the stack before this push commits.
                                for (int col = firstCol; col <= lastCol; col++) {
                                        spawnInRow(col);
                                }

                                updateStackHeight();
                        } else {
                                tick -= 5;
                        }
                }
                // animating is recomputed from the loop below, so it ends true only if some cell is
                // mid-animation this tick.
                GameScreen.animating = false;
                // Frames 2 and 1 decrease and increase offsetX, and frames 3 and 4 do the same to
                // offsetY; a cell commits after subCols or subRows steps. With subCols 4, a
                // frame-2 cell goes to offsetX -1, -2, -3 and -4, and on the fourth call it copies
                // currentValue into initialValue and becomes occupied with frame 0.
                for (int row = 0; row < rows; row++) {
                        for (int col = 0; col < columns; col++) {
                                if (cells[col][row].frame == 2) {
                                        GameScreen.animating = true;
                                        if (col >= 1) {
                                                cells[col][row].offsetX--;
                                                if (cells[col][row].offsetX <= -subCols) {
                                                        cells[col][row].initialValue = cells[col][row].currentValue;
                                                        cells[col][row].occupied = true;
                                                        cells[col][row].offsetX = 0;
                                                        cells[col][row].frame = 0;
                                                        cells[col][row].updatePixelPosition();
                                                        // Each frame-2 commit passes the value in column
                                                        // lastCol + 1, the column spawnInColumn inserts
                                                        // from, at row lastRow, to setNextBall.
                                                        GameScreen.setNextBall(cells[lastCol + 1][lastRow].initialValue);

                                                }
                                                cells[col][row].updatePixelPosition();
                                        }
                                } else if (cells[col][row].frame == 1) {
                                        GameScreen.animating = true;
                                        cells[col][row].offsetX++;
                                        if (cells[col][row].offsetX >= subCols) {
                                                cells[col][row].initialValue = cells[col][row].currentValue;
                                                cells[col][row].occupied = true;
                                                cells[col][row].offsetX = 0;
                                                cells[col][row].frame = 0;
                                                cells[col][row].updatePixelPosition();
                                        }
                                        cells[col][row].updatePixelPosition();
                                } else if (cells[col][row].frame == 3) {
                                        GameScreen.animating = true;
                                        if (row >= 1) {
                                                cells[col][row].offsetY--;
                                                if (cells[col][row].offsetY <= -subRows) {
                                                        cells[col][row].initialValue = cells[col][row].currentValue;
                                                        cells[col][row].occupied = true;
                                                        cells[col][row].offsetY = 0;
                                                        cells[col][row].frame = 0;
                                                        cells[col][row].updatePixelPosition();
                                                }
                                                cells[col][row].updatePixelPosition();
                                        }
                                } else if (cells[col][row].frame == 4) {
                                        GameScreen.animating = true;
                                        cells[col][row].offsetY++;
                                        if (cells[col][row].offsetY >= subRows) {
                                                cells[col][row].initialValue = cells[col][row].currentValue;
                                                cells[col][row].occupied = true;
                                                cells[col][row].offsetY = 0;
                                                cells[col][row].frame = 0;
                                                cells[col][row].updatePixelPosition();
                                        }
                                        cells[col][row].updatePixelPosition();
                                }
                        }

                }

        }

        /**
         * Runs markColumn for the first sourceCount coordinate pairs and returns the first result
         * of at least minMatch, or else 0, never the -1 that resolveChain gives for no match. The
         * parameter rows hides the static rows field inside this method.
         */
        public final int scanCombos(int cols[], int rows[], int sourceCount) {
                for (int index = 0; index < sourceCount; index++) {
                        int result;
                        if ((result = markColumn(cols[index], rows[index])) >= minMatch) {
                                return result;
                        }
                }

                return 0;
        }

        /**
         * Resolves every row of the column from row up to the row after its last occupied cell, or
         * up to limitRow when limitRow - 1 is occupied. Only the first match of a round is marked,
         * because marking sets roundRequested and the mark methods do nothing while it is set.
         * Returns the first result that reaches minMatch, the one that was marked, or else the last.
         */
        public final int markColumn(int col, int row) {
                int limit, result = 0;
                // topFreeRow gives the row after the highest occupied cell, so rows past a gap are
                // still tried. For example, occupied rows 2, 3 and 5 with limitRow 8 give limit 6.
                if ((limit = topFreeRow(col)) < 0)
                        limit = BubbleGrid.limitRow;
                for (int index = row; index < limit; index++) {
                        int found = resolveChain(col, index);
                        if (result < minMatch)
                                result = found;
                }

                return result;
        }

        /**
         * Uses tag 0 for floodFill. resetMarks clears targets to -1, so any tag other than -1
         * tells this fill's cells apart from cleared ones.
         */
        public final int chainAt(int col, int row) {
                markId = 0;
                return resolveChain(col, row);
        }

        /**
         * Floods the group starting at (col, row) and decides its outcome. Each call first clears
         * the targets and the match counters, so no result carries over between calls.
         */
        public final int resolveChain(int col, int row) {
                resetMarks();
                matchSize = 0;
                matchColor = -1;
                // values from colorCount upwards are a special form of color (value - colorCount)
                int color;
                // Example with colorCount 4: value 6 folds to color 2, and floodFill then accepts
                // both 2 and 6.
                if ((color = cells[col][row].initialValue) >= colorCount)
                        color -= colorCount;
                floodFill(col, row, color, markId);
                // A special cell in the group changes the outcome. With at least minMatch cells,
                // every cell of that color in the stack is flagged, not only the group, and
                // comboScore is returned. A smaller group turns every special value back to plain
                // and counts as no match. Example: a group of 2, 2 and 6 with colorCount 4 gives
                // matchColor 2 and size 3, calls markMatches(2) and returns 100.
                if (matchColor >= 0) {
                        if (matchSize >= minMatch) {
                                markMatches(matchColor);
                                return comboScore;
                        } else {
                                normalizeColors();
                                return -1;
                        }
                }
                // Plain group: with minMatch 3, a group of 2 returns -1, and a group of 4 is
                // flagged by its target tag and returns 4. An empty start cell, or one outside the
                // play bounds, leaves matchSize at 0.
                if (matchSize < minMatch) {
                        return -1;
                } else {
                        markCells(markId, matchSize);
                        return matchSize;
                }
        }

        /**
         * Subtracts colorCount from every special value in the occupied run that starts at row 0
         * of each play column, stopping at the first empty cell or at limitRow. Cells past a gap
         * keep their special value. It runs whether or not roundRequested is set.
         */
        public final void normalizeColors() {
                for (int col = firstCol; col <= lastCol; col++) {
                        int row = 0;
                        boolean flag = false;
                        while (!flag) {
                                if (row >= limitRow) {
                                        flag = true;
                                } else if (!cells[col][row].occupied) {
                                        flag = true;
                                } else if (cells[col][row].initialValue >= colorCount) {
                                        cells[col][row].initialValue -= colorCount;
                                }
                                row++;
                        }
                }

        }

        /**
         * Flags with frame 6 the last occupied cells before the first empty row of each play
         * column: one cell in most columns, two in the columns beside ballColumn and three in
         * ballColumn, never below firstRow. Like the other mark methods, it does nothing while
         * roundRequested is set and sets it otherwise.
         */
        public final void markAroundColumn(int ballColumn) {
                if (GameScreen.roundRequested != true) {
                        GameScreen.roundRequested = true;
                        state = 0;
                        for (int col = firstCol; col <= lastCol; col++) {
                                int row = firstRow;
                                boolean flag = false;
                                while (!flag) {
                                        // Unlike markMatches, this walk runs through limitRow, so
                                        // a column occupied from firstRow through limitRow gets no
                                        // flag.
                                        if (row > limitRow)
                                                flag = true;
                                        else if (!cells[col][row].occupied) {
                                                // Example with firstRow 2 and ballColumn 3: a first
                                                // empty row of 6 flags rows 5, 4 and 3 in column 3,
                                                // rows 5 and 4 in columns 2 and 4, and row 5
                                                // elsewhere. A first empty row of 3 flags only row
                                                // 2.
                                                if (row - 1 >= firstRow) {
                                                        cells[col][row - 1].frame = 6;
                                                        if (col - 1 <= ballColumn && ballColumn <= col + 1) {
                                                                if (row - 2 >= firstRow) {
                                                                        cells[col][row - 2].frame = 6;
                                                                        if (col == ballColumn && row - 3 >= firstRow)
                                                                                cells[col][row - 3].frame = 6;
                                                                }
                                                        }
                                                }
                                                flag = true;
                                        }
                                        row++;
                                }
                        }
                }
                return;
        }

        /**
         * Flags every cell of color, plain or special, in the run of each play column from
         * firstRow to the first empty cell or limitRow, and clears target on each visited cell.
         */
        public final void markMatches(int color) {
                if (GameScreen.roundRequested != true) {
                        GameScreen.roundRequested = true;
                        state = 0;
                        for (int col = firstCol; col <= lastCol; col++) {
                                int row = firstRow;
                                boolean flag = false;
                                while (!flag) {
                                        if (row >= limitRow)
                                                flag = true;
                                        else if (!cells[col][row].occupied)
                                                flag = true;
                                        else {
                                                if (cells[col][row].initialValue == color || cells[col][row].initialValue == color + colorCount)
                                                        cells[col][row].frame = 6;
                                                cells[col][row].target = -1;
                                        }
                                        row++;
                                }
                        }
                }
        }

        /**
         * Flags with frame 6 the cells that floodFill tagged with mark and resets target to -1 on
         * each visited cell, walking each play column from firstRow to the first empty cell or
         * limitRow. A tagged cell past a gap, or at limitRow or above, keeps its target and gets
         * no flag.
         */
        public final void markCells(int mark, int pureCount) {
                if (GameScreen.roundRequested != true) {
                        GameScreen.roundRequested = true;
                        state = 0;
                        for (int col = firstCol; col <= lastCol; col++) {
                                int row = firstRow;
                                boolean flag = false;
                                while (!flag) {
                                        if (row >= limitRow)
                                                flag = true;
                                        else if (!cells[col][row].occupied)
                                                flag = true;
                                        else {
                                                if (cells[col][row].target == mark) {
                                                        cells[col][row].frame = 6;
                                                }
                                                cells[col][row].target = -1;
                                        }
                                        row++;
                                }
                        }

                }
        }

        /**
         * Compacts each play column and appends the column and its first gap row at dropCount for
         * every column that had a gap. Appending past 100 pending entries throws
         * ArrayIndexOutOfBoundsException.
         */
        public final void collectDrops() {
                for (int col = firstCol; col <= lastCol; col++) {
                        int gapRow;
                        if ((gapRow = compactColumn(col)) >= 0) {
                                dropCols[dropCount] = col;
                                dropRows[dropCount] = gapRow;
                                dropCount++;
                        }
                }

        }

        /**
         * Closes gaps in the stack. While occupied cells remain after the first empty row,
         * everything from that row to limitRow - 2 moves one row toward it, and limitRow - 1 is
         * emptied. Only initialValue and occupied move. Returns the first gap row, or -1 when there
         * was no gap. Example with firstRow 2, limitRow 8 and rows 2, 3 and 5 occupied: freeRow is
         * 4 and topRow is 6. One pass moves row 5 to row 4, then freeRow = topRow = 5, and 4 is
         * returned.
         */
        public final int compactColumn(int col) {
                int gapRow = -1;
                boolean flag = false;
                int freeRow = firstFreeRow(col);
                int topRow = topFreeRow(col);
                // A column occupied from firstRow to limitRow - 1 has no gap to close.
                if (freeRow < 0) {
                        return -1;
                }
                // Each pass moves the trailing cells one row closer, so topRow reaches freeRow. When
                // limitRow - 1 is occupied, topRow starts at -1, and the pass that empties that row
                // makes topRow valid.
                while (topRow != freeRow) {
                        if (!flag) {
                                gapRow = freeRow;
                                flag = true;
                        }
                        // Copying runs upward in index order, so each source row is read before it
                        // is overwritten.
                        for (int y = freeRow; y < limitRow - 1; y++) {
                                cells[col][y].initialValue = cells[col][y + 1].initialValue;
                                cells[col][y].occupied = cells[col][y + 1].occupied;
                        }

                        cells[col][limitRow - 1].occupied = false;
                        freeRow = firstFreeRow(col);
                        topRow = topFreeRow(col);
                }
                return gapRow;
        }

        /**
         * Empties each frame-6 cell in the occupied run from row 0 of each play column. The
         * occupied test runs before the frame test on each row, so a cell cleared here does not
         * stop this walk. Every later walk stops at such a cell, and floodFill rejects it, until
         * compactColumn closes the gap.
         */
        public final void clearMarked() {
                for (int col = firstCol; col <= lastCol; col++) {
                        int row = 0;
                        boolean flag = false;
                        while (!flag) {
                                if (row >= limitRow)
                                        flag = true;
                                else if (!cells[col][row].occupied)
                                        flag = true;
                                else if (cells[col][row].frame == 6) {
                                        cells[col][row].frame = 0;
                                        cells[col][row].occupied = false;
                                }
                                row++;
                        }
                }

        }

        /**
         * Sets target to -1 across the occupied run from row 0 of each play column; cells past the
         * first empty cell keep their old target.
         */
        public final void resetMarks() {
                for (int col = firstCol; col <= lastCol; col++) {
                        int row = 0;
                        boolean flag = false;
                        while (!flag) {
                                if (row >= limitRow)
                                        flag = true;
                                else if (!cells[col][row].occupied)
                                        flag = true;
                                else
                                        cells[col][row].target = -1;
                                row++;
                        }
                }

        }

        /**
         * Searches depth-first over the four neighbours and counts each reachable occupied cell
         * whose value is value or value + colorCount. The target check before the recursive calls
         * keeps any cell from being counted twice, and the recursion depth grows with the group
         * size. The bounds reach lastRow, past limitRow.
         */
        public final void floodFill(int col, int row, int value, int mark) {
                if (col < firstCol || row < firstRow || col > lastCol || row > lastRow)
                        return;
                if (!cells[col][row].occupied)
                        return;
                if ((cells[col][row].initialValue != value) && (cells[col][row].initialValue != value + colorCount))
                        return;
                if (cells[col][row].target == mark)
                        return;
                // Any special cell in the group sets matchColor, which resolveChain then treats as
                // a match across the whole color.
                if (cells[col][row].initialValue == value + colorCount)
                        matchColor = value;
                matchSize += 1;
                cells[col][row].target = mark;
                floodFill(col, row - 1, value, mark);
                floodFill(col, row + 1, value, mark);
                floodFill(col - 1, row, value, mark);
                floodFill(col + 1, row, value, mark);
        }

        /**
         * Returns the row just past the highest occupied cell between firstRow and limitRow - 1,
         * firstRow for an empty column, and -1 when limitRow - 1 itself is occupied. Example with
         * firstRow 2: a column with only row 4 occupied gives 5.
         */
        public final int topFreeRow(int col) {
                if (cells[col][limitRow - 1].occupied)
                        return -1;
                for (int row = limitRow - 1; row >= firstRow; row--) {
                        if (cells[col][row].occupied)
                                return row + 1;
                }

                return firstRow;
        }

        /**
         * Lowest empty row from firstRow up to limitRow - 1, or -1 when that whole range is
         * occupied.
         */
        public final int firstFreeRow(int col) {
                for (int row = firstRow; row < limitRow; row++)
                        if (!cells[col][row].occupied)
                                return row;

                return -1;
        }

        /**
         * shakeTicks wraps to 0 at 10000. stackHeight is carried across columns rather than
         * reset, so a later column raises it only if that column is occupied at the height reached
         * so far. It stays below lastRow - 1. A height over 6 switches frameIndex to 1.
         */
        public final void updateStackHeight() {
                if (GameScreen.shakeTicks >= 10000)
                        GameScreen.shakeTicks = 0;
                stackHeight = 2;
                for (int col = firstCol; col <= lastCol; col++) {
                        // Example with lastRow 10: columns occupied in rows 2 to 5 and in rows 2
                        // to 7 give 6 after the first column and 8 after the second, so frameIndex
                        // becomes 1. If all play columns were full, the loop would stop at 9.
                        while (stackHeight < lastRow - 1 && cells[col][stackHeight].occupied)
                                stackHeight++;
                }

                if (stackHeight > 6) {
                        GameScreen.frameIndex = 1;
                } else {
                        GameScreen.frameIndex = 0;
                }
        }
}
