/*
 * Checks that PathMakerUtil.caculatePath builds two three-digit directory levels joined by the
 * given separator.
 */
package renrano.combofs.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PathMakerUtilTest {
    @Test
    void makesTwoLevelsOfThreeDigits() {
        // "a".hashCode() = 97：一级097，二级97&15=1
        assertEquals("/097/001/", PathMakerUtil.caculatePath("a", "/"));
        // A longer name must still give exactly three digits per level.
        assertTrue(PathMakerUtil.caculatePath("123456789", "/").matches("/\\d{3}/\\d{3}/"));
    }
}
