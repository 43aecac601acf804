/*
 * Holds a presenter's view and collects RxJava 3 disposables and RxJava 1 subscriptions so they
 * can be released together. attachView stores the view, and checkViewAttached throws
 * ViewNotAttachedException while none is held. detachView drops the view and clears the RxJava 3
 * disposables. The RxJava 1 subscriptions are released only by unSubscribe.
 */
package app.mvp.base;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * <pre>
 *     desc   : BasePresenter
 * </pre>
 */
public class BasePresenter<V extends IBaseView>  {


    private V mRootView;

    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * 绑定 View
     *
     * @param view 子类具体的 View 接口
     */
    @SuppressWarnings("unchecked")
    public void attachView(IBaseView view) {
        // The cast is unchecked, so an IBaseView of another type is accepted here and fails only
        // where the result of getMRootView is used as V.
        mRootView = (V) view;
    }

    /**
     * 解绑
     */
    public void detachView() {
        mRootView = null;
        // releases the held disposables; the container stays usable
        compositeDisposable.clear();
    }

    public final void checkViewAttached() {
        // Throws before attachView and after detachView, since both leave mRootView null.
        if (!isViewAttached()) throw new ViewNotAttachedException();
    }

    public void unSubscribe() {
        if (mCompositeSubscription != null) {
            // RxJava 1 also marks the container unsubscribed, so subscriptions added to it later
            // are unsubscribed as soon as they are added.
            mCompositeSubscription.unsubscribe();
        }
    }

    private final boolean isViewAttached() {
        return mRootView != null;
    }

    public final V getMRootView() {
        // Returns null while no view is attached.
        return mRootView;
    }

    public static final class ViewNotAttachedException extends RuntimeException {
        public ViewNotAttachedException() {
            super("Please call IPresenter.attachView(IBaseView) before requesting data to the IPresenter");
        }
    }





 /*==================================================== Subscription 管理 =========================================*/

    private CompositeSubscription mCompositeSubscription;
    /**
     * The CompositeSubscription container is created on first use, so unSubscribe before any add does nothing.
     */
    public void addSubscrebe(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        if (mCompositeSubscription != null) {
            mCompositeSubscription.add(subscription);
        }
    }

    public final void addSubscription(Disposable disposable) {
        // A null disposable is rejected with an exception before it reaches the container.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(disposable, "disposable");
        compositeDisposable.add(disposable);
    }


}
