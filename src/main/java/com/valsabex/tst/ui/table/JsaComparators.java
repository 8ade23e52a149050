/*
 * Supplies comparators that each order safety forms by one text field: display date, activity, job
 * site name, client name or work area name. Each getter returns a fresh instance of a private
 * nested class whose compare delegates to String.compareTo on that field. The order is therefore
 * ascending and case-sensitive, and both forms must return a non-null value for the field.
 */
package com.valsabex.tst.ui.table;

import com.valsabex.tst.beans.SafetyFormBean;

import java.util.Comparator;

public class JsaComparators {
    public static Comparator<SafetyFormBean> getJsaDateComparator() {
        return new JsaDateComparator();
    }

    public static Comparator<SafetyFormBean> getJsaActivityComparator() {
        return new JsaActivityComparator();
    }

    public static Comparator<SafetyFormBean> getJsaJobSiteComparator() {
        return new JsaJobSiteComparator();
    }

    public static Comparator<SafetyFormBean> getJsaClientComparator() {
        return new JsaClientComparator();
    }

    public static Comparator<SafetyFormBean> getJsaWorkAreaComparator() {
        return new JsaWorkAreaComparator();
    }

    private static class JsaDateComparator implements Comparator<SafetyFormBean> {
        @Override
        public int compare(SafetyFormBean lhs, SafetyFormBean rhs) {
            // Compares the formatted display strings rather than parsed dates, so ordering goes
            // character by character. For example, "10" sorts before "9" because '1' precedes '9'.
            return lhs.getDisplayDate().compareTo(rhs.getDisplayDate());
        }
    }

    private static class JsaActivityComparator implements Comparator<SafetyFormBean> {
        @Override
        public int compare(SafetyFormBean lhs, SafetyFormBean rhs) {
            // String.compareTo ranks uppercase letters before lowercase ones, so an activity
            // "Zinc" sorts before "apple".
            return lhs.getActivity().compareTo(rhs.getActivity());
        }
    }

    private static class JsaJobSiteComparator implements Comparator<SafetyFormBean> {
        @Override
        public int compare(SafetyFormBean lhs, SafetyFormBean rhs) {
            return lhs.getJobSiteName().compareTo(rhs.getJobSiteName());
        }
    }

    private static class JsaClientComparator implements Comparator<SafetyFormBean> {
        @Override
        public int compare(SafetyFormBean lhs, SafetyFormBean rhs) {
            return lhs.getClientName().compareTo(rhs.getClientName());
        }
    }

    private static class JsaWorkAreaComparator implements Comparator<SafetyFormBean> {
        @Override
        public int compare(SafetyFormBean lhs, SafetyFormBean rhs) {
            return lhs.getWorkAreaName().compareTo(rhs.getWorkAreaName());
        }
    }
}
