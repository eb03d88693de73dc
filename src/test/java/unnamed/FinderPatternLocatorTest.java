package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class FinderPatternLocatorTest {

    /**
     * Draws a width by height grid holding 7 by 7 module finder patterns, a black ring, a white
     * ring and a 3 by 3 black centre, whose top-left modules stand at the given (x, y) pairs.
     */
    static BitGrid drawFinderPatterns(int width, int height, int moduleSize, int... corners) {
        BitGrid grid = new BitGrid(width, height);
        for (int c = 0; c < corners.length; c += 2) {
            for (int my = 0; my < 7; my++) {
                for (int mx = 0; mx < 7; mx++) {
                    boolean ring = mx == 0 || mx == 6 || my == 0 || my == 6;
                    boolean centre = mx >= 2 && mx <= 4 && my >= 2 && my <= 4;
                    for (int p = 0; (ring || centre) && p < moduleSize * moduleSize; p++) {
                        grid.set((corners[c] + mx) * moduleSize + p % moduleSize,
                                (corners[c + 1] + my) * moduleSize + p / moduleSize);
                    }
                }
            }
        }
        return grid;
    }

    private static void assertCentre(float x, float y, PointBase point) {
        assertEquals(x, point.getX(), 0.01f);
        assertEquals(y, point.getY(), 0.01f);
    }

    @Test
    public void findsThreePatternsInOrder() throws PatternNotFoundException {
        // A 21-module code with a 4-module quiet zone, 4 pixels a module.
        List<PointBase> heard = new ArrayList<>();
        FinderPatternSet set = new FinderPatternLocator(drawFinderPatterns(116, 116, 4, 4, 4, 18, 4, 4, 18),
                heard::add).locate(null);
        assertCentre(30, 30, set.getTopLeft());
        assertCentre(86, 30, set.getTopRight());
        assertCentre(30, 86, set.getBottomLeft());
        // Each pattern is seen on several rows, but only a new candidate reaches the listener.
        assertEquals(3, heard.size());
        assertTrue(set.getTopLeft().getCount() > 1);
        assertEquals(4, set.getTopLeft().getModuleSize(), 0.01f);
    }

    @Test
    public void rotatedCodeKeepsItsCorners() throws PatternNotFoundException {
        // Turned a quarter clockwise: the code's top-left corner now lies at the image's top right.
        FinderPatternSet set = new FinderPatternLocator(drawFinderPatterns(116, 116, 4, 4, 4, 18, 4, 18, 18),
                null).locate(null);
        assertCentre(86, 30, set.getTopLeft());
        assertCentre(30, 30, set.getBottomLeft());
        assertCentre(86, 86, set.getTopRight());
    }

    @Test
    public void tryHarderScansEveryThirdRow() throws PatternNotFoundException {
        // 800 rows make the normal step 6 (rows 5, 11, 17, 23 ...), which misses the one-pixel
        // centres on rows 6 to 8 and 18 to 20.
        BitGrid grid = drawFinderPatterns(40, 800, 1, 4, 4, 24, 4, 4, 16);
        try {
            new FinderPatternLocator(grid, null).locate(null);
            fail("found patterns between the scanned rows");
        } catch (PatternNotFoundException expected) {
        }
        FinderPatternSet set = new FinderPatternLocator(grid, null)
                .locate(Collections.singletonMap(DecodeHintKey.TRY_HARDER, Boolean.TRUE));
        assertCentre(7.5f, 7.5f, set.getTopLeft());
        assertCentre(27.5f, 7.5f, set.getTopRight());
        assertCentre(7.5f, 19.5f, set.getBottomLeft());
    }

    @Test(expected = PatternNotFoundException.class)
    public void twoPatternsAreNotACode() throws PatternNotFoundException {
        new FinderPatternLocator(drawFinderPatterns(116, 116, 4, 4, 4, 18, 4), null).locate(null);
    }

    @Test
    public void ratioRules() {
        assertTrue(FinderPatternLocator.isFinderRatio(new int[]{2, 2, 6, 2, 2}));
        assertFalse(FinderPatternLocator.isFinderRatio(new int[]{3, 2, 6, 2, 1}));
        assertFalse(FinderPatternLocator.isFinderRatio(new int[]{1, 1, 2, 1, 1}));
        assertFalse(FinderPatternLocator.isFinderRatio(new int[]{0, 4, 12, 4, 4}));
        assertTrue(FinderPatternLocator.isFinderRatioLoose(new int[]{3, 2, 6, 2, 1}));
        assertFalse(FinderPatternLocator.isFinderRatioLoose(new int[]{4, 1, 6, 2, 1}));
        int[] counts = {2, 1, 6, 2, 2};
        FinderPatternLocator.shiftCounts(counts);
        assertEquals("[6, 2, 2, 1, 0]", Arrays.toString(counts));
    }
}
