package com.ixtetor.boson.common.util;

import java.math.BigDecimal;

/**
 * Money amounts: the server counts in fen (1/100 yuan), the screens show yuan.
 */
public class AmountUtils {

    /**
     * Fen as yuan with two decimals, e.g. "1234" gives "12.34". Text that is not a whole number
     * throws NumberFormatException.
     */
    public static String changeF2Y(String fen) {
        return changeF2Y(Long.parseLong(fen.trim()));
    }

    public static String changeF2Y(long fen) {
        return BigDecimal.valueOf(fen).movePointLeft(2).setScale(2, BigDecimal.ROUND_UNNECESSARY).toPlainString();
    }

    /**
     * The fen of a reward pool that {@code votes} new votes earn: the pool shared over all votes
     * once these are added, rounded down. E.g. a pool of 10000 fen, 99 votes so far and 1 new vote
     * give 100 fen.
     */
    public static int getUserAdIncome(int rewardPoolFen, int totalVote, int votes) {
        int all = totalVote + votes;
        if (all <= 0) {
            return 0;
        }
        return (int) ((long) rewardPoolFen * votes / all);
    }
}
