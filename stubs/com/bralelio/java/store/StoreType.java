// Stand-in for the app's backend SDK (com.bralelio): where a store reads and writes; every type uses the one local store.
package com.bralelio.java.store;

public enum StoreType {
    SYNC, AUTO, CACHE, NETWORK
}
