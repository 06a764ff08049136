// Stand-in for LitePal (not served): a query built by LitePal.where(...), run against the model's table.
package org.litepal;

import org.litepal.crud.DataHandler;

import java.util.List;

public class FluentQuery {

    private final String[] conditions;
    private String orderBy;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** An SQL order-by such as "name asc". */
    public FluentQuery order(String column) {
        orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataHandler.query(modelClass, DataHandler.whereClause(conditions), DataHandler.whereArgs(conditions), orderBy, null);
    }

    public int count(Class<?> modelClass) {
        return DataHandler.count(modelClass, DataHandler.whereClause(conditions), DataHandler.whereArgs(conditions));
    }
}
