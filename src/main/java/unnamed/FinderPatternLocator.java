/*
 * Scans a binary image row by row for black-white-black-white-black runs in roughly 1:1:3:1:1
 * proportions, the shape of a QR Code finder pattern seen edge-on. Each run that passes the ratio
 * test goes to handlePatternCandidate, which re-measures it vertically through the estimated
 * center column, then horizontally along the refined row, then along the diagonal. Runs that pass
 * are merged into or appended to possibleCenters. Row spacing adapts as candidates build up, and
 * the scan stops early once several confirmed candidates share a consistent module size.
 * selectBestPatterns then picks the three candidates whose spacing best fits a right isosceles
 * triangle, and they are ordered and wrapped in a FinderPatternSet.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * <p>This class attempts to find finder patterns in a QR Code. Finder patterns are the square
 * markers at three corners of a QR Code.</p>
 */
public class FinderPatternLocator {

    /**
     * Sorts candidates by ascending module size, so that in selectBestPatterns the first member of
     * any index-ordered triple has the smallest module size.
     */
    private static final ModuleSizeComparator moduleSizeComparator = new ModuleSizeComparator();

    private final BitGrid image;
    /**
     * Candidates that passed all three cross checks; a repeat sighting replaces its entry with a
     * combined one, and getCount() >= 2 is what the other methods treat as confirmed.
     */
    private final List<CandidatePoint> possibleCenters;
    /**
     * Set by estimateModuleSkew once two confirmed centers exist; from then on locate checks
     * module-size consistency instead of skipping rows.
     */
    private boolean multiplePatternsFound;
    /**
     * Scratch counts shared by the three cross checks through getStateCounts, so each check
     * overwrites the previous one's values.
     */
    private final int[] crossCheckStates;
    /**
     * May be null; it is told only about newly appended candidates, not about merges into existing
     * ones.
     */
    private final PossiblePointListener resultPointCallback;

    public FinderPatternLocator(BitGrid image, PossiblePointListener resultPointCallback) {
        this.image = image;
        this.possibleCenters = new ArrayList<>();
        this.crossCheckStates = new int[5];
        this.resultPointCallback = resultPointCallback;
    }

    /**
     * Turns the index just past the fifth run into the center of the middle run: end minus runs 4
     * and 3, minus half of run 2. Example: runs 1,1,3,1,1 ending at 20 give 20 - 1 - 1 - 1.5 =
     * 16.5, the midpoint of the pixel span from 15.0 to 18.0.
     */
    private static float centerFromEnd(int[] stateCount, int end) {
        return (float) (end - stateCount[4] - stateCount[3]) - stateCount[2] / 2.0f;
    }

    /**
     * Walks the diagonal up-left and then down-right, counting runs as the row scan does. Runs are
     * not capped here, and only the loose ratio test applies.
     */
    private boolean crossCheckDiagonal(int centerY, int centerX) {
        int[] stateCount = this.getStateCounts();
        // i is the distance from the center and is shared by the three up-left loops, so each loop
        // resumes where the previous one stopped; i = 0 counts the center pixel itself.
        int i = 0;
        do {
            if (centerY >= i
                    && centerX >= i
                    && image.get(centerX - i, centerY - i)) {
                ++stateCount[2];
                ++i;
                continue;
            }
            break;
        } while (true);
        // A white center pixel leaves the middle run empty, and the check fails at once.
        if (stateCount[2] == 0) {
            return false;
        }
        do {
            if (centerY >= i
                    && centerX >= i
                    && !image.get(centerX - i, centerY - i)) {
                ++stateCount[1];
                ++i;
                continue;
            }
            break;
        } while (true);
        if (stateCount[1] == 0) {
            return false;
        }
        do {
            if (centerY >= i
                    && centerX >= i
                    && image.get(centerX - i, centerY - i)) {
                ++stateCount[0];
                ++i;
                continue;
            }
            break;
        } while (true);
        if (stateCount[0] == 0) {
            return false;
        }
        int maxY = image.getHeight();
        int maxX = image.getWidth();
        // Restarts at 1 because the center pixel was already counted by the up-left walk.
        for (i = 1; (centerY + i < maxY) && (centerX + i < maxX) && image.get(centerX + i, centerY + i); ++i) {
            ++stateCount[2];
        }
        while ((centerY + i < maxY) && (centerX + i < maxX) && !image.get(centerX + i, centerY + i)) {
            ++stateCount[3];
            ++i;
        }
        if (stateCount[3] == 0) {
            return false;
        }
        while ((centerY + i < maxY) && (centerX + i < maxX) && image.get(centerX + i, centerY + i)) {
            ++stateCount[4];
            ++i;
        }
        if (stateCount[4] == 0) {
            return false;
        }
        // The looser 75% test applies here because diagonal runs through square modules are
        // stretched and less regular than row or column runs.
        return FinderPatternLocator.isFinderRatioLoose(stateCount);
    }

    /**
     * @param startX                  起始列
     * @param centerY                 扫描的行
     * @param maxCount                其余各段允许的最大模块数（中心段宽度）
     * @param originalStateCountTotal 检索到的预选块的模块数
     * @return horizontal center of the pattern, or NaN if the cross check fails
     */
    private float crossCheckHorizontal(int startX, int centerY, int maxCount, int originalStateCountTotal) {
        // maxCount is the center run width from the row scan, and it caps every run except the
        // center one.
        BitGrid image = this.image;
        int maxX = image.getWidth();
        int[] stateCount = this.getStateCounts();
        int x = startX;
        while (x >= 0
                && image.get(x, centerY)) {
            ++stateCount[2];
            --x;
        }
        // Hitting the left edge while still inside the center run means there is no left border,
        // so no pattern.
        if (x < 0) {
            return Float.NaN;
        }
        while (x >= 0
                && !image.get(x, centerY)
                && stateCount[1] <= maxCount) {
            ++stateCount[1];
            --x;
        }
        if (x < 0 || stateCount[1] > maxCount) {
            return Float.NaN;
        }
        while (x >= 0
                && image.get(x, centerY)
                && stateCount[0] <= maxCount) {
            ++stateCount[0];
            --x;
        }
        // The outer left run may end at the image edge; only its length is checked.
        if (stateCount[0] > maxCount) {
            return Float.NaN;
        }
        x = startX + 1;
        while (x < maxX
                && image.get(x, centerY)) {
            ++stateCount[2];
            ++x;
        }
        // On the right side the walk is bounded by maxX, and reaching it inside the center or
        // inner white run fails the check.
        if (x == maxX) {
            return Float.NaN;
        }
        while (x < maxX
                && !image.get(x, centerY)
                && stateCount[3] < maxCount) {
            ++stateCount[3];
            ++x;
        }
        if (x == maxX || stateCount[3] >= maxCount) {
            return Float.NaN;
        }
        while (x < maxX
                && image.get(x, centerY)
                && stateCount[4] < maxCount) {
            ++stateCount[4];
            ++x;
        }
        if (stateCount[4] >= maxCount) {
            return Float.NaN;
        }
        int stateCountTotal = stateCount[0] + stateCount[1] + stateCount[2] + stateCount[3] + stateCount[4];
        // The horizontal total must be within 20% of the row-scan total. Example: an original of
        // 35 rejects 42 (7 * 5 = 35, not < 35) but accepts 41.
        if (Math.abs(stateCountTotal - originalStateCountTotal) * 5 >= originalStateCountTotal) {
            return Float.NaN;
        }
        // The center is computed from x, the index just past the right outer run.
        return FinderPatternLocator.isFinderRatio(stateCount)
                ? FinderPatternLocator.centerFromEnd(stateCount, x)
                : Float.NaN;
    }

    /**
     * @param startY                  起始行
     * @param centerX                 扫描的列
     * @param maxCount                其余各段允许的最大模块数（中心段宽度）
     * @param originalStateCountTotal 检索到的预选块的模块数
     * @return vertical center of the pattern, or NaN if the cross check fails
     */
    private float crossCheckVertical(int startY, int centerX, int maxCount, int originalStateCountTotal) {
        // Mirrors crossCheckHorizontal along column centerX, starting at row startY and walking up
        // first, then down.
        BitGrid image = this.image;
        int maxY = image.getHeight();
        int[] stateCount = this.getStateCounts();
        int y = startY;
        while (y >= 0
                && image.get(centerX, y)) {
            ++stateCount[2];
            --y;
        }
        if (y < 0) {
            return Float.NaN;
        }
        while (y >= 0
                && !image.get(centerX, y)
                && stateCount[1] <= maxCount) {
            ++stateCount[1];
            --y;
        }
        if (y < 0 || stateCount[1] > maxCount) {
            return Float.NaN;
        }
        while (y >= 0
                && image.get(centerX, y)
                && stateCount[0] <= maxCount) {
            ++stateCount[0];
            --y;
        }
        if (stateCount[0] > maxCount) {
            return Float.NaN;
        }
        y = startY + 1;
        while (y < maxY
                && image.get(centerX, y)) {
            ++stateCount[2];
            ++y;
        }
        if (y == maxY) {
            return Float.NaN;
        }
        while (y < maxY
                && !image.get(centerX, y)
                && stateCount[3] < maxCount) {
            ++stateCount[3];
            ++y;
        }
        if (y == maxY || stateCount[3] >= maxCount) {
            return Float.NaN;
        }
        while (y < maxY
                && image.get(centerX, y)
                && stateCount[4] < maxCount) {
            ++stateCount[4];
            ++y;
        }
        if (stateCount[4] >= maxCount) {
            return Float.NaN;
        }
        int stateCountTotal = stateCount[0] + stateCount[1] + stateCount[2] + stateCount[3] + stateCount[4];
        // The vertical test is looser than the horizontal one and allows a difference under 40%.
        // Example: an original of 35 rejects a total of 49 (5 * 14 = 70, not < 70) but accepts 48.
        if (5 * Math.abs(stateCountTotal - originalStateCountTotal) >= (originalStateCountTotal * 2)) {
            return Float.NaN;
        }
        return FinderPatternLocator.isFinderRatio(stateCount)
                ? FinderPatternLocator.centerFromEnd(stateCount, y)
                : Float.NaN;
    }

    /**
     * @param stateCount 计数
     */
    protected static void clearCounts(int[] stateCount) {
        // Resets all five run counters to zero.
        Arrays.fill(stateCount, 0);
    }

    /**
     * @param stateCount 计数
     */
    protected static void shiftCounts(int[] stateCount) {
        // Drops the first black run and the white run after it, keeps the last three runs as the
        // new first three, and starts run 3 at 1 for the current white pixel. Example: [1,1,3,1,1]
        // becomes [3,1,1,1,0] with state 3.
        stateCount[0] = stateCount[2];
        stateCount[1] = stateCount[3];
        stateCount[2] = stateCount[4];
        stateCount[3] = 1;
        stateCount[4] = 0;
    }

    /**
     * Finds the first two confirmed centers and returns half of (|dx| - |dy|) between them.
     * Example: (100,100) and (300,120) give (200 - 20) / 2 = 90. With fewer than two confirmed
     * centers it returns 0 and leaves multiplePatternsFound unchanged.
     */
    private int estimateModuleSkew() {
        if (possibleCenters.size() <= 1) {
            return 0;
        }
        PointBase firstConfirmedCenter = null;
        for (CandidatePoint center : this.possibleCenters) {
            if (center.getCount() >= 2) {
                if (firstConfirmedCenter == null) {
                    firstConfirmedCenter = center;
                } else {
                    multiplePatternsFound = true;
                    return (int) ((Math.abs(firstConfirmedCenter.getX() - center.getX())
                            - Math.abs(firstConfirmedCenter.getY() - center.getY())) / 2);
                }
            }
        }
        return 0;
    }

    /**
     * @param stateCount 前5位码区宽
     * @return true if the proportions match a finder pattern
     */
    protected static boolean isFinderRatio(int[] stateCount) {
        // Every run must be non-empty. The total is split into 7 modules, and each outer run must
        // lie within half a module of one module, and the center within 1.5 modules of three.
        // Example: a total of 14 gives moduleSize 2, so each outer run must be exactly 2 and the
        // center 4 to 8.
        int totalFinderWidth = 0;
        for (int i = 0; i < 5; ++i) {
            int width = stateCount[i];
            if (width == 0) {
                return false;
            }
            totalFinderWidth += width;
        }
        // Fewer than 7 pixels cannot hold the 7 modules of a pattern.
        if (totalFinderWidth < 7) {
            return false;
        }
        float moduleSize = totalFinderWidth / 7.0f;
        float maxVariance = moduleSize / 2.0f;
        // Allow less than 50% variance from 1-1-3-1-1 proportions
        return Math.abs(moduleSize - stateCount[0]) < maxVariance
                && Math.abs(moduleSize - stateCount[1]) < maxVariance
                && Math.abs(3.0f * moduleSize - stateCount[2]) < 3.0f * maxVariance
                && Math.abs(moduleSize - stateCount[3]) < maxVariance
                && Math.abs(moduleSize - stateCount[4]) < maxVariance;
    }

    /**
     * @param stateCount 前5位码区宽
     * @return true if the proportions loosely match a finder pattern
     */
    protected static boolean isFinderRatioLoose(int[] stateCount) {
        // Same structure as isFinderRatio, but with a tolerance of about 0.75 module. Example: a
        // total of 14 allows outer runs of 1 to 3 and a center of 2 to 10.
        int totalFinderWidth = 0;
        for (int i = 0; i < 5; ++i) {
            int width = stateCount[i];
            if (width == 0) {
                return false;
            }
            totalFinderWidth += width;
        }
        if (totalFinderWidth < 7) {
            return false;
        }
        float moduleSize = totalFinderWidth / 7.0f;
        float maxVariance = moduleSize / 1.333f;
        // Allow less than 75% variance from 1-1-3-1-1 proportions
        return Math.abs(moduleSize - stateCount[0]) < maxVariance
                && Math.abs(moduleSize - stateCount[1]) < maxVariance
                && Math.abs(3.0f * moduleSize - stateCount[2]) < 3.0f * maxVariance
                && Math.abs(moduleSize - stateCount[3]) < maxVariance
                && Math.abs(moduleSize - stateCount[4]) < maxVariance;
    }

    /**
     * Returns the shared array zeroed; a caller must be done with the counts before the next cross
     * check calls this again.
     */
    private int[] getStateCounts() {
        FinderPatternLocator.clearCounts(this.crossCheckStates);
        return this.crossCheckStates;
    }

    /**
     * Counts and sums module sizes of confirmed candidates only (count >= 2).
     */
    private boolean areModuleSizesConsistent() {
        int length = possibleCenters.size();

        int count = 0;
        float totalModuleSize = 0F;
        float totalDeviation = 0.0F;
        for (CandidatePoint point : this.possibleCenters) {
            if (point.getCount() >= 2) {
                count++;
                totalModuleSize += point.getModuleSize();
            }
        }

        if (count < 3) {
            // Must be at least 3 confirmed centers for the comparison to be meaningful
            return false;
        }
        // The average divides the confirmed total by the size of the whole list, and the deviation
        // below is summed over every candidate, confirmed or not. Example: three confirmed
        // candidates of size 4 and no others give an average of 4 and a deviation of 0, so the
        // result is true.
        float average = totalModuleSize / length;
        for (CandidatePoint centerPattern : this.possibleCenters)
            totalDeviation += Math.abs(centerPattern.getModuleSize() - average);

        // 返回true = 模块大小OK
        return totalDeviation <= 0.05F * totalModuleSize;
    }

    /**
     * @return the 3 candidates whose mutual distances best fit the layout of finder patterns,
     * considering only candidates of similar module size
     * @throws PatternNotFoundException if fewer than 3 candidates exist or none fit
     */
    private CandidatePoint[] selectBestPatterns() throws PatternNotFoundException {

        int startSize = this.possibleCenters.size();
        if (startSize < 3) {
            // Couldn't find enough finder patterns
            throw PatternNotFoundException.getInstance();
        }

        // Sorting ascending lets the 1.4x test below compare against fpi alone, because any fpj
        // sits between fpi and fpk in size.
        this.possibleCenters.sort(moduleSizeComparator);

        // MAX_VALUE marks that no triple has been accepted yet; it survives only if the size
        // filter skips every triple.
        double distortion = Double.MAX_VALUE;
        CandidatePoint[] bestPatterns = new CandidatePoint[3];

        for (int i = 0; i < this.possibleCenters.size() - 2; i++) {
            CandidatePoint fpi = this.possibleCenters.get(i);
            float minModuleSize = fpi.getModuleSize();

            for (int j = i + 1; j < this.possibleCenters.size() - 1; j++) {
                CandidatePoint fpj = this.possibleCenters.get(j);

                double currentDij = squaredDistance(fpi, fpj);

                for (int k = j + 1; k < this.possibleCenters.size(); k++) {
                    CandidatePoint fpk = this.possibleCenters.get(k);

                    float currentModuleSize = fpk.getModuleSize();
                    // Skips triples whose largest module size exceeds 1.4 times the smallest,
                    // since the three finder patterns of one code should be about the same size.
                    if (currentModuleSize > (1.4f * minModuleSize)) {
                        continue;
                    }

                    double currentDjk = squaredDistance(fpj, fpk);
                    double currentDik = squaredDistance(fpi, fpk);
                    // d01: smallest, d02: middle, d12: largest distance
                    double d01, d12, d02;

                    // The nested comparisons sort the three squared distances so that d01 <= d02
                    // <= d12.
                    if (!(currentDij < currentDjk)) {
                        if (currentDjk < currentDik) {
                            if (currentDij < currentDik) {
                                d01 = currentDjk;
                                d12 = currentDik;
                                d02 = currentDij;
                            } else {
                                d01 = currentDjk;
                                d12 = currentDij;
                                d02 = currentDik;
                            }
                        } else {
                            d01 = currentDik;
                            d12 = currentDij;
                            d02 = currentDjk;
                        }
                    } else if (!(currentDjk > currentDik)) {
                        d01 = currentDij;
                        d12 = currentDik;
                        d02 = currentDjk;
                    } else if (currentDij < currentDik) {
                        d01 = currentDij;
                        d12 = currentDjk;
                        d02 = currentDik;
                    } else {
                        d01 = currentDik;
                        d12 = currentDjk;
                        d02 = currentDij;
                    }

                    // For a right isosceles triangle the squared hypotenuse is twice each squared
                    // leg, so this sum is 0 for a perfect fit. Example: (0,0), (10,0), (0,10) give
                    // 100, 100 and 200, so the sum is |200 - 200| + |200 - 200| = 0.
                    double diffSum = Math.abs(d12 - (2 * d02)) + Math.abs(d12 - (2 * d01));

                    // A strict < keeps the earliest triple when sums tie.
                    if (diffSum < distortion) {
                        bestPatterns[0] = fpi;
                        bestPatterns[1] = fpj;
                        bestPatterns[2] = fpk;
                        distortion = diffSum;
                    }
                }
            }

        }

        if (distortion == Double.MAX_VALUE) {
            throw PatternNotFoundException.getInstance();
        }

        return bestPatterns;
    }

    private static double squaredDistance(CandidatePoint a, CandidatePoint b) {
    	double x = a.getX() - b.getX();
    	double y = a.getY() - b.getY();
        return x * x + y * y;
    }

    /**
     * @param hints optional hints to control processing
     * @return {@link FinderPatternSet} holding the three finder patterns found
     * @throws PatternNotFoundException if QR Code cannot be found
     */
    final FinderPatternSet locate(Map<DecodeHintKey, ?> hints) throws PatternNotFoundException {
        // TRY_HARDER counts when the key is present at all, whatever its value.
        boolean tryHarder = hints != null && hints.containsKey(DecodeHintKey.TRY_HARDER);
        int maxY = image.getHeight();
        int maxX = image.getWidth();
        // The row step scales with image height, with a floor of 3. Example: a height of 1000
        // gives 3000 / 388 = 7, and a height of 500 gives 3, the same as the floor.
        int iSkip = 3 * maxY / 388;
        if (iSkip < 3 || tryHarder) {
            iSkip = 3;
        }

        boolean done = false;
        int[] stateCount = new int[5];
        int i, x;
        // Starts at row iSkip - 1. The step can change inside the loop, and i itself jumps when
        // skew skipping applies.
        for (i = iSkip - 1; i < maxY && !done; i += iSkip) {
            // Get a row of black/white values
            FinderPatternLocator.clearCounts(stateCount);
            // Even states count black runs and odd states count white runs, from 0 to 4.
            int currentState = 0;
            for (x = 0; x < maxX; x++) {
                // A black pixel while in a white state opens the next black run.
                if (image.get(x, i)) {
                    // Black pixel
                    if ((currentState & 1) == 1) { // Counting white pixels
                        currentState++;
                    }
                    stateCount[currentState]++;
                } else {
                    // White pixel
                    if ((currentState & 1) == 0) { // Counting black pixels
                        // A white pixel in state 4 closes the fifth run, so the five counts are
                        // tested as a pattern.
                        if (currentState == 4) { // A winner?
                            if (FinderPatternLocator.isFinderRatio(stateCount)) { // Yes
                                if (this.handlePatternCandidate(stateCount, i, x)) {
                                    if (this.multiplePatternsFound) {
                                        done = this.areModuleSizesConsistent();
                                    } else {
                                        int rowSkip = this.estimateModuleSkew();
                                        // When the skew estimate exceeds the center width, the
                                        // rest of this row is abandoned and rows are skipped.
                                        // Example: a rowSkip of 90 and a center of 9 advance i by
                                        // 79 before the loop adds iSkip.
                                        if (rowSkip > stateCount[2]) {
                                            // Skip rows between row and next row we’ll examine
                                            i += rowSkip - stateCount[2] - 2;
                                            x = maxX - 1; // end this row
                                        }
                                    }

                                    // After a hit the counters restart from state 0, and the white
                                    // pixel that closed the run is not counted.
                                    FinderPatternLocator.clearCounts(stateCount);
                                    // Start examining every other line. Checking each line turned out to be too
                                    // expensive and didn’t improve performance.
                                    iSkip = 2;
                                    currentState = 0;
                                    continue;
                                }
                                // No, shift counts down to examine the next state,
                                // skipping the first black run and the white run after it
                                FinderPatternLocator.shiftCounts(stateCount);
                                currentState = 3;
                            } else { // No, shift counts down to examine the next state,
                                // skipping the first black run and the white run after it
                                FinderPatternLocator.shiftCounts(stateCount);
                                currentState = 3;
                            }
                        } else {
                            // Advances to the next state and counts this pixel as the first of the
                            // new run, including a leading white run at the row start, which goes
                            // into state 1.
                            stateCount[++currentState]++;
                        }
                    } else { // Counting white pixels
                        stateCount[currentState]++;
                    }
                }
            } // for x

            // A row ending inside the fifth black run is tested with maxX as the end index.
            if (FinderPatternLocator.isFinderRatio(stateCount)
                    && this.handlePatternCandidate(stateCount, i, maxX)) {
                // After a hit found at the row end, the next row step becomes the width of the
                // first black run.
                iSkip = stateCount[0];

                if (this.multiplePatternsFound) {
                    done = this.areModuleSizesConsistent();
                }
            }
        }

        // Throws PatternNotFoundException when fewer than three candidates exist or no triple
        // passes the size filter.
        CandidatePoint[] patternInfo = this.selectBestPatterns();
        PointBase.orderPatterns(patternInfo);

        return new FinderPatternSet(patternInfo);
    }

    /**
     * Returns true when all three cross checks pass, whether the center was merged into an
     * existing candidate or appended; i is the row and x is the index just past the fifth run.
     */
    protected final boolean handlePatternCandidate(int[] stateCount, int i, int x) {
        int stateCountTotal = stateCount[0] + stateCount[1] +
                stateCount[2] + stateCount[3] + stateCount[4];
        int estimatedCenterX = (int) FinderPatternLocator.centerFromEnd(stateCount, x);
        // The vertical check runs first at the column estimated from the row scan; its refined row
        // then anchors the horizontal check, and the refined column anchors the diagonal check.
        float centerY = this.crossCheckVertical(i, estimatedCenterX, stateCount[2], stateCountTotal);
        if (!Float.isNaN(centerY)) {
            int y = (int) centerY;
            float centerX = this.crossCheckHorizontal(estimatedCenterX, y, stateCount[2], stateCountTotal);
            if (!Float.isNaN(centerX) &&
                    this.crossCheckDiagonal(y, (int) centerX)) {
                // Confirmed vertically, horizontally and diagonally; estimate the module size
                float moduleSize = (stateCountTotal / 7.0f);

                // Look for a known center at the same position with the same module size
                boolean found = false;
                int size = this.possibleCenters.size();
                for (int index = 0; index < size; index++) {
                    CandidatePoint center = this.possibleCenters.get(index);
                    // At most one existing candidate is updated; the search stops at the first
                    // match.
                    if (center.matches(moduleSize, centerY, centerX)) {
                        this.possibleCenters.set(index, center.combine(centerY, centerX, moduleSize));
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    CandidatePoint point = new CandidatePoint(centerX, centerY, moduleSize);
                    this.possibleCenters.add(point);
                    if (this.resultPointCallback != null) {
                        this.resultPointCallback.foundPossibleResultPoint(point);
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Orders candidates by module size through Float.compare.
     */
    private static final class ModuleSizeComparator implements Comparator<CandidatePoint>, Serializable {
        @Override
        public int compare(CandidatePoint center1, CandidatePoint center2) {
            return Float.compare(center1.getModuleSize(), center2.getModuleSize());
        }
    }

}
