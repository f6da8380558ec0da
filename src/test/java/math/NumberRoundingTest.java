/*
 * Checks that ties round to the even digit: 0.125 to two places gives 0.12, and 2.5 to none gives
 * 2.0.
 */
package math;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberRoundingTest {
    @Test
    public void roundsHalfToEvenAtThePlaces() {
        assertEquals(0.12, NumberRounding.roundToPlaces(0.125, 2), 1e-9);
        assertEquals(2.0, NumberRounding.roundToPlaces(2.5, 0), 1e-9);
        assertEquals(3.5f, NumberRounding.roundFloatToPlaces(3.45f + 0.0501f, 1), 1e-6f);
    }
}
