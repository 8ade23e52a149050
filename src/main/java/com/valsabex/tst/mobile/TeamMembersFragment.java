package com.valsabex.tst.mobile;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsabex.tst.beans.LabelValueBean;
import com.valsabex.tst.beans.TeamMemberBean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.database.AppDatabase;
import com.valsabex.tst.database.JobRoleDao;
import com.valsabex.tst.database.TeamMemberDao;
import com.valsabex.tst.ui.list.TeamMemberItem;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The team list inside {@link TeamManagementFragment}: the team members of tblTeamMember with their job roles.
 * TeamManagementFragment saves new members and roles, then calls the addNew… methods to refresh this list.
 */
public class TeamMembersFragment extends Fragment {
    public static final String TAG = TeamMembersFragment.class.getSimpleName();

    private TeamMemberDao teamDao;
    private JobRoleDao rolesDao;
    private FastItemAdapter<TeamMemberItem> membersAdapter;
    private TextView emptyLabel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        teamDao = new TeamMemberDao(getContext());
        rolesDao = new JobRoleDao(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_team_members, container, false);
        emptyLabel = root.findViewById(R.id.team_members_empty);
        RecyclerView membersList = root.findViewById(R.id.team_members_list);
        membersList.setLayoutManager(new LinearLayoutManager(getContext()));
        membersAdapter = new FastItemAdapter<>();
        membersList.setAdapter(membersAdapter);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadTeamMembers();
    }

    /**
     * Reloads the list from tblTeamMember, with the role names from tblJobRole.
     */
    public void loadTeamMembers() {
        if (membersAdapter == null || teamDao == null) {
            return;
        }
        List<TeamMemberItem> items = new ArrayList<>();
        for (TeamMemberBean member : teamDao.getData(TeamMemberDao.QUERY_GET_ALL)) {
            member.setRoleName(rolesDao.getNameById(member.getRole_id()));
            items.add(new TeamMemberItem(member, false));
        }
        membersAdapter.set(items);
        emptyLabel.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * A job role was added (previous value "") or renamed; members show the new name.
     */
    public void addNewJobRole(LabelValueBean role, String roleName) {
        loadTeamMembers();
    }

    /**
     * A team member was saved with this name and role.
     */
    public void addNewTeamMember(String name, LabelValueBean role) {
        loadTeamMembers();
    }

    /**
     * Enterprise client: stamps the business unit, department and customer on the member just saved,
     * so that it belongs to them (and passes the department filter of the list), then refreshes the list.
     */
    public void addNewTeamMember(String name, LabelValueBean role, String businessUnitId,
                                 String businessUnitFilter, String groupId) {
        String businessUnit = businessUnitId != null && !"-1".equals(businessUnitId) ? businessUnitId : businessUnitFilter;
        ContentValues values = new ContentValues();
        values.put("business_unit_id", AppProperties.NVL(businessUnit, "-1"));
        values.put("dept_id", AppProperties.NVL(groupId, "-1"));
        values.put("customer_id", AppProperties.NVL(AppProperties.getUserCustomerId(getContext()), "-1"));
        try {
            AppDatabase.openDataBase(getContext()).update(TeamMemberDao.TABLE_NAME, values,
                    "id=(SELECT MAX(id) FROM " + TeamMemberDao.TABLE_NAME + " WHERE name=? AND status='A')",
                    new String[]{name});
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadTeamMembers();
    }
}
