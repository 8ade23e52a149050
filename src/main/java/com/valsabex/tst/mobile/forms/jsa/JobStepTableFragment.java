/*
 * Shows the job steps held by the activity's JsaViewModel as a table, and tells the view model
 * once the user has seen every row. onCreate injects the factory and fetches the shared view
 * model. onCreateView inflates the layout, registers this fragment as the NestedListView
 * end-of-scroll listener and builds the adapter. For each row, the adapter fetches the step's key
 * tasks, hazards, consequences and safety controls from the view model by step id and joins them
 * into text. The steps are marked seen when the list's end is reached, or at once if the list is
 * empty.
 */
package com.valsabex.tst.mobile.forms.jsa;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.valsabex.tst.beans.JobStepsBean;
import com.valsabex.tst.beans.KeyTasksBean;
import com.valsabex.tst.beans.Step3Bean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.factory.ViewModelFactory;
import com.valsabex.tst.mobile.R;
import com.valsabex.tst.ui.list.NestedListView;
import com.valsabex.tst.viewmodel.JsaViewModel;

import dagger.android.support.AndroidSupportInjection;

import java.util.List;

import javax.inject.Inject;

public class JobStepTableFragment extends Fragment implements NestedListView.EndOfScrollListener{

    @Inject
    ViewModelFactory viewModelFactory;

    private JsaViewModel jsaViewModel;

    private NestedListView stepsList;
    private JobStepListAdapter jobStepListAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run first, because viewModelFactory stays null until it is filled in here
        // and the lookup below needs it.
        AndroidSupportInjection.inject(this);
        // The view model is scoped to the activity, not the fragment, so other fragments of the
        // same activity get this same instance and its data.
        this.jsaViewModel = ViewModelProviders
                .of(getActivity(), viewModelFactory).get(JsaViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.job_step_table, container, false);

        this.stepsList = view.findViewById(R.id.stepsList);
        // The listener is registered before the adapter is set, so an end reached on the first
        // layout is not missed.
        this.stepsList.setEndReachedListener(this);

        setJobSteps();

        return view;
    }

    public void setJobSteps() {
        // A new adapter is built on every call, wrapping the view model's current step list.
        // getCount and getView read that list.
        jobStepListAdapter = new JobStepListAdapter(getContext(),
                R.layout.list_item_jsa,
                jsaViewModel.getJobStepList()
        );

        this.stepsList.setAdapter(jobStepListAdapter);
        // an empty table has no end to scroll to; otherwise listEndReached marks the steps seen
        if (jobStepListAdapter.isEmpty()) jsaViewModel.setAllJobStepsSeen();


    }

    @Override
    public void listEndReached() {
        this.jsaViewModel.setAllJobStepsSeen();

    }


    private class JobStepListAdapter  extends ArrayAdapter<JobStepsBean> implements AbsListView.OnScrollListener{

        private List<JobStepsBean> items;


        public JobStepListAdapter(@NonNull Context context, int resource, @NonNull List<JobStepsBean> objects) {
            super(context, resource, objects);
            this.items = objects;
        }

        @Override
        public int getCount() {
            // The count comes from the list passed to the constructor, so rows follow that list's
            // current size.
            return items.size();
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

            // A recycled row is reused as is; only a missing one is inflated.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.list_item_jsa, null);
            }

            JobStepsBean stepsBean = items.get(position);

            TextView srno = convertView.findViewById(R.id.jsaSrNo);
            TextView keyStep = convertView.findViewById(R.id.jsaKeyStep);
            TextView hazard = convertView.findViewById(R.id.jsaHazard);
            TextView consequences = convertView.findViewById(R.id.jsaConsequences);
            TextView safetyControl = convertView.findViewById(R.id.jsaSafetyControl);
            TextView residual = convertView.findViewById(R.id.jsaResidual);
            TextView responsibility = convertView.findViewById(R.id.jsaResponsibility);

            // The serial number is 1-based: position 0 shows 1.
            srno.setText(String.valueOf(position+1));

            residual.setText(AppProperties.getRiskNameByNum(stepsBean.getRiskMatrixValue(), getContext()));
            // A team member id of -1 shows "All" in place of a single name.
            if (stepsBean.getTeamMemberId() == -1) {
                responsibility.setText("All");
            } else {
                responsibility.setText(stepsBean.getTeamMemberName());
            }

            // Any of these lists may be null; each text below then stays as its starting value.
            List<KeyTasksBean> keyTasks = jsaViewModel.getKeyTasks(stepsBean.getId());
            List<Step3Bean> hazards = jsaViewModel.getSelectedHazards(stepsBean.getId());
            List<Step3Bean> consequencesList = jsaViewModel.getSelectedConsequences(stepsBean.getId());
            List<Step3Bean> safetyControlsList = jsaViewModel.getSelectedSafetyControls(stepsBean.getId());

            String keyStepText = stepsBean.getName();
            if (keyTasks != null) {

                for (KeyTasksBean keyTask : keyTasks) {
                    String name = keyTask.getName();
                    // Each key task goes on its own indented line under the step name: step Lift
                    // with tasks A and B gives "Lift\n\t   -A\n\t   -B".
                    keyStepText += "\n\t   -" + name;
                }

            }

            keyStep.setText(keyStepText);

            String hazardsText = "";
            if (hazards != null) {

                for (Step3Bean hazardBean : hazards) {

                    String name = hazardBean.getName();
                    // Each name is wrapped in newlines, so hazards X and Y give "\nX\n\nY\n", with
                    // a blank line between entries.
                    hazardsText += "\n" + name + "\n";

                }

            }

            hazard.setText(hazardsText);

            String consequencesText ="";
            if (consequencesList != null) {

                for (Step3Bean consBean : consequencesList) {

                    String name = consBean.getName();
                    consequencesText += "\n" + name + "\n";

                }

            }


            consequences.setText((consequencesText));

            String safetyText ="";
            if (safetyControlsList != null) {

                for (Step3Bean safetyConBean : safetyControlsList) {

                    String name = safetyConBean.getName();
                    safetyText += "\n" + name + "\n";

                }
            }

            safetyControl.setText(safetyText);


            // The tag holds the step bean so code holding only the row view can reach its step.
            convertView.setTag(stepsBean);

            return convertView;

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // This is true only when the last row is visible and its bottom edge lies within the
            // list's height. For example, with 5 steps, it is true when the last visible position
            // is 4 and that row's bottom is 600 in a list 640 high.
            if ((stepsList.getLastVisiblePosition() == this.getCount() -1) &&
                    (stepsList.getChildAt(stepsList.getChildCount() - 1).getBottom() <= stepsList.getHeight())) {

                // This can run on each scroll callback while the end stays in view, so
                // setAllJobStepsSeen may be called repeatedly.
                jsaViewModel.setAllJobStepsSeen();

            }

        }
    }
}
