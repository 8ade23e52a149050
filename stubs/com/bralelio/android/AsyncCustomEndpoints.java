// Stand-in for the app's backend SDK (com.bralelio): the server endpoints the app calls, answered from the store.
package com.bralelio.android;

import com.bralelio.android.store.LocalStore;
import com.bralelio.android.store.UserStore;
import com.bralelio.java.core.BralelioClientCallback;
import com.google.api.client.json.GenericJson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class AsyncCustomEndpoints<T> {
    public static final String BUSINESS_UNITS = "business-units";
    private static final String TEAM_MEMBERS = "team-members";
    private static final String PARENT = "business_unit_id";
    private final Class<T> type;
    private final LocalStore store;

    public AsyncCustomEndpoints(Class<T> type, Client<?> client) {
        this.type = type;
        this.store = client.getCacheManager();
    }

    public void callEndpoint(String endpoint, GenericJson body, BralelioClientCallback<T> callback) {
        try {
            T result;
            if ("user-data".equals(endpoint)) {
                GenericJson user = store.get(LocalStore.USERS, String.valueOf(body.get("user_id")));
                if (user == null) {
                    throw new IllegalArgumentException("Unknown user " + body.get("user_id"));
                }
                result = UserStore.asUser(user, type);
            } else if ("get-business-units".equals(endpoint)) {
                result = LocalStore.as(businessUnits(ids(body.get("groups"))), type);
            } else {
                throw new IllegalArgumentException("Unknown endpoint " + endpoint);
            }
            LocalStore.succeed(callback, result);
        } catch (IOException | RuntimeException e) {
            LocalStore.fail(callback, e);
        }
    }

    /**
     * {"business_units": [unit]}: the top units ("business-units" records without "business_unit_id") that are in
     * groups or have a department there, each with its "departments" (the records naming it in "business_unit_id":
     * all of them if the unit is in groups, else those in groups) and every unit with its "team" (the "team-members"
     * records naming it in "group_id", or for a top unit in "business_unit_id").
     */
    private GenericJson businessUnits(List<String> groups) throws IOException {
        List<GenericJson> units = store.read(BUSINESS_UNITS);
        List<GenericJson> members = store.read(TEAM_MEMBERS);
        List<GenericJson> result = new ArrayList<>();
        for (GenericJson unit : units) {
            if (unit.get(PARENT) != null) {
                continue;
            }
            boolean all = groups.contains(unit.get("_id"));
            List<GenericJson> departments = new ArrayList<>();
            for (GenericJson department : units) {
                if (unit.get("_id").equals(department.get(PARENT)) && (all || groups.contains(department.get("_id")))) {
                    departments.add(department.clone().set("team", team(members, "group_id", department)));
                }
            }
            if (all || !departments.isEmpty()) {
                result.add(unit.clone().set("departments", departments).set("team", team(members, PARENT, unit)));
            }
        }
        return new GenericJson().set("business_units", result);
    }

    private static List<GenericJson> team(List<GenericJson> members, String key, GenericJson unit) {
        List<GenericJson> team = new ArrayList<>();
        for (GenericJson member : members) {
            if (unit.get("_id").equals(member.get(key))) {
                team.add(member);
            }
        }
        return team;
    }

    private static List<String> ids(Object groups) {
        List<String> ids = new ArrayList<>();
        if (groups instanceof Object[]) {
            groups = Arrays.asList((Object[]) groups);
        }
        if (groups instanceof Collection) {
            for (Object g : (Collection<?>) groups) {
                ids.add(String.valueOf(g));
            }
        } else if (groups != null) {
            for (String g : groups.toString().split(",")) {
                ids.add(g.trim());
            }
        }
        return ids;
    }
}
