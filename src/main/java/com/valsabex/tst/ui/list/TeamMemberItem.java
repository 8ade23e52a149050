/*
 * Wraps a team member as a checkbox list row for team_member_list_item, holding copied display
 * fields (name, roleName, localId) alongside the source TeamMemberBean. Constructors differ in
 * what they fill: the bean-based ones copy the name and, except the first, localId and the checked
 * state from the bean, while the plain-value ones leave the bean null and the checkbox hidden.
 * showCheckbox is handed to TeamMemberViewHolder when the view holder is created.
 */
package com.valsabex.tst.ui.list;

import android.view.View;

import com.valsabex.tst.beans.LabelValueBean;
import com.valsabex.tst.beans.TeamMemberBean;
import com.valsabex.tst.mobile.R;

public class TeamMemberItem extends CheckboxItem {

    private TeamMemberBean teamMemberBean;

    public String roleName;

    public int localId;

    public String name;

    public boolean showCheckbox;

    private LabelValueBean roleBean;

    public String getRoleName() {
        return roleName;
    }

    public int getId() {
        return localId;
    }


    /**
     * Neither localId nor the checked state is copied, so getId returns 0 and showCheckbox stays
     * false.
     */
    public TeamMemberItem(TeamMemberBean teamMemberBean, LabelValueBean roleBean) {

        this.teamMemberBean = teamMemberBean;
        this.roleBean = roleBean;
        this.name = teamMemberBean.getName();
        this.roleName = teamMemberBean.getRoleName();
    }

    /**
     * The role name comes from the argument rather than from the bean.
     */
    public TeamMemberItem(TeamMemberBean teamMemberBean,String roleName, boolean showCheckbox) {

        this.teamMemberBean = teamMemberBean;
        this.roleName = roleName;
        this.showCheckbox = showCheckbox;
        this.localId = teamMemberBean.getLocalId();
        this.name = teamMemberBean.getName();
        this.isChecked = teamMemberBean.isCheck();
    }
    public TeamMemberItem(int localId, String name, String roleName) {
        this.name = name;
        this.roleName = roleName;
        this.localId = localId;
        this.showCheckbox = false;
    }

    /**
     * No id is given, so localId stays 0.
     */
    public TeamMemberItem(String name, String roleName) {
        this.name = name;
        this.roleName = roleName;
        this.showCheckbox = false;
    }

    public TeamMemberItem(TeamMemberBean teamMemberBean) {

        this.teamMemberBean = teamMemberBean;
        this.name = teamMemberBean.getName();
        this.localId = teamMemberBean.getLocalId();
        this.roleName = teamMemberBean.getRoleName();
        this.isChecked = teamMemberBean.isCheck();
    }

    public TeamMemberItem(TeamMemberBean teamMemberBean, boolean showcheck) {

        this.teamMemberBean = teamMemberBean;
        this.name = teamMemberBean.getName();
        this.localId = teamMemberBean.getLocalId();
        this.roleName = teamMemberBean.getRoleName();
        this.isChecked = teamMemberBean.isCheck();
        this.showCheckbox = showcheck;
    }

    @Override
    public TeamMemberViewHolder getViewHolder(View v) {
        return new TeamMemberViewHolder(v, showCheckbox);
    }

    public TeamMemberBean getTeamMember() {
        return teamMemberBean;
    }

    public void setTeamMemberBean(TeamMemberBean teamMemberBean) {
        this.teamMemberBean = teamMemberBean;
    }

    public LabelValueBean getRoleBean() {
        return roleBean;
    }

    public void setRoleBean(LabelValueBean roleBean) {
        this.roleBean = roleBean;
    }

    /**
     * This reads through the bean, not the name field, so it needs a bean from a constructor or
     * from setTeamMemberBean.
     */
    public String getName() {
        return getTeamMember().getName();
    }


    public int getLayoutRes() {
        return R.layout.team_member_list_item;
    }

    public int getType() {
        return 0;
    }

}
