/*
 * Checks that two instances with the same worker number produce 50000 distinct ids. The second
 * instance is created after the first has made 10000, and it is then called from parallel threads.
 */
package renrano.combofs.id.impl;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

class SequenceIdImplTest {
    @Test
    void idsStayUniqueAcrossRestartAndThreads() {
        Set<Long> ids = ConcurrentHashMap.newKeySet();
        SequenceIdImpl before = new SequenceIdImpl(1L);
        for (int i = 0; i < 10000; i++) {
            assertTrue(ids.add(before.makeId()));
        }
        SequenceIdImpl restarted = new SequenceIdImpl(1L);
        // The parallel stream calls the synchronized makeId from several threads, and the
        // concurrent key set accepts their adds.
        IntStream.range(0, 40000).parallel().forEach(i -> assertTrue(ids.add(restarted.makeId())));
        assertEquals(50000, ids.size());
    }
}
