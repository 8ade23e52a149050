// Stand-in for the app's backend SDK (com.bralelio).
package com.bralelio.java.query;

public abstract class AbstractQuery {
    public enum SortOrder { ASC, DESC }
}
