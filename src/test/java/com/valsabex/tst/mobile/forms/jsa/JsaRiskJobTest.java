/*
 * Checks that a risk rated in RiskMatrixActivity lands only on the step selected at the time. Both
 * STEPS are added, the second is selected and rated at (100, 100), and the label then reads
 * "Extreme Risk". In storage the second step holds matrix value 3 while the first keeps -1, and
 * selecting the first again shows "Calculate Risk".
 */
package com.valsabex.tst.mobile.forms.jsa;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.valsabex.tst.TestTenant;
import com.valsabex.tst.beans.JobStepsBean;
import com.valsabex.tst.database.JobStepDao;
import com.valsabex.tst.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

/** The risk of the selected step, rated in RiskMatrixActivity and brought back into that step. */
@RunWith(RobolectricTestRunner.class)
public class JsaRiskJobTest {

    @Test
    public void matrixRiskGoesIntoTheSelectedStepOnly() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        JsaFlow.seed(true);
        JsaFlow flow = JsaFlow.openJsaTile().newJsa();
        flow.addNew(R.id.jobStepAdd, JsaFlow.STEPS);
        // The same label is read after each selection, so it must follow whichever step is
        // selected.
        TextView risk = flow.editor().findViewById(R.id.riskFactor);

        // Step positions start at 0, so 1 selects STEPS[1].
        flow.step(1);
        flow.rateRisk(100, 100);

        assertEquals("Extreme Risk", risk.getText().toString());
        List<JobStepsBean> steps = new JobStepDao(TestTenant.app()).getTempData(0);
        assertEquals(JsaFlow.STEPS[0], steps.get(0).getName());
        // -1 is the unrated value; it goes with the "Calculate Risk" label checked below.
        assertEquals(-1, steps.get(0).getRiskMatrixValue());
        assertEquals(3, steps.get(1).getRiskMatrixValue());
        flow.step(0);
        assertEquals("Calculate Risk", risk.getText().toString());
    }
}
