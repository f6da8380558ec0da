/*
 * Checks the shared parser on a direction code, two special state codes, an ordinary code, an
 * unknown code yielding null, and speed formatting.
 */
package app.weather.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class WindParserTest {
    @Test
    public void parsesDirectionCodesAndSpecialStates() {
        WindParser parser = WindParser.instance;
        assertEquals(Integer.valueOf(315), parser.toWindDirectionDegrees("JV"));
        assertEquals(WindCondition.CHANGEABE, parser.parseWindState("PREM"));
        assertEquals(WindCondition.CALM, parser.parseWindState("BEZV"));
        assertEquals(WindCondition.REGULAR, parser.parseWindState("SZ"));
        assertNull(parser.parseWindState("XX"));
        // 5 becomes 18 km/h, a factor of 3.6 with the result rounded.
        assertEquals("18 km/h", parser.formatWindSpeed(5f, true));
    }
}
