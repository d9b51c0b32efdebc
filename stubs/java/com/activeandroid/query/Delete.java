// Stand-in for the ActiveAndroid fork's Delete (not served).
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {

    public From from(Class<? extends Model> type) {
        return new From(type, true);
    }
}
