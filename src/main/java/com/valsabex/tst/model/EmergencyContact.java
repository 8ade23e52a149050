package com.valsabex.tst.model;

import com.valsabex.tst.beans.EmergencyContactBean;

/**
 * Record of collection "emergency-contact"; the fields live in {@link EmergencyContactBean}.
 */
public class EmergencyContact extends EmergencyContactBean {
}
