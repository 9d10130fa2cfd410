/*
 * Checks that the chooser's ditto and echo tiles each start their own editor activity.
 */
package smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.R;

@RunWith(RobolectricTestRunner.class)
public class SelectEffectActivityTest {

    @Test
    public void dittoAndEchoOpenTheirEffects() {
        SelectEffectActivity activity = Robolectric.buildActivity(SelectEffectActivity.class).setup().get();
        activity.findViewById(R.id.ivDitto).performClick();
        assertEquals(DittoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity removes the intent it returns, so the second tap is read on its
        // own.
        activity.findViewById(R.id.ivEcho).performClick();
        assertEquals(EchoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
