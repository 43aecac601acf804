package app.mvp.base;

import i.a.j.e.j.g_2;

import o.l_2;

/**
 * <pre>
 *     desc   : BasePresenter
 * </pre>
 */
public class BasePresenter  {


    private IBaseView mRootView;

    private i.a.j.b.a compositeDisposable = new i.a.j.b.a();

    /**
     * 绑定 View
     *
     * @param view 子类具体的 View 接口
     */
    public void attachView(IBaseView view) {
        mRootView = view;
    }

    /**
     * 解绑
     */
    public void detachView() {
        // The view is cleared before the disposables are released, so checkViewAttached fails from
        // here on.
        mRootView = null;
        if (!compositeDisposable.b) {
            i.a.j.b.a disposables = compositeDisposable;
            if (!disposables.b) {
                g_2<i.a.j.b.b> resources;
                // take the held disposables out under the lock, then dispose them
                synchronized (disposables) {
                    // Checks b again under the lock, because another thread may have changed it
                    // after the unlocked check. If it has, detachView returns with nothing else
                    // left to do.
                    if (disposables.b) {
                        return;
                    }
                    resources = disposables.a_4;
                    disposables.a_4 = null;
                }
                // d runs outside the lock, on the set that was taken out, so callbacks from the
                // disposables do not hold this lock.
                disposables.d(resources);
            }
        }
    }

    /**
     * Throws ViewNotAttachedException whenever mRootView is null, either before attachView or
     * after detachView.
     */
    public final void checkViewAttached() {
        if (!isViewAttached()) throw new ViewNotAttachedException();
    }

    /**
     * This only touches mCompositeSubscription; compositeDisposable is released in detachView.
     */
    public void unSubscribe() {
        if (mCompositeSubscription != null && mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }

    private final boolean isViewAttached() {
        return mRootView != null;
    }

    public final IBaseView getMRootView() {
        return mRootView;
    }

    public static final class ViewNotAttachedException extends RuntimeException {
        public ViewNotAttachedException() {
            super("Please call IPresenter.attachView(IBaseView) before requesting data to the IPresenter");
        }
    }





 /*==================================================== Subscription 管理 =========================================*/

    private o.u.b mCompositeSubscription;
    /**
     * The o.u.b container is created on first use, so unSubscribe before any add does nothing.
     */
    public void addSubscrebe(l_2 subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new o.u.b();
        }
        if (mCompositeSubscription != null) {
            mCompositeSubscription.a(subscription);
        }
    }

    public final void addSubscription(i.a.j.b.b disposable) {
        j.o.c.g_2.e(disposable, "disposable");
        compositeDisposable.c(disposable);
    }


}
