package com.valsabex.tst.beans;

/**
 * One index letter of the business-unit list with the units filed under it
 * (same shape as {@link GroupsDataBean}: a name and its {@link LabelValueSelectBean} items).
 */
public class BusinessUnitsBean extends GroupsDataBean {

    public BusinessUnitsBean(String name) {
        super(name);
    }
}
