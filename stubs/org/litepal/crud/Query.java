/* Small working replacement for the LitePal storage library (not served): a condition to look up. */
package org.litepal.crud;

import java.util.List;

public class Query {
    private final String[] conditions;

    Query(String[] conditions) {
        this.conditions = conditions;
    }

    /** The first stored row that matches, or null. */
    public <T> T findFirst(Class<T> modelClass) {
        List<T> found = DataSupport.find(modelClass, conditions[0], DataSupport.arguments(conditions));
        return found.isEmpty() ? null : found.get(0);
    }
}
