/*
 * Extends the id-and-name bean with a job site id and a separate integer local id.
 */
package com.valsabex.tst.beans;

import com.valsabex.tst.model.KCIdNameBean;

public class WorkAreaBean extends KCIdNameBean {
    private int localId;

    private String jobSiteId;

	public WorkAreaBean(){
	}

	public WorkAreaBean( String id, String name ) {
		super( id, name );
	}

	public WorkAreaBean( String id, String name, String jobSiteId ) {
		super( id, name );
		this.jobSiteId = jobSiteId;
	}


	public String getJobSiteId() {
        return jobSiteId;
    }

    public void setJobSiteId( String jobSiteId ) {
        this.jobSiteId = jobSiteId;
    }

    /**
     * Returns the local id, not the string id passed to a constructor; it stays 0 until setId is
     * called.
     */
    public int getId() {
        return localId;
    }

    /**
     * Keeps the int id and its decimal string in the inherited value field in step; for example,
     * setId(7) makes getId() return 7 and sets value to "7".
     */
    public void setId( int id ) {
        this.localId = id;
        this.value = String.valueOf(id);
    }
}
