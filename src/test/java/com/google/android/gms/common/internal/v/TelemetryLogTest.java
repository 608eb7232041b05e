/*
 * Checks that d.a hands the data to a newly built a_2 through g2, and only after that completes a
 * newly built i with null. The i it returns must be that same one, and both constructions are
 * mocked.
 */
package com.google.android.gms.common.internal.v;

import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mockConstruction;

import c.a.b.a.g.i;

import com.google.android.gms.common.internal.q;

import org.junit.Test;
import org.mockito.InOrder;
import org.mockito.MockedConstruction;

public class TelemetryLogTest {

    @SuppressWarnings("rawtypes")
    @Test
    public void logHandsTheDataToTheServiceThenCompletesTheTaskWithNull() {
        q data = new q();
        try (MockedConstruction<a_2> services = mockConstruction(a_2.class);
             MockedConstruction<i> sources = mockConstruction(i.class)) {
            i<Void> source = new d().a(data);
            // The returned object must be the first i constructed during the call.
            assertSame(sources.constructed().get(0), source);
            InOrder order = inOrder(services.constructed().get(0), source);
            order.verify(services.constructed().get(0)).g2(data);
            order.verify(source).c(null);
        }
    }
}
