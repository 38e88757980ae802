/*
 * Drives page-by-page loading as a stream of page numbers. The subject starts out holding 0, so a
 * new subscriber receives page 0 at once. Each page() call then emits the next number while the
 * predicate agrees, and completes the stream otherwise.
 */
package com.mirevio.mirevio.network;

import android.support.annotation.NonNull;

import rx.functions.Func0;
import rx.subjects.BehaviorSubject;

public class PaginationSubject {

    private final BehaviorSubject<Integer> mSubject;

    private Func0<Boolean> mPaginationPredicate;

    /**
     * Counts up from 0, so the first successful page() emits 1.
     */
    private int mPage;

    private PaginationSubject() {
        mSubject = BehaviorSubject.create(0);
    }

    public static PaginationSubject create(@NonNull Func0<Boolean> paginationPredicate) {
        PaginationSubject paginator = new PaginationSubject();
        paginator.mPaginationPredicate = paginationPredicate;
        return paginator;
    }

    public void page() {
        // A null predicate or a false answer ends paging, and later page() calls only complete the
        // stream again.
        if (mPaginationPredicate != null && mPaginationPredicate.call()) {
            mSubject.onNext(++mPage);
        } else {
            mSubject.onCompleted();
        }
    }

    public BehaviorSubject<Integer> getSubject() {
        return mSubject;
    }

    public void onCompleted() {
        mSubject.onCompleted();
    }


}
