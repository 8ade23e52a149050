/*
 * Callback that receives a server result or an exception after a sync operation.
 */
package com.valsabex.tst.sync;

public interface AppSyncListener {
    void getSyncResponseRecieved(Object serverResopose, String crudAction,String collectionName, Exception e);
}
