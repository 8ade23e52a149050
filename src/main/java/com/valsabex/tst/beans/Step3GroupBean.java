/*
 * Collects the entries of one category under its local id, name and server id. It holds one list
 * for each kind of entry the lists can build: form-data items, job steps and key tasks. The lists
 * are set from outside and stay null until their setter runs. The getters return the stored list
 * itself, so changes made through them show in the group.
 */
package com.valsabex.tst.beans;

import java.util.List;

/**
 * A template category (tblTemplateCategories) with the entries filed under it:
 * form-data items, job steps or key tasks, depending on the list being built.
 */
public class Step3GroupBean {

    private int id;
    private String name;
    private String serverId;
    private List<Step3Bean> items;
    private List<JobStepsBean> jobStepItems;
    private List<KeyTasksBean> keyTaskItems;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public List<Step3Bean> getItems() {
        return items;
    }

    public void setItems(List<Step3Bean> items) {
        this.items = items;
    }

    public List<JobStepsBean> getJobStepItems() {
        return jobStepItems;
    }

    public void setJobStepItems(List<JobStepsBean> jobStepItems) {
        this.jobStepItems = jobStepItems;
    }

    public List<KeyTasksBean> getKeyTaskItems() {
        return keyTaskItems;
    }

    public void setKeyTaskItems(List<KeyTasksBean> keyTaskItems) {
        this.keyTaskItems = keyTaskItems;
    }
}
