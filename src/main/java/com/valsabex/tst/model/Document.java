package com.valsabex.tst.model;

import com.valsabex.tst.beans.DocumentBean;

/**
 * Record of collection "documents"; the fields live in {@link DocumentBean}.
 */
public class Document extends DocumentBean {
}
