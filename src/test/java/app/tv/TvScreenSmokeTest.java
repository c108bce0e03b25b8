package app.tv;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.TvHost;

@RunWith(RobolectricTestRunner.class)
public class TvScreenSmokeTest {
    @Test
    public void homeReachesTheTvScreen() {
        assertTrue(TvHost.home().get().tvFragment.isAdded());
    }
}
