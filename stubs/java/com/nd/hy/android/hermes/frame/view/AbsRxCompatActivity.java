// Stand-in for the maker's hermes library (not served): HermesActivity that ties Rx subscriptions to its lifecycle.
package com.nd.hy.android.hermes.frame.view;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public abstract class AbsRxCompatActivity extends HermesActivity {

    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    /** Subscriptions to the returned observable are unsubscribed when the activity is destroyed. */
    protected <T> Observable<T> bind(Observable<T> observable) {
        return observable.lift(subscriber -> {
            mSubscriptions.add(subscriber);
            return subscriber;
        });
    }

    @Override
    protected void onDestroy() {
        mSubscriptions.unsubscribe();
        super.onDestroy();
    }
}
