package com.valsabex.tst.ui;

/**
 * Tracks which reference lists of the JSA editor have been loaded; complete once all have.
 */
public class FormDataSyncProgress {

    private boolean teamMembers, locations, hazards, controls, consequences, jobSteps, keyTasks;

    public void setTeamMembersFinished() {
        teamMembers = true;
    }

    /** Locations count as loaded once companies, job sites and work areas all are. */
    public void setLocationsProgress(Locations progress) {
        locations = progress != null && progress.isComplete();
    }

    public void setHazardsComplete() {
        hazards = true;
    }

    public void setControlsComplete() {
        controls = true;
    }

    public void setConsequencesComplete() {
        consequences = true;
    }

    public void setJobStepsFinished() {
        jobSteps = true;
    }

    public void setKeyTasksComplete() {
        keyTasks = true;
    }

    public boolean isComplete() {
        return teamMembers && locations && hazards && controls && consequences && jobSteps && keyTasks;
    }
}
