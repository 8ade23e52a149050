/*
 * Extends the backend User with the customer id, company name and full name, plus the embedded
 * Customer record and the list of BusinessUnits, each carrying its departments in getSubUnits. All
 * fields come from JSON and have getters only; each is null when its key is absent.
 */
package com.valsabex.tst.model;

import com.bralelio.android.model.User;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * The logged in user of an enterprise account, with its company and business units.
 */
public class EnterpriseUser extends User {

    @Key("customer_id")
    private String customerId;
    @Key("company_name")
    private String companyName;
    @Key("full_name")
    private String fullName;
    @Key
    private Customer customer;
    @Key("business_units")
    private List<BusinessUnit> businessUnits;

    public String getCustomerId() {
        return customerId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getFullName() {
        return fullName;
    }

    public Customer getCustomer() {
        return customer;
    }

    public List<BusinessUnit> getBusinessUnits() {
        return businessUnits;
    }
}
