/*
 * Keeps a local SQLite copy of team members and job roles in step with two remote sync collections
 * and publishes the results as LiveData. getTeamMembers and getJobRoles each start a pull of only
 * the records changed since the table's last-modified timestamp, merge them into the DAOs by name
 * on a worker thread, then post the full local table on the main thread. The member list is
 * rebuilt each time the role list emits, so roles are merged before members are read back and
 * joined to role names. Signature lookups, signature image downloads, business-unit imports and
 * plain DAO pass-throughs share the same DAOs and context.
 */
package com.valsabex.tst.repository;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.bralelio.android.Client;
import com.bralelio.android.callback.AsyncDownloaderProgressListener;
import com.bralelio.android.callback.BralelioReadCallback;
import com.bralelio.android.store.DataStore;
import com.bralelio.android.sync.BralelioPullCallback;
import com.bralelio.java.Query;
import com.bralelio.java.core.MediaHttpDownloader;
import com.bralelio.java.model.FileMetaData;
import com.bralelio.java.model.BralelioPullResponse;
import com.bralelio.java.model.BralelioReadResponse;
import com.bralelio.java.store.StoreType;
import com.valsabex.tst.beans.JSABean;
import com.valsabex.tst.beans.JobRoleBean;
import com.valsabex.tst.beans.LabelValueBean;
import com.valsabex.tst.beans.TeamMemberBean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.common.AppSharedPreference;
import com.valsabex.tst.database.CommonDao;
import com.valsabex.tst.database.JobRoleDao;
import com.valsabex.tst.database.TeamMemberDao;
import com.valsabex.tst.model.BusinessUnit;
import com.valsabex.tst.model.KCIdNameBean;
import com.valsabex.tst.model.KCSignaturesBean;
import com.valsabex.tst.model.KCTeamMemberBean;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class TeamMembersRepository {

    private TeamMemberDao teamMemberDao;
    private JobRoleDao jobRoleDao;
    private CommonDao commonDao;
    private Context mContext;
    private Client bralelioClient;

    /**
     * Fed by the role LiveData as a source: every role emission reruns queryCollection, so members
     * always load after roles.
     */
    private MediatorLiveData<List<TeamMemberBean>> allTeamMembers;
    private MutableLiveData<List<JobRoleBean>> allJobRoles;

    /**
     * Replaced by each downloadSignatureMetadata call, so image downloads still running from an
     * earlier call post to whichever instance is current when they finish.
     */
    private MutableLiveData<TeamMemberBean> signatureLiveData;
    private MediatorLiveData<Integer> teamMemberTotal;
    /**
     * Preference key that queryCollection sets to false after any successful member pull.
     */
    public static String LOAD_NEW_TEAM_MEMBERS = "load_team_members";

    public TeamMembersRepository(Context mContext, Client bralelioClient) {
        this.bralelioClient = bralelioClient;
        this.mContext = mContext;
        this.commonDao = new CommonDao(mContext);
        this.teamMemberDao = new TeamMemberDao(mContext);
        this.jobRoleDao = new JobRoleDao(mContext);
    }

    public TeamMemberDao teamMemberDao (){
        return teamMemberDao;
    }

    public JobRoleDao jobRoleDao (){
        return jobRoleDao;
    }

    /**
     * Lazily creates the mediator once and keeps it across calls, so observers stay attached; each
     * call still starts a fresh role and member sync.
     */
    public LiveData<List<TeamMemberBean>> getTeamMembers (){
        if(allTeamMembers == null)
            allTeamMembers = new MediatorLiveData<>();
        loadTeamMembers();
        return  allTeamMembers;
    }

    /**
     * Each call starts a new remote role pull even when a list is already held, and every
     * resulting emission also reaches the member mediator.
     */
    public LiveData<List<JobRoleBean>> getJobRoles (){
        if(allJobRoles == null)
            allJobRoles = new MutableLiveData<>();
        loadRoles();
        return  allJobRoles;
    }

    private void loadTeamMembers (){
        String query = TeamMemberDao.QUERY_GET_ALL + AppProperties.getSelectWhereClause(mContext);
        LiveData<List<JobRoleBean>> roles = getJobRoles();
        // MediatorLiveData rejects adding a source already registered with a different observer,
        // and each call builds a new lambda; removing first avoids that and keeps a single
        // queryCollection trigger per role emission.
        allTeamMembers.removeSource(roles);
        allTeamMembers.addSource(roles, jobRoleBeans -> queryCollection());
    }

    /**
     * Mutates and returns the same list, setting each member's role name from the role whose id
     * equals its role_id. If two roles match, the later one wins; members with no match keep their
     * current role name. Cost is members times roles comparisons.
     */
    private List<TeamMemberBean> addRolesToTeamMembers(List<TeamMemberBean> data){
        List<JobRoleBean> roles = jobRoleDao.getData(JobRoleDao.QUERY_GET_ALL);
        for(TeamMemberBean member : data ){
            for(JobRoleBean role : roles){
                if(role.getId() == member.getRole_id())
                    member.setRoleName(role.getName());
            }
        }

        return data;
    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal
    private static String escapeSql(String value){
        return value == null ? null : value.replace("'", "''");
    }

    private void queryCollection (){
        // Delta query: only records changed after the local table's last-modified timestamp,
        // widened by an OR to records this user created under a customer other than their own.
        String lmt = commonDao.getLastModifiedTimestamp(TeamMemberDao.TABLE_NAME);
        Query mQueryForDeltaSetMember = AppProperties.getDepartmentQuery(mContext, lmt);
        Query subquery = (new Query()).equals("_acl.creator", AppProperties.getUserId(mContext))
                .notEqual("customer_id", AppProperties.getUserCustomerId(mContext));
        mQueryForDeltaSetMember.or(subquery);

        DataStore<KCTeamMemberBean> teamMemberCollection = DataStore.collection("team-members" , KCTeamMemberBean.class, StoreType.SYNC, bralelioClient);
        // Pull copies matching server records into the local sync store; find then reads them back
        // so they can be merged into the SQLite table.
        teamMemberCollection.pull(mQueryForDeltaSetMember, new BralelioPullCallback() {
            @Override
            public void onSuccess(BralelioPullResponse bralelioPullResponse) {
                AppSharedPreference.putBoolean(mContext, LOAD_NEW_TEAM_MEMBERS, false);
                // A count of zero means nothing changed since the timestamp, so the local table is
                // published as it stands.
                if(bralelioPullResponse.getCount() > 0){
                    teamMemberCollection.find(mQueryForDeltaSetMember, new BralelioReadCallback<KCTeamMemberBean>() {
                        @Override
                        public void onSuccess(BralelioReadResponse<KCTeamMemberBean> bralelioReadResponse) {
                            new AsyncTask<Void, Void, List<TeamMemberBean>>() {
                                @Override
                                protected List<TeamMemberBean> doInBackground(Void... voids) {
                                    List<KCTeamMemberBean> mInputList = bralelioReadResponse.getResult();
                                    for(KCTeamMemberBean mInput : mInputList){
                                        // Records whose server id is "-1" are skipped and never
                                        // reach the local table.
                                        if("-1".equals(mInput.getServerId()) )
                                            continue;

                                        // Existence is judged by name only, with no status filter,
                                        // so a server record whose name is already present updates
                                        // that row instead of adding a second one. The role name
                                        // is mapped to a local role id through jobRoleDao, which
                                        // is why roles must be merged first.
                                        if(!commonDao.alreadyExists(TeamMemberDao.TABLE_NAME, "name='"+escapeSql(mInput.getName())+"'")){
                                            teamMemberDao.insertData(mInput.getServerId(), mInput.getName(),
                                                    jobRoleDao.getIdByName(mInput.getRole()),
                                                    mInput.getMetadata().getLmt(), "Yes",
                                                    mInput.getAcl().getCreator(), mInput.getBusinessUnitId(), mInput.getGroupId());
                                        } else {
                                            teamMemberDao.updateDataKC(null, mInput.getName(),
                                                    jobRoleDao.getIdByName(mInput.getRole()), mInput.getMetadata().getLmt(),
                                                    "Yes", mInput.getServerId(), mInput.getGroupId());
                                        }
                                    }
                                    // Reads back the whole table, not just the merged records, so
                                    // the published list includes locally created members.
                                    return addRolesToTeamMembers(teamMemberDao.getData(TeamMemberDao.QUERY_GET_ALL));
                                }

                                @Override
                                protected void onPostExecute(List<TeamMemberBean> teamMemberBeans) {
                                    // onPostExecute runs on the main thread, where setValue is
                                    // allowed.
                                    allTeamMembers.setValue(teamMemberBeans);
                                }
                            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            // A failed read still publishes whatever is stored locally, so
                            // observers always receive a list.
                            allTeamMembers.setValue(addRolesToTeamMembers(teamMemberDao.getData(TeamMemberDao.QUERY_GET_ALL)));
                        }
                    });
                } else{
                    allTeamMembers.setValue(addRolesToTeamMembers(teamMemberDao.getData(TeamMemberDao.QUERY_GET_ALL)));
                }

            }

            @Override
            public void onFailure(Throwable throwable) {
                // Pull failure falls back to local data before logging, keeping the UI populated
                // while offline.
                allTeamMembers.setValue(addRolesToTeamMembers(teamMemberDao.getData(TeamMemberDao.QUERY_GET_ALL)));
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Same delta-pull-then-merge flow as queryCollection, but against the roles collection and the
     * role table, and with no preference flag written.
     */
    private void loadRoles (){
        String lmt = commonDao.getLastModifiedTimestamp(JobRoleDao.TABLE_NAME);
        Query mQueryForDeltaSetMember = AppProperties.getDepartmentQuery(mContext, lmt);
        Query subquery = (new Query()).equals("_acl.creator", AppProperties.getUserId(mContext))
                .notEqual("customer_id", AppProperties.getUserCustomerId(mContext));
        mQueryForDeltaSetMember.or(subquery);

        DataStore<KCIdNameBean> rolesCollection = DataStore.collection("roles" , KCIdNameBean.class, StoreType.SYNC, bralelioClient);
        rolesCollection.pull(mQueryForDeltaSetMember, new BralelioPullCallback() {
            @Override
            public void onSuccess(BralelioPullResponse bralelioPullResponse) {
                if(bralelioPullResponse.getCount() > 0){
                    rolesCollection.find(mQueryForDeltaSetMember, new BralelioReadCallback<KCIdNameBean>() {
                        @Override
                        public void onSuccess(BralelioReadResponse<KCIdNameBean> bralelioReadResponse) {
                            new AsyncTask<Void, Void, List<JobRoleBean>>() {
                                @Override
                                protected List<JobRoleBean> doInBackground(Void... voids) {
                                    List<KCIdNameBean> mInputList = bralelioReadResponse.getResult();
                                    for(KCIdNameBean mInput : mInputList){
                                        if("-1".equals(mInput.getServerId()))
                                            continue;

                                        if(!commonDao.alreadyExists(JobRoleDao.TABLE_NAME, "name='"+escapeSql(mInput.getName())+"'")){
                                            // Roles store getEct() from metadata where members
                                            // store getLmt(); the two-column pair is passed in the
                                            // DAO's own argument order.
                                            jobRoleDao.insertData(mInput.getServerId(), mInput.getName(),
                                                    mInput.getMetadata().getEct(), "Yes",
                                                    mInput.getAcl().getCreator(), mInput.getCustomerId(), mInput.getBusinessUnitId(), mInput.getGroupId());
                                        } else {
                                            jobRoleDao.updateData(null, mInput.getName(), mInput.getMetadata().getEct(),
                                                    "Yes", mInput.getServerId(), mInput.getGroupId());
                                        }
                                    }
                                    // Returns every stored role, not only the ones just merged.
                                    return jobRoleDao.getData(JobRoleDao.QUERY_GET_ALL);
                                }

                                @Override
                                protected void onPostExecute(List<JobRoleBean> data) {
                                    allJobRoles.setValue(data);
                                }
                            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }

                        @Override
                        public void onFailure(Throwable throwable) {

                            allJobRoles.setValue(jobRoleDao.getData(JobRoleDao.QUERY_GET_ALL));
                        }
                    });
                } else{
                    allJobRoles.setValue(jobRoleDao.getData(JobRoleDao.QUERY_GET_ALL));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                allJobRoles.setValue(jobRoleDao.getData(JobRoleDao.QUERY_GET_ALL));
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Returns a new LiveData that emits each team member whose signature image is saved locally,
     * one emission per member. Nothing is emitted when no signature exists for the file or the
     * lookup fails.
     */
    public LiveData<TeamMemberBean> downloadSignatureMetadata(MutableLiveData<Boolean> allSignCheckLiveData, List<TeamMemberBean> teamMemberBeans, String jsaFile, long localJsaId){
        signatureLiveData = new MutableLiveData<>();
        DataStore<KCSignaturesBean> signatureCollection = DataStore.collection("signatures", KCSignaturesBean.class, StoreType.AUTO, bralelioClient);
        Query q = new Query();
        q.equals("jsa_file", jsaFile);
        signatureCollection.find(q, new BralelioReadCallback<KCSignaturesBean>() {
            @Override
            public void onSuccess(BralelioReadResponse<KCSignaturesBean> bralelioReadResponse) {
                if(bralelioReadResponse.getResult().size() > 0){
                    // Set only when at least one signature exists. Example: 3 signatures for 3
                    // members gives true, 2 for 3 gives false. The flag compares counts, not which
                    // members signed.
                    allSignCheckLiveData.setValue(bralelioReadResponse.getResult().size() == teamMemberBeans.size());
                    for(KCSignaturesBean sign : bralelioReadResponse.getResult()){
                        if(sign == null || sign.getMember() == null)
                            return;

                        for(TeamMemberBean teamMemberBean : teamMemberBeans){
                            // Signatures are matched to members by exact name; the break means
                            // only the first member with that name gets the signature and triggers
                            // a download.
                            if(sign.getMember().equals(teamMemberBean.getName())){
                                teamMemberBean.setSignId(sign.getImagePath());
                                teamMemberBean.setSignatureDate(sign.getSignDate());
                                downloadSignatureImage(teamMemberBean, sign, localJsaId);
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });


        return signatureLiveData;
    }

    /**
     * Streams the signature file into a temp file named by its sign id, then decodes it, stores it
     * on the member bean and in the database, and removes the temp file. The member's sign id must
     * already be set, because it names both the file id and the temp file.
     */
    private void downloadSignatureImage(TeamMemberBean teamMemberBean,
                                        KCSignaturesBean sign, long localJsaId){
        try {
            FileMetaData fileMetaData = new FileMetaData();
            fileMetaData.setId(teamMemberBean.getSignId());
            FileOutputStream fos = new FileOutputStream(AppProperties.getTempFile(teamMemberBean.getSignId()));
            bralelioClient.getFileStore(StoreType.NETWORK).download(fileMetaData, fos, new AsyncDownloaderProgressListener<FileMetaData>() {
                @Override
                public void onSuccess(FileMetaData fileMetaData) {
                    try {
                        // The stream is closed before the temp file is read back, so every written
                        // byte has reached the file.
                        fos.close();

                        byte[] sImage =  FileUtils.readFileToByteArray(AppProperties.getTempFile(teamMemberBean.getSignId()));
                        // An empty file ends processing here: nothing is saved, nothing is
                        // emitted, and the temp file stays.
                        if(sImage.length == 0)
                            return;

                        Bitmap bmp = BitmapFactory.decodeByteArray(sImage, 0, sImage.length);
                        // Ids are converted to strings here so the background task below captures
                        // final values.
                        String jsaLocalId = String.valueOf(localJsaId);
                        String memberLocalId = String.valueOf(teamMemberBean.getId());
                        teamMemberBean.setSignatureImage(bmp);
                        teamMemberBean.setSignatureImage(sImage);
                        new AsyncTask<Void, Void, Long>(){
                            @Override
                            protected Long doInBackground(Void... voids) {
                                // Database write runs off the main thread; a positive row id means
                                // the signature was stored.
                                return teamMemberDao.saveSignatureKC(memberLocalId, jsaLocalId, sImage, sign.getImagePath(), sign.getSignDate());
                            }

                            @Override
                            protected void onPostExecute(Long aLong) {
                                // The member is emitted only after a positive save, yet the temp
                                // file is deleted on both outcomes.
                                if(aLong > 0){
                                    signatureLiveData.setValue(teamMemberBean);
                                    Log.i("Signature download", "success");
                                }
                                AppProperties.deleteTempFile(teamMemberBean.getSignId());
                            }
                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } catch (IOException e) {
                        Log.i("Signature image", e.toString());
                    }


                }

                @Override
                public void onFailure(Throwable throwable) {
                    Log.i("Signature download", throwable.toString());
                }

                @Override
                public void progressChanged(MediaHttpDownloader mediaHttpDownloader) throws IOException {
                }

                @Override
                public boolean isCancelled() {
                    // Always reporting not cancelled lets the download run to completion.
                    return false;
                }

                @Override
                public void onCancelled() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<TeamMemberBean> getTempTeamMembers(){
        // Reads the temp selection list, passing the fixed argument 0 used by the other temp-table
        // calls.
        return teamMemberDao.getTempData(0);
    }

    public String getRoleById (int id){
        return jobRoleDao.getNameById(id);
    }

    public List<TeamMemberBean> getSavedTeamList(long jsaLocalID){
        // Saved list for one JSA, passing the status code "S".
        return teamMemberDao.getFinalData(jsaLocalID, "S");
    }

    public List<TeamMemberBean> getSavedTeamList(List<JSABean> jsaBeans){
        // Same "S" status, but covers several JSAs in one query.
        return teamMemberDao.getFinalData("S", jsaBeans);
    }

    public long saveFinalTeamList(long jsaId){
        // Copies the temp selection (argument 0) into the final table for this JSA.
        return teamMemberDao.insertDataFinal(0, jsaId);
    }

    public long clearFinalData(long jsaId){
        return teamMemberDao.clearDataFinal(jsaId);
    }

    public String getNameById(int id){
        return teamMemberDao.getNameById(id);
    }

    public TeamMemberBean getTeamMember(long localId){
        return teamMemberDao.getDataById(localId);
    }

    public List<TeamMemberBean> getFinalDataToEdit(int jsaLocalId){
        return teamMemberDao.getFinalDataToEdit(jsaLocalId);
    }

    /**
     * Counts only rows with status 'A', unlike the sync merge's name check, which ignores status.
     */
    public boolean roleAlreadyExists(String name){
        String where = "name='"+escapeSql(name)+"' AND status='A' ";
        if(commonDao.alreadyExists(JobRoleDao.TABLE_NAME, where)){
            return true;
        } else{
            return false;
        }
    }

    public boolean personAlreadyExists(String name){
        String where = "name='"+escapeSql(name)+"' AND status='A' ";
        if(commonDao.alreadyExists(TeamMemberDao.TABLE_NAME, where)){
            return true;
        } else{
            return false;
        }
    }

    /**
     * Server id is null and the flag is "No", where synced rows use "Yes". The row is stamped with
     * the current ISO time and the user's customer, business unit and department.
     */
    public long saveNewRole(String name){
        String lmt = AppProperties.getCurrentDateISO();
        String user = AppProperties.getUserId(mContext);
        String customer = AppProperties.getUserCustomerId(mContext);
        String bu = AppProperties.getUserBusinessUnitId(mContext);
        String dept = AppProperties.getUserDepartmentId(mContext);
        long roleId = jobRoleDao.insertData(null, name, lmt, "No",
                user, customer, bu, dept);
        return roleId;
    }

    /**
     * Writes to the final per-JSA table, not the member table. The where clause is built from an
     * int, so only numeric ids reach it.
     */
    public void updateRoleId(String roleId, int jsaMemberRecId){
        String fields = "role_id";
        String values = String.valueOf(roleId);
        String where = "id="+jsaMemberRecId;
        commonDao.updateTableFieldSync(TeamMemberDao.TABLE_NAME_FINAL, fields, values, where);
    }

    public void updateTeamMemberId(String serverId, int jsaMembertId){
        String fields = "person_id";
        String values = String.valueOf(serverId);
        String where = "id="+jsaMembertId;
        commonDao.updateTableFieldSync(TeamMemberDao.TABLE_NAME_FINAL, fields, values, where);
    }

    /**
     * Local-only member with a null server id, using the bean's own role id, business unit and
     * group.
     */
    public long saveNewTeamMember(TeamMemberBean member){
        String lmt = AppProperties.getCurrentDateISO();
        String user = AppProperties.getUserId(mContext);
        long memberId = teamMemberDao.insertData(null,
                member.getName(), member.getRole_id(), lmt,
                "Yes", user, member.getBusinessUnitId(), member.getGroupId());
        return memberId;
    }

    /**
     * Uses a different insertData overload that takes no role id but adds the customer, business
     * unit and department from preferences.
     */
    public long saveNewTeamMember(String serverId, String name){
        String lmt = AppProperties.getCurrentDateISO();
        String user = AppProperties.getUserId(mContext);
        String customer = AppProperties.getUserCustomerId(mContext);
        String bu = AppProperties.getUserBusinessUnitId(mContext);
        String dept = AppProperties.getUserDepartmentId(mContext);
        long memberId = teamMemberDao.insertData(serverId, name, lmt,
                user, customer, bu, dept);
        return memberId;
    }

    /**
     * Changes the current list in place and sets it again so observers are notified. Does nothing
     * until a list has been published, and the next sync replaces the list with table contents.
     */
    public void addToList(TeamMemberBean member){
        List<TeamMemberBean> tempMembers = allTeamMembers.getValue();
        if(tempMembers!= null){
            member.setCheck(true);
            tempMembers.add(member);
            allTeamMembers.setValue(tempMembers);

        }
    }

    /**
     * Same as saveNewTeamMember(bean), except the role id comes from the caller.
     */
    public long insert(KCTeamMemberBean member, long roleId){
        String lmt = AppProperties.getCurrentDateISO();
        String user = AppProperties.getUserId(mContext);
        long memberId = teamMemberDao.insertData(null,
                member.getName(), roleId, lmt,
                "Yes", user, member.getBusinessUnitId(), member.getGroupId());
        return memberId;
    }

    public long insertTempData(int id){
        return teamMemberDao.insertTempData(id, 0);
    }

    public long deleteTempRec(int id){
        return teamMemberDao.deleteTempRec(id, 0);
    }

    public void clearTempData(){
        teamMemberDao.clearTempTable();
    }

    public long saveSignature(TeamMemberBean vm, Long jsaLocalId){
        return teamMemberDao.saveSignatureImage(vm.getLocalId(), jsaLocalId, vm.getSignatureBytes());
    }

    public boolean checkSignature(TeamMemberBean vm, int jsaLocalId){
       return teamMemberDao.checkSignature(vm, jsaLocalId);
    }

    public LiveData<Integer> getTotalTeamMembers() {
        if(teamMemberTotal == null)
            teamMemberTotal = new MediatorLiveData<>();
        return teamMemberTotal;
    }

    /**
     * Counts and stores every member in the given units and their sub-units on a worker thread,
     * then posts the total. Example: one unit with 2 members and a sub-unit with 3 posts 5. A
     * top-level unit with a null or empty team is skipped whole, sub-units included.
     */
    public void saveTeamMembers(List<BusinessUnit> buList) {
        if(teamMemberTotal == null)
            teamMemberTotal = new MediatorLiveData<>();
        new AsyncTask<Void, Void, Integer>(){
            @Override
            protected Integer doInBackground(Void... voids) {
                int totalTeamMembers = 0;
                for(BusinessUnit unit : buList){
                    if(unit.getTeam() != null){
                        if(unit.getTeam().size() > 0)
                            totalTeamMembers += addFromBusinessUnit(unit);
                    }
                }
                return totalTeamMembers;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                teamMemberTotal.setValue(integer);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Depth-first. Each member first gets a role id, creating an active role by name when none
     * exists, because the member insert needs that id. Updated and inserted members both add to
     * the count.
     */
    private int addFromBusinessUnit(BusinessUnit bu) {
        int memberCount = 0;
        for(KCTeamMemberBean sm : bu.getTeam()){
            long roleId = 0;
            if(!roleAlreadyExists(sm.getRole())){
                roleId = jobRoleDao.insertData(sm.getRole(), "Yes");
            } else {
                roleId = jobRoleDao.getIdByName(sm.getRole());
            }

            if (!personAlreadyExists(sm.getName())) {
                insert(sm, roleId);
            } else{
                // The local row id found by name is passed as a string in updateDataKC's first
                // argument; the role id string is built but not passed.
                long localId = teamMemberDao.getLocalIdByName(sm.getName());
                String appId = String.valueOf(roleId);
                String serverId = String.valueOf(localId);

                teamMemberDao.updateDataKC(serverId, sm.getName(), roleId, sm.getMetadata().getLmt(),
                        "Yes", sm.getServerId(), sm.getGroupId());
            }
            memberCount++;
        }
        if(bu.getSubUnits()!= null){
            if(bu.getSubUnits().size() > 0){
                for(BusinessUnit sub : bu.getSubUnits()){
                    memberCount += addFromBusinessUnit(sub);
                }
            }
        }
        return memberCount;
    }

    /**
     * Runs on the caller's thread. The per-unit counts are discarded and i is returned unchanged.
     */
    public int saveTeamMembers(int i, List<BusinessUnit> buList) {
        for(BusinessUnit bu : buList){
            addFromBusinessUnit(bu);

        }
        return i;
    }

    public int getLocalId(LabelValueBean bean) {
        // Resolves the local id by treating the label as a member name; duplicate names resolve
        // however the DAO orders them.
        return teamMemberDao.getLocalIdByName(bean.getLabel());
    }
}
