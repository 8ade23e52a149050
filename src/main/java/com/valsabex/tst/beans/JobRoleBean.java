package com.valsabex.tst.beans;

/**
 * A team member's job role as stored in tblJobRole: an id/name row of the first commit's IdNameBean, shown by its name.
 */
public class JobRoleBean extends IdNameBean {

    @Override
    public String toString() {
        return getName();
    }
}
