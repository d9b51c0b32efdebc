// Stand-in for the maker's hermes library (not served): builds "col = ? AND ..." where clauses with their parameters.
package com.nd.hy.android.hermes.frame.loader.util;

import java.util.ArrayList;
import java.util.List;

public class ProviderCriteria {

    private final StringBuilder mWhere = new StringBuilder();
    private final List<String> mParams = new ArrayList<>();

    public ProviderCriteria addEq(String column, Object value) {
        if (mWhere.length() > 0) {
            mWhere.append(" AND ");
        }
        mWhere.append(column).append(" = ?");
        mParams.add(String.valueOf(value));
        return this;
    }

    public String getWhereClause() {
        return mWhere.toString();
    }

    public String[] getWhereParams() {
        return mParams.toArray(new String[0]);
    }
}
