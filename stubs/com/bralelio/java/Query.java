// Stand-in for the app's backend SDK (com.bralelio): a query evaluated on the stored JSON records.
package com.bralelio.java;

import com.bralelio.java.query.AbstractQuery;
import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Conditions are ANDed; {@code or(q)} makes the conditions so far one alternative and q the other.
 * Field names may be dotted paths ({@code _kmd.lmt}). An array field matches when one of its items does.
 */
public class Query extends AbstractQuery {
    private static final JsonFactory JSON = GsonFactory.getDefaultInstance();
    private final List<Predicate<Map<String, Object>>> conditions = new ArrayList<>();
    private final List<String> sortFields = new ArrayList<>();
    private final List<SortOrder> sortOrders = new ArrayList<>();
    private int limit;
    private int skip;

    public Query equals(String field, Object value) {
        Object v = normalize(value);
        conditions.add(r -> matchesValue(valueAt(r, field), v));
        return this;
    }

    public Query notEqual(String field, Object value) {
        Object v = normalize(value);
        conditions.add(r -> !matchesValue(valueAt(r, field), v));
        return this;
    }

    public Query in(String field, Object[] values) {
        List<Object> vs = new ArrayList<>();
        for (Object value : values) {
            vs.add(normalize(value));
        }
        conditions.add(r -> {
            Object actual = valueAt(r, field);
            for (Object v : vs) {
                if (matchesValue(actual, v)) {
                    return true;
                }
            }
            return false;
        });
        return this;
    }

    public Query greaterThan(String field, Object value) {
        Object v = normalize(value);
        conditions.add(r -> anyItem(valueAt(r, field), a -> a != null && v != null
                && rank(a) == rank(v) && compare(a, v) > 0));
        return this;
    }

    public Query or(Query other) {
        List<Predicate<Map<String, Object>>> before = new ArrayList<>(conditions);
        conditions.clear();
        conditions.add(r -> allMatch(before, r) || other.matches(r));
        return this;
    }

    public Query setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public Query setSkip(int skip) {
        this.skip = skip;
        return this;
    }

    public Query addSort(String field, SortOrder order) {
        sortFields.add(field);
        sortOrders.add(order);
        return this;
    }

    public boolean matches(Map<String, Object> record) {
        return allMatch(conditions, record);
    }

    /** The records that match, sorted, then skipped and limited. */
    public <R extends Map<String, Object>> List<R> apply(List<R> records) {
        List<R> out = new ArrayList<>();
        for (R r : records) {
            if (matches(r)) {
                out.add(r);
            }
        }
        Comparator<R> order = (a, b) -> {
            for (int i = 0; i < sortFields.size(); i++) {
                int c = compare(valueAt(a, sortFields.get(i)), valueAt(b, sortFields.get(i)));
                if (c != 0) {
                    return sortOrders.get(i) == SortOrder.DESC ? -c : c;
                }
            }
            return 0;
        };
        Collections.sort(out, order);
        int from = Math.min(Math.max(skip, 0), out.size());
        int to = limit > 0 ? Math.min(from + limit, out.size()) : out.size();
        return new ArrayList<>(out.subList(from, to));
    }

    private static boolean allMatch(List<Predicate<Map<String, Object>>> conditions, Map<String, Object> r) {
        for (Predicate<Map<String, Object>> c : conditions) {
            if (!c.test(r)) {
                return false;
            }
        }
        return true;
    }

    private static Object valueAt(Map<String, Object> record, String path) {
        Object v = record;
        for (String part : path.split("\\.")) {
            if (!(v instanceof Map)) {
                return null;
            }
            v = ((Map<?, ?>) v).get(part);
        }
        return v;
    }

    private static boolean matchesValue(Object actual, Object expected) {
        if (expected instanceof Map && ((Map<?, ?>) expected).containsKey("$exists")) {
            return (actual != null) == Boolean.TRUE.equals(((Map<?, ?>) expected).get("$exists"));
        }
        if (actual instanceof List && !(expected instanceof List)) {
            return anyItem(actual, a -> same(a, expected));
        }
        return same(actual, expected);
    }

    private static boolean anyItem(Object actual, Predicate<Object> test) {
        if (actual instanceof List) {
            for (Object a : (List<?>) actual) {
                if (test.test(a)) {
                    return true;
                }
            }
            return false;
        }
        return test.test(actual);
    }

    private static boolean same(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof BigDecimal && b instanceof BigDecimal) {
            return ((BigDecimal) a).compareTo((BigDecimal) b) == 0;
        }
        if (a instanceof Map && b instanceof Map) {
            Map<?, ?> ma = (Map<?, ?>) a;
            Map<?, ?> mb = (Map<?, ?>) b;
            if (!ma.keySet().equals(mb.keySet())) {
                return false;
            }
            for (Object k : ma.keySet()) {
                if (!same(ma.get(k), mb.get(k))) {
                    return false;
                }
            }
            return true;
        }
        if (a instanceof List && b instanceof List) {
            List<?> la = (List<?>) a;
            List<?> lb = (List<?>) b;
            if (la.size() != lb.size()) {
                return false;
            }
            for (int i = 0; i < la.size(); i++) {
                if (!same(la.get(i), lb.get(i))) {
                    return false;
                }
            }
            return true;
        }
        return a.equals(b);
    }

    private static int rank(Object v) {
        return v == null ? 0 : v instanceof BigDecimal ? 1 : v instanceof String ? 2 : v instanceof Boolean ? 3 : 4;
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb || ra == 0 || ra == 4) {
            return Integer.compare(ra, rb);
        }
        return ((Comparable<Object>) a).compareTo(b);
    }

    /** Brings a query value to the form the stored JSON parses to (BigDecimal, List, Map). */
    private static Object normalize(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean) {
            return v;
        }
        if (v instanceof Number) {
            return new BigDecimal(v.toString());
        }
        if (v instanceof Enum || v instanceof Character) {
            return v.toString();
        }
        if (v instanceof Object[]) {
            v = Arrays.asList((Object[]) v);
        }
        if (v instanceof Collection) {
            List<Object> out = new ArrayList<>();
            for (Object o : (Collection<?>) v) {
                out.add(normalize(o));
            }
            return out;
        }
        try {
            return JSON.fromString(JSON.toString(v), GenericJson.class);
        } catch (IOException e) {
            throw new IllegalArgumentException("Query value is not JSON: " + v, e);
        }
    }
}
