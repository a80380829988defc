/*
 * Swapping the arguments to Integer.compare puts higher points first, e.g. 5000 before 4000, and
 * equal points tie at zero without overflow.
 */
package org.beltalix.shootingstars.gui.manager;

import java.util.Comparator;

import org.beltalix.shootingstars.gui.model.Score;

/**
 * Orders scores by points, highest first.
 */
public class ScoreComparator implements Comparator<Score> {

    @Override
    public int compare(Score first, Score second) {
        return Integer.compare(second.getScore(), first.getScore());
    }

}
