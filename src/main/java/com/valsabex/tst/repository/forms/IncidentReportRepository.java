/*
 * Keeps incident report forms and three lookup lists (actions taken, severities, injury types) in
 * step between a local DAO and a remote syncing data store, and hands results to the UI through
 * LiveData. Form lists, single forms and counts are read from the DAO in AsyncTasks. The lookup
 * getters first publish the rows already stored, then pull newer rows by last-modified timestamp.
 * Rows that arrive from the server are written by AddFormsFromServer or AddFormDataFromServer,
 * which then publish the refreshed table. Each failed or empty pull falls back to reloading what
 * the DAO holds, and saves run on a plain thread that posts the row id.
 */
package com.valsabex.tst.repository.forms;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bralelio.android.Client;
import com.bralelio.android.callback.BralelioReadCallback;
import com.bralelio.android.store.DataStore;
import com.bralelio.android.sync.BralelioPullCallback;
import com.bralelio.android.sync.BralelioPushResponse;
import com.bralelio.android.sync.BralelioSyncCallback;
import com.bralelio.java.Query;
import com.bralelio.java.model.BralelioPullResponse;
import com.bralelio.java.model.BralelioReadResponse;
import com.bralelio.java.store.StoreType;
import com.valsabex.tst.beans.IncidentReportBean;
import com.valsabex.tst.beans.SafetyFormBean;
import com.valsabex.tst.beans.SafetyFormBean.Status;
import com.valsabex.tst.beans.Step3Bean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.common.Utils;
import com.valsabex.tst.database.CommonDao;
import com.valsabex.tst.database.ConsequencesDao;
import com.valsabex.tst.database.IncidentReportDao;
import com.valsabex.tst.database.JSADao;
import com.valsabex.tst.model.KcFormDataBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Incident report repository built on FormRepository, whose inherited state (mContext, commonDao,
 * jsaDao, bralelioClient, formListLiveData, formCount, formCounts, documentLiveData) is read and
 * written here without being declared in this class.
 */
public class IncidentReportRepository extends FormRepository<IncidentReportBean> {

  /**
   * The three lookup LiveData fields stay null until their public getter creates them, and the
   * matching load method dereferences them, so a load method must only run after its getter has
   * set the field.
   */
  private MutableLiveData<List<Step3Bean>> actionsTakenLiveData;
  private MutableLiveData<List<Step3Bean>> severityLiveData;
  private MutableLiveData<List<Step3Bean>> injuryLiveData;

  private IncidentReportDao incidentReportDao;
  /**
   * Remote "incident-report" collection in SYNC mode; both downloadFromServer variants sync it and
   * then read it with the same query.
   */
  private DataStore<IncidentReportBean> incidentReportCollection;

  public IncidentReportRepository(Context activity, Client bralelioClient) {
    super(activity, bralelioClient);

    incidentReportDao = new IncidentReportDao(activity);
    incidentReportCollection = DataStore.collection("incident-report", IncidentReportBean.class, StoreType.SYNC, bralelioClient);
  }

  @Override
  protected String getLastModifiedDate() {
    // The timestamp comes from the common DAO for the incident report table, and fetchLatestForms
    // passes it to the forms query builder.
    return commonDao.getLastModifiedTimestamp(IncidentReportDao.TABLE_NAME);
  }

  @Override
  protected void fetchCount(Status status) {
    // Runs on the thread pool, so the count query does not wait behind tasks started with plain
    // execute(), which AsyncTask runs one at a time.
    new FetchCount(formCount, incidentReportDao).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, status);
  }

  @Override
  protected void fetchLatestForms(Status status) {
    // When offline this returns without touching formListLiveData, so observers keep their
    // previous list and no database reload is started here.
    if (!Utils.isOnline(mContext))
      return;

    Query query = AppProperties.getFormsQuery(mContext ,getLastModifiedDate());
    downloadFromServer(query, status);
  }

  @Override
  protected void downloadFromServer(Query query, Status formStatus) {
    incidentReportCollection.sync(query, new BralelioSyncCallback() {
      @Override
      public void onSuccess(BralelioPushResponse bralelioPushResponse, BralelioPullResponse bralelioPullResponse) {

      }

      @Override
      public void onFailure(Throwable throwable) {
        throwable.printStackTrace();
        // A failed sync still refreshes the list from local storage, so the screen shows stored
        // forms.
        new FetchAllDocuments(formListLiveData, incidentReportDao).execute(formStatus);
      }

      @Override
      public void onPullStarted() {

      }

      @Override
      public void onPullSuccess(BralelioPullResponse response) {

        // A positive pull count means new records arrived: they are read with the same query and
        // saved. A count of zero skips the read and reloads the DAO contents instead.
        if (response.getCount() > 0) {

          incidentReportCollection.find(query, new BralelioReadCallback<IncidentReportBean>() {
            @Override
            public void onSuccess(BralelioReadResponse<IncidentReportBean> bralelioReadResponse) {
              // The count LiveData for this status is taken from formCounts, so saving the new
              // records can also update that status's counter.
              new AddFormsFromServer(formListLiveData, formCounts.get(formStatus), mContext, commonDao, incidentReportDao, jsaDao, bralelioReadResponse.getResult()).execute(formStatus);
            }

            @Override
            public void onFailure(Throwable throwable) {
              throwable.printStackTrace();
              new FetchAllDocuments(formListLiveData, incidentReportDao).execute(formStatus);
            }
          });
        } else {
          new FetchAllDocuments(formListLiveData, incidentReportDao).execute(formStatus);
        }
      }

      @Override
      public void onPushStarted() {

      }

      @Override
      public void onPushSuccess(BralelioPushResponse bralelioPushResponse) {

      }
    });
  }

  @Override
  protected void downloadFromServer(Query query, Status formStatus, int page) {
    incidentReportCollection.sync(query, new BralelioSyncCallback() {
      @Override
      public void onSuccess(BralelioPushResponse bralelioPushResponse, BralelioPullResponse bralelioPullResponse) {

      }

      @Override
      public void onFailure(Throwable throwable) {
        throwable.printStackTrace();
        new FetchAllDocuments(formListLiveData, incidentReportDao, page).execute(formStatus);
      }

      @Override
      public void onPullStarted() {

      }

      @Override
      public void onPullSuccess(BralelioPullResponse response) {

        if (response.getCount() > 0) {
          incidentReportCollection.find(query, new BralelioReadCallback<IncidentReportBean>() {
            @Override
            public void onSuccess(BralelioReadResponse<IncidentReportBean> bralelioReadResponse) {
              new AddFormsFromServer(formListLiveData, formCounts.get(formStatus), mContext, commonDao, incidentReportDao, jsaDao, bralelioReadResponse.getResult(), page).execute(formStatus);
            }

            @Override
            public void onFailure(Throwable throwable) {
              throwable.printStackTrace();
              new FetchAllDocuments(formListLiveData, incidentReportDao, page).execute(formStatus);
            }
          });
        } else {
          new FetchAllDocuments(formListLiveData, incidentReportDao, page).execute(formStatus);
        }
      }

      @Override
      public void onPushStarted() {

      }

      @Override
      public void onPushSuccess(BralelioPushResponse bralelioPushResponse) {

      }
    });
  }

  @Override
  protected void loadAllForms(Status formStatus) {
    // Plain execute() puts this on AsyncTask's serial executor, unlike fetchCount and
    // fetchDocument, which use the thread pool.
    new FetchAllDocuments(formListLiveData, incidentReportDao
    ).execute(formStatus);
  }

  @Override
  protected void fetchDocument(long localId) {
    // Loads one form by local id; if the DAO has been collected or the id is null,
    // documentLiveData is left unchanged.
    new FetchLocalDocument(documentLiveData, incidentReportDao
    ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, localId);
  }

  /**
   * Publishes cached actions at once, then refreshes from the server when online. setValue is used
   * here and in the callbacks, which LiveData allows only on the main thread. The same pattern is
   * repeated in loadSeverities and loadInjuries.
   */
  private void loadActionsTaken() {
    actionsTakenLiveData.setValue(getFormDataFromDb(IncidentReportBean.Field.ACTIONS));

    if(!Utils.isOnline(mContext))
      return;

    // The last-modified time of the local actions table bounds the pull, so only rows changed
    // since then are requested.
    String lastModifiedDate = commonDao.getLastModifiedTimestamp(IncidentReportDao.TABLE_NAME_ACTIONS);
    DataStore<KcFormDataBean> actionsTakenCollection = DataStore.collection("action-taken", KcFormDataBean.class, StoreType.SYNC, bralelioClient);
    Query query = AppProperties.getSafetyElementsQuery(mContext, lastModifiedDate);

    // Unlike downloadFromServer this only pulls, so local changes are never pushed for lookup
    // lists.
    actionsTakenCollection.pull(query, new BralelioPullCallback() {
      @Override
      public void onSuccess(BralelioPullResponse bralelioPullResponse) {
        if (bralelioPullResponse.getCount() > 0) {
          actionsTakenCollection.find(query, new BralelioReadCallback<KcFormDataBean>() {
            @Override
            public void onSuccess(BralelioReadResponse<KcFormDataBean> bralelioReadResponse) {

              // No count LiveData is passed, and Status.ACTIVE is only the task parameter. The
              // task inserts the rows and then publishes the whole actions table.
              new AddFormDataFromServer(actionsTakenLiveData, null, mContext, commonDao, incidentReportDao,
                                        bralelioReadResponse.getResult(), IncidentReportBean.Field.ACTIONS)
                      .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Status.ACTIVE);
            }

            @Override
            public void onFailure(Throwable throwable) {
              // A failed read after a successful pull republishes the stored rows, so the observer
              // still receives a list.
              actionsTakenLiveData.setValue(getFormDataFromDb(IncidentReportBean.Field.ACTIONS));
            }
          });
        }
        else {
          actionsTakenLiveData.setValue(getFormDataFromDb(IncidentReportBean.Field.ACTIONS));
        }
      }

      @Override
      public void onFailure(Throwable throwable) {
        throwable.printStackTrace();
        actionsTakenLiveData.setValue(getFormDataFromDb(IncidentReportBean.Field.ACTIONS));
      }
    });

  }

  private void loadSeverities() {
    // Same flow as loadActionsTaken, using the "severity" collection and the severity table's
    // timestamp.
    severityLiveData.setValue(getFormDataFromDb(IncidentReportBean.Field.SEVERITY));

    if(!Utils.isOnline(mContext))
      return;

    String lastModifiedDate = commonDao.getLastModifiedTimestamp(IncidentReportDao.TABLE_NAME_SEVERITY);
    DataStore<KcFormDataBean> consequencesCollection = DataStore.collection("severity", KcFormDataBean.class, StoreType.SYNC, bralelioClient);
    Query query = AppProperties.getSafetyElementsQuery(mContext, lastModifiedDate);

    consequencesCollection.pull(query, new BralelioPullCallback() {
      @Override
      public void onSuccess(BralelioPullResponse bralelioPullResponse) {
        if (bralelioPullResponse.getCount() > 0) {
          consequencesCollection.find(query, new BralelioReadCallback<KcFormDataBean>() {
            @Override
            public void onSuccess(BralelioReadResponse<KcFormDataBean> bralelioReadResponse) {

              new AddFormDataFromServer(severityLiveData, null, mContext, commonDao, incidentReportDao,
                                        bralelioReadResponse.getResult(), IncidentReportBean.Field.SEVERITY)
                      .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Status.ACTIVE);
            }

            @Override
            public void onFailure(Throwable throwable) {
              severityLiveData.setValue(getFormDataFromDb(IncidentReportBean.Field.SEVERITY));
            }
          });
        }
        else {
          severityLiveData.setValue(getFormDataFromDb(IncidentReportBean.Field.SEVERITY));
        }
      }

      @Override
      public void onFailure(Throwable throwable) {
        throwable.printStackTrace();
        severityLiveData.setValue(getFormDataFromDb(IncidentReportBean.Field.SEVERITY));
      }
    });

  }

  private void loadInjuries() {
    // Same flow as loadActionsTaken, except that injury types live in the consequences table, so
    // both the timestamp and the remote "consequences" collection are tied to ConsequencesDao.
    injuryLiveData.setValue(getFormDataFromDb(IncidentReportBean.Field.INJURY));

    if(!Utils.isOnline(mContext))
      return;

    String lastModifiedDate = commonDao.getLastModifiedTimestamp(ConsequencesDao.TABLE_NAME);
    DataStore<KcFormDataBean> consequencesCollection = DataStore.collection("consequences", KcFormDataBean.class, StoreType.SYNC, bralelioClient);
    Query query = AppProperties.getSafetyElementsQuery(mContext, lastModifiedDate);

    consequencesCollection.pull(query, new BralelioPullCallback() {
      @Override
      public void onSuccess(BralelioPullResponse bralelioPullResponse) {
        if (bralelioPullResponse.getCount() > 0) {
          consequencesCollection.find(query, new BralelioReadCallback<KcFormDataBean>() {
            @Override
            public void onSuccess(BralelioReadResponse<KcFormDataBean> bralelioReadResponse) {

              new AddFormDataFromServer(injuryLiveData, null, mContext, commonDao, incidentReportDao,
                      bralelioReadResponse.getResult(), IncidentReportBean.Field.INJURY)
                      .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Status.ACTIVE);
            }

            @Override
            public void onFailure(Throwable throwable) {
              injuryLiveData.setValue(getFormDataFromDb(IncidentReportBean.Field.INJURY));
            }
          });
        }
        else {
          injuryLiveData.setValue(getFormDataFromDb(IncidentReportBean.Field.INJURY));
        }
      }

      @Override
      public void onFailure(Throwable throwable) {
        throwable.printStackTrace();
        injuryLiveData.setValue(getFormDataFromDb(IncidentReportBean.Field.INJURY));
      }
    });

  }

  /**
   * Reuses one LiveData across calls so existing observers stay attached, while each call starts a
   * fresh load. It must be called on the main thread because loading calls setValue at once.
   */
  public LiveData<List<Step3Bean>> getAllActionsTaken() {
    if (actionsTakenLiveData == null) {
      actionsTakenLiveData = new MutableLiveData<>();
    }

    loadActionsTaken();

    return actionsTakenLiveData;
  }

  public LiveData<List<Step3Bean>> getAllInjuries() {
    if (injuryLiveData == null) {
      injuryLiveData = new MutableLiveData<>();
    }

    loadInjuries();

    return injuryLiveData;
  }

  public LiveData<List<Step3Bean>> getAllSeverities() {
    if (severityLiveData == null) {
      severityLiveData = new MutableLiveData<>();
    }

    loadSeverities();

    return severityLiveData;
  }

  /**
   * Runs the DAO query on the caller's thread. Fields other than the three handled cases give an
   * empty, modifiable list rather than null.
   */
  public List<Step3Bean> getFormDataFromDb(IncidentReportBean.Field field) {
    switch (field) {
      case ACTIONS:
        return incidentReportDao.getFormData(IncidentReportDao.QUERY_GET_ALL_ACTIONS);
      case SEVERITY:
        return incidentReportDao.getFormData(IncidentReportDao.QUERY_GET_ALL_SEVERITY);
      case INJURY:
        return incidentReportDao.getFormData(IncidentReportDao.QUERY_GET_ALL_INJURY_TYPE);
      default:
        return new ArrayList<>();
    }
  }

  public List<Step3Bean> getFinalActions(long localId) {
    // Appends a quoted filter to the stored-actions query; for localId 42 the query ends with "
    // WHERE form_id='42'".
    return incidentReportDao.getFormData(IncidentReportDao.QUERY_GET_ALL_ACTIONS_ADDED + " WHERE form_id='" + localId + "'");
  }

  public List<Step3Bean> getTempActions() {
    // Reads temporary action rows through the DAO, which is given both the actions table and its
    // temp table.
    return incidentReportDao.getTempData(0, IncidentReportDao.TABLE_NAME_ACTIONS, IncidentReportDao.TABLE_NAME_ACTIONS_TEMP);
  }

  public long saveFinalAction(long localId, Step3Bean formData) {
    // Returns whatever the DAO's insert reports for the row added to the stored-actions table
    // under this form id.
    return incidentReportDao.insertDataWithFormId(localId, IncidentReportDao.TABLE_NAME_ACTIONS_ADDED, formData.getName(), formData.getId(), "actions");
  }

  public List<Step3Bean> getFinalInjuries(long localId) {
    // Same form_id filter as getFinalActions, applied to the stored-injuries query.
    return incidentReportDao.getFormData(IncidentReportDao.QUERY_GET_ALL_INJURIES_ADDED + " WHERE form_id='" + localId + "'");
  }

  public List<Step3Bean> getTempInjuries() {
    // The injury lookup table passed here is the consequences table, matching where loadInjuries
    // saves injury types.
    return incidentReportDao.getTempData(0, ConsequencesDao.TABLE_NAME, IncidentReportDao.TABLE_NAME_INJURY_TEMP);
  }

  public long saveFinalInjury(long localId, Step3Bean formData) {
    // Writes into the stored-injuries table; the final argument passed is "actions", the same
    // string used for stored actions.
    return incidentReportDao.insertDataWithFormId(localId, IncidentReportDao.TABLE_NAME_INJURY_ADDED, formData.getName(), formData.getId(), "actions");
  }

  public long save(long localId, Step3Bean formData) {
    // Performs the same insert as saveFinalAction, into the stored-actions table.
    return incidentReportDao.insertDataWithFormId(localId, IncidentReportDao.TABLE_NAME_ACTIONS_ADDED, formData.getName(), formData.getId(), "actions");
  }

  @Override
  public long clearTempData() {
    // Both temp tables are cleared, but only the result of clearing the injury temp table is
    // returned.
    incidentReportDao.clearTempTable(IncidentReportDao.TABLE_NAME_ACTIONS_TEMP);
    return incidentReportDao.clearTempTable(IncidentReportDao.TABLE_NAME_INJURY_TEMP);
  }

  @Override
  public LiveData<Long> saveNew(final IncidentReportBean incidentReport) {
    // A new LiveData is created per call, so the caller must observe the returned object to get
    // the id.
    final MutableLiveData<Long> updateLiveData = new MutableLiveData<>();

    new Thread(new Runnable() {
      @Override
      public void run() {
        // defaultString uses the second value when the bean's value is null: a report with no
        // creator id is saved under the current user's id. The customer id is always taken from
        // the app properties.
        String creatorId = StringUtils.defaultString(incidentReport.getCreatorId(), AppProperties.getUserId(mContext));
        String customerId = AppProperties.getUserCustomerId(mContext);
        String businessUnitId = StringUtils.defaultString(incidentReport.getBusinessUnitId(), AppProperties.getUserBusinessUnitId(mContext));
        String deptId = StringUtils.defaultString(incidentReport.getDeptId(), AppProperties.getUserDepartmentId(mContext));

        // The stored name is the display date followed directly by the job number, with no
        // separator.
        String name = incidentReport.getDisplayDate() + incidentReport.getJobNumber();

        // Called with the signature bytes, a completion status converted to text, and both local
        // and server JSA ids, so the report stays linked to its JSA.
        long id = incidentReportDao.insertData(name, incidentReport.getDateTime(), incidentReport.getFullName(),
                incidentReport.getSignatureBytes(), incidentReport.getCompletionStatus().toString(), creatorId, customerId,
                businessUnitId, deptId, incidentReport.getServerId(), incidentReport.getComments(), incidentReport.getJsaLocalId(),
                incidentReport.getJsaServerId(), incidentReport.getJobNumber(), incidentReport.getContact(), incidentReport.getSeverity(),
                incidentReport.getInjuredTeamMemberName());
        // postValue is required because this runs on a background thread; observers get the id
        // asynchronously after saveNew has returned.
        updateLiveData.postValue(id);
      }
    }).start();

    return updateLiveData;
  }

  @Override
  public LiveData<Long> update(final IncidentReportBean incidentReport) {
    final MutableLiveData<Long> updateLiveData = new MutableLiveData<>();

    new Thread(new Runnable() {
      @Override
      public void run() {
        // Same fallback rules as saveNew: creator, business unit and department come from the app
        // properties when the bean has none.
        String creatorId = StringUtils.defaultString(incidentReport.getCreatorId(), AppProperties.getUserId(mContext));
        String customerId = AppProperties.getUserCustomerId(mContext);
        String businessUnitId = StringUtils.defaultString(incidentReport.getBusinessUnitId(), AppProperties.getUserBusinessUnitId(mContext));
        String deptId = StringUtils.defaultString(incidentReport.getDeptId(), AppProperties.getUserDepartmentId(mContext));

        // Unlike saveNew, the update name puts a "-" between the display date and the job number.
        String name = incidentReport.getDisplayDate() + "-" + incidentReport.getJobNumber();

        long id = incidentReportDao.updateData(incidentReport.getLocalId(), name, incidentReport.getDateTime(),
                incidentReport.getFullName(), incidentReport.getSignatureBytes(), incidentReport.getCompletionStatus().toString(),
                creatorId, customerId, businessUnitId, deptId, incidentReport.getServerId(), incidentReport.getComments(),
                incidentReport.getJsaLocalId(), incidentReport.getJsaServerId(), incidentReport.getContact(), incidentReport.getSeverity(),
                incidentReport.getInjuredTeamMemberName());
        // Posts the value returned by the DAO's update, which the LiveData types as the row id.
        updateLiveData.postValue(id);
      }
    }).start();

    return updateLiveData;
  }

  /**
   * Loads one form with its injuries and actions off the main thread. It holds the DAO only
   * weakly, so a collected DAO gives a null result and onPostExecute does not set a value.
   */
  protected static class FetchLocalDocument extends AsyncTask<Long, Void, IncidentReportBean> {
    private MutableLiveData<IncidentReportBean> liveData;
    private WeakReference<IncidentReportDao> jsaDaoRef;

    private FetchLocalDocument(MutableLiveData<IncidentReportBean> list, IncidentReportDao dao) {
      liveData = list;
      jsaDaoRef = new WeakReference<>(dao);
    }

    @Override
    protected IncidentReportBean doInBackground(Long... params) {
      IncidentReportBean result = null;
      Long localId = params[0];

      if (jsaDaoRef.get() != null && localId != null) {
        result = jsaDaoRef.get().getById(localId);
        // The second argument picks the list: 1 gives the stored injuries and 0 the stored
        // actions, matching the setters they feed.
        result.setInjuries(jsaDaoRef.get().getFinalData(localId, 1));
        result.setActionsTaken(jsaDaoRef.get().getFinalData(localId, 0));
      }

      return result;
    }

    @Override
    protected void onPostExecute(IncidentReportBean result) {
      if (result != null && liveData != null) {
        liveData.setValue(result);
      }
    }
  }

  /**
   * Loads every form for a status, optionally one page of 15, and attaches each form's stored
   * injuries and actions before publishing on the main thread.
   */
  protected static class FetchAllDocuments extends AsyncTask<Status, Void, List<IncidentReportBean>> {

    private MutableLiveData<List<IncidentReportBean>> liveData;
    private WeakReference<IncidentReportDao> JSADaoRef;
    /**
     * Page 0 means no paging; the two-argument constructor leaves it at 0.
     */
    private int page = 0;

    private FetchAllDocuments(MutableLiveData<List<IncidentReportBean>> list, IncidentReportDao dao) {
      liveData = list;
      JSADaoRef = new WeakReference<>(dao);
    }

    private FetchAllDocuments(MutableLiveData<List<IncidentReportBean>> list, IncidentReportDao dao, int page) {
      liveData = list;
      JSADaoRef = new WeakReference<>(dao);
      this.page = page;
    }

    @Override
    protected List<IncidentReportBean> doInBackground(SafetyFormBean.Status... params) {
      String query = getQuery(params[0]);
      if (page > 0) {
        // For page 1 this appends " LIMIT 15 OFFSET 30" and for page 2 " OFFSET 45". With page 0
        // no limit is added and every matching row is read.
        query = query + " LIMIT 15" + " OFFSET " + (page * 15 + 15);
      }

      if (JSADaoRef.get() != null) {

        IncidentReportDao dao = JSADaoRef.get();
        List<IncidentReportBean> result = dao.getData(query);

        // Each form costs two more DAO reads, one for injuries and one for actions.
        for (IncidentReportBean bean : result) {
          bean.setInjuries(dao.getFinalData(bean.getLocalId(), 1));
          bean.setActionsTaken(dao.getFinalData(bean.getLocalId(), 0));
        }

        return result;
      }
      // Null here means the DAO was collected, and onPostExecute then leaves the LiveData
      // unchanged.
      return null;
    }

    @Override
    protected void onPostExecute(List<IncidentReportBean> result) {
      if (result != null && liveData != null) {
        liveData.setValue(result);
      }
    }

    public String getQuery(SafetyFormBean.Status formStatus) {
      // COMPLETED and DRAFT get their own queries; ACTIVE, DELETED, SAVED and any other status
      // read all forms.
      switch (formStatus) {
        case COMPLETED:
          return IncidentReportDao.QUERY_GET_ALL_COMPLETE;
        case DRAFT:
          return IncidentReportDao.QUERY_GET_ALL_INCOMPLETE;
        default:
          return IncidentReportDao.QUERY_GET_ALL;
      }
    }

  }

  /**
   * Saves incident reports pulled from the server, linking each to its local JSA, then lets the
   * base class publish the list. Both constructors set the weak references after super(...) so
   * this subclass holds its own incident report DAO.
   */
  public static class AddFormsFromServer extends AddDataFromServer<IncidentReportBean> {

    private IncidentReportBean.Field field;
    private List<KcFormDataBean> newActionsTaken;
    private List<IncidentReportBean> newIncidentReportRecords;
    private WeakReference<IncidentReportDao> incidentReportDaoRef;

    public AddFormsFromServer(MutableLiveData<List<IncidentReportBean>> listLiveData, MutableLiveData<Integer> countLiveData,
                              Context mContext, CommonDao commonDao, IncidentReportDao incidentReportDao, JSADao jsaDao, List<IncidentReportBean> jsaRecords) {
      super(listLiveData, countLiveData, mContext, commonDao, jsaDao);

      this.newIncidentReportRecords = jsaRecords;
      this.activityRef = new WeakReference<>(mContext);
      this.incidentReportDaoRef = new WeakReference<>(incidentReportDao);
      this.commonDaoRef = new WeakReference<>(commonDao);
    }

    public AddFormsFromServer(MutableLiveData<List<IncidentReportBean>> listLiveData, MutableLiveData<Integer> countLiveData,
                              Context mContext, CommonDao commonDao, IncidentReportDao incidentReportDao, JSADao jsaDao, List<IncidentReportBean> jsaRecords, int page) {
      super(listLiveData, countLiveData, mContext, commonDao, jsaDao, page);

      this.newIncidentReportRecords = jsaRecords;
      this.activityRef = new WeakReference<>(mContext);
      this.incidentReportDaoRef = new WeakReference<>(incidentReportDao);
      this.commonDaoRef = new WeakReference<>(commonDao);
    }

    @Override
    public List<IncidentReportBean> saveNewData(String query) {
      List<IncidentReportBean> result = new ArrayList<>();

      for (IncidentReportBean incidentReport : newIncidentReportRecords) {
        // A cleared reference skips the record with continue, so the loop still visits the rest,
        // and each of them is skipped too once a reference is gone.
        if (incidentReportDaoRef.get() == null || commonDaoRef.get() == null || activityRef.get() == null) {
          continue;
        }

        // jsaDaoRef comes from the base class. A positive local id found for the report's JSA
        // server id is copied in; otherwise the bean keeps whatever JSA local id it had.
        long localId = jsaDaoRef.get().getLocalIdByServerId(incidentReport.getJsaServerId());
        if (localId > 0) {
          incidentReport.setJsaLocalId(localId);
        }

        // The DAO returns the saved record, which replaces the loop variable before it is added.
        incidentReport = incidentReportDaoRef.get().saveIncidentReportRecord(commonDaoRef.get(), incidentReport);
        result.add(incidentReport);
      }
      // The list returned is the one the base class's saveNewData produces for the same query.
      return super.saveNewData(query);
    }

    @Override
    public List<IncidentReportBean> getData(String query) {
      // An empty list rather than null when the DAO has been collected, so callers can iterate
      // safely.
      if (incidentReportDaoRef.get() == null) {
        return new ArrayList<>();
      }
      List<IncidentReportBean> data = incidentReportDaoRef.get().getData(query);
      for (IncidentReportBean form : data) {
        // As in FetchAllDocuments, flag 1 loads injuries and 0 loads actions for each form.
        form.setInjuries(incidentReportDaoRef.get().getFinalData(form.getLocalId(), 1));
        form.setActionsTaken(incidentReportDaoRef.get().getFinalData(form.getLocalId(), 0));
      }
      return data;
    }

    @Override
    public String getQuery(SafetyFormBean.Status formStatus) {
      String query;
      switch (formStatus) {
        case COMPLETED:
          query = IncidentReportDao.QUERY_GET_ALL_COMPLETE;
          break;
        case DRAFT:
          query = IncidentReportDao.QUERY_GET_ALL_INCOMPLETE;
          break;
        default:
          query = IncidentReportDao.QUERY_GET_ALL;
          break;
      }
      return query;
    }
  }

  /**
   * Saves pulled lookup rows for one field into its local table, then returns that whole table for
   * the base class to publish.
   */
  public static class AddFormDataFromServer extends AddDataFromServer<Step3Bean> {

    private IncidentReportBean.Field field;
    private List<KcFormDataBean> newFormData;
    private WeakReference<IncidentReportDao> incidentReportDaoRef;

    public AddFormDataFromServer(MutableLiveData<List<Step3Bean>> listLiveData, MutableLiveData<Integer> countLiveData,
                                 Context mContext, CommonDao commonDao, IncidentReportDao incidentReportDao, List<KcFormDataBean> formData, IncidentReportBean.Field field) {
      super(listLiveData, countLiveData, mContext, commonDao);
      this.field = field;
      this.newFormData = formData;
      this.activityRef = new WeakReference<>(mContext);
      this.incidentReportDaoRef = new WeakReference<>(incidentReportDao);
      this.commonDaoRef = new WeakReference<>(commonDao);
    }

    @Override
    public List<Step3Bean> saveNewData(String query) {
      // The field given at construction picks the table; any other field saves nothing and returns
      // an empty list.
      switch (field) {
        case ACTIONS:
          return saveActions();
        case SEVERITY:
          return saveSeverity();
        case INJURY:
          return saveInjuries();
        default:
          return new ArrayList<>();
      }
    }

    private List<Step3Bean> saveActions() {
      for (KcFormDataBean formData : newFormData) {
        // Rows are skipped once any weak reference is cleared, and the final read below
        // dereferences the DAO without a null check.
        if (incidentReportDaoRef.get() == null || commonDaoRef.get() == null || activityRef.get() == null) {
          continue;
        }
        // Each pulled action is inserted with the constant "Yes" together with its server id,
        // name, customer id and category.
        commonDaoRef.get().insertFormData(IncidentReportDao.TABLE_NAME_ACTIONS, formData.getServerId(), formData.getName(),
                "Yes", formData.getCustomerId(), formData.getCategory());
      }

      // Returns the full actions table after the inserts, not only the new rows.
      return incidentReportDaoRef.get().getFormData(IncidentReportDao.QUERY_GET_ALL_ACTIONS);
    }

    private List<Step3Bean> saveInjuries() {
      // Injury types go into the consequences table through a ConsequencesDao built from the held
      // context, read before the loop's null checks.
      ConsequencesDao consequencesDao = new ConsequencesDao(activityRef.get());

      for (KcFormDataBean formData : newFormData) {
        if (incidentReportDaoRef.get() == null || commonDaoRef.get() == null || activityRef.get() == null) {
          continue;
        }

        // Unlike actions and severities, this insert also uses the row's metadata value and the
        // creator from its ACL.
        consequencesDao.insertData(formData.getServerId(), formData.getName(), formData.getMetadata().getEct(),
                "Yes", formData.getCustomerId(), formData.getAcl().getCreator(), formData.getCategory());
      }

      // Reads the full consequences table, matching what getFormDataFromDb reads for INJURY.
      return incidentReportDaoRef.get().getFormData(ConsequencesDao.QUERY_GET_ALL);
    }

    private List<Step3Bean> saveSeverity() {
      for (KcFormDataBean formData : newFormData) {
        if (incidentReportDaoRef.get() == null || commonDaoRef.get() == null || activityRef.get() == null) {
          continue;
        }
        // Same insert as saveActions, aimed at the severity table.
        commonDaoRef.get().insertFormData(IncidentReportDao.TABLE_NAME_SEVERITY, formData.getServerId(), formData.getName(),
                "Yes", formData.getCustomerId(), formData.getCategory());
      }

      return incidentReportDaoRef.get().getFormData(IncidentReportDao.QUERY_GET_ALL_SEVERITY);
    }

    @Override
    public List<Step3Bean> getData(String query) {
      // Runs the given query through the DAO's lookup reader rather than the form reader.
      return incidentReportDaoRef.get().getFormData(query);
    }

    @Override
    public String getQuery(SafetyFormBean.Status formStatus) {
      // Uses the incident report form queries, the same mapping as the other tasks.
      String query;
      switch (formStatus) {
        case COMPLETED:
          query = IncidentReportDao.QUERY_GET_ALL_COMPLETE;
          break;
        case DRAFT:
          query = IncidentReportDao.QUERY_GET_ALL_INCOMPLETE;
          break;
        default:
          query = IncidentReportDao.QUERY_GET_ALL;
          break;
      }

      return query;
    }
  }

  /**
   * Counts forms for one status off the main thread and publishes the number.
   */
  protected static class FetchCount extends AsyncTask<Status, Void, Integer> {

    private MutableLiveData<Integer> liveData;
    private WeakReference<IncidentReportDao> ijpDaoRef;

    private FetchCount(MutableLiveData<Integer> list, IncidentReportDao dao) {
      liveData = list;
      ijpDaoRef = new WeakReference<>(dao);
    }

    @Override
    protected Integer doInBackground(SafetyFormBean.Status... status) {
      Integer result = null;
      SafetyFormBean.Status formStatus = status[0];
      // A null status or a collected DAO leaves the result null.
      if (ijpDaoRef.get() != null && formStatus != null) {
        result = ijpDaoRef.get().getCount(getQuery(formStatus));
      }

      return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
      // Unlike the other tasks, this sets the value even when it is null, so observers can receive
      // null.
      liveData.setValue(result);
    }

    public String getQuery(SafetyFormBean.Status formStatus) {
      String query;
      // Five statuses have a count query each; any other status falls back to QUERY_GET_ALL, which
      // is passed to getCount as well.
      switch (formStatus) {
        case COMPLETED:
          query = IncidentReportDao.QUERY_GET_COUNT_COMPLETED;
          break;
        case DRAFT:
          query = IncidentReportDao.QUERY_GET_COUNT_DRAFT;
          break;
        case ACTIVE:
          query = IncidentReportDao.QUERY_GET_COUNT_ACTIVE;
          break;
        case DELETED:
          query = IncidentReportDao.QUERY_GET_COUNT_DELETED;
          break;
        case SAVED:
          query = IncidentReportDao.QUERY_GET_COUNT_SAVED;
          break;
        default:
          query = IncidentReportDao.QUERY_GET_ALL;
          break;
      }

      return query;
    }
  }

}
